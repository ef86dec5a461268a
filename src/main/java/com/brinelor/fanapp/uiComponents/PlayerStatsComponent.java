/*
 * Shows a squad player's statistics as label and value rows, with a button that opens a player
 * page in WebViewActivity. setPlayer inflates the layout into this view. If the player already has
 * entries it shows them at once. If not, it shows a loading row and, for a "CRICKET" id only,
 * starts a PlayerStatRequest with this component as its listener. onApiResult then checks the same
 * player's entries again, draws either the rows or a no-stats row, and drops the request through
 * cancelStatsLoad.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PlayerStatRequest;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.utils.AnalyticsHelper;

import java.lang.ref.WeakReference;

public class PlayerStatsComponent extends LinearLayout implements ApiListener {


    Context context;
    PlayerStatsView statRow;
    /**
     * The request is held only weakly, so get() can return null after garbage collection; every
     * use checks for that.
     */
    WeakReference<PlayerStatRequest> statsRequest;
    LinearLayout statsLayout;
    HyperLinkButton wvMoreButton;
    SquadPlayer player;
    String playerId;
    String playerKey = "";
    String groupKey = "";

    public PlayerStatsComponent(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerStatsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayerStatsComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Rebuilds the rows from scratch on each call so that repeated results do not stack, then
     * rebinds the view-more button.
     */
    private void populateStats() {
        try {
            statsLayout.removeAllViews();
            if (player.entries.size() > 0) {
                for (int i = 0; i < player.entries.size(); i++) {
                    statRow = new PlayerStatsView(context);
                    statRow.setTextValue(player.entries.get(i).value);
                    statRow.setTextLabel(player.entries.get(i).label);
                    statsLayout.addView(statRow);

                }
            }
            //--view more
            wvMoreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A failure while logging analytics is caught on its own, so the page
                        // still opens.
                        AnalyticsHelper.logPlayerStats(player.player);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(context, WebViewActivity.class);
                    String url = "";

                    // The URL is built on a fixed base address using playerKey when it is
                    // non-empty, otherwise groupKey. If both are null or empty, an empty URL is
                    // passed.
                    if (playerKey != null && !playerKey.isEmpty()) {
                        url = String.format(
                                "%s/player/%s/%s/%s",
                                "https://www.sportsapp.example/app", playerKey, player.player, "0");
                    } else if (groupKey != null && !groupKey.isEmpty()) {
                        url = String.format(
                                "%s/player/group/%s/%s/%s",
                                "https://www.sportsapp.example/app", groupKey, player.player, "0");
                    }

                    intent.putExtra("source_url", url);
                    intent.putExtra("page_name", "PlayerStatsPage");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.launch_stay, R.anim.launch_slide_down);
                }
            });
        } catch (Exception exception) {

        }
    }

    /**
     * Cancels the underlying request if it is still reachable and then clears the reference, so a
     * second call finds nothing to cancel.
     */
    public final void cancelStatsLoad() {
        try {
            if (statsRequest != null) {

                if (statsRequest.get() != null) {
                    PlayerStatRequest req = statsRequest.get();
                    if (req.request != null) {
                        req.request.cancel();
                    }
                }
                if (statsRequest != null) {
                    statsRequest.clear();
                }
            }
        } catch (Exception exception) {

        }
    }

    public final void setPlayer(Context context, SquadPlayer player, String playerId, String playerKey, String groupKey) {
        this.player = player;
        this.playerId = playerId;
        this.playerKey = playerKey;
        this.groupKey = groupKey;
        // Inflating with this as the root attaches the layout's views directly to this component.
        View view = LayoutInflater.from(context).inflate(R.layout.player_stats_component, this);
        wvMoreButton = (HyperLinkButton) view.findViewById(R.id.player_stats_view_more_button);
        statsLayout = (LinearLayout) view.findViewById(R.id.linear_player_stats);
        try {
            if (player.player != null && player.entries != null && player.entries.size() > 0) {
                wvMoreButton.setVisibility(View.VISIBLE);
                populateStats();
            } else {
                statsLayout.removeAllViews();
                statRow = new PlayerStatsView(context);
                statRow.setTextValue(context.getResources().getString(R.string.loading));
                statsLayout.addView(statRow);
                wvMoreButton.setVisibility(View.GONE);
                // A request is only made for a player id equal to "CRICKET", ignoring case. For
                // any other id the loading row stays in place.
                if (playerId.equalsIgnoreCase("CRICKET")) {
                    statsRequest = new WeakReference<>(new PlayerStatRequest(
                            this,
                            this.context,
                            player,
                            player.position,
                            playerKey,
                            player.player,
                            groupKey));
                }
            }
        } catch (Exception exception) {

        }
    }

    /**
     * The result argument is not read. The outcome is judged from the player object passed to
     * setPlayer, so a failed call shows the no-stats row.
     */
    @Override
    public final void onApiResult(ApiListener.ApiResult result) {
        try {
            if (player.player != null && player.entries != null && player.entries.size() > 0) {
                wvMoreButton.setVisibility(View.VISIBLE);
                populateStats();
            } else {
                statsLayout.removeAllViews();
                statRow = new PlayerStatsView(context);
                statRow.setTextValue(context.getResources().getString(R.string.no_stats_found));
                statsLayout.addView(statRow);
            }
            // Runs after both branches, so the request is released whether or not stats were
            // found.
            cancelStatsLoad();
        } catch (Exception exception) {

        }
    }

}
