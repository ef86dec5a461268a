/*
 * Feeds a RecyclerView with match cards, and treats some list entries as markers rather than
 * matches. A venue of "PLACEHOLDER" turns the row into an auto-scrolling AdRollView carousel of
 * featured contests. A venue of "view_all_contests_placeholder" shows a card that opens
 * FixturesActivity for the series. getItemViewType picks the featured or plain layout from the
 * match's featured field, onCreateViewHolder inflates that layout, and onBindViewHolder fills in
 * team names, flags and the date, score and footer texts for the match's state. Both
 * getItemViewType and onBindViewHolder write the shared currentMatch field, so it only holds the
 * last position touched.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.FixturesActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.Advertisement;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.NamedItem;
import com.brinelor.fanapp.uiComponents.AdRollView;
import com.brinelor.fanapp.uiComponents.RoundedCorner;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class MatchListAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Replaced by the constructor argument, which must be non-null once the RecyclerView asks for
     * items, since getItemCount and onBindViewHolder read it without a check.
     */
    ArrayList<Match> matches = new ArrayList<>();
    /**
     * Scratch field overwritten by getItemViewType and onBindViewHolder; it belongs to no single
     * holder, so code that runs later, such as the click listener, looks the match up by position
     * instead.
     */
    Match currentMatch;
    /**
     * Adapter-wide reference to the most recently built carousel; each placeholder bind replaces
     * it, while each holder keeps its own carousel in MatchViewHolder.featuredContainer.
     */
    ViewGroup featuredContainer;
    /**
     * Source pages for the carousel; a null or empty list hides the carousel's pager and tabs.
     */
    ArrayList<Advertisement> featuredContests;
    AdRollView featuredCarousel;
    /**
     * Handed to FixturesActivity.createIntent when the view-all card is tapped.
     */
    String seriesName;

    AppSession appState = AppSession.getInstance();
    /**
     * Set by any countdown's onFinish and shared by all rows, so it stays true once any one
     * countdown has ended.
     */
    boolean timerFinished = false;

    public MatchListAdapter(Context context, ArrayList<Match> matches, ArrayList<Advertisement> featuredContests, String seriesName) {
        super();
        this.context = context;
        this.matches = matches;
        this.featuredContests = featuredContests;
        this.seriesName = seriesName;
    }

    /**
     * Returns 0 for a match whose featured string is non-null and non-empty, which
     * onCreateViewHolder maps to the featured layout, and 1 otherwise, including when the list is
     * null. For example, featured "LP" gives 0 and featured "" gives 1. As a side effect it stores
     * the looked-up match in currentMatch.
     */
    @Override
    public final int getItemViewType(int position) {
        super.getItemViewType(position);
        if (matches != null) {
            currentMatch = matches.get(position);
            if (currentMatch.featured != null && !currentMatch.featured.equals("")) {
                return 0;
            }else {
                return 1;
            }
        }else {
            return 1;
        }
    }

    /**
     * Caches the child views of either layout; a view id missing from the inflated layout comes
     * back null from findViewById.
     */
    public final class MatchViewHolder extends RecyclerView.ViewHolder {

        SubText teamATextView;
        SubText teamBTextView;
        RoundedCorner teamAFlag;
        RoundedCorner teamBFlag;
        MicroText seriesTextView;
        BodyText dateScoreTextView;
        BodyText timeStrikeTextView;
        SubText bottomTextView;
        LinearLayout rootLayout;
        /**
         * Carousel currently attached to rootLayout, kept so removeCarousel can stop its
         * auto-scroll and detach it when the holder is rebound.
         */
        ViewGroup featuredContainer;
        MicroText winningTitleTextView;
        HyperLinkButton viewAllButton;

        /**
         * Countdown that drives dateScoreTextView for an active match; it is cancelled at each
         * bind so a timer from an earlier match cannot keep writing into a recycled row.
         */
        private CountDownTimer countDownTimer;

        private CardView viewAllCard;
        private CardView matchCard;

        public MatchViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.lobby_adapter_layout);
            teamATextView = (SubText) itemView.findViewById(R.id.match_adapter_team_a_text);
            teamBTextView = (SubText) itemView.findViewById(R.id.match_adapter_team_b_text);
            teamAFlag = (RoundedCorner) itemView.findViewById(R.id.match_adapter_team_a_imageview);
            teamBFlag = (RoundedCorner) itemView.findViewById(R.id.match_adapter_team_b_imageview);
            seriesTextView = (MicroText) itemView.findViewById(R.id.match_adapter_series_textview);
            dateScoreTextView = (BodyText) itemView.findViewById(R.id.match_adapter_middle_date_score_team_won_text);
            timeStrikeTextView = (BodyText) itemView.findViewById(R.id.match_adapter_time_strike_date_text);
            this.matchCard = (CardView) itemView.findViewById(R.id.match_adpater_cardview);
            bottomTextView = (SubText) itemView.findViewById(R.id.match_adapter_bottom_view_pools_abandoned);
            winningTitleTextView = (MicroText) itemView.findViewById(R.id.adapter_match_featured_winningTitleMicroText);
            this.viewAllCard = (CardView) itemView.findViewById(R.id.adapter_match_view_all_card);
            this.viewAllButton = (HyperLinkButton) itemView.findViewById(R.id.view_all_contests_button);
        }
    }

    /**
     * getItemViewType yields only 0 or 1, so one case always assigns v: 0 inflates the featured
     * layout and 1 the plain one, with attachToRoot false so RecyclerView attaches the view
     * itself.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Inflate the view
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_match_featured, parent, false);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_match, parent, false);
                break;
        }

        return new MatchViewHolder(v) ;
    }

    /**
     * Picks one of three row forms from the match venue (carousel placeholder, view-all link, or
     * real match), then for a real match fills in the texts by state. Each path resets the
     * visibility of both cards, because holders are recycled and keep whatever the previous
     * position set.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MatchViewHolder matchViewHolder = (MatchViewHolder) holder;

        currentMatch = matches.get(position);

        // A venue of "PLACEHOLDER" marks an ad slot; both cards are hidden so only the carousel
        // appended to rootLayout shows. Nothing is added while appState.adConfig is null.
        if (currentMatch.venue.equals("PLACEHOLDER")) {
            matchViewHolder.matchCard.setVisibility(View.GONE);
            matchViewHolder.viewAllCard.setVisibility(View.GONE);
            // This entry represents a placeholder - its for advertising.
            if (appState.adConfig != null) {
                // A fresh AdRollView is built on every bind of a placeholder row, not reused from
                // the holder.
                featuredCarousel = new AdRollView(context);
                final AdRollView carousel = featuredCarousel;
                ArrayList<Advertisement> contests = this.featuredContests;
                if (contests != null && contests.size() > 0) {
                    carousel.viewPager.setVisibility(View.VISIBLE);
                    carousel.tabLayout.setVisibility(View.VISIBLE);
                    carousel.contests = contests;
                    // Pages are rebuilt from scratch so that repeated binds do not pile up
                    // entries.
                    carousel.pages.clear();
                    // Interleave extra pages between the contests when the ad config enables it
                    if (carousel.appState.adConfig != null && carousel.appState.adConfig.isHomeAdvertGalleryAdRequired()) {
                        if (carousel.contests.size() == 0) {
                            carousel.pages.add(new NamedItem() { @Override public final String getName() { return "google_ad"; } });
                        } else {
                            // Puts an ad page before every contest whose index is a multiple of
                            // the interval count, then one more at the end. With 5 contests and an
                            // interval of 2, the pages run ad, c0, c1, ad, c2, c3, ad, c4, ad:
                            // nine in all. The interval must be positive, since a modulo by zero
                            // throws ArithmeticException.
                            for (int i = 0; i < carousel.contests.size(); i++) {
                                if (i % carousel.appState.adConfig.getInternalAdRollIntervalCount() == 0) {
                                    carousel.pages.add(new NamedItem() { @Override public final String getName() { return "google_ad"; } });
                                }
                                carousel.pages.add(carousel.contests.get(i));
                            }
                            carousel.pages.add(new NamedItem() { @Override public final String getName() { return "google_ad"; } });
                        }
                    } else {
                        // Without the ad gallery, the pages are the contests alone, in order.
                        carousel.pages.addAll(carousel.contests);
                    }
                    if (carousel.pages.size() > 0) {
                        carousel.pagerContainer.setVisibility(View.VISIBLE);
                        // The pager adapter is notified before the tabs are linked and the current
                        // page restored, so both see the rebuilt page list.
                        carousel.pagerAdapter.notifyDataSetChanged();
                        carousel.tabLayout.setupWithViewPager(carousel.viewPager);
                        carousel.viewPager.setCurrentItem(carousel.currentPage);
                        try {
                            // Any earlier auto-scroll callback is removed and its handler dropped
                            // before a new one is posted, so each carousel runs only one scroll
                            // loop.
                            if (carousel.handler != null) {
                                carousel.handler.removeCallbacks(carousel.autoScrollRunnable);
                                carousel.handler = null;
                            }
                            if (carousel.pages.size() > 0) {
                                carousel.handler = new Handler();
                                // Every 3000 ms this moves to the next page and wraps with modulo:
                                // with nine pages, page 8 goes to 0. It reposts itself only while
                                // carousel.handler is non-null, so removeCarousel, which removes
                                // the pending callback and nulls the handler, ends the loop.
                                carousel.autoScrollRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Advance the carousel to the next page
                                        if (carousel.pages.size() > 0) {
                                            carousel.currentPage = (carousel.currentPage + 1) % carousel.pages.size();
                                            carousel.viewPager.setCurrentItem(carousel.currentPage);
                                        }
                                        if (carousel.handler != null) {
                                            carousel.handler.postDelayed(this, 3000L);
                                        }
                                    }
                                };
                                carousel.handler.postDelayed(carousel.autoScrollRunnable, 3000L);
                            }
                        } catch (Exception ignored) {
                        }
                        carousel.updateIndicators();
                        carousel.highlightPage(carousel.currentPage);
                    } else {
                        carousel.pagerContainer.setVisibility(View.GONE);
                    }
                } else {
                    carousel.viewPager.setVisibility(View.GONE);
                    carousel.tabLayout.setVisibility(View.GONE);
                }
                featuredContainer = featuredCarousel;

                // Detaches any carousel the recycled holder already shows before adding the new
                // one, so a row never stacks two carousels; the holder keeps the reference for the
                // next removeCarousel.
                if (featuredContainer != null) {
                    removeCarousel(matchViewHolder);
                    matchViewHolder.featuredContainer = featuredContainer;
                    matchViewHolder.rootLayout.addView(featuredCarousel);
                }
            }
        }
        else {

            // This venue turns the row into a link card. The early return skips all match binding,
            // including the matchCard click listener.
            if (currentMatch.venue.equals("view_all_contests_placeholder")) {
                removeCarousel(matchViewHolder);
                matchViewHolder.viewAllCard.setVisibility(View.VISIBLE);
                matchViewHolder.matchCard.setVisibility(View.GONE);
                matchViewHolder.viewAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = FixturesActivity.createIntent(context, seriesName, false);
                        context.startActivity(intent);
                    }
                });

                return;
            }

            // A real match row must undo an earlier placeholder or view-all form: show matchCard,
            // hide viewAllCard and drop any carousel.
            matchViewHolder.matchCard.setVisibility(View.VISIBLE);
            matchViewHolder.viewAllCard.setVisibility(View.GONE);

            removeCarousel(matchViewHolder);

            // Team A short name
            matchViewHolder.teamATextView.setText(currentMatch.shortTeamA());
            // Team A flag
            ImageLoader imageCache = RequestManager.getInstance(context).imageLoader;
            // Falls back to a fixed no-flag image when the team image is null or empty, so a
            // recycled flag view never keeps the previous team's flag.
            if ((matches.get(position).aTeamImage) != null && !(matches.get(position).aTeamImage.equals(""))) {
                matchViewHolder.teamAFlag.setImageUrl(currentMatch.aTeamImage, imageCache);
            } else {
                matchViewHolder.teamAFlag.setImageUrl("http://static.sportsapp.example/images/notifications/country_flags/no_flag.png",imageCache);
            }
            // Team B short name
            matchViewHolder.teamBTextView.setText(currentMatch.shortTeamB());
            // Team B flag
            if ((matches.get(position).bTeamImage) != null && !(matches.get(position).bTeamImage.equals(""))) {
                matchViewHolder.teamBFlag.setImageUrl(currentMatch.bTeamImage, imageCache);
            } else {
                matchViewHolder.teamBFlag.setImageUrl("http://static.sportsapp.example/images/notifications/country_flags/no_flag.png",imageCache);
            }
            // Series text
            matchViewHolder.seriesTextView.setText(currentMatch.shortTournamentDesc());
            matchViewHolder.seriesTextView.setGravity(4);
            // All three status texts start hidden, and each state branch below turns on only the
            // ones it fills, so an unrecognised state shows none of them.
            matchViewHolder.dateScoreTextView.setVisibility(View.GONE);
            matchViewHolder.timeStrikeTextView.setVisibility(View.GONE);
            matchViewHolder.bottomTextView.setVisibility(View.GONE);
            matchViewHolder.bottomTextView.setTextColor(R.color.colorAccent);

            if (matchViewHolder.countDownTimer != null) {
                matchViewHolder.countDownTimer.cancel();
            }

            // The state branches are separate if statements matched by exact string, and only one
            // can match a given state value.
            if (currentMatch.state.equals("active")) {
                //active state code
                if (currentMatch.tatkalCount > 0) {
                    long tatkalStart = currentMatch.tatkalStart;
                }
                // start is in seconds, hence the multiplication by 1000 before it is compared with
                // millisecond clock values.
                long fromDate = currentMatch.start;

                matchViewHolder.dateScoreTextView.setVisibility(View.VISIBLE);
                // There are three cases. A start between now and AppUtils.getEndOfNext24hMillis
                // gets a live countdown; a start at or before now shows the started text; a later
                // start shows a formatted date. For example, with a start two hours ahead,
                // difference is 7,200,000 ms and a tick fires each second; since that is under
                // 21,600,000 ms (six hours), the text is red.
                if (fromDate * 1000 > AppUtils.getNowMillis() && fromDate * 1000 < AppUtils.getEndOfNext24hMillis()) {
                    Calendar c = Calendar.getInstance();
                    Date currentLocalTime = c.getTime();
                    Date end = new Date(fromDate * 1000);
                    long difference = end.getTime() - currentLocalTime.getTime();
                    // The gap is measured again against the calendar clock, and a non-positive
                    // value starts no timer.
                    if (difference > 0) {
                        matchViewHolder.countDownTimer = new CountDownTimer(difference, 1000) {
                            public void onTick(long millisUntilFinished) {
                                matchViewHolder.dateScoreTextView.setText(AppUtils.formatDuration(millisUntilFinished));
                                // Less than six hours left
                                if (millisUntilFinished < 21600000L) {
                                    matchViewHolder.dateScoreTextView.setTextColor(context.getResources().getColor(R.color.red_tv_timer));
                                } else {
                                    matchViewHolder.dateScoreTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                                }
                            }
                            // At zero the row switches to the upper-cased started text in the
                            // accent colour and sets the shared timerFinished flag.
                            public void onFinish() {
                                timerFinished = true;
                                matchViewHolder.dateScoreTextView.setText(context.getResources().getString(R.string.match_started).toUpperCase());
                                matchViewHolder.dateScoreTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                            }
                        };
                        matchViewHolder.countDownTimer.start();
                    }
                } else if (fromDate * 1000 <= AppUtils.getNowMillis()) {
                    matchViewHolder.dateScoreTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    matchViewHolder.dateScoreTextView.setText(context.getResources().getString(R.string.match_started).toUpperCase());
                } else {
                    String dateString = AppUtils.formatDateTimeWithPattern(context, fromDate, context.getString(R.string.date_format_4));
                    matchViewHolder.dateScoreTextView.setTextColor(context.getResources().getColor(R.color.cloud_black));
                    matchViewHolder.dateScoreTextView.setText(dateString);
                }

                if (currentMatch.tatkalCount > 0) {
                    long tatkalStart = currentMatch.tatkalStart;
                }
                fromDate = currentMatch.start;
                // The second line always shows the start in the match_time_format pattern,
                // whichever of the three cases filled the first line.
                String secondDateString =  AppUtils.formatDateTimeWithPattern(context, fromDate, context.getString(R.string.match_time_format));

                matchViewHolder.timeStrikeTextView.setVisibility(View.VISIBLE);
                matchViewHolder.timeStrikeTextView.setText(secondDateString);

                // A joined count above zero goes into the contests_submitted format; zero or less
                // shows the view_contests prompt instead.
                if (currentMatch.joined > 0) {
                    matchViewHolder.bottomTextView.setVisibility(View.VISIBLE);
                    matchViewHolder.bottomTextView.setText(String.format(context.getResources().getString(R.string.contests_submitted), String.valueOf(currentMatch.joined)));
                    matchViewHolder.bottomTextView.setTextColor(R.color.colorBlack);
                } else {
                    matchViewHolder.bottomTextView.setVisibility(View.VISIBLE);
                    matchViewHolder.bottomTextView.setText(context.getResources().getString(R.string.view_contests));
                }
            }
            // Coming-soon matches show date and time but no countdown, and the click listener
            // below opens nothing for them.
            if (currentMatch.state.equals("coming_soon")) {
                long fromDate = currentMatch.start;

                matchViewHolder.dateScoreTextView.setVisibility(View.VISIBLE);
                matchViewHolder.dateScoreTextView.setTextColor(context.getResources().getColor(R.color.grey_500));
                String firstDateString = AppUtils.formatDateTimeWithPattern(context, fromDate, context.getString(R.string.date_format_4));
                matchViewHolder.dateScoreTextView.setText(firstDateString);

                String secondDateString = AppUtils.formatDateTimeWithPattern(context, fromDate, context.getString(R.string.match_time_format));
                matchViewHolder.timeStrikeTextView.setVisibility(View.VISIBLE);
                matchViewHolder.timeStrikeTextView.setText(secondDateString);

                matchViewHolder.bottomTextView.setVisibility(View.VISIBLE);
                matchViewHolder.bottomTextView.setText(context.getString(R.string.match_coming_soon));

            }
            // Live rows fill the score and batting texts only when those strings are non-empty;
            // otherwise the views stay hidden from the reset above.
            if (currentMatch.state.equals("live")) {
                if (currentMatch.runsStr != null && !currentMatch.runsStr.equals("")) {
                    matchViewHolder.dateScoreTextView.setVisibility(View.VISIBLE);
                    matchViewHolder.dateScoreTextView.setText(currentMatch.runsStr);
                }
                if (currentMatch.battingTeam != null && !currentMatch.battingTeam.equals("")) {
                    matchViewHolder.timeStrikeTextView.setVisibility(View.VISIBLE);
                    matchViewHolder.timeStrikeTextView.setText(String.format(context.getResources().getString(R.string.team_on_strike), currentMatch.battingTeam));
                }
                if (currentMatch.joined > 0) {
                    matchViewHolder.bottomTextView.setVisibility(View.VISIBLE);
                    matchViewHolder.bottomTextView.setText(String.format(context.getResources().getString(R.string.contests_submitted), String.valueOf(currentMatch.joined)));
                    matchViewHolder.bottomTextView.setTextColor(R.color.colorBlack);
                } else {
                    matchViewHolder.bottomTextView.setVisibility(View.VISIBLE);
                    matchViewHolder.bottomTextView.setText(context.getResources().getString(R.string.view_stats));
                }
            }
            // Abandoned and cancelled share the abandoned label and show only the date, leaving
            // timeStrikeTextView hidden.
            if (currentMatch.state.equals("abandoned") || currentMatch.state.equals("cancelled")) {
                long fromDate = currentMatch.start;

                String firstDateString = AppUtils.formatDateTimeWithPattern(context, fromDate, context.getString(R.string.date_format_4));

                matchViewHolder.dateScoreTextView.setVisibility(View.VISIBLE);
                matchViewHolder.dateScoreTextView.setText(firstDateString);
                matchViewHolder.dateScoreTextView.setTextColor(context.getResources().getColor(R.color.grey_500));

                matchViewHolder.bottomTextView.setVisibility(View.VISIBLE);
                matchViewHolder.bottomTextView.setText(context.getResources().getString(R.string.abandoned));
                matchViewHolder.bottomTextView.setTextColor(R.color.red_tv_timer);
            }
            if (currentMatch.state.equals("completed")) {
                // A non-empty scoreWon gives a won-by line. Failing that, a non-empty matchStatus
                // is fed into the match_drawn format. With neither, the result text stays hidden.
                if (currentMatch.scoreWon != null && !currentMatch.scoreWon.equals("")) {
                    matchViewHolder.dateScoreTextView.setVisibility(View.VISIBLE);
                    matchViewHolder.dateScoreTextView.setText(String.format(context.getResources().getString(R.string.team_won_match), currentMatch.scoreWon).toUpperCase());
                    matchViewHolder.dateScoreTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }
                else if (currentMatch.matchStatus != null && !currentMatch.matchStatus.equals("")) {
                    matchViewHolder.dateScoreTextView.setVisibility(View.VISIBLE);
                    matchViewHolder.dateScoreTextView.setText(String.format(context.getResources().getString(R.string.match_drawn).toUpperCase(), currentMatch.matchStatus.toUpperCase()));
                    matchViewHolder.dateScoreTextView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }

                long fromDate = currentMatch.start;
                String secondDateString = AppUtils.formatDateTimeWithPattern(context, fromDate, context.getString(R.string.date_format_4));

                matchViewHolder.timeStrikeTextView.setVisibility(View.VISIBLE);
                matchViewHolder.timeStrikeTextView.setText(secondDateString);

                // A won count above zero goes into the lineup_won format; otherwise the
                // view_winners prompt is shown.
                if (currentMatch.won > 0) {
                    matchViewHolder.bottomTextView.setVisibility(View.VISIBLE);
                    matchViewHolder.bottomTextView.setText(String.format(context.getString(R.string.lineup_won), currentMatch.won));
                    matchViewHolder.bottomTextView.setTextColor(R.color.colorBlack);
                } else {
                    matchViewHolder.bottomTextView.setVisibility(View.VISIBLE);
                    matchViewHolder.bottomTextView.setText(context.getResources().getString(R.string.view_winners));
                }
            }
            // Null unless the inflated layout contains this view.
            if (matchViewHolder.winningTitleTextView != null) {
                matchViewHolder.winningTitleTextView.setText(currentMatch.featuredMsg);
            }

            //onClick
            matchViewHolder.matchCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The match is read from the list by the position captured at bind time, not
                    // from currentMatch, which later binds overwrite. Placeholder and coming-soon
                    // matches open nothing. Others open MatchDetailsActivity with the match as the
                    // CONTEST_MODEL extra and log a match centre visit, and a featured value of
                    // "LP" also logs a link click. Exceptions are printed and swallowed.
                    if (v != null && !(matches.size() <= 0)) {
                        Match clickedMatch = matches.get(position);
                        try {
                            if (!clickedMatch.venue.equals("PLACEHOLDER")) {

                                if (clickedMatch.featured != null && clickedMatch.featured.equals("LP")) {
                                    AnalyticsHelper.logLakhpathiLinkClick();
                                }

                                if (!clickedMatch.state.equals("coming_soon")) {
                                    Intent lobbyIntent = new Intent(context, MatchDetailsActivity.class);

                                    lobbyIntent.putExtra(MatchDetailsActivity.CONTEST_MODEL, clickedMatch);
                                    context.startActivity(lobbyIntent);
                                    AnalyticsHelper.logMatchCentreVisit("fixture");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * Stops the holder's carousel auto-scroll by removing its pending callback and nulling the
     * handler, which the runnable checks before reposting, then detaches the carousel from
     * rootLayout. A holder with no carousel passes both checks untouched, and the
     * featuredContainer reference itself is left in place.
     */
    private void removeCarousel(MatchViewHolder holder) {
        if (holder.featuredContainer instanceof AdRollView) {
            AdRollView old = (AdRollView) holder.featuredContainer;
            if (old.handler != null) {
                old.handler.removeCallbacks(old.autoScrollRunnable);
                old.handler = null;
            }
        }
        if (holder.featuredContainer != null) {
            holder.rootLayout.removeView(holder.featuredContainer);
        }
    }

    @Override
    public final int getItemCount() {
        return matches.size();
    }

    /**
     * Ids are positions, so an item's id changes whenever items before it are inserted or removed.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }
}
