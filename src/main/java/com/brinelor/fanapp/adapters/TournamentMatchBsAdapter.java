/*
 * Lists the matches of one TournamentContestList as rows that show both teams' flags and short
 * names, plus a status area that depends on the match state. Active matches show a date and a time
 * formatted from match.start. Coming soon, completed and any other state show a single status
 * text, and any unrecognised state reads as abandoned; live shows a blue live label. Callers set
 * the public tournament and context fields before binding, and the item count is zero while
 * tournament is null or has no matches.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.RoundedCorner;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;

public final class TournamentMatchBsAdapter extends RecyclerView.Adapter {

    public TournamentContestList  tournament;
    public Context context;
    public boolean expanded;

    AppSession appState = AppSession.getInstance();

    @Override
    public final int getItemViewType(int position) {
        // The position serves as the view type, so each match row gets its own holder type and
        // holders are not shared across positions.
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tournament_adapter_match_bs, parent, false);
        return new MatchBsViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MatchBsViewHolder matchBsViewHolder = (MatchBsViewHolder) holder;

        // Binding reads tournament.matches directly, so tournament must be set whenever
        // getItemCount has reported rows.
        if(tournament.matches.size() > 0) {
            final Match match = tournament.matches.get(position);
            // All flag images load through the shared Volley ImageLoader from RequestManager,
            // obtained with the adapter's context.
            ImageLoader imageCache = RequestManager.getInstance(context).imageLoader;

            // A null or empty team image URL falls back to a fixed no-flag image; team B below
            // follows the same rule.
            if (match.aTeamImage != null && !match.aTeamImage.equals(""))
                matchBsViewHolder.teamAFlag.setImageUrl(match.aTeamImage, imageCache);
            else
                matchBsViewHolder.teamAFlag.setImageUrl( "http://static.sports-cdn.example/images/notifications/country_flags/no_flag.png", imageCache);

            if (match.bTeamImage != null && !match.bTeamImage.equals(""))
                matchBsViewHolder.teamBFlag.setImageUrl(match.bTeamImage, imageCache);
            else
                matchBsViewHolder.teamBFlag.setImageUrl("http://static.sports-cdn.example/images/notifications/country_flags/no_flag.png", imageCache);

            matchBsViewHolder.teamAName.setText(match.shortTeamA());
            matchBsViewHolder.teamBName.setText(match.shortTeamB());

            // States are tested with equals on match.state in the order active, coming_soon, live,
            // completed, so every match needs a non-null state, and every other value falls to the
            // last branch.
            if(match.state.equals("active"))
            {
                matchBsViewHolder.dateText.setVisibility(View.VISIBLE);
                matchBsViewHolder.liveText.setVisibility(View.GONE);
                matchBsViewHolder.completedText.setVisibility(View.GONE);
                matchBsViewHolder.timeText.setVisibility(View.VISIBLE);
                // With a start of zero or less, binding stops after the visibility has been set,
                // so no date or time text is written for that row.
                if(match.start <=0)
                    return;
                // The same start value is formatted twice with two localized patterns: one for the
                // day and month, one for the time of day.
                matchBsViewHolder.dateText.setText(AppUtils.formatDateTimeWithPattern(context, match.start, context.getString(R.string.day_month_short)));
                matchBsViewHolder.timeText.setText(AppUtils.formatDateTimeWithPattern(context, match.start, context.getString(R.string.match_time_format)));
            }
            else if(match.state.equals("coming_soon"))
            {
                // coming_soon reuses completedText to show the coming soon string; this branch
                // does not change liveText's visibility.
                matchBsViewHolder.timeText.setVisibility(View.GONE);
                matchBsViewHolder.dateText.setVisibility(View.GONE);
                matchBsViewHolder.completedText.setVisibility(View.VISIBLE);
                matchBsViewHolder.completedText.setText(context.getResources().getString(R.string.coming_soon));
            }
            else if(match.state.equals("live"))
            {
                matchBsViewHolder.timeText.setVisibility(View.GONE);
                matchBsViewHolder.dateText.setVisibility(View.GONE);
                matchBsViewHolder.liveText.setVisibility(View.VISIBLE);
                matchBsViewHolder.completedText.setVisibility(View.GONE);
                // Live is the only state that tints the live label, using R.color.color_blue.
                matchBsViewHolder.liveText.setTextColor(context.getResources().getColor(R.color.color_blue));
                matchBsViewHolder.liveText.setText(context.getResources().getString(R.string.live_text));
            }
            else if(match.state.equals("completed"))
            {
                matchBsViewHolder.timeText.setVisibility(View.GONE);
                matchBsViewHolder.dateText.setVisibility(View.GONE);
                matchBsViewHolder.completedText.setVisibility(View.VISIBLE);
                matchBsViewHolder.liveText.setVisibility(View.GONE);
                matchBsViewHolder.completedText.setText(context.getResources().getString(R.string.completed));
            }
            else
            {
                // Any state not matched above, including unknown values, shows the abandoned
                // string in completedText.
                matchBsViewHolder.timeText.setVisibility(View.GONE);
                matchBsViewHolder.dateText.setVisibility(View.GONE);
                matchBsViewHolder.completedText.setVisibility(View.VISIBLE);
                matchBsViewHolder.liveText.setVisibility(View.GONE);
                matchBsViewHolder.completedText.setText(context.getResources().getString(R.string.abandoned));
            }
        }
    }

    @Override
    public final int getItemCount() {
        if(tournament != null && tournament.matches.size() > 0)
            return tournament.matches.size();
        else
            return 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so they follow the current order of tournament.matches.
        return position;
    }

    public final class MatchBsViewHolder extends RecyclerView.ViewHolder{

        RoundedCorner teamAFlag, teamBFlag;
        BodyText teamAName, teamBName;
        BodyText timeText, dateText;
        BodyText completedText, liveText;

        public MatchBsViewHolder(View itemView) {
            super(itemView);
            teamAFlag = (RoundedCorner) itemView.findViewById(R.id.tournament_bs_adapter_team_a_imageview);
            teamBFlag = (RoundedCorner) itemView.findViewById(R.id.tournament_bs_adapter_team_b_imageview);
            teamAName = (BodyText) itemView.findViewById(R.id.tournament_bs_adapter_team_a_text);
            teamBName = (BodyText) itemView.findViewById(R.id.tournament_bs_adapter_team_b_text);
            timeText = (BodyText) itemView.findViewById(R.id.tournament_bs_adapter_time_text);
            dateText = (BodyText) itemView.findViewById(R.id.tournament_adapter_match_date_text);
            completedText = (BodyText) itemView.findViewById(R.id.tournament_adapter_match_status_completed_text);
            liveText = (BodyText) itemView.findViewById(R.id.tournament_adapter_match_status_live_text);
        }

    }
}
