package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinelor.backend.BackendStandIn;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ClaimPrizeActivity;
import com.brinelor.fanapp.activity.FantasyPointActivity;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.PlayerPointsActivity;
import com.brinelor.fanapp.activity.WinningLineUpsActivity;
import com.brinelor.fanapp.databinding.WinningLineupBinding;
import com.brinelor.fanapp.fragment.ClaimPrizeFormFragment;
import com.brinelor.fanapp.fragment.PrizeOtpFragment;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.ActionUrl;
import com.brinelor.fanapp.utils.AppSession;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** After the match: a completed contest's results, a lineup's points, claiming the prize. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ResultsJobsTest {

    @After
    public void signOut() {
        AppSession.getInstance().userProfile = new UserAccount();
    }

    /** The fan joined a contest of the completed match (first: 300.5 points to TopFan's 217); its card in the home tab's matches opens the results. */
    private static WinningLineUpsActivity results() throws Exception {
        return results("CRX-FREE");
    }

    private static WinningLineUpsActivity results(String pool) throws Exception {
        Fan.beforehand();
        String lineup = Fan.saveCricketLineup("CRX");
        StandIn.post("post_pool_submit", Fan.device, new JSONObject().put("pool", pool).put("lineup", lineup));
        MainHomeActivity home = Fan.signInByTheApp();
        StandIn.idleUntil(() -> home.findViewById(R.id.fragmentMatches) != null && Fan.texts(home.findViewById(R.id.fragmentMatches)).contains("1 contest joined"));
        Fan.click(home.findViewById(R.id.fragmentMatches), "1 contest joined");
        WinningLineUpsActivity results = Robolectric.buildActivity(WinningLineUpsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> Fan.texts(results.getWindow().getDecorView()).contains("Claim prize"));
        return results;
    }

    /** The results, under the contest's name, list the leaders by their points and the fan's winning lineup with its prize. */
    @Test
    public void completedContestShowsLeadersAndMyPrize() throws Exception {
        WinningLineUpsActivity results = results();
        WinningLineupBinding screen = DataBindingUtil.getBinding(((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(Collections.singletonList("Practice Contest"), Fan.texts(screen.titleText));
        assertBarShows(results, "Practice Contest", "Winners");
        String nick = StandIn.post("get_authorize_profile", Fan.device, new JSONObject()).getJSONObject("data").getJSONObject("basic").getString("nick_name");
        StandIn.idleUntil(() -> Fan.texts(results.getWindow().getDecorView()).contains(nick));
        List<String> texts = Fan.texts(results.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("500")); // the winners' tier: a voucher worth 500
        assertTrue(texts.toString(), texts.contains("300.5")); // 238 scored, captain NRT2 45 x 2, vice-captain SCH2 35 x 1.5
    }

    /** A live contest's leaders, ranked by the points scored so far: TopFan (captain SCH5 40 x 2) 143, the fan 81. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void liveContestRanksItsLeaders() throws Exception {
        Fan.beforehand();
        String lineup = Fan.saveCricketLineup("CR0");
        StandIn.post("post_pool_submit", Fan.device, new JSONObject().put("pool", "CR0-FREE").put("lineup", lineup));
        Fan.signInByTheApp();
        MatchDetailsActivity centre = MatchCentreJobsTest.centre("CR0");
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Practice Contest");
        WinningLineUpsActivity live = Robolectric.buildActivity(WinningLineUpsActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> Fan.texts(live.getWindow().getDecorView()).contains("TopFan"));
        ViewGroup bar = live.findViewById(R.id.appbar_layout);
        for (String words : new String[]{"Practice Contest", "Leaderboard"}) { // the contest's title, the screen's
            TextView shown = (TextView) Fan.find(bar, words);
            Rect at = new Rect(0, 0, shown.getWidth(), shown.getHeight());
            bar.offsetDescendantRectToMyCoords(shown, at);
            assertTrue(words + " is not inside the bar, clear of its edges: " + at, at.left > 0 && at.top > 0 && at.right < bar.getWidth() && at.bottom < bar.getHeight());
            Fan.assertReadable(shown);
        }
        assertBarShows(live, "Practice Contest", "Leaderboard");
        List<String> texts = Fan.texts(live.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.indexOf("TopFan") < texts.indexOf("143") && texts.indexOf("143") < texts.lastIndexOf("81"));
    }

    /** The leaderboard's bar shows only the words given, the contest's title and its heading: no title (the label) of its own. */
    private static void assertBarShows(WinningLineUpsActivity screen, String... words) {
        assertEquals(Arrays.asList(words), Fan.texts(screen.findViewById(R.id.appbar_layout)));
    }

    /** The fan's multi-match join (T20 Cup Opener, CR0 live) has its own card in the home tab's matches, after the fan's two
     * single-match joins in the strip; the card opens the group's leaders: the fan's row opens its points, another fan's is not for
     * the fan to view. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the fonts' own sizes
    public void myMatchesOpensAMultiMatchGroupsLeaders() throws Exception {
        Fan.beforehand();
        String fan = Fan.device, friend = ProfileJobsTest.friend(); // another fan in the multi-match contest too
        for (String device : new String[]{friend, fan}) {
            Fan.device = device;
            StandIn.post("post_mmpool_submit", device, new JSONObject().put("pool", "MM0-FREE").put("lineup", Fan.saveCricketLineup("CR0", "T20CUP-MM0")));
        }
        for (String match : new String[]{"CR1", "CR2"}) {
            StandIn.post("post_pool_submit", Fan.device, new JSONObject().put("pool", match + "-FREE").put("lineup", Fan.saveCricketLineup(match)));
        }
        MainHomeActivity home = Fan.signInByTheApp();
        StandIn.idleUntil(() -> home.findViewById(R.id.fragmentMatches) != null && Fan.texts(home.findViewById(R.id.fragmentMatches)).contains("T20 Cup Opener • Match 2"));
        View matches = home.findViewById(R.id.fragmentMatches);
        assertEquals(3, Collections.frequency(Fan.texts(matches), "1 contest joined")); // CR1's card, CR2's and the group's
        Fan.scrollTo(matches, "T20 Cup Opener • Match 2");
        Fan.tap(matches, "T20 Cup Opener • Match 2");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("T20CUP-MM0", next.getStringExtra("tournament_tf_group_code"));
        WinningLineUpsActivity group = Robolectric.buildActivity(WinningLineUpsActivity.class, next).setup().get();
        String mine = BackendStandIn.fan(Fan.device).getString("nick_name"), theirs = BackendStandIn.fan(friend).getString("nick_name");
        StandIn.idleUntil(() -> Fan.texts(group.getWindow().getDecorView()).containsAll(Arrays.asList(mine, theirs)));
        RecyclerView leaders = group.findViewById(R.id.winning_lineup_framelayout_container).findViewById(R.id.winning_lineup_recyclerview);
        Fan.tapRow(leaders, theirs);
        StandIn.idleUntil(() -> Fan.texts(group.getWindow().getDecorView()).contains(group.getString(R.string.view_team_not_allowed)));
        Fan.tapRow(leaders, mine);
        PlayerPointsActivity points = Robolectric.buildActivity(PlayerPointsActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> Fan.texts(points.getWindow().getDecorView()).contains("Vikram Sethi"));
    }

    /** As a guest: a completed contest from the match centre asks the guest to sign in to see its winners; the one button shown
     * reads its word and goes home, to the matches. */
    @Test
    public void guestIsAskedToSignInForTheWinners() throws Exception {
        StandIn.bindEndpoints();
        StandIn.registerDevice();
        MatchDetailsActivity centre = MatchCentreJobsTest.centre("CRX");
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Practice Contest");
        WinningLineUpsActivity results = Robolectric.buildActivity(WinningLineUpsActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> Fan.texts(results.getWindow().getDecorView()).contains(results.getString(R.string.login_message_winnerlist)));
        List<String> texts = Fan.texts(results.getWindow().getDecorView());
        assertFalse(texts.toString(), FanScreens.showsPlaceholderWords(texts));
        Fan.click(results.getWindow().getDecorView(), "Upcoming matches");
        assertEquals(MainHomeActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    /** The fan's lineup opens its points, player by player, with its captain and vice-captain marked and their points multiplied
     * as the total counts them; the captain's points show his bonus. */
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
        assertTrue(texts.toString(), texts.contains("90") && texts.contains("52.5")); // C 45 x 2, VC 35 x 1.5: the rows add up to 300.5
        Fan.click(points.getWindow().getDecorView(), "Vikram Sethi");
        View byEvent = MatchCentreJobsTest.sheet(points, "fantasy_point_by_match_fragment");
        StandIn.idleUntil(() -> Fan.texts(byEvent).contains("Total: 90"));
        assertTrue(Fan.texts(byEvent).contains("C bonus: 45"));
    }

    /** In a multi-match contest under way (CRX completed, CR0 live), the fan's lineup in its leaders opens a player's points match by match. */
    @Test
    public void tournamentLineupOpensPlayerPointsByMatch() throws Exception {
        MainHomeActivity home = Fan.signIn();
        DiscoveryJobsTest.tapDrawerRow(home, "Cricket"); // picked in the sports menu
        String lineup = Fan.saveCricketLineup("CR0", "T20CUP-MM0");
        StandIn.post("post_mmpool_submit", Fan.device, new JSONObject().put("pool", "MM0-FREE").put("lineup", lineup));
        Intent intent = ActionUrl.buildIntent(RuntimeEnvironment.getApplication(), "fanapp://match_details?tournament_short_code=T20CUP-MM0");
        MatchDetailsActivity contest = Robolectric.buildActivity(MatchDetailsActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> Fan.texts(contest.getWindow().getDecorView()).contains("Series Practice"));
        Fan.click(contest.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Series Practice");
        WinningLineUpsActivity leaders = Robolectric.buildActivity(WinningLineUpsActivity.class, shadowOf(contest).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> leaders.findViewById(R.id.full_container_winners) != null);
        leaders.findViewById(R.id.full_container_winners).performClick();
        PlayerPointsActivity points = Robolectric.buildActivity(PlayerPointsActivity.class, shadowOf(leaders).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> Fan.texts(points.getWindow().getDecorView()).contains("Vikram Sethi"));
        Fan.click(points.getWindow().getDecorView(), "Vikram Sethi");

        FantasyPointActivity byMatch = Robolectric.buildActivity(FantasyPointActivity.class, shadowOf(points).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> Fan.texts(byMatch.getWindow().getDecorView()).contains("Total: 45")); // CRX: in the XI 4, runs 41
        assertTrue(Fan.texts(byMatch.getWindow().getDecorView()).contains("Norther vs Souther")); // CR0, under way
        View first = byMatch.getSupportFragmentManager().findFragmentByTag("PointFragment0").getView();
        View second = byMatch.getSupportFragmentManager().findFragmentByTag("PointFragment1").getView(); // CR0's section starts closed
        StandIn.idleUntil(() -> Fan.onScreen(Fan.find(first, "Total: 45"))); // laid out
        assertTrue(first.getBottom() + " > " + second.getTop(), first.getBottom() <= second.getTop()); // listed one under the other
        assertTrue(Fan.onScreen(second.findViewById(R.id.brinelor_point_collapse_btn)));
        assertEquals(View.GONE, second.findViewById(R.id.player_fantasy_points_inline_stats).getVisibility());
        second.findViewById(R.id.brinelor_point_collapse_btn).performClick();
        StandIn.idleUntil(() -> Fan.onScreen(Fan.find(second, "Total: 8"))); // one tap: CR0, in the XI 4, runs 4
        assertEquals(View.VISIBLE, second.findViewById(R.id.player_fantasy_points_inline_stats).getVisibility());
    }

    /** The winning lineup's claim opens the voucher the server issued. */
    @Test
    public void prizeIsClaimed() throws Exception {
        WinningLineUpsActivity results = results();
        Fan.click(results.getWindow().getDecorView(), "Claim prize");
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals("CRX-FREE", next.getStringExtra(ClaimPrizeActivity.contestShortCodeKey));
        ClaimPrizeActivity claim = Robolectric.buildActivity(ClaimPrizeActivity.class, next).setup().get();
        StandIn.idleUntil(() -> Fan.texts(claim.getWindow().getDecorView()).contains("CRX-FREE-1"));
    }

    /** A private contest of the completed match joined with two lineups that both won, picked from the match's contests; after a
     * swipe to the second lineup and back, the first one's claim opens the first lineup's prize. */
    @Test
    public void eachWinningLineupClaimsItsOwnPrize() throws Exception {
        Fan.beforehand();
        String pool = StandIn.post("put_private_create", Fan.device, new JSONObject().put("match", "CRX").put("players", 2).put("title", "Two Teams")
                .put("multiple_lineup", true).put("entry_fee", 0).put("winnings", new JSONArray().put(new JSONObject().put("rank", 1).put("count", 2).put("value", 50))))
                .getJSONObject("data").getJSONObject("pool").getString("pool");
        String first = Fan.saveCricketLineup("CRX"), second = Fan.saveCricketLineup("CRX");
        StandIn.post("post_pool_submit", Fan.device, new JSONObject().put("pool", pool).put("lineup", first));
        StandIn.post("post_pool_submit", Fan.device, new JSONObject().put("pool", pool).put("lineup", second));
        MainHomeActivity home = Fan.signInByTheApp();
        StandIn.idleUntil(() -> home.findViewById(R.id.fragmentMatches) != null && Fan.texts(home.findViewById(R.id.fragmentMatches)).contains("2 contests joined"));
        Fan.click(home.findViewById(R.id.fragmentMatches), "2 contests joined");
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && Fan.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Two Teams"));
        Fan.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Two Teams");
        WinningLineUpsActivity results = Robolectric.buildActivity(WinningLineUpsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> Fan.texts(results.getWindow().getDecorView()).contains("Claim prize"));
        RecyclerView lineups = results.findViewById(R.id.winning_lineup_recyclerview);
        lineups.scrollBy(lineups.getWidth(), 0);
        StandIn.idleUntil(() -> lineups.getLayoutManager().findViewByPosition(1) != null);
        lineups.scrollBy(-lineups.getWidth(), 0);
        StandIn.idleUntil(() -> Fan.onScreen(lineups.getLayoutManager().findViewByPosition(0)));
        Fan.click(lineups.getLayoutManager().findViewByPosition(0), "Claim prize");
        assertEquals(first, shadowOf(results).getNextStartedActivity().getStringExtra(ClaimPrizeActivity.lineUpIdKey));
    }

    /** Goods (a signed cap worth 1,500) need the winner's address, kept with the claim, then the OTP sent for it: a wrong one is
     * refused, a new one is sent on request, and it issues the claim. Submit with no date of birth picked is refused. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void goodsPrizeIsClaimedWithAddressAndOtp() throws Exception {
        WinningLineUpsActivity results = results("CRX-CAP");
        assertTrue(Fan.texts(results.getWindow().getDecorView()).contains("1,500"));
        Fan.click(results.getWindow().getDecorView(), "Claim prize");
        Intent next = shadowOf(results).getNextStartedActivity();
        ClaimPrizeActivity claim = Robolectric.buildActivity(ClaimPrizeActivity.class, next).setup().get();
        StandIn.idleUntil(() -> claim.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ClaimPrizeFormFragment); // E043
        Spinner states = claim.findViewById(R.id.profiledetails_spinner_state);
        StandIn.idleUntil(() -> states.getAdapter() != null);
        states.setSelection(1); // Maharashtra
        FanScreens.type(claim, R.id.claim_prize_form_edittext_mobile, "9876543210");
        FanScreens.type(claim, R.id.claim_prize_form_edittext_email, "fan@example.com");
        FanScreens.type(claim, R.id.claim_prize_form_edittext_address, "1 Market Road");
        FanScreens.type(claim, R.id.claim_prize_form_edittext_city, "Pune");
        FanScreens.type(claim, R.id.claim_prize_form_edittext_zipcode, "411001");
        claim.findViewById(R.id.claim_prize_checkbox_indian_resident).performClick();
        View form = claim.getWindow().getDecorView();
        assertEquals(1, Collections.frequency(Fan.texts(form), "Date of birth"));
        claim.findViewById(R.id.claim_prize_form_button_submit).performClick(); // no date picked yet
        assertEquals(claim.getString(R.string.err_msg_dob), FanScreens.toast());
        Fan.idle(300);
        assertFalse(BackendStandIn.fan(Fan.device).getJSONObject("claims").toString().contains("otp")); // the details not sent
        Fan.scrollTo(form, "Date of birth");
        Fan.tap(form, "Date of birth");
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1992, 10, 23);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the picker hands on its date
        claim.findViewById(R.id.claim_prize_form_button_submit).performClick();

        StandIn.idleUntil(() -> claim.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PrizeOtpFragment);
        assertFalse(StandIn.post("get_verify_address", Fan.device, new JSONObject()).getJSONObject("data").has("address")); // the fan's own stays unset
        enter(claim, "111111");
        StandIn.idleUntil(() -> Fan.texts(claim.getWindow().getDecorView()).contains(claim.getString(R.string.error_claimprize_otp_validation_failed)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5)); // the resend link's cool-down
        claim.findViewById(R.id.claim_prize_button_resend_otp).performClick();
        StandIn.idleUntil(() -> !BackendStandIn.fan(Fan.device).getJSONObject("claims").toString().contains("123456"));
        enter(claim, BackendStandIn.fan(Fan.device).getJSONObject("claims").getJSONObject("CRX-CAP/" + next.getStringExtra(ClaimPrizeActivity.lineUpIdKey)).getString("otp"));
        StandIn.idleUntil(() -> Fan.texts(claim.getWindow().getDecorView()).contains("CRX-CAP-1"));
    }

    private static void enter(ClaimPrizeActivity screen, String otp) {
        ViewGroup boxes = screen.findViewById(R.id.otp_view);
        for (int i = 0; i < otp.length(); i++) ((EditText) boxes.getChildAt(i)).setText(otp.substring(i, i + 1));
        screen.findViewById(R.id.claim_prize_otp_button_submit).performClick();
    }
}
