/*
 * Shows a kabaddi team card in a dialog with a transparent window: a background from preferences,
 * the user's picture or initial as captain, and player images placed on a 500 by 500 design grid.
 * Players are placed only at the first global layout, when the parent's real size is known, and
 * the listener is then removed. The share button captures the player area as a bitmap, saves it as
 * dugout.png through the inherited saveBitmap, and opens a share chooser on the matching path. The
 * players list and the save and share helpers come from DugoutShareFragment.
 */
package com.brinelor.fanapp.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.CircularNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.FanInitials;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.io.File;

public final class KabaddiDugoutFragment extends DugoutShareFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private Handler handler;

    //region Declaring variables and views
    RelativeLayout dugoutContainer;
    RelativeLayout parentLayout;
    ImageView shareButton;
    RelativeLayout playerParent;
    int index = 0;
    CircularNetworkImageView captainImage;
    FanInitials captainInitials;
    AnimatedNetworkImageView backgroundImage;
    /**
     * Path of the image handed to the share chooser; it is set on each share click.
     */
    String shareImagePath = null;
    //endregion

    //region Methods
    private void addPlayerImage(float rw, float rh, int x, int y, String url) {
        AnimatedNetworkImageView v = new AnimatedNetworkImageView(getActivity());
        v.setImageUrl(url, RequestManager.getInstance(getActivity()).imageLoader);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (26 * rw), (int) (26 * rh));
        v.setLayoutParams(params);
        v.setX(x * rw);
        v.setY(y * rh);
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity(), "Hello 123", Toast.LENGTH_LONG);
                return false;
            }
        });
        if (parentLayout != null) {
            parentLayout.addView(v);
        }
    }
    //endregion

    //region Listener implementation

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.kabaddidugoutfragment_civ_sharebutton:
                // Sharing goes ahead only when the storage-permission helper returns true;
                // otherwise the click does nothing.
                if (AppUtils.requestStoragePermissions(getActivity())) {
                    // The share button is hidden while capturing and saving, then shown again
                    // whether or not the save worked.
                    shareButton.setVisibility(View.GONE);

                    // This path must point to the same file saveBitmap writes in
                    // getShareDirectory, or a different image gets shared.
                    shareImagePath = Environment.getExternalStorageDirectory() +
                            "/Brinelor/dugout/" + "dugout.png";
                    // Any existing file at that path is removed before writing; a directory with
                    // that name is left in place.
                    File file = new File(shareImagePath);
                    if (file.exists() && !file.isDirectory()) {
                        file.delete();
                    }

                    // If there is no player area, the bitmap stays null and is still passed to
                    // saveBitmap; the chooser opens only when saveBitmap returns non-null.
                    Bitmap dugoutBitmap = null;
                    if (playerParent != null) {
                        dugoutBitmap = AppUtils.captureRootView(playerParent);
                    }

                    if (saveBitmap(dugoutBitmap, "dugout.png", getShareDirectory()) != null) {
                        showShareChooser(getActivity(), "DUGOUT",
                                "Myteam", shareImagePath);
                    }

                    shareButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;

        }
    }
    //endregion

    //region Implementing Lifecycles
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CrashLogger.logMessage("KabaddiDugoutFragment");

        // Uses the fragment's dialog and makes its window background transparent, so only the
        // layout's own drawing shows.
        Dialog dugoutDialog = this.getDialog();
        ColorDrawable backColor = new ColorDrawable(Color.TRANSPARENT);
        dugoutDialog.getWindow().setBackgroundDrawable(backColor);

        View view = inflater.inflate(R.layout.kabaddi_dugout, container, false);

        handler = new Handler();

        //region Registering each view from the layout
        dugoutContainer = (RelativeLayout) view.findViewById(R.id.kabaddi_dugout_container_rl);
        parentLayout = (RelativeLayout) view.findViewById(R.id.kabaddi_rl_parent);
        // Players are added from onGlobalLayout because the parent's width and height are zero
        // until layout has run.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        shareButton = (ImageView) view.findViewById(R.id.kabaddidugoutfragment_civ_sharebutton);
        shareButton.setOnClickListener(this);
        playerParent = (RelativeLayout) view.findViewById(R.id.dugout_player_parent);
        captainImage = (CircularNetworkImageView) view.findViewById(R.id.dugoutfragment_civ_captain);
        captainInitials = (FanInitials) view.findViewById(R.id.dugoutfragment_civ_captain_noimage);
        //endregion

        backgroundImage = (AnimatedNetworkImageView) view.findViewById(R.id.kabaddi_background_image);

        // Volley ImageLoader from RequestManager, used here for the background and captain images
        // and by addPlayerImage for the players.
        com.android.volley.toolbox.ImageLoader imageCache = RequestManager.getInstance(getActivity()).imageLoader;

        // The background URL is read from shared preferences and is set only when the session's ad
        // config exists.
        if (AppSession.getInstance().adConfig != null) {
            backgroundImage.setImageUrl(SharedPrefsHelper.getString(
                    AppSession.getInstance().adConfig.context,
                    "dugout_kabaddi_background"), imageCache);
        }

        captainInitials = (FanInitials) view.findViewById(R.id.dugoutfragment_civ_captain_noimage);
        // The initials view shows the first character of the profile's display name.
        captainInitials.setText(String.valueOf(AppSession.getInstance().getUserProfile().getDisplayName().charAt(0)));
        final String imageUniqueKey = AppSession.getInstance().getUserProfile().profilePictureUrl;
        // The picture is requested into captainImage through a Volley image listener with 0 for
        // both the default and error resources, and is also set as the view's URL.
        imageCache.get(imageUniqueKey, com.android.volley.toolbox.ImageLoader.getImageListener(captainImage, 0, 0));
        captainImage.setImageUrl(imageUniqueKey, imageCache);

        captainImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        return view;
    }
    //endregion

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so that later layout passes don't add the players again.
        parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        try {
            // Existing children are cleared so that each placement starts from an empty parent.
            parentLayout.removeAllViews();
            parentLayout.invalidate();
            //GETTING MEASURED WIDTH AND HEIGHT
            float rw = parentLayout.getWidth() / 500F;
            float rh = parentLayout.getHeight() / 500F;
            //region Add The players
            addPlayerImage(rw, rh, 222, 157, players.get(0).imageUrl);
            addPlayerImage(rw, rh, 391, 265, players.get(1).imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
