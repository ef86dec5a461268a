package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.FanHighlightsActivity;
import com.brinelor.fanapp.activity.FixturesActivity;
import com.brinelor.fanapp.activity.LeaderBoardWinnersListActivity;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.ProfileActivity;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.PushNotification;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.service.FanzoneFirebaseMessagingService;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.SharedPrefsHelper;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Home and discovery: the home shell, its four tabs, and the highlights screen. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        AppSession.getInstance().userProfile = new UserAccount();
    }

    private MainHomeActivity home() throws Exception {
        MainHomeActivity home = StandIn.home();
        StandIn.idleUntil(() -> visibleTab(home) != null);
        return home;
    }

    private static View tab(MainHomeActivity home, String tag) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.getView() != null ? f.getView() : new View(home);
    }

    private static Fragment visibleTab(MainHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    /** The home screen's drawer, opened by its menu button; the row tapped once the menu holds it (it fills once the sports arrive). */
    static void tapDrawerRow(MainHomeActivity home, String row) throws Exception {
        shadowOf(home).clickMenuItem(android.R.id.home);
        DrawerLayout drawer = home.findViewById(R.id.timeline_drawer_layout);
        for (int i = 0; i < 60; i++) { // the frames that slide the drawer in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        StandIn.idleUntil(() -> Fan.find(home.findViewById(R.id.leftNavigation), row) != null);
        Fan.click(home.findViewById(R.id.leftNavigation), row);
    }

    /** The drawer's sports menu switches the home tab to the picked sport and remembers it. */
    @Test
    public void pickingASportInTheDrawerShowsItsMatches() throws Exception {
        StandIn.bindEndpoints();
        MainHomeActivity home = home();
        StandIn.idleUntil(() -> Fan.texts(visibleTab(home).getView()).contains("Norther"));
        tapDrawerRow(home, "Football");
        StandIn.idleUntil(() -> Fan.texts(visibleTab(home).getView()).contains("Riversi"));

        assertEquals("FOOTBALL", PersonalisationTask.getSports(context));
        assertFalse(Fan.texts(visibleTab(home).getView()).contains("Norther"));
    }

    /** Rule: the first back press only asks for a second one; the second closes the app. */
    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        StandIn.bindEndpoints();
        MainHomeActivity home = home();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        StandIn.idleUntil(() -> Fan.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.press_back_again_to_exit)));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** The home tab shows the fan's matches with their joins and today's matches, each card whole; a card opens the match centre. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the fonts' own sizes
    public void homeTabShowsMyMatchesAndDailyMatches() throws Exception {
        Fan.beforehand();
        String lineup = Fan.saveCricketLineup("CR1");
        StandIn.post("post_pool_submit", Fan.device, new JSONObject().put("pool", "CR1-FREE").put("lineup", lineup));
        MainHomeActivity home = Fan.signInByTheApp();
        StandIn.idleUntil(() -> visibleTab(home) != null && Fan.texts(visibleTab(home).getView()).contains("1 contest joined")
                && Fan.texts(home.findViewById(R.id.fragmentDailyFantasyMatches)).contains("Norther"));
        List<String> texts = Fan.texts(home.findViewById(R.id.fragmentDailyFantasyMatches));
        assertTrue(texts.toString(), texts.contains("Norther") && texts.contains("Souther"));
        Fan.scrollTo(home.findViewById(R.id.fragmentDailyFantasyMatches), "BIG WINNING");
        View featured = Fan.find(home.findViewById(R.id.fragmentDailyFantasyMatches), "BIG WINNING"); // the card's last line
        Rect seen = new Rect();
        assertTrue("BIG WINNING is cut", featured.getGlobalVisibleRect(seen) && seen.height() == featured.getHeight());

        Fan.click(home.findViewById(R.id.fragmentMatches), "1 contest joined");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MatchDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The content tab lists the feed's posts, each page those of its category. */
    @Test
    public void contentTabListsThePosts() throws Exception {
        StandIn.bindEndpoints();
        MainHomeActivity home = home();
        home.bottomNavigation.setSelectedItemId(R.id.nav_content);
        StandIn.idleUntil(() -> Fan.texts(tab(home, "content")).contains("Picking your first lineup"));
        ((ViewPager) home.findViewById(R.id.content_fragment_contentViewPager)).setCurrentItem(1); // Podcasts
        StandIn.idleUntil(() -> Fan.texts(tab(home, "content")).contains("Podcast: the T20 Cup so far"));
    }

    /** The home tab's multi-match section lists the sport's upcoming tournament contests; a card opens its contests, "view all" the multi-match lobby. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the fonts' own sizes
    public void multiMatchContestsOpenTheirContestsAndLobby() throws Exception {
        MainHomeActivity home = Fan.signIn();
        StandIn.idleUntil(() -> Fan.texts(home.findViewById(R.id.fragmentMultiMatches)).contains("T20 Cup Double")); // looked up again until the home has added it
        View section = home.findViewById(R.id.fragmentMultiMatches);
        assertFalse(Fan.texts(section).contains("T20 Cup Opener")); // live: not among the upcoming
        Fan.click(section, "T20 Cup Double");
        MatchDetailsActivity contests = Robolectric.buildActivity(MatchDetailsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> Fan.texts(contests.getWindow().getDecorView()).contains("Series Practice"));

        Fan.scrollTo(section, "View all contests"); // the strip's last card
        Fan.tap(section, "View all contests");
        FixturesActivity lobby = Robolectric.buildActivity(FixturesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> Fan.texts(lobby.getWindow().getDecorView()).contains("T20 Cup Double"));
    }

    /** A pushed notification badges the alerts tab; opening the tab lists it, clears the badge, and a tap follows its link. */
    @Test
    public void alertsTabListsNotificationsAndClearsTheBadge() throws Exception {
        StandIn.bindEndpoints();
        Bundle push = new Bundle(); // received by the app's messaging service, which shows and keeps it
        push.putString("from", "server");
        push.putString("google.message_id", "m1");
        push.putString("message_title", "Titans vs Chargers");
        push.putString("message_body", "Lineups lock in two hours");
        push.putString("message_new_action_url", "fanapp://matches");
        push.putString("badge", "true");
        Robolectric.setupService(FanzoneFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        MainHomeActivity home = home();
        View badge = home.findViewById(R.id.notification_badge_text);
        assertTrue(badge.isShown());

        home.bottomNavigation.setSelectedItemId(R.id.nav_notification);
        StandIn.idleUntil(() -> Fan.texts(tab(home, "notification")).contains("Titans vs Chargers"));
        assertFalse(badge.isShown());
        assertEquals("false", PushNotification.loadNonPrivate(context).get(0).badge);

        Fan.tapRow((RecyclerView) home.findViewById(R.id.fragment_brinelor_notifications_recycler_view), "Titans vs Chargers");
        assertEquals(FixturesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A guest's leaders tab asks to sign in, its button opens the login sheet; signed in, the leaders tab (on in the bundle)
     * lists the tournaments; a tournament's leaderboard ranks the fans by their points in its matches, and a fan's row lists those match by match. */
    @Test
    public void leadersTabOpensATournamentLeaderboard() throws Exception {
        StandIn.bindEndpoints();
        MainHomeActivity guest = home();
        guest.bottomNavigation.setSelectedItemId(R.id.nav_leaders);
        StandIn.idleUntil(() -> Fan.texts(tab(guest, "leaderboard")).contains("Sign in"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Fan.tap(tab(guest, "leaderboard"), "Sign in");
        assertTrue(AccountJobsTest.dialogOf(guest, "LoginDialog").isShowing());
        MainHomeActivity home = StandIn.signInByEmail(StandIn.emailAndOtp(guest));
        Fan.device = AppSession.getInstance().userId;
        String lineup = Fan.saveCricketLineup("CRX");
        StandIn.post("post_pool_submit", Fan.device, new JSONObject().put("pool", "CRX-FREE").put("lineup", lineup));
        home.bottomNavigation.setSelectedItemId(R.id.nav_leaders);
        StandIn.idleUntil(() -> Fan.texts(tab(home, "leaderboard")).contains("T20 Cup"));
        Fan.tapRow((RecyclerView) home.findViewById(R.id.leaderboard_recyclerview), "T20 Cup");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("T20CUP", next.getStringExtra(LeaderBoardWinnersListActivity.tournamentShortCodeKey));

        LeaderBoardWinnersListActivity board = Robolectric.buildActivity(LeaderBoardWinnersListActivity.class, next).setup().get();
        StandIn.idleUntil(() -> Fan.texts(board.getWindow().getDecorView()).contains("TopFan"));
        List<String> rows = Fan.texts(board.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.indexOf("TopFan") < rows.indexOf("360") && rows.indexOf("360") < rows.lastIndexOf("300.5")); // TopFan, then the fan
        Fan.tapRow((RecyclerView) board.findViewById(R.id.leaderboard_recyclerview), "TopFan");
        View matches = MatchCentreJobsTest.sheet(board, "view_leaderboard_matches_list");
        StandIn.idleUntil(() -> Fan.texts(matches).contains("143") && Fan.texts(matches).contains("217")); // CR0 live, CRX completed

        // Rule: a sheet closed before its matches arrive leaves no progress up on the leaderboard.
        matches.findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fan.tapRow((RecyclerView) board.findViewById(R.id.leaderboard_recyclerview), "TopFan");
        board.getSupportFragmentManager().executePendingTransactions(); // the sheet shown, its request sent
        MatchCentreJobsTest.sheet(board, "view_leaderboard_matches_list").findViewById(R.id.img_close).performClick();
        board.getSupportFragmentManager().executePendingTransactions();
        Fan.idle(500); // the answer arrives after the sheet is gone
        StandIn.assertNoProgressShowing("progress left up");
    }

    /** The profile's highlights link opens the fan's highlights with the matches being played today. */
    @Test
    public void highlightsShowTodaysMatches() throws Exception {
        MainHomeActivity home = Fan.signIn();
        Fan.saveCricketLineup("CR1");
        ProfileActivity profile = ProfileJobsTest.openProfile(home);
        profile.findViewById(R.id.activity_profile_highlightsButton).performClick();
        FanHighlightsActivity highlights = Robolectric.buildActivity(FanHighlightsActivity.class, AccountJobsTest.started(profile)).setup().get();
        StandIn.idleUntil(() -> Fan.texts(highlights.getWindow().getDecorView()).contains("Titans vs Chargers"));
    }
}
