package com.payumoney.sdkui.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinelor.fanapp.R;
import com.payumoney.core.entity.NetBank;
import com.payumoney.sdkui.ui.adapters.BankAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * PayUmoney's bank and wallet pickers: the list is sorted by name ignoring case, a search narrows it,
 * and a tap reports the tapped entry once, with the list it came from, and closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BankListDialogsTest {
    private final List<String> picked = new ArrayList<>();

    @Test
    public void searchedBankIsTheOneReportedOnTap() {
        BankListFragment dialog = BankListFragment.newInstance("trans_quick_pay", "100",
                banks("state Bank of India", "HDFC Bank", "bank of Baroda", "Axis Bank"));
        dialog.bankSelectListener = (bank, origin) -> picked.add(bank.bankName + " / " + origin);
        show(dialog);
        assertEquals("[Axis Bank, bank of Baroda, HDFC Bank, state Bank of India]", rows(dialog.bankRecyclerView));

        dialog.searchView.setQuery("baroda", false);
        for (int i = 0; i < 50 && dialog.bankRecyclerView.getAdapter().getItemCount() != 1; i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tapRow(dialog.bankRecyclerView, 0);
        tapRow(dialog.bankRecyclerView, 0);

        assertEquals("[bank of Baroda / net_banking_list_dialog]", picked.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void walletDialogListsWalletsByNameAndReportsTheTappedOne() {
        WalletListDialog dialog = WalletListDialog.newInstance("trans_quick_pay", "100",
                banks("paytm wallet", "Mobikwik", "Amazon Pay"));
        dialog.listener = (bank, origin) -> picked.add(bank.bankName + " / " + origin);
        show(dialog);
        assertEquals("Select Wallet", ((TextView) dialog.getView().findViewById(R.id.textview_dialogfragment_title)).getText());
        assertEquals("[Amazon Pay, Mobikwik, paytm wallet]", rows(dialog.bankRecyclerView));

        tapRow(dialog.bankRecyclerView, 2);

        assertEquals("[paytm wallet / wallet_list_dialog]", picked.toString());
        assertFalse(dialog.isAdded());
    }

    private static ArrayList<NetBank> banks(String... names) {
        ArrayList<NetBank> list = new ArrayList<>();
        for (String name : names) {
            list.add(new NetBank(name));
        }
        return list;
    }

    private static void show(DialogFragment dialog) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        dialog.show(activity.getSupportFragmentManager(), "list");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        BankAdapter adapter = (BankAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getBank(i).bankName);
        }
        return names.toString();
    }

    /** A finger tap on the row at position, through the list's touch handling. */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
