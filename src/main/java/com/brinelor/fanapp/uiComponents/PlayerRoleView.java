/*
 * Shows one player in a role slot: the role label, an optional short name, the player image over a
 * placeholder, and a points multiplier text. bind stores its inputs and builds the view. The
 * getters and setters only read or write fields and do not redraw. There are two looks: with no
 * image URL, a selection mask and the points text are shown; with a URL, the image and a
 * selected-player multiplier are shown.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

public final class PlayerRoleView extends LinearLayout {

    String playerName = "", role;
    String rolePoints;
    SquadPlayer player;
    View rootView;
    private Context context;

    public PlayerRoleView(Context context) {
        super(context);
    }

    public final SquadPlayer getPlayerModel() {
        return this.player;
    }

    public final void setPlayerModel(SquadPlayer player) {
        this.player = player;
    }

    public final String getPlayerRole() {
        return this.role;
    }

    public final void setPlayerRole(String role) {
        this.role = role;
    }

    public final String getPlayerRolePoints() {
        return this.rolePoints;
    }

    public final void setPlayerRolePoints(String rolePoints) {
        this.rolePoints = rolePoints;
    }

    /**
     * player must be non-null, since its imageUrl is read below. The context is also used to load
     * resources.
     */
    public final void bind(Context context, SquadPlayer player, String roleName, String rolePoints, String playerName) {
        this.player = player;
        this.role = roleName;
        this.rolePoints = rolePoints;
        this.playerName = playerName;
        this.context = context;
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.component_player_role, this);
        ImageView playerMask = (ImageView) this.rootView.findViewById(R.id.component_playermask_imageview);
        MicroText playerRole = (MicroText) this.rootView.findViewById(R.id.component_player_role_playerRoleTextView);
        playerRole.setText(role);
        SubText playerNameView = (SubText) this.rootView.findViewById(R.id.component_player_role_playerNameTextView);

        // The name is hidden when it is null, empty or made only of spaces, so "  " hides it. Only
        // spaces are stripped, so a tab alone still counts as a name.
        if (this.playerName == null || this.playerName.equals("") || this.playerName.replace(" ", "").equals("")) {
            playerNameView.setVisibility(View.GONE);

        } else {
            playerNameView.setVisibility(View.VISIBLE);
            playerNameView.setText(this.playerName);
            playerNameView.setGravity(View.TEXT_ALIGNMENT_CENTER);
        }
        final RelativeLayout playerNotSelectedpts = (RelativeLayout) this.rootView.findViewById(R.id.player_role_player_notselected_pts);
        MicroText player_selected_pts = (MicroText) this.rootView.findViewById(R.id.player_role_player_selected_pts);
        BodyText pointsTextView = (BodyText) this.rootView.findViewById(R.id.component_player_role_pointsTextView);

        com.android.volley.toolbox.ImageLoader imageCache = RequestManager.getInstance(context).imageLoader;
        RoundedImage imageView = (RoundedImage) this.rootView.findViewById(R.id.component_player_role_playerImageView);
        RoundedImage defaultImageView = (RoundedImage) this.rootView.findViewById(R.id.component_player_role_defaultPlayerImageView);
        // The placeholder loads in both branches, but it stays visible only when an image URL
        // exists.
        defaultImageView.loadUrl("http://static.media.example/fz/images/ipl_no_image.png", imageCache);

        //Loading the image
        //Load the image and display the number of points
        if ((this.player.imageUrl == null)) {
            defaultImageView.setVisibility(View.GONE);
            imageView.setVisibility(GONE);
            playerMask.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_player_selection));
            playerNotSelectedpts.setVisibility(VISIBLE);
            // rolePoints fills the multiplierPointsString format in the not-selected points view.
            // The other branch uses multiplierString in a separate view.
            pointsTextView.setText(String.format(context.getString(R.string.multiplierPointsString), this.rolePoints));
            player_selected_pts.setVisibility(GONE);
        } else {
            defaultImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(VISIBLE);
            imageView.loadUrl(this.player.imageUrl, imageCache);
            //Set the mask imageView
            playerMask.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_player_select_xx_dp));
            playerNotSelectedpts.setVisibility(GONE);
            player_selected_pts.setVisibility(VISIBLE);
            player_selected_pts.setText(String.format(context.getString(R.string.multiplierString), this.rolePoints));
        }

    }
}
