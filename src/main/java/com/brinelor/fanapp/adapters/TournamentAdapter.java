/*
 * Renders a list of tournament entries in which two label values act as placeholders. One
 * placeholder shows a card whose button opens the fixtures screen for the session's sport and
 * multimatch preference. The other shows an info card that opens the configured tournament fantasy
 * info page in WebViewActivity. Any other entry shows a match card with a truncated description, a
 * match count, a status text and a countdown; tapping it opens match details, or shows a styled
 * toast when the tournament is coming soon. There is no constructor, so callers assign matches,
 * context and sectionNumber directly before the list is bound.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.FixturesActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.model.Advertisement;
import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.CountdownText;

import java.util.ArrayList;

public final class TournamentAdapter extends RecyclerView.Adapter {
    public ArrayList<TournamentContestList> matches;
    public Context context;
    AppSession appState = AppSession.getInstance();
    /**
     * Holds a reference to the session's ad config taken when the adapter is created. If the
     * session later replaces adConfig, this adapter keeps the old object.
     */
    AppConfig tournamentInfo = AppSession.getInstance().adConfig;
    public ArrayList<Advertisement> contests;
    /**
     * Sent unchanged as the section_number extra when a match card is tapped.
     */
    public String sectionNumber;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tournament_match, parent, false);
        return new TournamentViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        TournamentViewHolder tournamentViewHolder = (TournamentViewHolder) holder;
        final TournamentContestList match = matches.get(position);

        // Placeholder rows are detected with equals on match.label, so every entry must carry a
        // non-null label.
        if (match.label.equals("view_all_contests_placeholder")) {
            // Every branch sets the visibility of all three cards, because a recycled holder may
            // have shown a different card before.
            tournamentViewHolder.tfCard.setVisibility(View.VISIBLE);
            tournamentViewHolder.matchCard.setVisibility(View.GONE);
            tournamentViewHolder.infoCard.setVisibility(View.GONE);
            tournamentViewHolder.viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session and its preferences are read at tap time, so the latest sport
                    // and multimatch choice are used; if either is null, the tap does nothing.
                    AppSession appSession = AppSession.getInstance();
                    if (appSession != null && appSession.preferences != null) {
                        Intent intent = FixturesActivity.createIntent(context, appSession.preferences.sport, appSession.preferences.multimatch);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (match.label.equals("info_contest_placeholder")) {
            tournamentViewHolder.tfCard.setVisibility(View.GONE);
            tournamentViewHolder.infoCard.setVisibility(View.VISIBLE);
            tournamentViewHolder.matchCard.setVisibility(View.GONE);
            // The info card replaces the parent's layout params with wrap-content ones. The match
            // branch puts back the params saved in the holder, so a recycled holder returns to its
            // inflated size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tournamentViewHolder.parentLayout.setLayoutParams(params);
            tournamentViewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page opens only when the config exists and its info URL is non-null and
                    // non-empty; otherwise the tap is ignored.
                    if (tournamentInfo != null && tournamentInfo.getTournamentFantasyInfoUrl() != null && !tournamentInfo.getTournamentFantasyInfoUrl().equals("")) {
                        Intent infoIntent = new Intent(context, WebViewActivity.class);
                        infoIntent.putExtra("source_url", tournamentInfo.getTournamentFantasyInfoUrl());
                        infoIntent.putExtra("page_name", "TournamentAdapter");
                        context.startActivity(infoIntent);
                    }
                }
            });
        } else {
            tournamentViewHolder.matchCard.setVisibility(View.VISIBLE);
            tournamentViewHolder.tfCard.setVisibility(View.GONE);
            tournamentViewHolder.infoCard.setVisibility(View.GONE);
            tournamentViewHolder.parentLayout.setLayoutParams(tournamentViewHolder.parentLayoutParams);
            if (tournamentViewHolder.container != null)
                tournamentViewHolder.parentLayout.removeView(tournamentViewHolder.container);
            if (matches != null && matches.size() > 0) {

                tournamentViewHolder.description.setText(match.getTruncatedDescription());
                // For states other than active and coming_soon, neither status text has its
                // visibility changed here.
                if(match !=null && match.state.equals("active"))
                {
                    tournamentViewHolder.viewContestText.setVisibility(View.VISIBLE);
                    tournamentViewHolder.comingSoonText.setVisibility(View.GONE);
                }
                else if(match !=null && match.state.equals("coming_soon"))
                {
                    tournamentViewHolder.viewContestText.setVisibility(View.GONE);
                    tournamentViewHolder.comingSoonText.setVisibility(View.VISIBLE);
                }

                // The localized tournamenttotalmatch pattern is filled with matchCount through
                // String.format, so the pattern needs a format specifier that fits that value.
                tournamentViewHolder.matchesCount.setText(String.format(context.getString(R.string.tournamenttotalmatch), match.matchCount));
                tournamentViewHolder.matchCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every state except coming_soon opens the details screen, including
                        // states with no status text above. The analytics event is logged only
                        // after the activity has been started.
                        if(!match.state.equals("coming_soon")) {
                            Intent intent = new Intent(context, MatchDetailsActivity.class);
                            intent.putExtra("section_number", sectionNumber);
                            intent.putExtra("tournament_fantasy", match.mmgroup);
                            context.startActivity(intent);

                            AnalyticsHelper.logFeatureUsed("fixture");
                        }
                        else
                        {
                            Toast toast = ToastUtils.makeStyledToast(context, context.getResources().getString(R.string.coming_soon_new),
                                    Toast.LENGTH_SHORT, false);
                            toast.show();
                        }
                    }
                });
            }
            // The countdown is set for every non-placeholder row, even when the list check above
            // fails.
            CountdownText.setTournamentTimer(match, tournamentViewHolder.countdownText, context, false);

        }
    }

    @Override
    public final int getItemCount() {
        // A null list and an empty list both give 0, so no row is bound before matches has been
        // assigned.
        if (matches != null && matches.size() > 0)
            return matches.size();
        else
            return 0;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final class TournamentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLayout;
        ViewGroup.LayoutParams parentLayoutParams;
        HeadingSmall description;
        BodyText viewContestText;
        CardView tfCard;
        MicroText matchesCount;
        CardView matchCard;
        ViewGroup container;
        BodyText countdownText, liveDateText,comingSoonText;
        CardView infoCard;
        LinearLayout infoLayout;
        HyperLinkButton viewAllButton;

        public TournamentViewHolder(View itemView) {
            super(itemView);
            viewContestText = (BodyText) itemView.findViewById(R.id.tournament_bt_view_contest);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.tournament_parent_layout);
            // Saves the parent's inflated layout params, so the match branch can restore them
            // after the info branch has swapped in wrap-content params.
            parentLayoutParams = parentLayout.getLayoutParams();
            description = (HeadingSmall) itemView.findViewById(R.id.tournament_bt_discription);
            matchesCount = (MicroText) itemView.findViewById(R.id.tournament_bt_matchescount);
            matchCard = (CardView) itemView.findViewById(R.id.tournament_adpater_cardview);
            countdownText = (BodyText) itemView.findViewById(R.id.tournament_bt_countdown_timer);
            liveDateText = (BodyText) itemView.findViewById(R.id.tournament_match_date_live);
            comingSoonText = (BodyText) itemView.findViewById(R.id.tournament_bt_commingsoon);
            tfCard = (CardView) itemView.findViewById(R.id.tournament_match_TFCard);
            infoCard = (CardView) itemView.findViewById(R.id.tournament_match_info_card);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.layout_info_fantasy_cardview);
            viewAllButton = (HyperLinkButton) itemView.findViewById(R.id.view_all_contests_button);
        }
    }
}
