package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.CreateLineupActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.PlayerItemView;
import com.brinelor.fanapp.utils.ActionUrl;
import com.brinelor.fanapp.utils.AppSession;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Lineups: the team builder with its rules, a lineup's players, its dugout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LineupJobsTest {
    private static final int WK = 0, BAT = 1, AR = 2, BOWL = 3; // the builder's role pages for cricket

    @After
    public void signOut() {
        AppSession.getInstance().userProfile = new UserAccount();
    }

    /** The team builder the match centre opens from the view showing the text, once the squad is listed. */
    private static CreateLineupActivity builder(MatchDetailsActivity centre, String text) throws Exception {
        Fan.tap(centre.getWindow().getDecorView(), text);
        Intent next = shadowOf(centre).getNextStartedActivity();
        CreateLineupActivity builder = Robolectric.buildActivity(CreateLineupActivity.class, next).setup().get();
        StandIn.idleUntil(() -> Fan.find(builder.getWindow().getDecorView(), "Arjun Rao") != null);
        return builder;
    }

    /** The row of the players step's list that shows the player. */
    private static View row(CreateLineupActivity builder, String name) {
        View row = Fan.find(builder.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Taps the "+" on a player's row on a role page of the players step, once it is on the screen. */
    private static void pick(CreateLineupActivity builder, int page, String name) throws Exception {
        ((ViewPager) builder.findViewById(R.id.activity_create_lineup_playersViewPager)).setCurrentItem(page, false);
        Fan.idle(100);
        View add = row(builder, name).findViewById(R.id.rowitem_playerselection_addPlayer_imageButton);
        assertTrue(name + "'s + is not on the screen", Fan.onScreen(add));
        add.performClick();
        Fan.idle(100);
    }

    /** Taps C or VC on a player of the captains step. */
    private static void role(CreateLineupActivity builder, String name, String role) throws Exception {
        View player = Fan.find(builder.findViewById(R.id.fragment_captainvc_players_recyclerview), name);
        while (!(player instanceof PlayerItemView)) player = (View) player.getParent();
        Fan.click(player, role);
    }

    private static void next(CreateLineupActivity builder) throws Exception {
        builder.findViewById(R.id.activity_create_lineup_saveLineupButton).performClick();
        Fan.idle(300);
    }

    /** Eleven players picked by role in an open team builder, Vikram Sethi captain and Aditya Nair vice-captain, saved. */
    static void buildAndSave(CreateLineupActivity builder) throws Exception {
        StandIn.idleUntil(() -> Fan.find(builder.getWindow().getDecorView(), "Arjun Rao") != null);
        pick(builder, WK, "Arjun Rao");
        for (String name : new String[]{"Vikram Sethi", "Kabir Das", "Aditya Nair", "Faisal Khan"}) pick(builder, BAT, name);
        pick(builder, AR, "Dev Malik");
        for (String name : new String[]{"Imran Qazi", "Sunil Pillai", "Pranav Reddy", "Nikhil Bose", "Tarun Shetty"}) pick(builder, BOWL, name);
        next(builder);
        role(builder, "Vikram Sethi", "C");
        role(builder, "Aditya Nair", "VC");
        next(builder);
    }

    /** The players of the fan's lineup number n (0-based) of CR1, as the stand-in stored them, and its captains. */
    private static List<String> stored(int n) throws Exception {
        String id = StandIn.post("get_lineup_list?match=CR1", Fan.device, new JSONObject()).getJSONObject("data")
                .getJSONArray("lineups").getJSONObject(n).getString("lineup_id");
        JSONArray players = StandIn.post("get_match_lineup?match=CR1&lineup=" + id, Fan.device, new JSONObject()).getJSONObject("data").getJSONArray("players");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < players.length(); i++) {
            JSONObject p = players.getJSONObject(i);
            out.add(p.getString("player") + (p.optBoolean("is_captain") ? "(C)" : p.optBoolean("is_vice_captain") ? "(VC)" : ""));
        }
        return out;
    }

    /** A new lineup: eleven players picked by role, captain and vice-captain chosen, saved to the server. */
    @Test
    public void newLineupIsBuiltAndSaved() throws Exception {
        Fan.signIn();
        CreateLineupActivity builder = builder(MatchCentreJobsTest.centre("CR1"), "Create team");
        buildAndSave(builder);
        StandIn.idleUntil(builder::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(builder).getResultCode());
        List<String> players = stored(0);
        assertEquals(players.toString(), 11, players.size());
        assertTrue(players.toString(), players.contains("NRT2(C)") && players.contains("SCH2(VC)") && players.contains("SCH8"));
    }

    /** Multi-match: a team for a multi-match contest is built from its matches' squad and saved for the contest; its card and
     * the lineups sheet of the contest's join show the captain and vice-captain the fan chose. */
    @Test
    public void multiMatchTeamIsBuiltAndSaved() throws Exception {
        Fan.signIn();
        MatchDetailsActivity contests = multiMatchContests();
        CreateLineupActivity builder = builder(contests, "Create team");
        buildAndSave(builder);
        StandIn.idleUntil(builder::isFinishing);

        JSONArray saved = StandIn.post("get_contest_lineup?mmgroup=T20CUP-MM1", Fan.device, new JSONObject()).getJSONObject("data").getJSONArray("lineups");
        assertEquals(saved.toString(), 1, saved.length());
        assertEquals(97, saved.getJSONObject(0).getInt("cost")); // the eleven picked, by their credits

        shadowOf(contests).receiveResult(builder.getIntent(), shadowOf(builder).getResultCode(), shadowOf(builder).getResultIntent());
        List<String> captains = Arrays.asList("Vikram Sethi", "Aditya Nair"); // the captain's name, then the vice-captain's
        StandIn.idleUntil(() -> Collections.indexOfSubList(Fan.texts(contests.findViewById(R.id.activity_matchDetails_lineupViewPager)), captains) >= 0);
        Fan.click(contests.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Free");
        View sheet = MatchCentreJobsTest.sheet(contests, "lineups_list");
        StandIn.idleUntil(() -> Collections.indexOfSubList(Fan.texts(sheet), captains) >= 0);
        sheet.findViewById(R.id.rowItem_lineupList_selectButton).performClick();
        StandIn.idleUntil(() -> MatchCentreJobsTest.dialogWith(R.id.btn_ok) != null); // joined Series Practice
    }

    /** The multi-match contests of T20CUP-MM1, opened by the app's link, once Series Practice is listed. */
    private static MatchDetailsActivity multiMatchContests() throws Exception {
        Intent link = ActionUrl.buildIntent(RuntimeEnvironment.getApplication(), "fanapp://match_details?tournament_short_code=T20CUP-MM1");
        MatchDetailsActivity contests = Robolectric.buildActivity(MatchDetailsActivity.class, link).setup().get();
        StandIn.idleUntil(() -> Fan.texts(contests.getWindow().getDecorView()).contains("Series Practice"));
        return contests;
    }

    /** Multi-match, turned: the team builder of a multi-match contest, recreated as on a rotation, still builds the team and
     * saves it for the contest. */
    @Test
    public void multiMatchTeamIsBuiltAfterTheScreenTurns() throws Exception {
        Fan.signIn();
        MatchDetailsActivity contests = multiMatchContests();
        Fan.tap(contests.getWindow().getDecorView(), "Create team");
        ActivityController<CreateLineupActivity> screen = Robolectric.buildActivity(CreateLineupActivity.class, shadowOf(contests).getNextStartedActivity()).setup();
        StandIn.idleUntil(() -> Fan.find(screen.get().getWindow().getDecorView(), "Arjun Rao") != null);
        screen.recreate();
        CreateLineupActivity builder = screen.get();
        buildAndSave(builder);
        StandIn.idleUntil(builder::isFinishing);

        JSONArray saved = StandIn.post("get_contest_lineup?mmgroup=T20CUP-MM1", Fan.device, new JSONObject()).getJSONObject("data").getJSONArray("lineups");
        assertEquals(saved.toString(), 1, saved.length());
    }

    /** Edit: the saved lineup's card shows when it was made and its Clone opens the builder on a copy; its Edit opens it with its
     * players picked; a bowler swapped and saved again. */
    @Test
    public void savedLineupIsEdited() throws Exception {
        Fan.signIn();
        Fan.saveCricketLineup("CR1");
        MatchDetailsActivity centre = MatchCentreJobsTest.centre("CR1");
        Fan.assertOnScreen(centre.getWindow().getDecorView(), "Created at");
        Fan.tap(centre.getWindow().getDecorView(), "Clone");
        Intent clone = shadowOf(centre).getNextStartedActivity();
        assertEquals(CreateLineupActivity.class.getName(), clone.getComponent().getClassName());
        assertEquals(3, clone.getIntExtra("launch_mode", 0)); // a copy of the lineup
        CreateLineupActivity builder = builder(centre, "Edit");
        pick(builder, BOWL, "Tarun Shetty");
        pick(builder, BOWL, "Manav Joshi");
        next(builder);
        next(builder);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog(); // "save the changed team?"
        assertTrue(Fan.texts(confirm.getWindow().getDecorView()).contains(builder.getString(R.string.team_edit_message)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(builder::isFinishing);

        List<String> players = stored(0);
        assertEquals(players.toString(), 11, players.size());
        assertTrue(players.toString(), players.contains("NRT8") && !players.contains("SCH8") && players.contains("NRT2(C)"));
    }

    /** The on-screen bounds of the view showing the text. */
    private static Rect bounds(View root, String text) {
        Fan.assertOnScreen(root, text);
        Rect r = new Rect();
        Fan.find(root, text).getGlobalVisibleRect(r);
        return r;
    }

    /** On a phone: the saved team's card shows Edit, Clone and Dugout apart; the "+ Add" card beside it offers creating a team
     * only, and opens the builder on a new team, whose role counters' names read whole once they have slid into place, and so do
     * the names the players are sorted by. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the fonts' own sizes
    public void lineupCardsOfferTheirActions() throws Exception {
        Fan.signIn();
        Fan.saveCricketLineup("CR1");
        MatchDetailsActivity centre = MatchCentreJobsTest.centre("CR1");
        View cards = centre.findViewById(R.id.activity_matchDetails_lineupViewPager);
        Rect edit = bounds(cards, "Edit"), copy = bounds(cards, "Clone"), dugout = bounds(cards, "Dugout");
        assertTrue(edit + " " + copy + " " + dugout, edit.right < copy.left && copy.right < dugout.left);

        ((ViewPager) cards).setCurrentItem(1); // swiped to the "+ Add" card
        Fan.idle(300);
        View add = Fan.find(cards, "Create team");
        while (!(add instanceof CardView)) add = (View) add.getParent();
        assertEquals(Arrays.asList("Create team"), Fan.texts(add));
        Fan.tap(cards, "Create team");
        Intent create = shadowOf(centre).getNextStartedActivity();
        assertEquals(CreateLineupActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(1, create.getIntExtra("launch_mode", 0)); // a new team
        CreateLineupActivity builder = Robolectric.buildActivity(CreateLineupActivity.class, create).setup().get();
        View counters = builder.findViewById(R.id.create_lineup_player_role_counters);
        StandIn.idleUntil(() -> Fan.find(counters, "Bowlers") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // they slide in and the first one grows
        for (String role : new String[]{"Wicket-\nkeeper", "Batsmen", "All-\nrounders", "Bowlers"}) {
            View name = Fan.find(counters, role), counter = name;
            while (counter.getParent() != counters) counter = (View) counter.getParent();
            Rect seen = new Rect();
            assertTrue(role + " is cut", name.getGlobalVisibleRect(seen) && seen.height() >= name.getHeight() * counter.getScaleY());
        }
        View sorts = (View) builder.findViewById(R.id.fragment_create_lineup_selectionSorting_bodyText).getParent();
        for (String sort : new String[]{"Player", "Team", "Points", "Selected", "Credits"}) {
            TextView name = (TextView) Fan.find(sorts, sort);
            assertEquals(sort + " breaks", 1, name.getLineCount());
        }
    }

    /** Rule: at most 7 players from one team - the eighth Titan is refused with the rule's message. */
    @Test
    public void eighthPlayerFromOneTeamIsRefused() throws Exception {
        Fan.signIn();
        CreateLineupActivity builder = builder(MatchCentreJobsTest.centre("CR1"), "Create team");
        pick(builder, WK, "Arjun Rao");
        for (String name : new String[]{"Vikram Sethi", "Kabir Das", "Rohan Mehta"}) pick(builder, BAT, name);
        pick(builder, AR, "Dev Malik");
        for (String name : new String[]{"Imran Qazi", "Sunil Pillai", "Manav Joshi"}) pick(builder, BOWL, name);

        List<String> texts = Fan.texts(builder.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(builder.getString(R.string.team_based_minimum_maximum_selection, 7)));
        assertTrue(texts.toString(), texts.contains("7/11"));
    }

    /** Rule: a role's maximum - a second wicket-keeper is refused; the first one's "+" touched again drops him. Touching a
     * player's name opens his stats and picks no one. */
    @Test
    public void secondWicketKeeperIsRefused() throws Exception {
        Fan.signIn();
        CreateLineupActivity builder = builder(MatchCentreJobsTest.centre("CR1"), "Create team");
        Fan.tap(builder.getWindow().getDecorView(), "Arjun Rao");
        Fan.idle(100);
        assertEquals(View.VISIBLE, row(builder, "Arjun Rao").findViewById(R.id.linear_player_stats).getVisibility());
        assertTrue(Fan.texts(builder.getWindow().getDecorView()).contains("0/11"));
        pick(builder, WK, "Arjun Rao");
        pick(builder, WK, "Karthik Iyer");

        List<String> texts = Fan.texts(builder.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("1/11"));
        assertFalse(texts.toString(), texts.contains("2/11"));
        pick(builder, WK, "Arjun Rao"); // touched again: dropped
        assertTrue(Fan.texts(builder.getWindow().getDecorView()).contains("0/11"));
    }

    /** A player's row reads the share of the match's saved lineups, any fan's, that hold him, and the "Selected" sort's
     * second touch lists the most picked first. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the fonts' own sizes
    public void rowsReadHowManyFansPickedAPlayer() throws Exception {
        StandIn.bindEndpoints();
        Fan.device = ProfileJobsTest.friend();
        Fan.saveCricketLineup("CR1"); // the only saved lineup: Arjun Rao keeps wicket in it, Karthik Iyer is not in it
        Fan.signInByTheApp();
        CreateLineupActivity builder = builder(MatchCentreJobsTest.centre("CR1"), "Create team");
        assertEquals(Arrays.asList("100%"), Fan.texts(row(builder, "Arjun Rao").findViewById(R.id.tv_player_lineups_selection)));
        assertEquals(Arrays.asList("0%"), Fan.texts(row(builder, "Karthik Iyer").findViewById(R.id.tv_player_lineups_selection)));
        for (int touch = 0; touch < 2; touch++) {
            Fan.tap(builder.getWindow().getDecorView(), "Selected");
            Fan.idle(300);
        }
        View first = ((RecyclerView) row(builder, "Arjun Rao").getParent()).getChildAt(0);
        assertEquals(Arrays.asList("Arjun Rao"), Fan.texts(first.findViewById(R.id.rowitem_playerselection_playerName_textView)));
    }

    /** A lineup's card opens the sheet listing its eleven players. */
    @Test
    public void lineupCardShowsItsPlayers() throws Exception {
        Fan.signIn();
        Fan.saveCricketLineup("CR1");
        MatchDetailsActivity centre = MatchCentreJobsTest.centre("CR1");
        Fan.click(centre.getWindow().getDecorView(), "Team 1");
        List<String> texts = Fan.texts(MatchCentreJobsTest.sheet(centre, "view_lineups"));
        assertTrue(texts.toString(), texts.contains("Tarun Shetty") && texts.contains("Arjun Rao"));
    }

    /** The lineup card's dugout shows the eleven on the pitch, the captain marked, and Share sends the team to an app the fan picks. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dugoutShowsTheTeamOnThePitch() throws Exception {
        // Robolectric drops the main looper's queue between tests; Volley's ImageLoader (RequestManager is a process singleton) would
        // then wait for ever for a batch-delivery runnable an earlier test left queued
        Field batch = ImageLoader.class.getDeclaredField("mRunnable");
        batch.setAccessible(true);
        batch.set(RequestManager.getInstance(RuntimeEnvironment.getApplication()).imageLoader, null);
        Fan.signIn();
        Fan.saveCricketLineup("CR1");
        MatchDetailsActivity centre = MatchCentreJobsTest.centre("CR1");
        Fan.tap(centre.getWindow().getDecorView(), "Dugout");
        StandIn.idleUntil(() -> centre.getSupportFragmentManager().findFragmentByTag("dugoutFragment") != null);
        View pitch = centre.getSupportFragmentManager().findFragmentByTag("dugoutFragment").getView();
        StandIn.idleUntil(() -> { // Volley's ImageLoader hands the background over 100 ms later: let the clock run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Fan.texts(pitch).size() >= 11;
        });
        List<String> texts = Fan.texts(pitch);
        assertTrue(texts.toString(), texts.contains("Vikram S(C)") && texts.contains("Aditya N(VC)"));
        Fan.assertOnScreen(pitch, "Vikram S(C)");
        View share = pitch.findViewById(R.id.cricketdugoutfragment_civ_sharebutton);
        assertTrue("Share is not on the screen", Fan.onScreen(share));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo whatsApp = new PackageInfo(); // the fan's phone has WhatsApp, one of the apps the dugout offers
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        whatsApp.applicationInfo.nonLocalizedLabel = "WhatsApp";
        shadowOf(centre.getPackageManager()).installPackage(whatsApp);
        share.performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).clickFirstItemContainingText("WhatsApp");
        Intent sent = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("My team for Norther v/s Souther. Join me on Fanapp!", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
