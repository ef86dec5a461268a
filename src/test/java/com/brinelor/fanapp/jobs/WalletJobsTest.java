/*
 * Drives the fan app's wallet screens end to end under Robolectric. Each test signs a fan in
 * through completeFan, opens a profile screen from the shared home activity and taps and types
 * through the FanScreens helpers. It then checks the next started intent, the visible texts, and
 * the server's passbook and balance read back through FanScreens.stand. Payment screens that the
 * deposit screen starts are built separately with Robolectric.buildActivity, and their results are
 * handed back with receiveResult, because Robolectric does not link separately built activities.
 * Waits go through StandIn.idleUntil, which rechecks a condition as the app idles, and waits that
 * depend on the clock advance the main looper explicitly.
 */
package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.CoinTabActivity;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.activity.ProfileActivity;
import com.brinelor.fanapp.activity.TransactionConfirmActivity;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DepositRadioButtonComponent;
import com.brinelor.fanapp.utils.AppSession;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.valdano.intent.sdk.ui.TransactionActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Wallet jobs: deposit through a gateway SDK or UPI, deposit offers, withdraw, passbook and invoices. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Home activity of the signed-in fan, replaced on each completeFan call; depositOf100,
     * offerCopied and the tests open their screens from it, so completeFan has to run first in
     * every test.
     */
    private static MainHomeActivity home;

    /** A fan whose personal details the server holds verified (address, date of birth, phone by OTP), given on the stand-in before the fan signs in, so the app's own profile fetch loads them. */
    static UserAccount completeFan() throws Exception {
        home = FanScreens.signIn(0, true);
        UserAccount fan = AppSession.getInstance().getUserProfile();
        // The condition reads the profile object captured just above, so the app's profile fetch
        // has to update that same object before the wait ends; the wallet screens are opened only
        // after the verified details have loaded.
        StandIn.idleUntil(() -> "A".equals(fan.phoneVerification));
        return fan;
    }

    /** The deposit screen with +100 tapped and the amount submitted: the payment methods shown. */
    static ManageProfileActivity depositOf100(String method) throws Exception {
        ManageProfileActivity screen = FanScreens.open(home, "deposit_fragment");
        DepositRadioButtonComponent methods = (DepositRadioButtonComponent) screen.findViewById(R.id.deposit_drbc_paymethod);
        // Waits for the five payment-method rows the server offers here; matching a method before
        // they load would find no row to click.
        StandIn.idleUntil(() -> methods.radioViews.size() == 5);
        // +100 fills the amount, and pay moves the form on to the method list; submit is pressed
        // only after a method row is checked.
        FanScreens.click(screen, R.id.depositfragment_buton_100);
        FanScreens.click(screen, R.id.depositfragment_button_pay);
        // Matches on the visible description, not the instrument code; a name that matches nothing
        // leaves no row clicked, and matching rows are clicked in list order.
        for (int i = 0; i < methods.instruments.size(); i++) {
            if (methods.instruments.get(i).description.equals(method)) methods.radioViews.get(i).performClick();
        }
        // After submit, gateway methods ask for the transaction password, which callers enter
        // themselves; UPI starts CoinTab without asking for it.
        FanScreens.click(screen, R.id.depositfragment_button_submit);
        return screen;
    }

    /** Card through the gateway SDK (Paytm here, unpaid) -> the deposit is cancelled and offered again later. */
    @Test
    public void unpaidGatewayDepositEndsCancelled() throws Exception {
        completeFan();
        ManageProfileActivity screen = depositOf100("Debit / credit card");
        FanScreens.enterPassword(screen, "abc123");

        // The gateway answers unpaid straight away here, so the first screen started is already
        // the cancel confirmation that carries the 100.
        Intent next = FanScreens.nextStarted(screen);
        assertEquals(TransactionConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cancel", next.getStringExtra("type"));
        assertEquals(100L, next.getLongExtra("amount", 0));
        // Index 0 is the first recorded deposit, and it is the only deposit this test starts.
        assertEquals("cancelled", FanScreens.stand("get_money_passbook").getJSONArray("details").getJSONObject(0).getString("txn_status"));
        assertEquals(100, FanScreens.stand("get_money_balance").getInt("deposit"));
        // Cancelling queues a deposit reminder in the incomplete-task store; popping it also
        // removes it.
        assertEquals("deposit", PersonalisationTask.popIncompleteTask(screen).type);
    }

    /** Each instrument reaches the gateway seeded for it (UPI's CoinTab below): PayUmoney's and the UPI app's screens open, Paytm and Cashfree answer unpaid and the status screen shows it. */
    @Test
    public void eachInstrumentReachesItsGateway() throws Exception {
        completeFan();
        // Each row holds the method description and the expected started activity, plus, for
        // methods that are answered unpaid at once, the heading the status screen shows.
        String[][] gateways = {{"Net banking", PayUmoneyActivity.class.getName()}, {"UPI apps", TransactionActivity.class.getName()},
                {"Debit / credit card", TransactionConfirmActivity.class.getName(), "Transaction FAILED"},
                {"Wallets", TransactionConfirmActivity.class.getName(), "Transaction CANCELLED"}};
        // Every pass opens a fresh deposit screen, so the server passbook gains one deposit per
        // pass.
        for (String[] gateway : gateways) {
            ManageProfileActivity screen = depositOf100(gateway[0]);
            FanScreens.enterPassword(screen, "abc123");
            Intent next = FanScreens.nextStarted(screen);
            // The description doubles as the failure message, so a failure names the method that
            // broke.
            assertEquals(gateway[0], gateway[1], next.getComponent().getClassName());
            if (gateway.length > 2) {
                org.json.JSONArray book = FanScreens.stand("get_money_passbook").getJSONArray("details");
                // After earlier passes the passbook holds several deposits, so the newest is taken
                // from the end rather than from index 0.
                JSONObject deposit = book.getJSONObject(book.length() - 1);
                assertEquals("cancelled", deposit.getString("txn_status"));
                // The status screen is built from the started intent, so it shows what the deposit
                // screen sent to it.
                TransactionConfirmActivity status = Robolectric.buildActivity(TransactionConfirmActivity.class, next).setup().get();
                // Its visible texts are exactly the heading, the passbook's transaction id and
                // Done, in that order.
                assertEquals(java.util.Arrays.asList(gateway[2], deposit.getString("transaction"), "Done"), FanScreens.texts(status));
            }
        }
        StringBuilder started = new StringBuilder();
        org.json.JSONArray book = FanScreens.stand("get_money_passbook").getJSONArray("details");
        // Joins one gateway code per started deposit in start order, each followed by a space;
        // four passes give four codes in the table's row order.
        for (int i = 0; i < book.length(); i++) started.append(book.getJSONObject(i).getString("gateway")).append(' ');
        assertEquals("PU PH PT CF ", started.toString());
    }

    /** Through PayUmoney: its screen shows the amount and lists the banks; a bank picked ends unpaid and the deposit is cancelled. */
    @Test
    public void payUmoneyNetBankingEndsUnpaid() throws Exception {
        completeFan();
        ManageProfileActivity screen = depositOf100("Net banking");
        FanScreens.enterPassword(screen, "abc123");
        Intent started = FanScreens.nextStarted(screen);
        // Built from the intent the deposit screen started, so it receives the same amount and
        // payment details.
        PayUmoneyActivity payment = Robolectric.buildActivity(PayUmoneyActivity.class, started).setup().get();
        // The full text list doubles as the failure message, showing what the screen did display.
        assertTrue(FanScreens.texts(payment).toString(), FanScreens.texts(payment).contains("₹ 100.00"));
        Fan.click(payment.getWindow().getDecorView(), "Net banking");
        // Idling lets the bank-list dialog attach before it is looked up by its tag.
        FanScreens.idle();
        View banks = ((DialogFragment) payment.getSupportFragmentManager().findFragmentByTag("net_banking_list_dialog")).getView();
        Fan.tapRow((RecyclerView) banks.findViewById(R.id.enabled_bank_recycler_view), "HDFC Bank");
        // Picking a bank ends unpaid here, and the payment activity finishes itself.
        StandIn.idleUntil(payment::isFinishing);

        // The payment's result code and data are fed to the deposit screen by hand, as
        // onActivityResult would receive them, since nothing delivers them between separately
        // built activities.
        shadowOf(screen).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // That result makes the deposit screen start the cancel confirmation.
        assertEquals("cancel", FanScreens.nextStarted(screen).getStringExtra("type"));
        assertEquals("cancelled", FanScreens.stand("get_money_passbook").getJSONArray("details").getJSONObject(0).getString("txn_status"));
    }

    /** Rule: a wrong transaction password (E054) keeps the deposit screen on its amount form with the error; Back then returns to the profile. */
    @Test
    public void wrongPasswordStaysOnTheDepositForm() throws Exception {
        completeFan();
        ManageProfileActivity screen = depositOf100("Debit / credit card");
        FanScreens.enterPassword(screen, "wrong1");
        // Waits on the message text because the server's answer arrives asynchronously.
        StandIn.idleUntil(() -> FanScreens.texts(screen).contains("The transaction password is not correct. Please try again."));
        // Nothing has finished and nothing has started, so the payment never began.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The method list is hidden again and the amount form is back in view with 100 kept in the
        // field.
        assertEquals(View.GONE, screen.findViewById(R.id.deposit_rl_paymehod).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.depositfragment_relativelayout_baground).getVisibility());
        assertEquals("100", FanScreens.text(screen, R.id.depositfragment_materialedittext_amont));
        // Back from this state starts the profile activity instead of simply closing the screen.
        screen.onBackPressed();
        assertEquals(ProfileActivity.class.getName(), FanScreens.nextStarted(screen).getComponent().getClassName());
    }

    /** Rule: an amount under the bundle's min_deposit_amount (25) stays on the form. */
    @Test
    public void depositBelowTheMinimumIsRefused() throws Exception {
        completeFan();
        ManageProfileActivity screen = FanScreens.open(home, "deposit_fragment");
        // The amount is typed directly rather than set with +100, and 20 is below the minimum of
        // 25.
        FanScreens.type(screen, R.id.depositfragment_materialedittext_amont, "20");
        FanScreens.click(screen, R.id.depositfragment_button_pay);
        assertTrue(FanScreens.texts(screen).contains("The minimum deposit is ₹25."));
        // The method list never opens for the refused amount.
        assertEquals(View.GONE, screen.findViewById(R.id.deposit_rl_paymehod).getVisibility());
    }

    /** UPI goes to CoinTab: UPI id verified, password, the payment waits for the UPI app and, unpaid, times out. */
    @Test
    public void upiDepositWaitsForTheUpiAppThenTimesOut() throws Exception {
        completeFan();
        ManageProfileActivity screen = depositOf100("UPI");
        // UPI starts CoinTab for a result after an asynchronous step, so the test waits until the
        // start is queued before taking it.
        StandIn.idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The deposit screen's request code for CoinTab; the result fed back further down is
        // routed through this same start.
        assertEquals(1127, started.requestCode);
        Intent upi = started.intent;
        assertEquals(CoinTabActivity.class.getName(), upi.getComponent().getClassName());

        CoinTabActivity coinTab = Robolectric.buildActivity(CoinTabActivity.class, upi).setup().get();
        FanScreens.type(coinTab, R.id.cointab_initializepage_meterialet_upid, "fan@upi");
        // Verifying the UPI id reveals the pay button once the server accepts it.
        FanScreens.click(coinTab, R.id.cointab_initializepage_btn);
        StandIn.idleUntil(() -> coinTab.findViewById(R.id.cointab_initializepage_btn_pay).getVisibility() == View.VISIBLE);
        FanScreens.click(coinTab, R.id.cointab_initializepage_btn_pay);
        // After pay, CoinTab asks for the transaction password itself.
        FanScreens.enterPassword(coinTab, "abc123");
        StandIn.idleUntil(() -> coinTab.findViewById(R.id.cointab_initializepage_timer_root).getVisibility() == View.VISIBLE);
        // Once the timer shows, the passbook already holds the deposit as pending for 100, so it
        // is recorded before the UPI app pays.
        JSONObject pending = FanScreens.stand("get_money_passbook").getJSONArray("details").getJSONObject(0);
        assertEquals("pending", pending.getString("txn_status"));
        assertEquals(100, pending.getInt("amount"));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // status polls answer "I"; the wait (60 s) runs out
        // When the wait runs out, CoinTab finishes with RESULT_CANCELED.
        StandIn.idleUntil(coinTab::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(coinTab).getResultCode());
        assertEquals(100, FanScreens.stand("get_money_balance").getInt("deposit"));
        // Takes the starts already queued on the deposit screen, so nextStarted below sees only
        // what the result causes.
        FanScreens.takeStarts(screen);
        // A cancelled result that arrives after the timeout still leads to a status screen reading
        // IN PROGRESS, not a cancel heading.
        shadowOf(screen).receiveResult(upi, Activity.RESULT_CANCELED, shadowOf(coinTab).getResultIntent());
        TransactionConfirmActivity status = Robolectric.buildActivity(TransactionConfirmActivity.class, FanScreens.nextStarted(screen)).setup().get();
        assertTrue(FanScreens.texts(status).toString(), FanScreens.texts(status).contains("Transaction IN PROGRESS"));
    }

    /** Rule: a UPI id on a bank that verifies later is polled by its lookup code until verified; an unknown one is refused. */
    @Test
    public void upiIdIsVerifiedByItsLookupCode() throws Exception {
        completeFan();
        // CoinTab is built from the UPI start of a fresh 100 deposit, with no password entered on
        // the way.
        CoinTabActivity coinTab = Robolectric.buildActivity(CoinTabActivity.class, FanScreens.nextStarted(depositOf100("UPI"))).setup().get();
        FanScreens.type(coinTab, R.id.cointab_initializepage_meterialet_upid, "fan@nobank");
        FanScreens.click(coinTab, R.id.cointab_initializepage_btn);
        // An id the server cannot look up is refused with the ec_argument_mismatch message.
        StandIn.idleUntil(() -> FanScreens.texts(coinTab).contains(coinTab.getString(R.string.ec_argument_mismatch)));
        FanScreens.type(coinTab, R.id.cointab_initializepage_meterialet_upid, "fan@fanbank");
        FanScreens.click(coinTab, R.id.cointab_initializepage_btn);
        // An id whose bank verifies later gets a lookup code instead, so half a second later the
        // pay button is still hidden.
        Fan.idle(500);
        assertEquals(View.GONE, coinTab.findViewById(R.id.cointab_initializepage_btn_pay).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the first status poll
        // The poll answers verified and pay appears; without the 15 s advance no poll would have
        // run.
        StandIn.idleUntil(() -> coinTab.findViewById(R.id.cointab_initializepage_btn_pay).getVisibility() == View.VISIBLE);
    }

    /** The offers strip lists WELCOME50; tapping it fills the code, applying it is verified by the server. */
    @Test
    public void offerIsCopiedAndVerified() throws Exception {
        completeFan();
        ManageProfileActivity screen = FanScreens.open(home, "deposit_fragment");
        RecyclerView offers = (RecyclerView) screen.findViewById(R.id.depositoffers_recyclerview);
        // The offers strip loads from the server, and exactly one row is expected.
        StandIn.idleUntil(() -> offers.getChildCount() == 1);
        assertTrue(FanScreens.texts(screen).contains("WELCOME50"));
        // Tapping the offer card copies its code into the promo field.
        offers.getChildAt(0).findViewById(R.id.dopositoffers_cv).performClick();
        FanScreens.click(screen, R.id.depositfragment_btn_applypromotioncode);
        // Apply sends the code to the server, and the done marker appears once the code is
        // verified.
        StandIn.idleUntil(() -> screen.findViewById(R.id.depositfragment_btn_applypromotioncode_done).getVisibility() == View.VISIBLE);
        assertEquals("WELCOME50", FanScreens.text(screen, R.id.depositfragment_materialedittext_cuponno));
    }

    /** Rule: with an offer applied the amount must reach the offer's deposit (100). */
    @Test
    public void offerNeedsItsMinimumDeposit() throws Exception {
        ManageProfileActivity screen = offerCopied();
        // With the copied code present, 50 falls short of the offer's deposit of 100, so the form
        // holds it back.
        FanScreens.type(screen, R.id.depositfragment_materialedittext_amont, "50");
        FanScreens.click(screen, R.id.depositfragment_button_pay);
        assertTrue(FanScreens.texts(screen).contains("Deposit at least ₹100.00 to use this promo code."));
        assertEquals(View.GONE, screen.findViewById(R.id.deposit_rl_paymehod).getVisibility());
    }

    /** A complete fan's deposit form, with the offers strip's WELCOME50 tapped. */
    private ManageProfileActivity offerCopied() throws Exception {
        // Sets home through completeFan, so tests that use this helper need no sign-in of their
        // own.
        completeFan();
        ManageProfileActivity screen = FanScreens.open(home, "deposit_fragment");
        RecyclerView offers = (RecyclerView) screen.findViewById(R.id.depositoffers_recyclerview);
        StandIn.idleUntil(() -> offers.getChildCount() == 1);
        offers.getChildAt(0).findViewById(R.id.dopositoffers_cv).performClick();
        return screen;
    }

    /** Rule: a copied offer whose code is then erased gives no discount, so a blank amount stays on the form with its error. */
    @Test
    public void erasedOfferCodeStillNeedsAnAmount() throws Exception {
        ManageProfileActivity screen = offerCopied();
        // Erases only the code; the amount field stays blank because this helper never types an
        // amount.
        FanScreens.type(screen, R.id.depositfragment_materialedittext_cuponno, "");
        FanScreens.click(screen, R.id.depositfragment_button_pay);
        // The blank-amount rule applies once the code is gone.
        assertTrue(FanScreens.texts(screen).contains("Please enter an amount."));
        assertEquals(View.GONE, screen.findViewById(R.id.deposit_rl_paymehod).getVisibility());
    }

    /** 300 of 500 winnings withdrawn with the password; the confirmation follows and the server debits it. */
    @Test
    public void winningsAreWithdrawn() throws Exception {
        UserAccount fan = completeFan();
        // Credits 500 winnings on the server for this device before the withdraw screen opens.
        BackendStandIn.credit(FanScreens.device, "winnings", 500);
        ManageProfileActivity screen = FanScreens.open(home, "withdraw_fragment");
        // Waits until the refreshed balance reaches the profile object; the amount check in the
        // next test is made against these winnings before any request.
        StandIn.idleUntil(() -> fan.budget.winnings == 500);
        FanScreens.type(screen, R.id.withdrawfragment_materialedittext_amount, "300");
        FanScreens.click(screen, R.id.withdrawfragment_submit);
        FanScreens.enterPassword(screen, "abc123");

        Intent next = FanScreens.nextStarted(screen);
        assertEquals("Wthdrawal", next.getStringExtra("type"));
        // Once the password is accepted, winnings on the server drop by the amount withdrawn: 500
        // - 300 = 200.
        assertEquals(200, FanScreens.stand("get_money_balance").getInt("winnings"));
        // The confirmation is built from the started intent, so its text comes from what the
        // withdraw screen sent.
        TransactionConfirmActivity done = Robolectric.buildActivity(TransactionConfirmActivity.class, next).setup().get();
        StandIn.idleUntil(() -> FanScreens.texts(done).toString().matches(".*Withdrawal requested on (Mon|Thu),.*")); // the bundle's processing days
    }

    /** Rule: more than the winnings is refused before any request. */
    @Test
    public void withdrawalAboveTheWinningsIsRefused() throws Exception {
        UserAccount fan = completeFan();
        BackendStandIn.credit(FanScreens.device, "winnings", 500);
        ManageProfileActivity screen = FanScreens.open(home, "withdraw_fragment");
        StandIn.idleUntil(() -> fan.budget.winnings == 500);
        // 600 is more than the 500 credited.
        FanScreens.type(screen, R.id.withdrawfragment_materialedittext_amount, "600");
        FanScreens.click(screen, R.id.withdrawfragment_submit);
        assertTrue(FanScreens.texts(screen).contains("Please enter a valid amount."));
        // No password dialog was opened, so the flow stopped before the password step.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("dialog_password"));
    }

    /** The deposit tab lists a completed deposit; its invoice is e-mailed on request. */
    @Test
    public void passbookListsTheDepositAndSendsItsInvoice() throws Exception {
        completeFan();
        // Seeds a finished 200 deposit directly through the server calls: start returns the
        // transaction id under data.provider_data.txn_id, and complete is then called with that
        // id.
        String txn = StandIn.post("post_money_start", FanScreens.device, new JSONObject().put("transaction", "D").put("amount", 200).put("password", "abc123"))
                .getJSONObject("data").getJSONObject("provider_data").getString("txn_id");
        StandIn.post("post_money_complete", FanScreens.device, new JSONObject().put("txn", txn));
        ManageProfileActivity screen = FanScreens.open(home, "passbook_fragment");
        ((TabLayout) screen.findViewById(R.id.passbook_tabs)).getTabAt(2).select();
        // One-slot holder, because the lambda cannot assign a local variable; it keeps the page
        // view once that view is found.
        View[] list = {null};
        // Scans every fragment's child fragments for the page whose TABS argument is deposit, and
        // waits until its list shows exactly one row, the seeded deposit.
        StandIn.idleUntil(() -> {
            for (Fragment passbook : screen.getSupportFragmentManager().getFragments()) {
                for (Fragment tab : passbook.getChildFragmentManager().getFragments()) { // the passbook's own pages
                    if (tab.getArguments() != null && "deposit".equals(tab.getArguments().getString("TABS"))) list[0] = tab.getView();
                }
            }
            return list[0] != null && ((RecyclerView) list[0].findViewById(R.id.walletfragment_recyclerview)).getChildCount() == 1;
        });
        View row = ((RecyclerView) list[0].findViewById(R.id.walletfragment_recyclerview)).getChildAt(0);
        // The row's visible texts double as the failure message, and one of them must read
        // complete.
        assertTrue(StandIn.visibleTexts(row, new java.util.ArrayList<String>()).toString(),
                StandIn.visibleTexts(row, new java.util.ArrayList<String>()).contains("complete"));
        // Requesting the invoice shows a confirmation naming the fan's e-mail once the server
        // answers.
        row.findViewById(R.id.passbookadapterindividual_iv_requestinvoice).performClick();
        StandIn.idleUntil(() -> FanScreens.texts(screen).contains("The invoice has been sent to fan@example.com."));
    }
}
