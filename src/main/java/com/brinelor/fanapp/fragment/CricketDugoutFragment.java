/*
 * Shows a cricket lineup in a transparent dialog and lets the user share a screenshot of it.
 * Player head images are placed by coordinates over a background image, and name rows go into four
 * layouts of three each. onCreateView binds the views, loads the captain images, shows a progress
 * dialog and starts AllSportsDetailsFetcher after setting the inherited mListener to this
 * fragment. onLineupLoaded stores the lineup and requests the background through
 * DugoutImageLoadListener, which calls layoutPlayers and then shows the captain block and share
 * button. shareDugout captures playerParent as a bitmap, saves it to a file and opens a share
 * chooser using the inherited imagePath and captainName.
 */
package com.brinelor.fanapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.AllSportsDetailsFetcher;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.Coordinate;
import com.brinelor.fanapp.model.Lineup;
import com.brinelor.fanapp.model.DugoutPlayer;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.DimensionUtils;
import com.brinelor.fanapp.uiComponents.RoundedCorner;
import com.brinelor.fanapp.uiComponents.RoundedImage;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;

import java.io.File;

public final class CricketDugoutFragment extends DugoutShareFragment implements ViewTreeObserver.OnGlobalLayoutListener, DugoutShareFragment.OnSportsDetailsListener {


    /**
     * Holds the lineup background, set from lineup.background in onLineupLoaded.
     */
    RoundedCorner backgroundImage;
    /**
     * Both loaders are assigned from the same RequestManager imageLoader field in onCreateView.
     */
    ImageLoader imageLoader;
    ImageLoader  backgroundImageLoader;
    RoundedImage captainImage;
    RoundedImage captainBackground;
    Lineup lineup;
    LinearLayout playerParent;
    LinearLayout  batsmanLayout;
    LinearLayout allrounderLayout;
    LinearLayout wicketkeeperLayout;
    LinearLayout bowlerLayout;
    RelativeLayout playerContainer;
    RelativeLayout backgroundImageLayout;
    RelativeLayout captainLayout;
    ImageView shareButton;
    /**
     * DugoutImageLoadListener sets this after its first response, and it decides whether a later
     * response lays out the players.
     */
    boolean imageLoaded = false;
    /**
     * Screen height in pixels. layoutPlayers uses a 300x512 dp background when it exceeds 800, and
     * 260x443 dp otherwise.
     */
    int screenHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        CrashLogger.logMessage("CricketDugoutFragment");
        Dialog dialog = getDialog();
        // A transparent window background lets the rounded layout show without the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.cricket_dugout_fragment, container, false);
        backgroundImage = (RoundedCorner) view.findViewById(R.id.cricket_background_image);
        playerParent = (LinearLayout)view.findViewById(R.id.cricket_player_parent);
        // Registered here and removed on the first layout pass in onGlobalLayout.
        playerParent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        captainBackground = (RoundedImage) view.findViewById(R.id.cricket_civ_captain_backg);
        captainImage = (RoundedImage)view.findViewById(R.id.cricket_civ_captain);
        playerContainer = (RelativeLayout) view.findViewById(R.id.cricket_rl_parent);
        backgroundImageLayout = (RelativeLayout) view.findViewById(R.id.cricket_player_rl_backgimg);
        captainLayout = (RelativeLayout) view.findViewById(R.id.cricket_civ_rl);
        batsmanLayout = (LinearLayout)view.findViewById(R.id.cricket_rl_batsman);
        allrounderLayout = (LinearLayout)view.findViewById(R.id.cricket_rl_alrounder);
        wicketkeeperLayout = (LinearLayout)view.findViewById(R.id.cricket_rl_wicketkeepers);
        bowlerLayout = (LinearLayout)view.findViewById(R.id.cricket_rl_bowler);

        shareButton = (ImageView) view.findViewById(R.id.cricketdugoutfragment_civ_sharebutton);
        shareButton.setOnClickListener(new ShareClickListener(this));

        imageLoader = RequestManager.getInstance(getActivity()).imageLoader;
        backgroundImageLoader = RequestManager.getInstance(getActivity()).imageLoader;

        // The default profile image sits behind the captain image, so something is visible even
        // when the user has no picture.
        captainBackground.loadUrl("https://static.sportsapp.example/images/app/default_profile_image.png",imageLoader);

        // The user's picture is loaded only when the session profile has a URL.
        if (AppSession.getInstance().getUserProfile().profilePictureUrl != null)
            captainImage.loadUrl(AppSession.getInstance().getUserProfile().profilePictureUrl, imageLoader);
        // The tag "dugout_cricket_background" is what DugoutImageLoadListener hides once the
        // players are laid out.
        DialogHelper.showProgress(getActivity(), "dugout_cricket_background");
        // mListener is inherited. It is set to this fragment, which implements onLineupLoaded,
        // before the fetch is started.
        this.mListener = this;
        new AllSportsDetailsFetcher(this, getActivity(), lineupTitle);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Kept for layoutPlayers. Both values come from the default display's metrics in pixels.
        screenHeight = metrics.heightPixels;

        return view;
    }

    @Override
    public void onLineupLoaded(Lineup loadedLineup) {

        lineup = loadedLineup;
        try {
            // Shows progress again under the same tag, covering the time until the background
            // image response arrives.
            DialogHelper.showProgress(getActivity(), "dugout_cricket_background");

            // The background view is given a URL only when it is non-empty.
            if(lineup.background != null && !lineup.background.isEmpty()){
                backgroundImage.setImageUrl(lineup.background,backgroundImageLoader);
            }

            // The captain block and share button stay hidden until the image listener has laid out
            // the players.
            captainLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            // Volley's ImageLoader.get calls onResponse at once with isImmediate true, with a
            // bitmap only if it is cached, and calls again after a network load.
            // DugoutImageLoadListener relies on this sequence.
            backgroundImageLoader.get(lineup.background, new DugoutImageLoadListener(this));

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Inflates one name row for the player at the given index and adds it to the given layout.
     * role is a code from 1 to 4 that picks the icon.
     */
    private void addPlayerView( LinearLayout linearLayout,int position, int role){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dugout_player_text,null);
        AnimatedNetworkImageView circleImages = (AnimatedNetworkImageView) view.findViewById(R.id.dugout_player_iv_icon);
        SubText textView = (SubText) view.findViewById(R.id.dugout_player_bt_playername);
        String playername="";
        // Names longer than eight characters are cut to eight. Example: "ABCDEFGHIJ" becomes
        // "ABCDEFGH".
        if(lineup.players.get(position).name.length() > 8) {
            playername = lineup.players.get(position).name.substring(0, 8);
        }else
            playername = lineup.players.get(position).name;

        // The designation is appended after truncation, so the text can exceed eight characters,
        // e.g. "ABCDEFGH(c)".
        if(lineup.players.get(position).designation != null && !lineup.players.get(position).designation.isEmpty())
            playername=playername+"("+lineup.players.get(position).designation+")";

        textView.setText(playername);

        // Without an imageLoader the row shows its name but no icon.
        if(imageLoader != null) {
            String URL;
            // 1 batsman, 2 allrounder, 3 bowler, 4 wicketkeeper. Any other code uses the
            // allrounder icon.
            switch (role) {
                case 1://batsman
                    URL = "https://static.sportsapp.example/fz/images/app_img/ic_batsman.png";
                    break;
                case 2://allrounder
                    URL = "https://static.sportsapp.example/fz/images/app_img/ic_allrounder.png";
                    break;
                case 3://bowler
                    URL = "https://static.sportsapp.example/fz/images/app_img/ic_bowler.png";
                    break;
                case 4://wicketkeeper
                    URL = "https://static.sportsapp.example/fz/images/app_img/ic_wicketkeeper.png";
                    break;
                default:
                    URL = "https://static.sportsapp.example/fz/images/app_img/ic_allrounder.png";
                    break;
            }
            circleImages.setImageUrl(URL,imageLoader);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixel values, so these margins do not scale with screen density.
        params.setMargins(2, 0, 4, 0);
        view.setLayoutParams(params);
        if(linearLayout != null)
            linearLayout.addView(view);
    }

    @Override
    public void onGlobalLayout() {
        // Ensure you call it only once :
        playerParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Called from DugoutImageLoadListener once the background is ready. A first pass places the
     * scaled head images and a second pass fills the name rows. Any exception is printed and stops
     * the rest of the layout.
     */
    public void layoutPlayers() {
        try {
            // The same sizes are used for ratio_x and ratio_y below, so the heads line up with the
            // resized background.
            int backGroundWidth = (screenHeight > 800) ? 300 : 260;
            int backGroundHeight = (screenHeight > 800) ? 512 : 443;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionUtils.dpToPx(getActivity(), backGroundWidth), DimensionUtils.dpToPx(getActivity(), backGroundHeight));
            if ( backgroundImageLayout != null) {
                backgroundImageLayout.setLayoutParams(layoutParams);
            }

            // Player positions are given on an 800 x 1364 reference image
            float	ratio_x	 = ((float) DimensionUtils.dpToPx(getActivity(), (screenHeight>800) ?	300 : 260)	/ ((float)800));
            float	ratio_y	 = ((float) DimensionUtils.dpToPx(getActivity(), (screenHeight>800) ?	512 : 443)	/ ((float)1364));

            // coordinates is read with the same index as players, so it needs at least as many
            // entries.
            for (int i = 0; i < lineup.players.size(); ++i) {

                DugoutPlayer player = lineup.players.get(i);
                Coordinate coordinate = lineup.coordinates.get(i);
                int x = coordinate.x;
                int y = coordinate.y;
                // A null or empty player image falls back to the default head.
                String url = player.imageUrl!=null &&!player.imageUrl.isEmpty()?player.imageUrl:"https://static.sportsapp.example/images/players/dugout/default_head.png";

                // Head size on the reference image. With ratio_x 1.125 the width becomes 72 px.
                int p_width=64;
                int p_height=81;

                float	new_width  =(float)p_width  *  ratio_x;
                float	new_height =(float)p_height *  ratio_y;

                float	new_x  =	(float)x  *  ratio_x;
                float	new_y  =	(float)y  *  ratio_y;

                // Each inflated view stacks the default head as a backdrop under the player's own
                // image.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dugout_player_img,null);
                AnimatedNetworkImageView imageView =(AnimatedNetworkImageView) view.findViewById(R.id.dugout_player_backgroundimg);
                String backgroundImg = "https://static.sportsapp.example/images/players/dugout/default_head.png";
                imageView.setImageUrl(backgroundImg,imageLoader);
                imageView =(AnimatedNetworkImageView) view.findViewById(R.id.dugout_player_img);
                imageView.setImageUrl(url, imageLoader);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int)new_width,(int) new_height);
                view.setLayoutParams(layoutParams1);
                // Absolute placement inside playerContainer, using the scaled reference
                // coordinates.
                view.setX(new_x);
                view.setY(new_y);
                if(playerContainer != null)
                    playerContainer.addView(view);
            }

            // count is the index of the next player to get a name row. It grows by one each time a
            // layout has room.
            int count =0;
            for (int i = 0; i < lineup.players.size(); ++i) {
                String role = lineup.players.get(i).role;
                // Unknown roles keep 4. A null role throws on the string switch, and the outer
                // catch ends the loop.
                int val =4;
                switch (role){
                    case "batsman":
                        val=1;
                        break;
                    case "allrounder":
                        val=2;
                        break;
                    case "bowler":
                        val=3;
                        break;
                    case "wicketkeeper":
                        val=4;
                        break;
                    default:
                        break;
                }

                // Rows fill in a fixed order of batsman, bowler, allrounder and wicketkeeper
                // layouts, three each, whatever the role; role only picks the icon. Example: 11
                // players give 3, 3, 3 and 2, and players after the twelfth get no row.
                if(batsmanLayout.getChildCount()<3){
                    if(count < lineup.players.size()){
                        addPlayerView(batsmanLayout, count, val);
                        count++;
                    }
                }else if(bowlerLayout.getChildCount()<3){
                    if(count < lineup.players.size()) {
                        addPlayerView(bowlerLayout, count, val);
                        count++;
                    }
                }else if(allrounderLayout.getChildCount()<3){
                    if(count < lineup.players.size()) {
                        addPlayerView(allrounderLayout, count,val);
                        count++;
                    }
                }else if(wicketkeeperLayout.getChildCount()<3){
                    if(count < lineup.players.size()) {
                        addPlayerView(wicketkeeperLayout, count, val);
                        count++;
                    }
                }

            }	}catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onShare() {
        shareDugout();
    }

    public void shareDugout() {
        // Hidden so it is not in the captured bitmap, and shown again at the end.
        shareButton.setVisibility(View.GONE);
        Bitmap bitmapFile;
        // Sets the inherited imagePath, which the chooser later uses as the file to share.
        imagePath= Environment.getExternalStorageDirectory() + "/Brinelor/dugout/dugout.png";
        File outputFile = new File(imagePath);
        // Removes an earlier capture before a new one is written.
        if(outputFile.exists() && !outputFile.isDirectory()){
            outputFile.delete();
        }

        if(playerParent != null) {
            // Captures playerParent; the bitmap is null when that view is null.
            bitmapFile = AppUtils.captureRootView(playerParent);
        }else
            bitmapFile = null;
        File file = getShareDirectory();
        // The chooser opens only when saveBitmap returns a file.
        file = saveBitmap(bitmapFile, "dugout.png", file);
        if (file != null) {
            // The share text is formatted with the inherited captainName.
            String displayText = String.format(getString(R.string.dugout_share_mess),captainName);
            showShareChooser(getActivity(), getString(R.string.dugout_share_sub), displayText, imagePath);
        }
        shareButton.setVisibility(View.VISIBLE);
    }
}
