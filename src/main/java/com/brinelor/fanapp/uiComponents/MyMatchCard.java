/*
 * Turns a tap on a match card into navigation: the match details screen, the leaderboard or
 * winners view through WinningLineUpsActivity, or a PoolsBottomSheet for choosing among joined
 * pools. onClick first checks which of two card views was tapped, then the match state, the
 * substitute window and how many pools were joined. The multi-pool card counts MyMatch.joinedCount
 * and passes matchGroup along, while the single-pool card counts the nested matchInfo.joined and
 * passes the match id. StartCountdownTimer updates the card's timerText once a second until it
 * finishes.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.WinningLineUpsActivity;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.MyMatch;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppUtils;

/**
 * Card for one match in the user's list. A click is routed by which card layout was tapped and by
 * matchInfo.state. Nothing happens until matchInfo is set.
 */
public final class MyMatchCard extends LinearLayout implements OnClickListener {
   public CountDownTimer countDownTimer;
   /**
    * Read on each click for its substitute flag, start and substitute-end times, joined counts and
    * pool fields as well as its state; the state is compared with "active", "live" and "completed"
    * exactly, case included.
    */
   public MyMatch matchInfo;
   public CardView cardView;
   public MicroText statusText;
   public HeadingSmall homeTeamText;
   public HeadingSmall awayTeamText;
   public BodyText titleText;
   public MicroText footerText;
   public SubText detailText;
   public SubText subtitleText;
   /**
    * Written by StartCountdownTimer on every tick and at finish, so it must be assigned before
    * such a timer is started.
    */
   public SubText timerText;
   public RoundedCorner rightCorner;
   public RoundedCorner leftCorner;
   public LinearLayout contentLayout;
   /**
    * Preferred by getSafeContext; when it is null the view's own context is used instead.
    */
   public Context context;
   Activity activity;
   /**
    * Used by showPoolsList without a null check, so it must be set before a click reaches any
    * pool-list branch.
    */
   FragmentManager fragmentManager;
   /**
    * Only stores the three arguments; no child views are created or looked up here, so the public
    * view fields stay null until they are assigned.
    */
   public MyMatchCard(final Context context, Activity activity, FragmentManager fm) {
      super(context);
      this.context = context;
      this.activity = activity;
      fragmentManager = fm;
   }

   private void showPoolsList(MyMatch match) {
      FragmentTransaction ft = fragmentManager.beginTransaction();
      PoolsBottomSheet bottomSheet = PoolsBottomSheet.newInstance(match);
      bottomSheet.show(ft, "myMatches_poolsList");
   }

   public final Context getSafeContext(){
      if(context != null) {
         return context;
      }
      return getContext();
   }

   @Override
   public final void onClick(final View view) {
      // Only the two card ids below are handled; a click from any other view falls through the
      // switch and does nothing.
      switch (view.getId()) {
         case R.id.my_matches_multi_adpater_cardview: {
            // Multi pool
            // For status: Active, Complete , Live
            if (matchInfo != null && matchInfo.state.equals("active")) {
               // In the multi card an active match opens details with the "upcoming" section and
               // the match group, then logs a match-centre visit from "home".
               Intent intent = new Intent(getSafeContext(), MatchDetailsActivity.class);
               intent.putExtra("section_number", "upcoming");
               intent.putExtra("tournament_fantasy", matchInfo.matchGroup);
               getSafeContext().startActivity(intent);
               AnalyticsHelper.logMatchCentreVisit("home");
            }

            // When substitute is true the plain live branch further down is skipped, so for such a
            // match the live case is handled by the inner else below instead.
            if (matchInfo != null && matchInfo.substitute) {
               long currentTime = System.currentTimeMillis();
               // Both times are multiplied by 1000 to compare with System.currentTimeMillis, so
               // they are read as epoch seconds; startTime 100 and substituteEnd 200 give the
               // window 100000 to 200000 ms, with both ends excluded.
               long beginTime = this.matchInfo.startTime * 1000L;
               long endTime = this.matchInfo.substituteEnd * 1000L;
               if(currentTime > beginTime && currentTime < endTime){
                  // Inside the window the details screen opens, with no analytics call on this
                  // path.
                  Intent intent = new Intent(getSafeContext(), MatchDetailsActivity.class);
                  intent.putExtra("section_number", "upcoming");
                  intent.putExtra("tournament_fantasy", matchInfo.matchGroup);
                  getSafeContext().startActivity(intent);
               } else if (matchInfo != null && matchInfo.state.equals("live")) {
                  // With more than one pool the user picks one. Otherwise the leaderboard opens
                  // with a minimal Contest holding only status, id, name and title.
                  if (matchInfo.joinedCount > 1) {
                     showPoolsList(matchInfo);
                  } else {
                     Contest model = new Contest();
                     model.state = matchInfo.state;
                     model.key = matchInfo.matchInfo.matchId;
                     model.poolId = matchInfo.pool;
                     model.title = matchInfo.poolTitle;
                     // The multi card passes an empty third argument and the match group fourth;
                     // the single card swaps this, passing the match id third and an empty group.
                     Intent i = WinningLineUpsActivity.createIntent(getSafeContext(), model, "", matchInfo.matchGroup);
                     getSafeContext().startActivity(i);
                     AnalyticsHelper.logLeaderboardVisit("home");
                  }
               }
            } else if (matchInfo != null && matchInfo.state.equals("live")) {
               // Two or more joined pools open the pool list; zero or one opens the leaderboard
               // directly.
               if (matchInfo.joinedCount > 1) {
                  showPoolsList(matchInfo);
               } else {
                  Contest model = new Contest();
                  model.state = matchInfo.state;
                  model.key = matchInfo.matchInfo.matchId;
                  model.poolId = matchInfo.pool;
                  model.title = matchInfo.poolTitle;
                  Intent i = WinningLineUpsActivity.createIntent(getSafeContext(), model, "", matchInfo.matchGroup);
                  getSafeContext().startActivity(i);
                  AnalyticsHelper.logLeaderboardVisit("home");
               }
            }


            // Checked apart from the branches above: a joinedCount of 0 or 1 opens the winners
            // view and logs a winners-list visit, while 2 or more opens the pool list.
            if (matchInfo != null && matchInfo.state.equals("completed")) {
               if (this.matchInfo.joinedCount <= 1 && this.matchInfo.joinedCount <= 1) {
                  Contest model = new Contest();
                  model.state = matchInfo.state;
                  model.key = matchInfo.matchInfo.matchId;
                  model.poolId = matchInfo.pool;
                  model.title = matchInfo.poolTitle;
                  Intent i = WinningLineUpsActivity.createIntent(getSafeContext(), model, "", matchInfo.matchGroup);
                  getSafeContext().startActivity(i);
                  AnalyticsHelper.logWinnersListVisit("home");
               } else {
                  showPoolsList(matchInfo);
               }
            }

            break;
         }
         case R.id.my_matches_single_adpater_cardview: {
            // Single Pool
            // For status: Active, Complete , Live
            if (matchInfo != null && matchInfo.state.equals("active")) {
               // The single card sends the nested match object under CONTEST_MODEL instead of the
               // section and group extras.
               Intent intent = new Intent(getSafeContext(), MatchDetailsActivity.class);
               intent.putExtra(MatchDetailsActivity.CONTEST_MODEL, matchInfo.matchInfo);
               getContext().startActivity(intent);
               AnalyticsHelper.logMatchCentreVisit("home");
            }
            if (matchInfo != null && matchInfo.state.equals("live")) {
               // Here the count comes from the nested matchInfo.joined, not from
               // MyMatch.joinedCount.
               if (matchInfo.matchInfo.joined > 1) {
                  showPoolsList(matchInfo);
               } else {
                  Contest model = new Contest();
                  model.state = matchInfo.state;
                  model.key = matchInfo.matchInfo.matchId;
                  model.poolId = matchInfo.pool;
                  model.title = matchInfo.poolTitle;
                  Intent i = WinningLineUpsActivity.createIntent(getSafeContext(), model, matchInfo.matchInfo.matchId, "");
                  getSafeContext().startActivity(i);
                  AnalyticsHelper.logLeaderboardVisit("home");
               }
            }

            if (matchInfo != null && matchInfo.state.equals("completed")) {
               // Same split as the multi card: joined 0 or 1 goes to the winners view, and more
               // opens the pool list.
               if (this.matchInfo.matchInfo.joined <= 1 && this.matchInfo.matchInfo.joined <= 1) {
                  Contest model = new Contest();
                  model.state = matchInfo.state;
                  model.key = matchInfo.matchInfo.matchId;
                  model.poolId = matchInfo.pool;
                  model.title = matchInfo.poolTitle;
                  Intent i = WinningLineUpsActivity.createIntent(getSafeContext(), model, matchInfo.matchInfo.matchId, "");
                  getSafeContext().startActivity(i);
                  AnalyticsHelper.logWinnersListVisit("home");
               } else {
                  showPoolsList(matchInfo);
               }
            }
            break;
         }
      }
   }

   /**
    * Counts down millisInFuture in 1000 ms ticks and writes into the given card's timerText,
    * resolving strings and colours through getSafeContext.
    */
   public static final class StartCountdownTimer extends CountDownTimer {
      final MyMatchCard card;

      public StartCountdownTimer(final MyMatchCard myMatchCard, long millisInFuture) {
         super(millisInFuture, 1000L);
         this.card = myMatchCard;
      }

      @Override
      public final void onFinish() {
         // At finish only the text changes to the match-started string; the colour set by the last
         // tick stays.
         this.card.timerText.setText(this.card.getSafeContext().getString(R.string.match_started));
      }

      @Override
      public final void onTick(long millisecondsUntilDone) {
         // The raw milliseconds left go through AppUtils.formatDuration.
         this.card.timerText.setText(AppUtils.formatDuration(millisecondsUntilDone));
         int timerMsg;
         // Less than six hours left turns the timer red
         if (millisecondsUntilDone < 21600000L) {
            // 21600000 ms is 6 × 3600000; with 21599999 ms left the text is red, and at exactly
            // 21600000 it keeps the accent colour.
            timerMsg = R.color.red_tv_timer;
            this.card.timerText.setTextColor(this.card.getSafeContext().getResources().getColor(timerMsg));
         } else {
            timerMsg = R.color.colorAccent;
            this.card.timerText.setTextColor(this.card.getSafeContext().getResources().getColor(timerMsg));
         }

      }
   }
}
