/*
 * Renders one player row in a squad-picking list: name, a team and points line, an image with
 * placeholder, a foreign-player marker, and optional captain, vice-captain and player-of-match
 * buttons that report picks to a SlotListener as slots 1, 2 and 3. Static fields shared by every
 * row hold the currently highlighted text of each slot and the one open stats panel. Selecting in
 * one row therefore resets the previous row's highlight, and opening a panel collapses the last
 * one. A caller constructs the view, sets the model, then calls bind, which inflates the layout
 * into this view.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.callback.SlotListener;
import com.brinelor.fanapp.model.FantasyRule;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;

public final class PlayerItemView extends LinearLayout {

    SlotListener selectionListener;
    SquadPlayer playerModel;
    private String playerCategory;
    Match team;
    /**
     * isExpanded records whether this row's stats panel was opened by its own header click;
     * another row collapsing the panel does not reset it.
     */
    boolean enabled = true, showPlayerType = false, isExpanded = false;
    int position = 0;
    TournamentContestList contestCategory;
    boolean isCaptainEnabled, isViceCaptainEnabled, isPlayerOfMatchEnabled;
    FantasyRule contestInfo;
    Context context;
    CardView captainCard, viceCaptainCard, playerOfMatchCard;
    View rootView;

    /**
     * These are static, so they are shared across every instance. Each holds the text view that
     * currently shows the selected style for its slot, so at most one row per slot is highlighted.
     */
    static BodyText captainText, viceCaptainText, playerOfMatchText;

    /**
     * The stats panel and icon of the one row whose stats are open, among all rows. The header
     * click collapses them before storing its own.
     */
    static LinearLayout sortLayout;
    static ImageView sortIcon;

    public PlayerItemView(Context context, SlotListener selectionListener) {
        super(context);
        this.selectionListener = selectionListener;
    }

    public final void setPlayerCategory(String category) {
        this.playerCategory = category;
    }

    public final SquadPlayer getPlayerModel() {
        return this.playerModel;
    }

    public final void setPlayerModel(SquadPlayer player) {
        this.playerModel = player;
    }

    public final String getPlayerCategory() {
        return this.playerCategory;
    }

    public final void setShowPlayerType(boolean value) {
        this.showPlayerType = value;
    }

    /**
     * Puts the previous holder back to the unselected square background and grey text, then
     * records v. The caller applies the selected style afterwards. This uses the context field, so
     * it works only after bind has set it.
     */
    final void selectPlayerOfMatch(BodyText v) {
        if (playerOfMatchText != null) {
            playerOfMatchText.setBackground(context.getResources().getDrawable(R.drawable.square_wihte_border));
            playerOfMatchText.setTextColor(context.getResources().getColor(R.color.grey_500));
        }

        playerOfMatchText = v;
    }

    /**
     * Works like selectPlayerOfMatch but with the round unselected background. If v is already the
     * holder, it is reset and then restyled by the caller.
     */
    final void selectViceCaptain(BodyText v) {
        if (viceCaptainText != null) {
            viceCaptainText.setBackground(context.getResources().getDrawable(R.drawable.circle_white_border));
            viceCaptainText.setTextColor(context.getResources().getColor(R.color.grey_500));
        }

        viceCaptainText = v;
    }

    /**
     * Same reset-then-record step as selectViceCaptain, applied to the shared captain slot.
     */
    final void selectCaptain(BodyText v) {
        if (captainText != null) {
            captainText.setBackground(context.getResources().getDrawable(R.drawable.circle_white_border));
            captainText.setTextColor(context.getResources().getColor(R.color.grey_500));
        }

        captainText = v;
    }

    /**
     * setPlayerModel must run first: with a null model only the stats header is wired and every
     * slot control is skipped. The sport is read unconditionally below, from team or, in a
     * multi-match contest (no team), from contestCategory: one of them must be non-null.
     */
    public final void bind(final Context context, FantasyRule contestInfo, int position, boolean isCaptainEnabled, boolean isViceCaptainEnabled,
                           boolean isPlayerOfMatchEnabled, Match team, TournamentContestList contestCategory) {
        this.contestInfo = contestInfo;
        this.position = position;
        this.isCaptainEnabled = isCaptainEnabled;
        this.isViceCaptainEnabled = isViceCaptainEnabled;
        this.isPlayerOfMatchEnabled = isPlayerOfMatchEnabled;
        this.team = team;
        this.contestCategory = contestCategory;
        this.context = context;
        final String sport = team != null ? team.sport : contestCategory.sport;
        // Inflating with this as root adds the layout's children directly to this view; every
        // lookup below searches that tree.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.inflat_player_comp, this);

        final BodyText playerNameTextView = (BodyText) this.rootView.findViewById(R.id.txt_player_name);
        final MicroText playerTeamTextView = (MicroText) this.rootView.findViewById(R.id.txt_player_team);
        final BodyText playerCaptainText = (BodyText) this.rootView.findViewById(R.id.inflate_player_comp_captain_textView);
        final BodyText playerViceCaptainText = (BodyText) this.rootView.findViewById(R.id.inflate_player_comp_viceCaptain_textView);
        final BodyText playerOfMatchText1 = (BodyText) this.rootView.findViewById(R.id.inflate_player_comp_playerOfMatch_textView);
        final RoundedImage playerImageView = (RoundedImage) this.rootView.findViewById(R.id.img_player);
        final RoundedImage playerDefaultImageView = (RoundedImage) this.rootView.findViewById(R.id.inflat_default_img_player);
        ImageView foreignPlayerIndicator = (ImageView) this.rootView.findViewById(R.id.inflat_player_comp_foreignPlayerIndicator_imageView);

        this.captainCard = (CardView) this.rootView.findViewById(R.id.inflate_player_comp_captainCardView);
        this.viceCaptainCard = (CardView) this.rootView.findViewById(R.id.inflate_player_comp_viceCaptainCardView);
        this.playerOfMatchCard = (CardView) this.rootView.findViewById(R.id.inflate_player_comp_playerOfMatchCardView);
        // These locals shadow the static sortLayout and sortIcon. The click handler reaches the
        // shared ones through the PlayerItemView prefix.
        final LinearLayout sortLayout = (LinearLayout) this.rootView.findViewById(R.id.inflate_player_comp_linearLayout);
        final ImageView sortIcon = (ImageView) this.rootView.findViewById(R.id.component_player_statsIndicatorImageView);
        final PlayerStatsComponent playerStatsComponent = (PlayerStatsComponent) this.rootView.findViewById(R.id.inflate_player_comp_playerStatsComponent);
        // A sport counts as enabled when its upper-cased name appears anywhere in the upper-cased
        // config string. For example, "cricket" matches a config of "CRICKET,FOOTBALL".
        final String userSports = AppSession.getInstance().adConfig.getSportsStats();
        // Click Listeners
        ((LinearLayout) this.rootView.findViewById(R.id.inflate_player_comp_topLinearLayout)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userSports.toUpperCase().contains(sport.toUpperCase())) {
                    // Collapse needs both the flag and the visibility. If another row hid this
                    // panel while isExpanded stayed true, the next tap takes the expand branch and
                    // reopens it.
                    if (isExpanded && sortLayout.getVisibility() == View.VISIBLE) {
                        isExpanded = false;
                        sortIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting_descending_unselected));
                        sortLayout.setVisibility(View.GONE);
                    } else {
                        isExpanded = true;
                        sortIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting_ascending_unselected));
                        // Collapse the previously expanded item, only one stays open
                        if (PlayerItemView.sortLayout != null) {
                            PlayerItemView.sortLayout.setVisibility(GONE);
                            PlayerItemView.sortIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting_descending_unselected));
                        }
                        PlayerItemView.sortLayout = sortLayout;
                        PlayerItemView.sortIcon = sortIcon;

                        sortLayout.setVisibility(View.VISIBLE);
                        // Stats are requested each time the panel opens. A single match passes its
                        // matchId with an empty group; a multi-match contest passes an empty match
                        // id and its mmgroup.
                        if (PlayerItemView.this.team != null) {
                            playerStatsComponent.setPlayer(context, playerModel, PlayerItemView.this.team.sport, PlayerItemView.this.team.matchId, "");
                        } else {
                            if (PlayerItemView.this.contestCategory != null) {
                                playerStatsComponent.setPlayer(context, playerModel, PlayerItemView.this.contestCategory.sport, "", PlayerItemView.this.contestCategory.mmgroup);
                            }
                        }
                    }
                }
            }
        });

        // When the sport is not enabled, the icon is hidden and the header click above does
        // nothing.
        if (userSports.toUpperCase().contains(sport.toUpperCase())) {
            sortIcon.setVisibility(VISIBLE);
        } else {
            sortIcon.setVisibility(GONE);
        }
        if (this.playerModel != null) {
            com.android.volley.toolbox.ImageLoader imageCache = RequestManager.getInstance(this.context).imageLoader;
            if (playerModel.imageUrl != null && !playerModel.imageUrl.equals("")) {
                playerImageView.setVisibility(View.VISIBLE);
                playerImageView.loadUrl(playerModel.imageUrl, imageCache);
            } else {
                playerImageView.setVisibility(View.GONE);
            }
            // The placeholder is always loaded. When the player has no URL, the player image is
            // hidden instead of loaded.
            playerDefaultImageView.loadUrl("http://static.media.example/fz/images/ipl_no_image.png", imageCache);
            /*
            * Handlin player name
             */
            String fullName = playerModel.fullName;
            // Names are cut to their first 15 characters without any ellipsis; a 20-character name
            // keeps characters 0 to 14. fullName must be non-null here.
            if (fullName.length() > 15) {
                fullName = fullName.substring(0, 15);
            }

            playerNameTextView.setText(fullName);
            //Sets PTS and POP
            String pointsText = playerModel.teamDesc + " | PTS : " + AppUtils.formatDecimalValue(String.valueOf(playerModel.points)) + " | POP : " + playerModel.selectedPercent + "%";
            playerTeamTextView.setText(pointsText);

            /* Foreign PLayer Indication */
            if (playerModel.isForeignPlayer) {
                foreignPlayerIndicator.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so rows with and without it
                // line up.
                foreignPlayerIndicator.setVisibility(View.INVISIBLE);
            }

            /*Set up on the basis of condition*/
            if (this.isCaptainEnabled) {
                this.captainCard.setVisibility(View.VISIBLE);
                // A captain that was already chosen is highlighted and also reported to the
                // listener during bind. The listener therefore hears the existing pick each time
                // the row is bound.
                if (playerModel.isCaptain) {
                    selectCaptain(playerCaptainText);
                    playerCaptainText.setBackground(this.context.getResources().getDrawable(R.drawable.circle_selected_captain));
                    playerCaptainText.setTextColor(this.context.getResources().getColor(R.color.colorLight));
                    selectionListener.onSlotAssigned(playerModel, 1);
                }
                captainCard.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A vice-captain cannot also be made captain; the tap only shows an error
                        // toast. The flags come from the model, which this view never writes.
                        if (playerModel.isViceCaptain) {
                            ToastUtils.makeStyledToast(PlayerItemView.this.context, PlayerItemView.this.context.getString(R.string.error_select_captain_vicecaptain), Toast.LENGTH_SHORT, ToastUtils.errorStyle).show();
                        } else {
                            selectCaptain(playerCaptainText);
                            playerCaptainText.setBackground(PlayerItemView.this.context.getResources().getDrawable(R.drawable.circle_selected_captain));
                            playerCaptainText.setTextColor(PlayerItemView.this.context.getResources().getColor(R.color.colorLight));
                            selectionListener.onSlotAssigned(playerModel, 1);
                        }
                    }
                });
            } else {
                this.captainCard.setVisibility(View.GONE);
            }
            if (this.isViceCaptainEnabled) {
                this.viceCaptainCard.setVisibility(View.VISIBLE);
                if (playerModel.isViceCaptain) {
                    selectViceCaptain(playerViceCaptainText);
                    playerViceCaptainText.setBackground(this.context.getResources().getDrawable(R.drawable.circle_selected_captain));
                    playerViceCaptainText.setTextColor(this.context.getResources().getColor(R.color.colorLight));
                    selectionListener.onSlotAssigned(playerModel, 2);
                }
                viceCaptainCard.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the captain check: the current captain cannot be picked as
                        // vice-captain.
                        if (playerModel.isCaptain) {
                            ToastUtils.makeStyledToast(PlayerItemView.this.context, PlayerItemView.this.context.getString(R.string.error_select_captain_vicecaptain), Toast.LENGTH_SHORT, ToastUtils.errorStyle).show();
                        } else {
                            selectViceCaptain(playerViceCaptainText);
                            playerViceCaptainText.setBackground(PlayerItemView.this.context.getResources().getDrawable(R.drawable.circle_selected_captain));
                            playerViceCaptainText.setTextColor(PlayerItemView.this.context.getResources().getColor(R.color.colorLight));
                            selectionListener.onSlotAssigned(playerModel, 2);
                        }
                    }
                });
            } else {
                this.viceCaptainCard.setVisibility(View.GONE);
            }
            // When enabled, the card keeps its layout's visibility, and no captain or vice-captain
            // conflict is checked for this slot.
            if (this.isPlayerOfMatchEnabled) {
                if (playerModel.isManOfMatch) {
                    selectPlayerOfMatch(playerOfMatchText1);
                    playerOfMatchText1.setBackground(this.context.getResources().getDrawable(R.drawable.square_selected));
                    playerOfMatchText1.setTextColor(this.context.getResources().getColor(R.color.colorLight));
                    selectionListener.onSlotAssigned(playerModel, 3);
                }
                playerOfMatchCard.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPlayerOfMatch(playerOfMatchText1);
                        playerOfMatchText1.setBackground(PlayerItemView.this.context.getResources().getDrawable(R.drawable.square_selected));
                        playerOfMatchText1.setTextColor(PlayerItemView.this.context.getResources().getColor(R.color.colorLight));
                        selectionListener.onSlotAssigned(playerModel, 3);
                    }
                });
            } else {
                playerOfMatchText1.setVisibility(View.GONE);
                this.playerOfMatchCard.setVisibility(View.GONE);
            }
        }
    }
}
