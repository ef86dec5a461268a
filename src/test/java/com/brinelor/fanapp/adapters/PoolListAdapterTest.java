/*
 * Checks one match's contest list from parsing through to tapping. Two contests, one active and
 * one cancelled, are parsed from a pool-list JSON array and bound through PoolListAdapter inside a
 * fixed-size RecyclerView. The test then reads the card texts and the join button's visibility,
 * and taps the open card. Listener arguments are captured in an array for assertSame.
 */
package com.brinelor.fanapp.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * A match's contest list as PoolsListFragment shows it: contests parsed from the pool list answer, one card each, laid out
 * through RowItemPoolListBinding; a tap on an open contest's card reaches the host's PoolActionListener.
 */
@RunWith(RobolectricTestRunner.class)
public class PoolListAdapterTest {

    /**
     * The same match text is spliced into both contests, so both parse with one team pair and
     * start value.
     */
    private static final String MATCH = "\"match\":{\"match\":\"M1\",\"a_team\":\"India\",\"b_team\":\"Australia\",\"start\":4000000000}";

    @Test
    public void cardsShowContestsAndTapReachesListener() throws Exception {
        // K1 is active with an entry fee of 49 and K2 is cancelled; their totals feed the card
        // assertions below.
        ArrayList<Contest> pools = Contest.listFromJson(new JSONArray("["
                + "{\"key\":\"K1\",\"pool\":\"P1\",\"title\":\"Mega Contest\",\"state\":\"active\",\"category\":\"PU\",\"pool_type\":\"fixed\","
                + "\"entry_fee\":49,\"max_players\":100,\"max_lineup\":3,\"end\":4000000000,\"total\":{\"prizes\":10,\"lineups\":40,"
                + "\"total_value\":5000}," + MATCH + "},"
                + "{\"key\":\"K2\",\"pool\":\"P2\",\"title\":\"Called off\",\"state\":\"cancelled\",\"category\":\"PU\",\"pool_type\":\"fixed\","
                + "\"entry_fee\":10,\"max_players\":50,\"end\":4000000000,\"total\":{\"prizes\":3,\"lineups\":5,\"total_value\":100}," + MATCH + "}]"),
                0, false, 0, 0, 0, 0, 0, "", "");
        // The match is taken from the parsed first contest, so the later assertSame checks that
        // the adapter passes the same object on.
        Match match = pools.get(0).getMatch();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PoolListAdapter adapter = new PoolListAdapter(activity, pools, match, true, false, "Team 1", null);
        // A final array lets the anonymous listener record what it received.
        final Object[] entered = new Object[2];
        adapter.setActionListener(new PoolListAdapter.PoolActionListener() {
            @Override public void onPoolEntry(Contest pool, Match m, String code, boolean leaderboard, TournamentContestList userContest) {
                entered[0] = pool;
                entered[1] = m;
            }
            @Override public void onPoolSelected(Contest pool, Match m) { }
            @Override public void onLineupSubmit(String matchId, String poolId, Contest pool, Match m, TournamentContestList userContest) { }
            @Override public void showMessage(String message) { }
            @Override public void onTatkalViewPoolsRequested() { }
            @Override public void onPlaceholderTapped() { }
        });
        // Measuring at 480 by 4000 px lets both cards be laid out at once without scrolling.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the bindings run on the next frame

        // Two children means neither contest was filtered out, the cancelled one included.
        assertEquals(2, list.getChildCount());
        View open = list.getChildAt(0);
        View cancelled = list.getChildAt(1);
        assertEquals("Mega Contest", text(open, R.id.rowItem_pool_list_cardTitleTextView));
        // prizes 10 is shown as the winners count, and total_value 5000 appears grouped as
        // "5,000".
        assertEquals("10", text(open, R.id.rowItem_pool_list_winners_valueTextView));
        assertEquals("5,000", text(open, R.id.rowItem_pool_list_winnings_textView));
        // Spots left are max_players minus lineups: 100 - 40 = 60 of 100.
        assertEquals(activity.getString(R.string.spots_left, 60, 100), text(open, R.id.rowItem_pool_list_spotsLeftTextView));
        SelectionButton join = open.findViewById(R.id.rowItem_pool_list_submitButton);
        assertEquals(View.VISIBLE, join.getVisibility());
        // The fee reaches the caption as the string "49" in the pool_entry_fee format.
        assertEquals(activity.getString(R.string.pool_entry_fee, "49"), join.getSelectionButton().getText().toString());
        // The cancelled contest's card hides its join button.
        assertEquals(View.GONE, cancelled.findViewById(R.id.rowItem_pool_list_submitButton).getVisibility());

        // The tap goes to the card's item container, not the join button, and must still reach
        // onPoolEntry.
        open.findViewById(R.id.rowItem_pool_list_itemContainer).performClick();
        assertSame(pools.get(0), entered[0]);
        assertSame(match, entered[1]);
    }

    /**
     * Every looked-up view is expected to be a BodyText or SubText; any other type throws a
     * ClassCastException.
     */
    private static String text(View row, int id) {
        View view = row.findViewById(id);
        return (view instanceof BodyText ? ((BodyText) view).getTextView() : ((SubText) view).getTextView()).getText().toString();
    }
}
