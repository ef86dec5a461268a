/*
 * Shows a full-screen dialog listing wallets sorted by name, with a search box and an alphabetical
 * sticky index beside the list. newInstance packs the arguments into a Bundle, onCreate unpacks
 * them, and onCreateView builds the adapter, sorts the list, gives the index the first letter of
 * each name and wires the tap, search and dismiss handlers. The selection listener comes from the
 * host in onAttach and is cleared in onDetach or after a pick by WalletItemClickCallback, which
 * reads and changes the package-visible fields directly. onBanksLoaded, received through
 * BankAdapter.BankItemClickListener, re-sorts a list and refreshes the index the same way.
 */
package com.payumoney.sdkui.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.payumoney.core.entity.NetBank;
import com.payumoney.sdkui.R;
import com.payumoney.sdkui.callbacks.BankSelectListener;
import com.payumoney.sdkui.ui.adapters.BankAdapter;
import com.payumoney.sdkui.ui.utils.ErrorLogger;
import com.payumoney.sdkui.ui.utils.KeyboardUtils;
import com.payumoney.sdkui.ui.utils.RecyclerItemClickListener;
import com.payumoney.sdkui.ui.widgets.StickyHeaderIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class WalletListDialog extends DialogFragment implements BankAdapter.BankItemClickListener {

    /**
     * Null when the host does not implement BankSelectListener, so every caller checks it first;
     * the non-private fields below are shared with WalletItemClickCallback.
     */
    BankSelectListener listener;
    RecyclerView bankRecyclerView;
    SearchView searchView;
    BankAdapter adapter;
    RecyclerItemClickListener touchListener;
    /**
     * Replaced in onCreate whenever arguments exist; Bundle.getString returns null if the key is
     * absent.
     */
    private String transactionType = "trans_quick_pay";
    private boolean isSplitPay;
    private StickyHeaderIndex stickyIndex;
    private RelativeLayout bankListLayout;
    private ImageView dismissButton;
    /**
     * Comes only from the arguments, so the dialog must be created through newInstance or
     * onCreateView has no list to sort.
     */
    private List<NetBank> banks;

    /**
     * Only the transaction type, split-pay flag and list are read back in onCreate; the split-pay
     * flag is always stored as false here.
     */
    public static WalletListDialog newInstance(String payType, String amount, ArrayList<NetBank> netBanks) {
        Bundle args = new Bundle();
        WalletListDialog fragment = new WalletListDialog();
        args.putString("transaction_type", payType);
        args.putString("add_money_amount", amount);
        args.putBoolean("is_split_pay", false);
        args.putParcelableArrayList("net_banking_list", netBanks);
        fragment.setArguments(args);
        return fragment;
    }

    // Upper-cased first letter of each name, used by the sticky index.
    private static char[] initialLetters(List<NetBank> banks) {
        // The array lines up with the list by position, for example names "amazon pay" and
        // "Freecharge" give 'A' then 'F'; each name must be non-null and non-empty or charAt(0)
        // throws.
        char[] chars = new char[banks.size()];
        int count = 0;
        for (NetBank item : banks) {
            chars[count++] = Character.toUpperCase(item.bankName.charAt(0));
        }
        return chars;
    }

    @Override
    public final void onBanksLoaded(List<NetBank> netBanks) {
        // Sorting first keeps the letters handed to the index in the same order as the rows they
        // label.
        Collections.sort(netBanks, new NameComparator((byte) 0));
        stickyIndex.setDataSet(initialLetters(netBanks));
        // Keeps the floating header letter hidden after the index gets new data.
        stickyIndex.getStickyHeaderIndex().headerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The hosting payment screen takes the picked wallet.
        if (context instanceof BankSelectListener) listener = (BankSelectListener) context;
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getArguments() != null) {
            transactionType = getArguments().getString("transaction_type");
            isSplitPay = getArguments().getBoolean("is_split_pay");
            banks = getArguments().getParcelableArrayList("net_banking_list");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retVal = inflater.inflate(R.layout.fragment_bank_list, container, false);
        // requestFeature throws if the window content is already set, and getDialog can be null;
        // either failure is logged and the view is still built.
        try {
            // Dialog without title bar
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            ErrorLogger.log();
        }
        bankRecyclerView = (RecyclerView) retVal.findViewById(R.id.enabled_bank_recycler_view);
        bankRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchView = (SearchView) retVal.findViewById(R.id.bank_filter_search_view);
        dismissButton = (ImageView) retVal.findViewById(R.id.img_dismiss_dialog);
        stickyIndex = (StickyHeaderIndex) retVal.findViewById(R.id.sticky_index_container);
        bankListLayout = (RelativeLayout) retVal.findViewById(R.id.layout_get_bank_list);
        ((TextView) retVal.findViewById(R.id.textview_dialogfragment_title)).setText("Select Wallet");
        // The adapter receives whatever listener is set at this moment, which may be null.
        adapter = new BankAdapter(listener, banks, this, "wallet_list_dialog");
        bankRecyclerView.setAdapter(adapter);
        // The list is sorted in place after being handed to the adapter, and the index letters are
        // taken only from the sorted order.
        Collections.sort(banks, new NameComparator((byte) 0));
        stickyIndex.setDataSet(initialLetters(banks));
        stickyIndex.setOnScrollListener(bankRecyclerView);
        bankListLayout.setVisibility(View.VISIBLE);
        // Kept in a field so WalletItemClickCallback can remove this same listener after a pick.
        touchListener = new RecyclerItemClickListener(getActivity(), new WalletItemClickCallback(this));
        bankRecyclerView.addOnItemTouchListener(touchListener);
        dismissButton.setOnClickListener(new DismissClickListener(this, searchView));
        searchView.setOnQueryTextListener(new SearchQueryListener(searchView, adapter));
        // After 300 ms on the current thread's looper, the search field is shown expanded and the
        // keyboard that may come up with it is hidden.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                searchView.setIconifiedByDefault(false);
                KeyboardUtils.hideKeyboard(getActivity());
            }
        }, 300);
        return retVal;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Stretches the dialog window to fill the screen each time the dialog resumes.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                    // Returning true consumes the Back key so the dialog's default handling does
                    // not also run.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            ErrorLogger.log();
        }
    }

    /**
     * Orders entries by name ignoring case, so "airtel" and "Airtel" compare equal and "amazon
     * pay" comes before "Freecharge"; the raw type means any non-NetBank element fails the cast.
     */
    private final class NameComparator implements Comparator {

        @Override
        public final int compare(Object lhs, Object rhs) {
            NetBank netBank1 = (NetBank) lhs;
            NetBank netBank2 = (NetBank) rhs;
            return netBank1.bankName.compareToIgnoreCase(netBank2.bankName);
        }

        private NameComparator() {
        }

        /**
         * The byte argument is ignored; this only forwards to the private constructor.
         */
        NameComparator(byte freeInt) {
            this();
        }
    }
}
