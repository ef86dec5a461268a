/*
 * A list row that shows one squad player for substitute selection, with a toggle that marks the
 * player as substitute and a tap-to-expand stats panel. bind inflates the layout into this view,
 * fills the labels and images, and wires both click handlers, so it must run before any tap.
 * Selection changes are written onto the shared SquadPlayer model and reported to the SlotListener
 * given to the constructor. Static fields shared by every instance track the one open stats panel
 * and the selected substitute label. The attach and detach hooks keep those statics pointing only
 * at rows that are on screen.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.callback.SlotListener;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;

public final class SubstitutePlayerView extends LinearLayout{

    Context context;
    /**
     * Per-row open flag for the stats panel; the collapse branch also checks that the panel is
     * really visible, so a row whose panel another row hid is reopened, not collapsed.
     */
    boolean expanded = false;
    SlotListener selectionListener;
    View rootView;
    SquadPlayer playerModel;
    String playerRole;
    String playerRolePoints;
    String playerCategory;
    int position;
    Match matchModel;
    TournamentContestList tournamentContest;
    // Only one stats panel across all substitute rows is expanded at a time
    static LinearLayout expandedLayout;
    static ImageView expandedIndicator;
    /**
     * Label of the row currently marked as substitute; set when a row binds or is selected as
     * substitute, cleared when it is deselected or its row detaches.
     */
    static BodyText selectedText;

    public SubstitutePlayerView(Context context, SlotListener listener) {
        super(context);
        selectionListener = listener;
    }
    
    /**
     * Either matchModel or tournamentContestModel must be non-null, because the sport is read from
     * one of them. The model's fullName must be non-null because it is measured before display.
     */
    public void bind(final Context context, SquadPlayer model, int position, Match matchModel, TournamentContestList tournamentContestModel) {
        this.context = context;
        this.playerModel = model;
        this.position = position;
        this.matchModel = matchModel;
        this.tournamentContest = tournamentContestModel;
        this.context = context;

        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so every findViewById below searches this row only.
        rootView = LayoutInflater.from(context).inflate(R.layout.component_substitute, this);
        BodyText playerName = (BodyText) rootView.findViewById(R.id.rowitem_substitute_selection_player_name);
        MicroText teamName = (MicroText) rootView.findViewById(R.id.rowitem_substitute_selection_player_team);
        ImageView foreignPlayerIndicator = (ImageView) rootView.findViewById(R.id.rowitem_substitute_selection_foreignPlayerIndicator_imageView);
        RoundedImage defaultImage = (RoundedImage) rootView.findViewById(R.id.rowitem_substitute_selection_default_img_player);
        RoundedImage thumbnail = (RoundedImage) rootView.findViewById(R.id.rowitem_substitute_selection_playerImage);
        CardView subCard = (CardView) rootView.findViewById(R.id.rowitem_substitute_selection_substituteCardView);
        final BodyText subText = (BodyText) rootView.findViewById(R.id.rowitem_substitute_selection_substitute_textView);
        final LinearLayout statsLayout = (LinearLayout) rootView.findViewById(R.id.component_substitute_playerStats_linearLayout);
        final PlayerStatsComponent statsComponent = (PlayerStatsComponent)rootView.findViewById(R.id.component_substitute_playerStatsComponent);
        LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.rowitem_substitute_selection_topLinearLayout);
        final ImageView indicatorIcon = (ImageView) rootView.findViewById(R.id.component_substitute_statsIndicatorImageView);

        // Names longer than 15 characters keep only their first 15. For example, a 20-character
        // name shows characters 0 to 14, and a 12-character name is shown whole.
        String name = this.playerModel.fullName.length() > 15 ? this.playerModel.fullName.substring(0, 15) : this.playerModel.fullName;

        playerName.setText(name);
        // For example, teamDesc "ABC" and selectedPercent 40 give "ABC | PTS : <formatted points>
        // | POP : 40 %", with points passed through AppUtils.formatDecimalValue as a string.
        teamName.setText(this.playerModel.teamDesc+ " | PTS : " + AppUtils.formatDecimalValue(String.valueOf(this.playerModel.points)) + " | POP : "+this.playerModel.selectedPercent+" %");
        if(this.playerModel.isForeignPlayer)
            foreignPlayerIndicator.setVisibility(VISIBLE);
        else
            foreignPlayerIndicator.setVisibility(INVISIBLE);

        RequestManager requestManager = RequestManager.getInstance(context);
        ImageLoader imageLoader = requestManager.imageLoader;
        String url = null;
        // An empty URL is treated like null, so the thumbnail is not loaded for it and only the
        // default image below is requested.
        if (this.playerModel.imageUrl != null && !this.playerModel.imageUrl.equals(""))
            url = this.playerModel.imageUrl;

        if (url != null) {
            thumbnail.loadUrl(url, imageLoader);
        }

        // The placeholder image is requested on every bind, whether or not a player photo exists.
        defaultImage.loadUrl("http://static.brinelor.com/fz/images/ipl_no_image.png", imageLoader);

        // A player already marked as substitute is highlighted and reported again, so the
        // listener's slot state matches the model after rebinding.
        if(this.playerModel.isSubstitute) {
            selectedText = subText;
            subText.setBackground(context.getResources().getDrawable(R.drawable.square_selected));
            subText.setTextColor(this.context.getResources().getColor(R.color.colorLight));
            // Uses the same slot argument as both branches of the click handler below.
            selectionListener.onSlotAssigned(model, 4);
        }

        subCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting restores the unselected style, clears both flags and reports the
                // player with the same slot so the listener can release it.
                if (playerModel.isSubstitute) {

                    if(subText != null) {
                        subText.setBackground(SubstitutePlayerView.this.context.getResources().getDrawable(R.drawable.square_wihte_border));
                        subText.setTextColor(SubstitutePlayerView.this.context.getResources().getColor(R.color.grey_400));
                    }

                    selectedText = null;
                    playerModel.isSubstitute = false;
                    playerModel.isHidden = false;
                    selectionListener.onSlotAssigned(playerModel, 4);
                } else {

                    // Selection only happens when isFull() returns true; otherwise the tap changes
                    // nothing.
                    if (selectionListener.isFull()) {
                        selectedText = subText;
                        subText.setBackground(SubstitutePlayerView.this.context.getResources().getDrawable(R.drawable.square_selected));
                        subText.setTextColor(SubstitutePlayerView.this.context.getResources().getColor(R.color.colorLight));
                        playerModel.isSubstitute = true;
                        // isHidden is set and cleared together with isSubstitute in both branches.
                        playerModel.isHidden = true;
                        selectionListener.onSlotAssigned(playerModel, 4);
                    }
                }
            }
        });

        // Read once per bind. The test is a case-insensitive substring match, so sport "cricket"
        // passes for a config such as "CRICKET,FOOTBALL". The sport is the match's, or the
        // tournament's for a tournament row, which has no match.
        final String capturedConfig = AppSession.getInstance().adConfig.getSportsStats();
        final String sport = matchModel != null ? matchModel.sport : tournamentContest.sport;

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(capturedConfig.toUpperCase().contains(sport.toUpperCase())) {
                    if (expanded && statsLayout.getVisibility() == VISIBLE) {
                        expanded = false;
                        indicatorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting_descending_unselected));
                        statsLayout.setVisibility(GONE);
                    } else {
                        expanded = true;
                        indicatorIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting_ascending_unselected));
                        // Before showing this panel, any other open panel is hidden and its
                        // indicator reset, which keeps at most one panel open across all rows.
                        if (expandedLayout != null) {
                            expandedLayout.setVisibility(GONE);
                            expandedIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_sorting_descending_unselected));
                        }
                        expandedLayout = statsLayout;
                        expandedIndicator = indicatorIcon;
                        statsLayout.setVisibility(VISIBLE);

                        // Stats are requested again on every expand. Match rows pass the matchId
                        // with an empty group, and tournament rows pass an empty matchId with
                        // mmgroup.
                        if (matchModel != null) {
                            statsComponent.setPlayer(context, playerModel, matchModel.sport, matchModel.matchId, "");
                        }else if(tournamentContest != null) {
                            statsComponent.setPlayer(context, playerModel, tournamentContest.sport, "", tournamentContest.mmgroup);
                        }
                    }
                }
            }
        });

        // The stats indicator is only shown for sports that have player stats
        if (capturedConfig.toUpperCase().contains(sport.toUpperCase())) {
            indicatorIcon.setVisibility(VISIBLE);
        } else {
            indicatorIcon.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View stats = findViewById(R.id.component_substitute_playerStats_linearLayout);
        if (expandedLayout == null && expanded && stats != null && stats.getVisibility() == VISIBLE) {
            expandedLayout = (LinearLayout) stats;
            expandedIndicator = (ImageView) findViewById(R.id.component_substitute_statsIndicatorImageView);
        }
        if (selectedText == null && playerModel != null && playerModel.isSubstitute) {
            selectedText = (BodyText) findViewById(R.id.rowitem_substitute_selection_substitute_textView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only clears statics that point at this row's views, so another row's open panel or
        // selected label stays registered.
        super.onDetachedFromWindow();
        if (expandedLayout != null && expandedLayout == findViewById(R.id.component_substitute_playerStats_linearLayout)) {
            expandedLayout = null;
            expandedIndicator = null;
        }
        if (selectedText != null && selectedText == findViewById(R.id.rowitem_substitute_selection_substitute_textView)) {
            selectedText = null;
        }
    }

    /**
     * Role, role points and category are never filled by bind; they only hold what the setters
     * below store.
     */
    public String getPlayerCategory() {
        return playerCategory;
    }

    public SquadPlayer getPlayerModel() {
        return playerModel;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public String getPlayerRolePoints() {
        return playerRolePoints;
    }

    public void setPlayerCategory(String playerCategory) {
        this.playerCategory = playerCategory;
    }

    public void setPlayerModel(SquadPlayer playerModel) {
        this.playerModel = playerModel;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public void setPlayerRolePoints(String playerRolePoints) {
        this.playerRolePoints = playerRolePoints;
    }
}
