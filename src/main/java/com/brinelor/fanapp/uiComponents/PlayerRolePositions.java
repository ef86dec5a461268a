/*
 * Shows the role slots of a contest as one horizontal row of PlayerRoleView tiles, centered on the
 * screen. setMatch is the entry point. It gathers the players from every position of the
 * ContestRules, then picks the players for either the substitute slots or the captain,
 * vice-captain and man-of-match slots. Missing slots are filled with empty placeholder players. It
 * then rebuilds the row, keeps it invisible until every tile has been laid out, and centers it,
 * with an optional slide-in. Tapping a tile passes that tile's player and screen position to the
 * OnPlayerClickListener given to setMatch.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ContestRules;
import com.brinelor.fanapp.model.SquadPlayer;

import java.util.ArrayList;

public class PlayerRolePositions extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives the player bound to the tapped tile, which may be a placeholder with empty names,
     * and the tile's top-left corner in screen coordinates.
     */
    public interface OnPlayerClickListener {
        void onPlayerClick(SquadPlayer player, int x, int y);
    }

    Context context;
    boolean animateIn;
    boolean substituteMode;
    private LinearLayout playerLayout;
    /**
     * Counts how many tiles of the current row have finished their first layout; it goes back to 0
     * each time a new row is built.
     */
    private int loadedCount = 0;
    /**
     * Tiles of the current row, in display order; cleared and refilled on each rebuild.
     */
    ArrayList<View> playerViews = new ArrayList<>();
    ContestRules match;
    OnPlayerClickListener listener;

    public PlayerRolePositions(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerRolePositions(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayerRolePositions(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public PlayerRolePositions(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    private void clearPlayerViews() {
        for (int i = 0; i < playerViews.size(); i++) {
            playerLayout.removeView(playerViews.get(i));
        }
    }

    /**
     * Builds a blank player with a null image and empty first and last names; callers set one role
     * flag so the label and points logic still picks the right slot.
     */
    private SquadPlayer getPlaceHolderPlayer() {
        SquadPlayer player = new SquadPlayer();
        player.imageUrl = null;
        player.firstName = "";
        player.lastName = "";
        return player;
    }

    /**
     * May be called again; each call discards the previous row and builds a new one from the given
     * rules, listener and flags.
     */
    public final void setMatch(OnPlayerClickListener listener, ContestRules theMatch, boolean substituteMode, boolean animateIn) {
        this.listener = listener;
        this.match = theMatch;
        this.substituteMode = substituteMode;
        this.animateIn = animateIn;

        // With a null match the new listener and flags are stored, but the row already shown is
        // left as it is.
        if (match != null) {
            ArrayList<SquadPlayer> playersList = new ArrayList<>();

            ArrayList<SquadPlayer> players = new ArrayList<>();

            // Flattens all positions into one list so the role flags can be searched across the
            // whole squad.
            for (int i = 0; i < match.positions.size(); i++) {
                playersList.addAll(match.positions.get(i).ruleDetails);
            }

            if (substituteMode) {
                if (match.substituteEnabled) {
                    for (int i = 0; i < playersList.size(); i++) {
                        if (playersList.get(i).isSubstitute) {
                            players.add(playersList.get(i));
                        }
                    }

                    int existingSubstitutes = players.size();
                    // Example: substitutePlayerCount 3 with 1 flagged substitute gives 2
                    // placeholders. If the flagged count is at or above the limit, the result is
                    // zero or negative and the loop below adds nothing.
                    int remainingSubstitutes = match.substitutePlayerCount - existingSubstitutes;

                    for (int i = 0; i < remainingSubstitutes; i++) {
                        SquadPlayer player = getPlaceHolderPlayer();
                        player.isSubstitute = true;
                        players.add(player);
                    }
                }
            } else {

                SquadPlayer captain = null;
                SquadPlayer viceCaptain = null;
                SquadPlayer motm = null;

                // When several players carry the same flag, the one that comes last in the
                // flattened list wins.
                for (int i = 0; i < playersList.size(); i++) {
                    if (match.captainEnabled) {
                        if (playersList.get(i).isCaptain) {
                            captain = playersList.get(i);
                        }
                    }

                    if (match.viceCaptainEnabled) {
                        if (playersList.get(i).isViceCaptain) {
                            viceCaptain = playersList.get(i);
                        }
                    }

                    if (match.manOfMatchEnabled) {
                        if (playersList.get(i).isManOfMatch) {
                            motm = playersList.get(i);
                        }
                    }
                }

                // Slots are added in a fixed order: captain, then vice-captain, then man of the
                // match. Each enabled role gets a tile even when nobody holds it yet.
                if (match.captainEnabled) {
                    if (captain == null) {
                        captain = getPlaceHolderPlayer();
                        captain.isCaptain = true;
                    }

                    players.add(captain);
                }

                if (match.viceCaptainEnabled) {
                    if (viceCaptain == null) {
                        viceCaptain = getPlaceHolderPlayer();
                        viceCaptain.isViceCaptain = true;
                    }


                    players.add(viceCaptain);
                }

                if (match.manOfMatchEnabled) {
                    if (motm == null) {
                        motm = getPlaceHolderPlayer();
                        motm.isManOfMatch = true;
                    }

                    // A man of the match who is also captain or vice-captain is already in the
                    // list, and that tile shows both roles, so no second tile is added.
                    if (!motm.isCaptain && !motm.isViceCaptain) {
                        players.add(motm);
                    }
                }
            }

            if (playerLayout != null) {
                removeView(playerLayout);
            }

            // A fresh inner layout is created each time, so stale tiles and a half-finished slide
            // from the earlier row go away with the layout removed just above.
            playerLayout = new LinearLayout(context);
            LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            playerLayout.setLayoutParams(playerParams);
            playerLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Hidden until the layout callback below has centered it, so the row never appears at
            // its uncentered position.
            playerLayout.setVisibility(android.view.View.INVISIBLE);
            addView(playerLayout);

            // With no players the new inner layout stays invisible, because no layout callback is
            // ever registered to reveal it.
            if (players.size() > 0) {
                clearPlayerViews();
                // Removing the list from itself empties it.
                playerViews.removeAll(playerViews);

                loadedCount = 0;

                for (int i=0; i<players.size(); i++) {
                    final SquadPlayer player = players.get(i);

                    final PlayerRoleView view = new PlayerRoleView(context);
                    // Tiles get ids 1 to n in display order.
                    view.setId(i + 1);
                    view.setClickable(true);
                    view.setOnClickListener(this);

                    String text = "";

                    // Label precedence: captain, then vice-captain, then man of the match, then
                    // substitute. A captain or vice-captain who is also man of the match gets the
                    // combined two-line label.
                    if (player.isCaptain) {
                        if (player.isCaptain && player.isManOfMatch) {
                            text = this.context.getString(R.string.captainFullName) + "\n & " + this.context.getString(R.string.playerOfMatchShortName);
                        } else {
                            text = this.context.getString(R.string.captainFullName);
                        }
                    } else if (player.isViceCaptain) {
                        if (player.isViceCaptain && player.isManOfMatch) {
                            text = this.context.getString(R.string.viceCaptainFullName) + "\n & " + this.context.getString(R.string.playerOfMatchShortName);
                        } else {
                            text = this.context.getString(R.string.viceCaptainFullName);
                        }
                    } else {
                        if (player.isManOfMatch) {
                            text = this.context.getString(R.string.playerOfMatchShortName);
                        } else if (player.isSubstitute) {
                            text = this.context.getString(R.string.substituteFullName);
                        }
                    }

                    String points = "";

                    // Points follow the same role split as the label, except that among plain
                    // players the substitute check comes before the man-of-match check.
                    if (player.isCaptain) {
                        if (player.isCaptain && player.isManOfMatch) {
                            points = match.captainManOfMatchPoints;
                        } else {
                            points = match.captainPoints;
                        }
                    } else if (player.isViceCaptain) {
                        if (player.isViceCaptain && player.isManOfMatch) {
                            points = match.viceCaptainManOfMatchPoints;
                        } else {
                            points = match.viceCaptainPoints;
                        }
                    } else {
                        if (player.isSubstitute) {
                            points = match.substitutePoints;
                        } else if (player.isManOfMatch) {
                            points = match.manOfMatchPoints;
                        }
                    }

                    view.bind(this.context, player, text, points, player.fullName);

                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Each view counts once, then its listener removes itself.
                            // Centering runs when the total equals players.size().
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            loadedCount++;

                            // once every role view is laid out, center the row (optionally sliding in)
                            if (players.size() == loadedCount) {
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                int height = displayMetrics.heightPixels;
                                int width = displayMetrics.widthPixels;

                                if (animateIn) {
                                    // The row starts at the right edge of the screen (x equals the
                                    // screen width) and animates over 300 ms to the centered
                                    // offset.
                                    playerLayout.setX(width);
                                    playerLayout.setVisibility(android.view.View.VISIBLE);
                                    playerLayout.animate().translationX((width - playerLayout.getWidth()) / 2).setDuration(300);
                                } else {
                                    // Example: a 1080 px wide screen and a 600 px wide row give x
                                    // = (1080 - 600) / 2 = 240.
                                    playerLayout.setX((width - playerLayout.getWidth()) / 2);
                                    playerLayout.setVisibility(android.view.View.VISIBLE);
                                }
                            }
                        }
                    });

                    playerLayout.addView(view);
                    playerViews.add(view);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the screen position of the tapped tile's top-left corner. Only tiles built in
        // setMatch register this listener, which is why the cast to PlayerRoleView holds.
        int[] coordinate = new int[2];
        view.getLocationOnScreen(coordinate);
        int x = coordinate[0];
        int y = coordinate[1];

        listener.onPlayerClick(((PlayerRoleView)view).player, x, y);
    }
}
