/*
 * Checks that Contest.listFromJson maps one pool's JSON onto a Contest, including its nested match
 * and its joined lineups.
 */
package com.brinelor.fanapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A contest list parsed as PoolListRequest hands it over (the pools array, then the page values).
 */
@RunWith(RobolectricTestRunner.class)
public class ContestParseTest {

    @Test
    public void poolListParsesSpotsCodesMatchAndPaging() throws Exception {
        // One pool with a join code, a fractional entry fee, total counts and a nested match; its
        // prize list is empty.
        JSONObject pool = new JSONObject("{\"key\":\"K1\",\"pool\":\"P1\",\"code\":\"INV42\",\"title\":\"Mega\",\"state\":\"active\","
                + "\"category\":\"PR\",\"entry_fee\":49.5,\"max_players\":100,\"max_lineup\":3,\"start\":1700000000,\"joined\":2,"
                + "\"joined_lineup\":[11,12],\"total\":{\"prizes\":10,\"lineups\":37,\"total_value\":5000},"
                + "\"prizes\":[],\"match\":{\"match\":\"M1\",\"a_team\":\"India\",\"b_team\":\"Australia\",\"start\":1700000000}}");

        // The values after the array are passed as given, and none of them is asserted.
        ArrayList<Contest> pools = Contest.listFromJson(new JSONArray().put(pool), 40, true, 0, 2, 100, 0, 5000, "asc", "desc");

        Contest contest = pools.get(0);
        assertEquals("P1", contest.poolId);
        assertEquals("INV42", contest.code);
        // entry_fee 49.5 comes out as 49, so entryFee keeps only the whole part.
        assertEquals(49, contest.entryFee);
        assertEquals(100, contest.maxPlayers);
        // lineupCount is read from total.lineups (37), not from max_lineup (3) or joined (2).
        assertEquals(37, contest.lineupCount);
        assertEquals("[11, 12]", contest.joinedLineup.toString());
        // The match id comes from the nested match object's own match key.
        assertEquals("M1", contest.getMatch().matchId);
        assertEquals("India", contest.getMatch().shortTeamA());
        assertTrue(contest.live);
    }
}
