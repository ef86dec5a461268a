package com.brinelor.fanapp.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.brinelor.fanapp.model.*;
import com.brinelor.fanapp.api.MatchSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScratchHoldersTest {
    @Test
    public void holders() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView parent = new RecyclerView(a);
        parent.setLayoutManager(new LinearLayoutManager(a));
        Object[] adapters = {
            new ContentAdapter(a, "x", new ArrayList<>()),
            new LeaderMatchesAdapter(a, new ArrayList<MatchSummary>()),
            new LeaderTournamentAdapter(a, new ArrayList<PrizeTournament>()),
            new LeaderWinnersAdapter(a, "c", new ArrayList<LeaderboardEntry>(), "t"),
            new LineupBottomSheetAdapter(a, new ArrayList<Player2>()),
            new MatchListAdapter(a, new ArrayList<Match>(), null, "s"),
            new NotificationAdapter(new ArrayList<PushNotification>(), a),
            new ParticipantsAdapter(a, new ArrayList<Participant>()),
            new PassbookAdapter(a, new ArrayList<Transaction>(), "s", null),
            new PlayerSelectionAdapter(a, null, new ArrayList<Player2>(), parent, null, null),
            new PointsListAdapter(a, new ArrayList<Player>(), parent),
            new PoolLeadersAdapter(a, new ArrayList<LeaderboardEntry2>(), null),
            new PoolListAdapter(a, new ArrayList<Contest>(), null, false, false, "", null),
            new PrivatePoolAdapter(a, new ArrayList<ContestTier>(), null),
            new PrizeInfoAdapter(a, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<Prize2>(), null),
            new SubstituteSelectionAdapter(a, null, 0, new ArrayList<FantasyRule>(), null, null),
            new TeamLineupAdapter(a, null, new ArrayList<FantasyRule>(), false, false, false, null, null),
            new TournamentAdapter(),
            new TournamentMatchBsAdapter(),
            new WinnersLineupAdapter(a, new ArrayList<Prize>(), null, "s", false),
            new WinnersListAdapter(a, new ArrayList<LeaderboardEntry2>(), null, "s", false),
            new DepositOffersAdapter(new ArrayList<PromoCode>(), null, a),
            new FanHighlightsAdapter(a, new HomeData()),
            new SportsAdapter(new ArrayList<SportInfo>(), null),
        };
        for (Object o : adapters) {
            RecyclerView.Adapter ad = (RecyclerView.Adapter) o;
            for (int type = 0; type < 2; type++) {
                try {
                    ad.onCreateViewHolder(parent, type);
                    System.out.println("HOLDER OK " + o.getClass().getSimpleName() + " type " + type);
                } catch (Throwable t) {
                    System.out.println("HOLDER FAIL " + o.getClass().getSimpleName() + " type " + type + ": " + t);
                }
            }
        }
    }
}
