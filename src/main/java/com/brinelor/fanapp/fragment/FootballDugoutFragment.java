/*
 * Shows the football dugout as a dialog with a transparent window. It displays a remote
 * background, the user's picture or first initial as captain, and two player pictures placed once
 * layout finishes. The share button captures the player area to a bitmap, saves it through the
 * inherited saveBitmap into getShareDirectory, and opens the inherited share chooser with that
 * file. onGlobalLayout runs once, removes itself, and scales fixed coordinates into pixels for
 * placePlayerImage.
 */
package com.brinelor.fanapp.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.CircularNetworkImageView;
import com.brinelor.fanapp.uiComponents.DimensionUtils;
import com.brinelor.fanapp.uiComponents.uiElements.FanInitials;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.io.File;
import java.util.ArrayList;


/**
 * Dugout fragment for football
 */
public final class FootballDugoutFragment extends DugoutShareFragment  implements ViewTreeObserver.OnGlobalLayoutListener {



    /**
     * Read by onGlobalLayout for the image URLs of the first two players, so it needs at least two
     * entries.
     */
    ArrayList<SquadPlayer> dugoutPlayers;

    AnimatedNetworkImageView backgroundImage;

    ImageView shareButton;

    CircularNetworkImageView captainImage;
    FanInitials captainInitials;
    RelativeLayout parentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("FootballDugoutFragment");
        // Clears the dialog window's background so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final View view = inflater.inflate(R.layout.football_dugout_fragment, container, false);

        backgroundImage = (AnimatedNetworkImageView) view.findViewById(R.id.footbal_background_image);
        parentLayout = (RelativeLayout) view.findViewById(R.id.footbal_rl_parent);
        ViewTreeObserver vto = parentLayout.getViewTreeObserver();
        // onGlobalLayout fires after the first layout pass, when parentLayout can take positioned
        // children.
        vto.addOnGlobalLayoutListener(this);
        captainImage = (CircularNetworkImageView) view.findViewById(R.id.dugoutfragment_civ_captain);
        captainInitials = (FanInitials) view.findViewById(R.id.dugoutfragment_civ_captain_noimage);
        ImageLoader loader = RequestManager.getInstance(getActivity()).imageLoader;
        // The background URL is read from shared preferences only when adConfig is set. Otherwise
        // no background is loaded.
        if (AppSession.getInstance().adConfig != null) {
            backgroundImage.setImageUrl(SharedPrefsHelper.getString(AppSession.getInstance().adConfig.context, "dugout_football_background"), loader);
        }
        captainInitials = (FanInitials) view.findViewById(R.id.dugoutfragment_civ_captain_noimage);
        // Shows the first character of the display name beneath the picture. An empty name throws
        // here.
        captainInitials.setText(String.valueOf(AppSession.getInstance().getUserProfile().getDisplayName().charAt(0)));
        loader.get(AppSession.getInstance().getUserProfile().profilePictureUrl, ImageLoader.getImageListener(captainImage, 0, 0));
        captainImage.setImageUrl(AppSession.getInstance().getUserProfile().profilePictureUrl, loader);
        shareButton = (ImageView) view.findViewById(R.id.footbaldugoutfragment_civ_sharebutton);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                try {
                    // Restored at the end, or in the catch block when an exception occurs.
                    shareButton.setVisibility(View.GONE);
                    // The same location that saveBitmap writes to below: getShareDirectory plus
                    // dugout.png.
                    imagePath = Environment.getExternalStorageDirectory() + "/Brinelor/dugout/dugout.png";
                    File file=  new File(imagePath);
                    if(file.exists() && !file.isDirectory()){
                        // An old image at this path is removed before the new capture.
                        file.delete();
                    }
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.dugout_player_parent);

                    // Captures only the player area, with the share button already hidden.
                    Bitmap bitmap = AppUtils.captureRootView(layout);


                   File file2= saveBitmap(bitmap, "dugout.png", getShareDirectory());
                    // Null means there is no write permission yet or the save failed. The chooser
                    // opens only when the file was written, so the user taps again after granting.
                    if(file2!=null) {
                        showShareChooser(getActivity(),"DUGOUT","Myteam",imagePath);
                    }

                    shareButton.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    shareButton.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }


    @Override
    public void onShare() {

    }


    @Override
    public void onGlobalLayout() {
        // the layout is complete here, so view sizes are known
        parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        try {


            // Both factors equal dpToPx(300) / 418. Example: if dpToPx returns 900 px, each factor
            // is about 2.153, so the point (214, 148) lands near (460.8, 318.7) px, and each
            // picture is (int)(26 * 2.153) = 55 px square.
            float scaleWidth = DimensionUtils.dpToPx(getActivity(), 300) / 418F;
            float scaleHeight = DimensionUtils.dpToPx(getActivity(), 300) / 418F;

            // Fewer than two players throws here. The catch prints the exception, and any picture
            // not yet placed is skipped.
            placePlayerImage(scaleWidth, scaleHeight, 214, 148, dugoutPlayers.get(0).imageUrl);

            placePlayerImage(scaleWidth, scaleHeight, 388, 266, dugoutPlayers.get(1).imageUrl);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Adds a network image 26 units square at (x, y), with every value multiplied by the scale
     * factors. The int cast truncates the size. Nothing is added when parentLayout is null.
     */
    private void placePlayerImage(float scaleWidth, float scaleHeight, int x, int y, String imageUrl) {
        AnimatedNetworkImageView playerImage = new AnimatedNetworkImageView(getActivity());
        ImageLoader loader = RequestManager.getInstance(getActivity()).imageLoader;
        playerImage.setImageUrl(imageUrl, loader);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (scaleWidth * 26), (int) (scaleHeight * 26));
        playerImage.setLayoutParams(layoutParams);
        playerImage.setX(scaleWidth * x);
        playerImage.setY(scaleHeight * y);
        if (parentLayout != null) {
            parentLayout.addView(playerImage);
        }
    }
}
