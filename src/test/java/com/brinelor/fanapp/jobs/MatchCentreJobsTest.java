/*
 * Robolectric tests that drive the match centre through its contest list and the sheets, dialogs
 * and follow-on activities it opens, and check both the screen and what the server records. Most
 * tests sign a fan in, sometimes save a lineup, and open the centre with `centre`. `sheet` and
 * `dialogWith` locate what a tap put on screen. `pool` and the `get_private_mine` post read the
 * server's record back. `privateContest` walks the create-contest form so later tests can start
 * from its lineup step. The `@After` method gives the session a fresh `UserAccount`, so a
 * signed-in profile does not carry into the next test.
 */
package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.CreateLineupActivity;
import com.brinelor.fanapp.activity.CreatePrivateContestActivity;
import com.brinelor.fanapp.activity.EmailSigninActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.PayParticipateActivity;
import com.brinelor.fanapp.activity.PoolDetailsActivity;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;
import com.brinelor.fanapp.utils.ActionUrl;
import com.brinelor.fanapp.utils.AppSession;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The match centre and its contests. A tall screen, so every contest card is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MatchCentreJobsTest {
    @After
    public void signOut() {
        // `AppSession.getInstance()` returns the object every test reads, so replacing only
        // `userProfile` here is what signs the fan out between tests.
        AppSession.getInstance().userProfile = new UserAccount();
    }

    /** The match centre of a match as a notification's link opens it, once its contests are listed. */
    static MatchDetailsActivity centre(String match) throws Exception {
        Intent intent = ActionUrl.buildIntent(RuntimeEnvironment.getApplication(), "fanapp://match_details?short_code=" + match);
        // `setup()` takes the activity through create, start and resume, so the contest list's
        // request is already under way when the wait begins.
        MatchDetailsActivity centre = Robolectric.buildActivity(MatchDetailsActivity.class, intent).setup().get();
        // The wait looks for the "Practice Contest" text anywhere under the window. Each match
        // used here must list such a contest, or `centre` never returns.
        StandIn.idleUntil(() -> Fan.texts(centre.getWindow().getDecorView()).contains("Practice Contest"));
        return centre;
    }

    /**
     * Waits until a fragment with the tag is attached to the support fragment manager, then
     * returns its dialog's decor view so callers can search the sheet. The tag must belong to a
     * `DialogFragment` whose dialog already exists, or the cast or `getDialog()` fails.
     */
    static View sheet(FragmentActivity activity, String tag) throws Exception {
        StandIn.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** The dialog on screen that holds the view. */
    static Dialog dialogWith(int id) {
        // The shadow's list records dialogs that were shown and may since have been dismissed, so
        // `isShowing()` filters those out. The first showing dialog that contains the id wins.
        // Null means none yet, which is why callers poll this inside `idleUntil`.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    static JSONObject pool(String match, String pool) throws Exception {
        // Asks the server for one pool of one match with the signed-in fan's device key and
        // returns the first entry of `data.pools`. Tests read `joined` from it to see what the
        // server counted, independent of the screen.
        return StandIn.post("get_pool_all?match=" + match + "&pool=" + pool, Fan.device, new JSONObject())
                .getJSONObject("data").getJSONArray("pools").getJSONObject(0);
    }

    /** The match centre lists the match's contests and the fan's lineup with its captains. */
    @Test
    public void matchCentreListsContestsAndMyLineup() throws Exception {
        Fan.signIn();
        Fan.saveCricketLineup("CR1");
        MatchDetailsActivity centre = centre("CR1");
        StandIn.idleUntil(() -> Fan.texts(centre.getWindow().getDecorView()).contains("Vikram Sethi (C) ")); // the card's own fetch of its lineup, which may answer after the contests
        // The texts are collected once after both waits, so the two assertions check the same
        // snapshot. Each prints the whole list as its failure message.
        List<String> texts = Fan.texts(centre.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Head to Head") && texts.contains("Mega Contest") && texts.contains("12,300"));
        assertTrue(texts.toString(), texts.contains("Vikram Sethi (C) ") && texts.contains("Aditya Nair (VC) "));
    }

    /** A contest's card opens its details with the prizes. */
    @Test
    public void contestCardOpensItsDetails() throws Exception {
        Fan.signIn();
        MatchDetailsActivity centre = centre("CR1");
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Mega Contest");
        // `getNextStartedActivity()` consumes the recorded intent, and that same intent builds the
        // details screen. The details therefore get exactly the extras the card put in.
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(PoolDetailsActivity.class.getName(), next.getComponent().getClassName());

        PoolDetailsActivity details = Robolectric.buildActivity(PoolDetailsActivity.class, next).setup().get();
        StandIn.idleUntil(() -> Fan.texts(details.getWindow().getDecorView()).contains("Up to 6 teams allowed"));
    }

    /** A free contest is joined with a saved lineup picked in the lineups sheet. */
    @Test
    public void freeContestIsJoinedWithASavedLineup() throws Exception {
        Fan.signIn();
        Fan.saveCricketLineup("CR1");
        MatchDetailsActivity centre = centre("CR1");
        // The free contest's card is found by its "Free" text inside the recycler view, and the
        // tap raises the lineups sheet tagged `lineups_list`.
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Free");
        View sheet = sheet(centre, "lineups_list");
        StandIn.idleUntil(() -> Fan.texts(sheet).contains("Vikram Sethi (C) "));
        SelectionButton select = sheet.findViewById(R.id.rowItem_lineupList_selectButton);
        assertEquals(centre.getString(R.string.pool_join), select.getSelectionButton().getText().toString());
        // The created-date view and its sibling share one parent. Child 0 and child 1 are compared
        // by measured edges, which needs the real layout the tall screen qualifier gives every
        // card.
        ViewGroup dateAndCredits = (ViewGroup) sheet.findViewById(R.id.rowItem_lineupList_bottomSheet_createdTextView).getParent();
        assertTrue(dateAndCredits.getChildAt(1).getLeft() > dateAndCredits.getChildAt(0).getRight()); // not "02:38 PM95"
        select.performClick();
        StandIn.idleUntil(() -> dialogWith(R.id.btn_ok) != null); // the joined confirmation
        // The server's count is read while the confirmation is still up, so it reflects the join
        // request itself rather than a later refresh of the list.
        assertEquals(1, pool("CR1", "CR1-FREE").getInt("joined"));

        dialogWith(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        // Only after OK does the card show "1 joined", which is the list picking up the new count.
        StandIn.idleUntil(() -> Fan.texts(centre.getWindow().getDecorView()).contains("1 joined"));
    }

    /** Rule: a paid contest is switched off in this build - picking a lineup only tells the fan so, nothing is joined. */
    @Test
    public void paidContestIsNotJoined() throws Exception {
        Fan.signIn();
        Fan.saveCricketLineup("CR1");
        MatchDetailsActivity centre = centre("CR1");
        // The "₹25" text picks the paid contest's card. The check at the end takes that card to be
        // the `CR1-H2H` pool.
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "₹25");
        View sheet = sheet(centre, "lineups_list");
        StandIn.idleUntil(() -> sheet.findViewById(R.id.rowItem_lineupList_selectButton) != null);
        sheet.findViewById(R.id.rowItem_lineupList_selectButton).performClick();
        // Success here is the `try_new_version` message appearing on the centre's window.
        StandIn.idleUntil(() -> Fan.texts(centre.getWindow().getDecorView()).contains(centre.getString(R.string.try_new_version)));

        // `joined` still at 0 on the server shows no join request got through.
        assertEquals(0, pool("CR1", "CR1-H2H").getInt("joined"));
    }

    /** The Tatkal card (its title readable) of a match with tatkal pools opens the sheet of those pools, each with its start;
     * a quick join there reaches the server. */
    @Test
    public void tatkalPoolIsQuickJoinedFromItsCard() throws Exception {
        Fan.signIn();
        Fan.saveCricketLineup("CR2");
        MatchDetailsActivity centre = centre("CR2");
        TextView title = (TextView) Fan.find(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Tatkal contests");
        // `Fan.assertReadable` is applied to the title found by its text, so the card's heading
        // must be present and pass that check.
        Fan.assertReadable(title);
        // The tatkal sheet is reached in two taps on the card, "Know more" and then "View
        // contests". Only then is the `tatkal_pools` fragment awaited.
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Know more");
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "View contests");
        View tatkal = sheet(centre, "tatkal_pools");
        StandIn.idleUntil(() -> Fan.texts(tatkal).contains("⚡ Tatkal Quick Contest ⚡"));
        // The sheet lists the match's tatkal pools only, so the practice contest that the centre
        // always shows must not appear in it.
        assertFalse(Fan.texts(tatkal).contains("Practice Contest"));
        // Each pool row carries a "Starts at " label (note the trailing space), and the check
        // matches that text exactly.
        assertTrue(Fan.texts(tatkal).toString(), Fan.texts(tatkal).contains("Starts at "));

        Fan.click(tatkal, "Free");
        View lineups = sheet(centre, "lineups_list");
        StandIn.idleUntil(() -> lineups.findViewById(R.id.rowItem_lineupList_selectButton) != null);
        lineups.findViewById(R.id.rowItem_lineupList_selectButton).performClick();
        // No confirmation is checked on this path, so the wait polls the server until the tatkal
        // pool counts one join.
        StandIn.idleUntil(() -> pool("CR2", "CR2-TATKAL").getInt("joined") == 1);
    }

    /** CreatePrivateContestActivity as the private-contest tile starts it (for 1116), its form filled and one prize template confirmed. */
    static ActivityController<CreatePrivateContestActivity> privateContest(MatchDetailsActivity centre, String fee, String template) throws Exception {
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Create a private contest and invite your friends");
        // `peek` checks the request code without consuming the start, and the next line takes the
        // intent to build the form.
        assertEquals(1116, shadowOf(centre).peekNextStartedActivityForResult().requestCode);
        // The controller is returned instead of the activity so that a caller can recreate the
        // screen.
        ActivityController<CreatePrivateContestActivity> screen = Robolectric.buildActivity(CreatePrivateContestActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        CreatePrivateContestActivity create = screen.get();
        FanScreens.type(create, R.id.create_privatecontestfrg_materialedittext_title, "Office League");
        // Two players and the given entry fee are typed after the title. Submitting the form leads
        // to a list of prize templates.
        FanScreens.type(create, R.id.create_privatecontestfrg_materialedittext_noofplayer, "2");
        FanScreens.type(create, R.id.create_privatecontestfrg_materialedittext_entryfee, fee);
        create.findViewById(R.id.create_privatecontestfrg_button_submit).performClick();
        // The templates arrive after submit, so the wait is for the named template's text before
        // it is tapped.
        StandIn.idleUntil(() -> Fan.find(create.getWindow().getDecorView(), template) != null);
        Fan.click(create.getWindow().getDecorView(), template);
        // The template's confirmation sheet is tagged "dialog". Its proceed button is the last
        // step before the lineup step that callers go on to use.
        sheet(create, "dialog").findViewById(R.id.proceede_btn).performClick();
        return screen;
    }

    /** The private-contest tile creates a contest from a prize template; the fan's team joins it and its invite is offered to share. */
    @Test
    public void privateContestIsCreatedJoinedAndShared() throws Exception {
        Fan.signIn();
        Fan.saveCricketLineup("CR1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MatchDetailsActivity centre = centre("CR1");
        CreatePrivateContestActivity create = privateContest(centre, "20", "Just for fun").get();
        StandIn.idleUntil(() -> create.findViewById(R.id.rowItem_lineupList_selectButton) != null);
        create.findViewById(R.id.rowItem_lineupList_selectButton).performClick();
        // Picking the lineup makes the form finish with a result rather than move on.
        StandIn.idleUntil(create::isFinishing);

        // Robolectric does not deliver activity results by itself. The form's launching intent,
        // result code and result data are handed to the centre as its `onActivityResult` would get
        // them.
        shadowOf(centre).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // The share popup sits on the framework fragment manager, not the support one, hence the
        // `android.app.DialogFragment` cast below.
        StandIn.idleUntil(() -> centre.getFragmentManager().findFragmentByTag("share") != null);
        List<String> texts = Fan.texts(((android.app.DialogFragment) centre.getFragmentManager().findFragmentByTag("share")).getDialog().getWindow().getDecorView());
        // `share_pop_submit_team` is formatted with "1" and the contest title, and the exact
        // string must be among the popup's texts.
        assertTrue(texts.toString(), texts.contains(centre.getString(R.string.share_pop_submit_team, "1", "Office League")));
        JSONObject mine = StandIn.post("get_private_mine", Fan.device, new JSONObject()).getJSONObject("data").getJSONArray("private").getJSONObject(0);
        assertEquals("Office League", mine.getString("title"));
        // The server reports `players` as a string. "1" is the creator's team, the only one that
        // joined.
        assertEquals("1", mine.getString("players"));
    }

    /** Rule: the contest made and the teams listed stay so when the screen turns: back then asks before leaving, not a step back. */
    @Test
    public void privateContestStepsSurviveTheScreenTurning() throws Exception {
        Fan.signIn();
        Fan.saveCricketLineup("CR1");
        ActivityController<CreatePrivateContestActivity> screen = privateContest(centre("CR1"), "20", "Just for fun");
        StandIn.idleUntil(() -> screen.get().findViewById(R.id.rowItem_lineupList_selectButton) != null);
        // `recreate()` destroys the activity and builds a new one from its saved state, as a
        // rotation does. The checks then run on the new instance.
        CreatePrivateContestActivity turned = screen.recreate().get();
        // The back stack depth is recorded after the turn, so the check below is that back pops
        // nothing from it.
        int steps = turned.getSupportFragmentManager().getBackStackEntryCount();
        turned.onBackPressed();
        FanScreens.idle();
        assertEquals(steps, turned.getSupportFragmentManager().getBackStackEntryCount());
        // Instead of stepping back, a dialog with the `desclimer_hybtn_ok` button must be showing.
        assertNotNull(dialogWith(R.id.desclimer_hybtn_ok));
    }

    /** Rule: a guest who taps the tile is asked to sign in first; signed in by e-mail, the fan is back on the match centre, whose tile then opens the form. */
    @Test
    public void guestSignsInBeforeCreatingAPrivateContest() throws Exception {
        // Endpoints are bound and the device registered, but there is no sign-in, so the centre
        // opens for a guest.
        StandIn.bindEndpoints();
        StandIn.registerDevice();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MatchDetailsActivity centre = centre("CR1");
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Create a private contest and invite your friends");
        StandIn.idleUntil(() -> centre.getSupportFragmentManager().findFragmentByTag("LoginDialog") != null);
        // The tile must raise `LoginDialog` and start no activity.
        assertNull(shadowOf(centre).getNextStartedActivity());
        EmailSigninActivity screen = StandIn.emailAndOtp(centre);
        StandIn.acceptTerms(screen);

        // The e-mail sign-in screen finishes after the terms, leaving the centre in front.
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity()); // no home screen in its place
        assertEquals(centre.getString(R.string.join_create_contest), FanScreens.toast());
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Create a private contest and invite your friends");
        // Now signed in, the same tile starts the create form for a result.
        assertEquals(CreatePrivateContestActivity.class.getName(), shadowOf(centre).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A friend's invite code, entered from the private-contest tile, finds their contest for this match. */
    @Test
    public void privateContestIsJoinedByItsCode() throws Exception {
        Fan.signIn();
        // The contest is made directly on the server for `CR1`. Its invite code is read from
        // `data.pool.code`.
        String code = StandIn.post("put_private_create", Fan.device, new JSONObject().put("match", "CR1").put("title", "Office League"))
                .getJSONObject("data").getJSONObject("pool").getString("code");
        MatchDetailsActivity centre = centre("CR1");
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Join with an invite code");
        View sheet = sheet(centre, "coporate_code");
        ((EditText) Fan.editText(sheet)).setText(code);
        sheet.findViewById(R.id.applay_corporatecode_bottonsheetfilter_button_submit).performClick();
        // The sheet's success is a dialog holding `btn_create_team`, whose texts must include the
        // `invitation_successfull_create` message.
        StandIn.idleUntil(() -> dialogWith(R.id.btn_create_team) != null);

        List<String> texts = Fan.texts(dialogWith(R.id.btn_create_team).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(centre.getString(R.string.invitation_successfull_create)));
    }

    /** Rule: a code nobody issued is refused (E011) and the fan is told so. */
    @Test
    public void unknownInviteCodeIsRefused() throws Exception {
        Fan.signIn();
        MatchDetailsActivity centre = centre("CR1");
        Fan.click(centre.findViewById(R.id.fragment_poolsList_poolsRecyclerView), "Join with an invite code");
        View sheet = sheet(centre, "coporate_code");
        ((EditText) Fan.editText(sheet)).setText("NOSUCH");
        sheet.findViewById(R.id.applay_corporatecode_bottonsheetfilter_button_submit).performClick();
        StandIn.idleUntil(() -> ShadowToast.getLatestToast() != null); // the sheet tells the server's refusal in a toast
        List<String> toast = Fan.texts(ShadowToast.getLatestToast().getView());
        // The toast's texts must contain the `error_code_e011_message` string exactly.
        assertTrue(toast.toString(), toast.contains(centre.getString(R.string.error_code_e011_message)));
    }

    /** A private contest with a fee, created by a fan with no team yet: the team is built, then the fee paid from the wallet. */
    @Test
    public void privateContestFeeIsPaidFromTheWallet() throws Exception {
        Fan.signIn(); // wallet: fancash 50, deposits 100
        // With a fee of 80 and no saved lineup, the form starts the lineup builder instead of
        // listing teams.
        CreatePrivateContestActivity create = privateContest(centre("CR1"), "80", "Winner takes all").get();
        CreateLineupActivity builder = Robolectric.buildActivity(CreateLineupActivity.class, FanScreens.nextStarted(create)).setup().get();
        LineupJobsTest.buildAndSave(builder);
        // Saving the lineup makes the builder start the payment screen, built here from that
        // intent.
        PayParticipateActivity pay = Robolectric.buildActivity(PayParticipateActivity.class, FanScreens.nextStarted(builder)).setup().get();
        StandIn.idleUntil(() -> pay.findViewById(R.id.payment_btn_pay).isShown());
        List<String> texts = Fan.texts(pay.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Pay ₹80") && texts.contains("50") && texts.contains("₹30")); // fancash 50 + deposits 30

        // The contest's pool code is read from the server before paying, since the join check
        // below polls that pool.
        String contest = StandIn.post("get_private_mine", Fan.device, new JSONObject()).getJSONObject("data").getJSONArray("private").getJSONObject(0).getString("pool");
        pay.findViewById(R.id.payment_btn_pay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the disclaimer
        // The wait ends only when the server counts one join in the new contest.
        StandIn.idleUntil(() -> pool("CR1", contest).getInt("joined") == 1);
        JSONObject wallet = StandIn.post("get_money_balance", Fan.device, new JSONObject()).getJSONObject("data");
        assertEquals(0, wallet.getInt("fancash"));
        // 80 split as 50 from fancash and 30 from deposits leaves fancash at 0 and deposits at 100
        // - 30 = 70.
        assertEquals(70, wallet.getInt("deposit"));
    }
}
