/*
 * Goes from a guest's home screen into FixturesActivity and checks the Upcoming page's list, once
 * unfiltered and once with the "Today" date filter. fromHome binds the endpoints, opens the home,
 * taps "view all" on the last daily-matches card and builds FixturesActivity from the intent the
 * home started. The helpers look up fragments and views afresh on each call, because they are
 * added asynchronously. StandIn.idleUntil polls until the expected state appears or 15 s pass.
 */
package com.brinelor.fanapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.uiComponents.MatchFilterSheet;

import com.brinelor.fanapp.activity.FixturesActivity;
import com.brinelor.fanapp.activity.MainHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The fixtures of the chosen sport (FixturesActivity, single matches): the Upcoming tab lists that sport's upcoming
 * matches from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpcomingMatchesTest {

    @Test
    public void upcomingTabListsTheSportsUpcomingMatches() throws Exception {
        FixturesActivity fixtures = fromHome();
        // The test waits for rows, not just the fragment, because the matches arrive after the
        // page is created.
        StandIn.idleUntil(() -> upcoming(fixtures) != null && upcoming(fixtures).recyclerView.getChildCount() > 0);
        MatchesListFragment list = upcoming(fixtures);

        // The unfiltered page holds two upcoming matches for this sport.
        assertEquals(2, list.matches.size());
        assertEquals(View.GONE, list.noDataLayout.getVisibility());
        // Only texts of visible, non-empty TextViews are collected, so hidden parts of a row are
        // ignored.
        List<String> rows = StandIn.visibleTexts(list.recyclerView, new ArrayList<String>());
        // team names as the row shows them (Match.shortTeamA/B: first 7 letters)
        assertTrue(rows.toString(), rows.contains("Norther") && rows.contains("Souther"));
    }

    /** Rule: the date filter "Today" asks for today's matches only; CR2, 26 hours away, is left out. */
    @Test
    public void todayFilterLeavesOutLaterMatches() throws Exception {
        FixturesActivity fixtures = fromHome();
        StandIn.idleUntil(() -> upcoming(fixtures) != null && upcoming(fixtures).recyclerView.getChildCount() > 0);
        // This page is kept so the one shown after filtering can be told apart from it; applying
        // the filter is expected to replace the Upcoming fragment.
        MatchesListFragment all = upcoming(fixtures);
        fixtures.findViewById(R.id.filter_button_match).performClick();
        StandIn.idleUntil(() -> sheet(fixtures) != null && sheet(fixtures).getDialog() != null);
        View sheet = sheet(fixtures).getDialog().getWindow().getDecorView();
        // The "Today" option is found by its label text, and the test waits for it because the
        // sheet fills in after its dialog appears.
        StandIn.idleUntil(() -> find(sheet, fixtures.getString(R.string.option_game_today)) != null);
        find(sheet, fixtures.getString(R.string.option_game_today)).performClick();
        sheet.findViewById(R.id.bottomSheet_matchFilter_doneButton).performClick();

        // The test is done once a new Upcoming page has its matches and shows either rows or the
        // empty layout, since "Today" may leave no matches.
        StandIn.idleUntil(() -> upcoming(fixtures) != all && upcoming(fixtures).matches != null
                && (upcoming(fixtures).recyclerView.getChildCount() > 0 || upcoming(fixtures).noDataLayout.getVisibility() == View.VISIBLE));
        // Fewer than the two unfiltered matches remain, and CR2 is not among them.
        assertTrue(upcoming(fixtures).matches.size() < 2);
        for (Match m : upcoming(fixtures).matches) assertNotEquals("CR2", m.matchId);
    }

    /** The fixtures as the guest's home opens them: the "view all" link on the last card of its daily matches. */
    private static FixturesActivity fromHome() throws Exception {
        StandIn.bindEndpoints();
        MainHomeActivity home = StandIn.home();
        StandIn.idleUntil(() -> home.findViewById(R.id.daily_matches_container) != null); // looked up again until the home has added it
        ViewGroup cards = home.findViewById(R.id.daily_matches_container);
        // The link sits on the last card; isShown also requires every ancestor to be visible.
        StandIn.idleUntil(() -> cards.getChildCount() > 0 && cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.view_all_contests_button).isShown());
        cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.view_all_contests_button).performClick();
        return Robolectric.buildActivity(FixturesActivity.class, StandIn.started(home)).setup().get();
    }

    private static MatchFilterSheet sheet(FixturesActivity fixtures) {
        // Returns the first MatchFilterSheet among the activity's fragments, or null while none
        // has been added.
        for (Fragment f : fixtures.getSupportFragmentManager().getFragments()) if (f instanceof MatchFilterSheet) return (MatchFilterSheet) f;
        return null;
    }

    /**
     * A depth-first search for the first TextView whose text equals the given text exactly; it
     * returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The Upcoming page, which the fixtures' MatchListFragment keeps in its own fragment manager. */
    private static MatchesListFragment upcoming(FixturesActivity fixtures) {
        for (Fragment lobby : fixtures.getSupportFragmentManager().getFragments()) {
            if (!(lobby instanceof MatchListFragment)) continue;
            for (Fragment f : lobby.getChildFragmentManager().getFragments()) {
                // Picks the child whose sectionNumber is "UPCOMING" and skips the other tabs in
                // the same child manager.
                if (f instanceof MatchesListFragment && "UPCOMING".equals(((MatchesListFragment) f).sectionNumber)) return (MatchesListFragment) f;
            }
        }
        return null;
    }
}
