package com.brinelor.fanapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.brinelor.fanapp.activity.FixturesActivity;
import com.brinelor.fanapp.utils.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fixtures of the chosen sport (FixturesActivity, single matches): the Upcoming tab lists that sport's upcoming
 * matches from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingMatchesTest {

    @Test
    public void upcomingTabListsTheSportsUpcomingMatches() throws Exception {
        StandIn.bindEndpoints();
        // the sport picked in the home screen's sports menu (the lobby reads it from there)
        AppSession.getInstance().getUserProfile().extraInfo.setSports(RuntimeEnvironment.getApplication(), "CRICKET");
        FixturesActivity fixtures = Robolectric.buildActivity(FixturesActivity.class,
                FixturesActivity.createIntent(RuntimeEnvironment.getApplication(), "CRICKET", false)).setup().get();
        StandIn.idleUntil(() -> upcoming(fixtures) != null && upcoming(fixtures).recyclerView.getChildCount() > 0);
        MatchesListFragment list = upcoming(fixtures);

        assertEquals(2, list.matches.size());
        assertEquals(View.GONE, list.noDataLayout.getVisibility());
        List<String> rows = StandIn.visibleTexts(list.recyclerView, new ArrayList<String>());
        // team names as the row shows them (Match.shortTeamA/B: first 7 letters)
        assertTrue(rows.toString(), rows.contains("Norther") && rows.contains("Souther"));
    }

    private static MatchesListFragment upcoming(FixturesActivity fixtures) {
        for (Fragment f : fixtures.getSupportFragmentManager().getFragments()) {
            if (f instanceof MatchesListFragment && "UPCOMING".equals(((MatchesListFragment) f).sectionNumber)) return (MatchesListFragment) f;
        }
        return null;
    }
}
