package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ClaimPrizeActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.PlayerPointsActivity;
import com.brinelor.fanapp.activity.WinningLineUpsActivity;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** After the match (JOBS J-33 .. J-35): a completed contest's results, a lineup's points, claiming the prize. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ResultsJobsTest {

    @After
    public void signOut() {
        AppSession.getInstance().userProfile = new UserAccount();
    }

    /** The fan joined the completed match's free contest (alone, so first); its card in the match centre opens the results. */
    private static WinningLineUpsActivity results() throws Exception {
        Fan.signIn();
        String lineup = Fan.saveCricketLineup("CRX");
        StandIn.post("post_pool_submit", Fan.device, new JSONObject().put("pool", "CRX-FREE").put("lineup", lineup));
        MatchDetailsActivity centre = MatchCentreJobsTest.centre("CRX");
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Practice Contest");
        WinningLineUpsActivity results = Robolectric.buildActivity(WinningLineUpsActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> Fan.texts(results.getWindow().getDecorView()).contains("Claim prize"));
        return results;
    }

    /** J-33: the results list the leaders and the fan's winning lineup with its prize. */
    @Test
    public void completedContestShowsLeadersAndMyPrize() throws Exception {
        WinningLineUpsActivity results = results();
        String nick = StandIn.post("get_authorize_profile", Fan.device, new JSONObject()).getJSONObject("data").getJSONObject("basic").getString("nick_name");
        List<String> texts = Fan.texts(results.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(nick) && texts.contains("500"));
    }

    /** J-34: the fan's lineup opens its points, player by player, with its captain and vice-captain marked. */
    @Test
    public void lineupOpensItsPointsBreakdown() throws Exception {
        WinningLineUpsActivity results = results();
        results.findViewById(R.id.full_container_winners).performClick();
        Intent next = shadowOf(results).getNextStartedActivity();
        PlayerPointsActivity points = Robolectric.buildActivity(PlayerPointsActivity.class, next).setup().get();
        StandIn.idleUntil(() -> Fan.texts(points.getWindow().getDecorView()).contains("Tarun Shetty"));

        List<String> texts = Fan.texts(points.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Rank 1") && texts.contains("Arjun Rao"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "C"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "VC"));
    }

    /** J-35: the winning lineup's claim opens the voucher the server issued. */
    @Test
    public void prizeIsClaimed() throws Exception {
        WinningLineUpsActivity results = results();
        Fan.click(results.getWindow().getDecorView(), "Claim prize");
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals("CRX-FREE", next.getStringExtra(ClaimPrizeActivity.contestShortCodeKey));
        ClaimPrizeActivity claim = Robolectric.buildActivity(ClaimPrizeActivity.class, next).setup().get();
        StandIn.idleUntil(() -> Fan.texts(claim.getWindow().getDecorView()).contains("CRX-FREE-1"));
    }
}
