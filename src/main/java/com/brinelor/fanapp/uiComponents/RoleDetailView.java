/*
 * Overlay that shows an enlarged PlayerRoleView for one player. It slides the view from a given
 * start offset to the horizontal center and writes a hint naming the player's role and its points
 * multiplier from ContestRules. Role name and points use the same precedence: captain first, then
 * vice-captain, then player of match, with substitute checked before player of match for points
 * only. A tap on the background calls the listener's onDetailClick.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ContestRules;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

public final class RoleDetailView extends RelativeLayout implements View.OnClickListener {
    PlayerRoleView playerView;
    Context context;
    RoleDetailListener listener;
    SquadPlayer player;
    /**
     * Start offsets in pixels, applied to the player view just before the animation runs.
     */
    int translationX, translationY;
    ContestRules pointsRules;

    public RoleDetailView(Context context, RoleDetailListener listener, SquadPlayer player, ContestRules pointsInfo, int translationX,
                          int translationY) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.player = player;
        this.pointsRules = pointsInfo;
        this.translationX = translationX;
        this.translationY = translationY;
        final View rootView = LayoutInflater.from(context).inflate(R.layout.role_detail_view, this);
        RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.role_details_background);
        container.setOnClickListener(this);
        SubText hintTextView = (SubText) rootView.findViewById(R.id.role_details_hint_text);
        hintTextView.setGravity(View.TEXT_ALIGNMENT_CENTER);
        try {
            if (playerView != null) {
                removeView(playerView);
            }
        } catch (Exception e) {

        }
        this.playerView = new PlayerRoleView(context);
        // The label is the first initial, a space and the last name, for example "J Doe". An empty
        // first name comes back from getFirstName as " ", so the label starts with that blank.
        this.playerView.bind(context, this.player, getRoleName(this.player), getRolePoints(this.player), this.player.getFirstName().charAt(0) + " " + this.player.lastName);
        this.addView(this.playerView);
        // Once laid out, move the player view from its start position to the horizontal center and enlarge it
        this.playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call makes the animation start once, not on
                // every later layout pass.
                playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                playerView.setTranslationX(RoleDetailView.this.translationX);
                playerView.setTranslationY(RoleDetailView.this.translationY);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) RoleDetailView.this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int deviceHeight = displayMetrics.heightPixels;
                int deviceWidth = displayMetrics.widthPixels;
                // If the screen is 1080 px wide and the view is 200 px wide, translationX animates
                // to (1080 - 200) / 2 = 440 over 400 ms after a 50 ms delay. At the same time the
                // view fades to full alpha and doubles in size.
                playerView.animate().setDuration(400).setStartDelay(50).translationX((deviceWidth - playerView.getWidth()) / 2).alpha(1).scaleX(2).scaleY(2);
            }
        });
        String hintText;
        // A player that is not hidden gets the info text: role name, a short tag (captain, then
        // vice-captain, then player of match, then substitute, else ""), and points. A hidden
        // player gets the selected text with the full name.
        if (!playerView.getPlayerModel().isHidden) {
            hintText = String.format(context.getString(R.string.blurContainerInfoText), getRoleName(player), player.isCaptain ? context.getString(R.string.captianShortNamenew) : player.isViceCaptain ? context.getString(R.string.viceCaptainShortNamenew) : player.isManOfMatch ? context.getString(R.string.playerOfTheMatchShortNameNew) : player.isSubstitute ? context.getString(R.string.substituteShortNamenew) : "", getRolePoints(player));
        } else {
            hintText = String.format(context.getString(R.string.blurContainerSelectedInfoText), player.fullName, getRoleName(player), getRolePoints(player));
        }
        hintTextView.setText(hintText);
    }

    /**
     * A captain who is also player of the match yields the captain name, a newline, " & " and the
     * player-of-match short name. A substitute with no other role gets "", even though
     * getRolePoints returns substitute points.
     */
    private String getRoleName(SquadPlayer player) {
        if (player.isCaptain) {
            if (player.isCaptain && player.isManOfMatch) {
                return context.getString(R.string.captainFullName) + "\n" + " & " + context.getString(R.string.playerOfMatchShortName);
            }
            return context.getString(R.string.captainFullName);
        }

        if (player.isViceCaptain) {
            if (player.isViceCaptain && player.isManOfMatch) {
                return context.getString(R.string.viceCaptainFullName) + "\n" + " & " + context.getString(R.string.playerOfMatchShortName);
            }
            return context.getString(R.string.viceCaptainFullName);
        }

        if (player.isManOfMatch) {
            return context.getString(R.string.playerOfMatchShortName);
        }

        return "";
    }

    /**
     * Flags are checked in order, so a vice-captain who is also a substitute gets
     * viceCaptainPoints. A substitute who is player of the match gets substitutePoints. With no
     * role the result is "", and pointsRules must be non-null for any role.
     */
    private String getRolePoints(SquadPlayer player) {
        if (player.isCaptain) {
            if (player.isCaptain && player.isManOfMatch) {
                return pointsRules.captainManOfMatchPoints;
            }
            return pointsRules.captainPoints;

        }

        if (player.isViceCaptain) {
            if (player.isViceCaptain && player.isManOfMatch) {
                return pointsRules.viceCaptainManOfMatchPoints;
            }

            return pointsRules.viceCaptainPoints;
        }

        if (player.isSubstitute) {
            return pointsRules.substitutePoints;
        }

        if (player.isManOfMatch) {
            return pointsRules.manOfMatchPoints;
        }

        return "";
    }

    @Override
    public void onClick(View view) {
        this.listener.onDetailClick();
    }

    public interface RoleDetailListener {
        void onDetailClick();
    }
}
