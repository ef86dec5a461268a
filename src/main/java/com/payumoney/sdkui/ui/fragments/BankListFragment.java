/*
 * Full-screen dialog listing net banks sorted by name, with a search filter and a sticky index of
 * initials. newInstance packs the arguments, onCreate reads them, and onCreateView builds the
 * adapter, sorts the list, feeds its initials to the index and wires the tap, dismiss and search
 * listeners. The host context becomes the selection listener in onAttach and is cleared in
 * onDetach. A tap on a row goes through BankClickListener, which reports the bank and closes the
 * dialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.payumoney.core.analytics.EventTracker;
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
import java.util.HashMap;
import java.util.List;

public final class BankListFragment extends DialogFragment implements BankAdapter.BankItemClickListener {

    /**
     * This is package-private so BankClickListener can read and clear it. It stays null when the
     * host does not implement BankSelectListener, and then taps report nothing.
     */
    BankSelectListener bankSelectListener;
    SearchView searchView;
    RecyclerView bankRecyclerView;
    BankAdapter adapter;
    RecyclerItemClickListener itemTouchListener;
    private ImageView dismissButton;
    private StickyHeaderIndex stickyIndex;
    private RelativeLayout bankListLayout;
    /**
     * onCreate replaces this default whenever arguments exist, with null if the key is absent.
     */
    private String transactionType = "trans_quick_pay";
    private boolean isSplitPay;
    private List<NetBank> netBankingList;

    public BankListFragment() {
        // Required empty public constructor
    }

    /**
     * Instances built here always have isSplitPay false.
     */
    public static BankListFragment newInstance(String transType, String enteredAmount,
                                               ArrayList<NetBank> netBanks) {
        BankListFragment fragment = new BankListFragment();
        Bundle args = new Bundle();
        args.putString("transaction_type", transType);
        args.putString("add_money_amount", enteredAmount);
        args.putBoolean("is_split_pay", false);
        args.putParcelableArrayList("net_banking_list", netBanks);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Initials come out in list order, so the list must be sorted first for initial i to match row
     * i. For example, sorted "Axis" and "hdfc" give 'A' and 'H'. An empty bankName throws
     * StringIndexOutOfBoundsException.
     */
    private static char[] getInitials(List<NetBank> banks) {
        char[] initials = new char[banks.size()];
        int index = 0;
        for (NetBank bank : banks) {
            char initial = Character.toUpperCase(bank.bankName.charAt(0));
            initials[index++] = initial;
        }
        return initials;
    }

    @Override
    public final void onBanksLoaded(List<NetBank> banks) {
        Collections.sort(banks, new BankNameComparator());
        stickyIndex.setDataSet(getInitials(banks));
        stickyIndex.getStickyHeaderIndex().headerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The hosting payment screen takes the picked bank.
        if (context instanceof BankSelectListener) bankSelectListener = (BankSelectListener) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            transactionType = getArguments().getString("transaction_type");
            isSplitPay = getArguments().getBoolean("is_split_pay");

            // This stays null without arguments, and onCreateView then throws when sorting it, so
            // the fragment must come from newInstance with a non-null list.
            netBankingList = getArguments().getParcelableArrayList("net_banking_list");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bank_list, container, false);

        // requestFeature must run before the dialog content is set. Failures, such as getDialog()
        // returning null when the fragment is not shown as a dialog, are logged rather than
        // thrown.
        try {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            ErrorLogger.log();
        }

        bankRecyclerView = view.findViewById(R.id.enabled_bank_recycler_view);
        bankRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchView = view.findViewById(R.id.bank_filter_search_view);
        dismissButton = view.findViewById(R.id.img_dismiss_dialog);
        stickyIndex = view.findViewById(R.id.sticky_index_container);
        bankListLayout = view.findViewById(R.id.layout_get_bank_list);

        // The adapter receives whatever listener onAttach set, possibly null.
        adapter = new BankAdapter(bankSelectListener, netBankingList, this, "net_banking_list_dialog");
        bankRecyclerView.setAdapter(adapter);
        Collections.sort(netBankingList, new BankNameComparator());
        stickyIndex.setDataSet(getInitials(netBankingList));
        stickyIndex.setOnScrollListener(bankRecyclerView);
        bankListLayout.setVisibility(View.VISIBLE);

        // The touch listener is kept in a field so BankClickListener can remove it after the first
        // selection.
        itemTouchListener = new RecyclerItemClickListener(getActivity(), new BankClickListener(this));

        bankRecyclerView.addOnItemTouchListener(itemTouchListener);

        dismissButton.setOnClickListener(new DismissClickListener(this, searchView));

        searchView.setOnQueryTextListener(new SearchQueryListener(searchView, adapter));

        // expand the search view and show the keyboard after a short delay
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                searchView.setIconifiedByDefault(false);
                KeyboardUtils.showKeyboard(getActivity());
            }
        }, 300);

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // After this, BankClickListener finds a null listener and skips the callback.
        bankSelectListener = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // The dialog window exists by onResume, so it is stretched to full screen here.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key is tracked and dismisses the dialog, and returning true
                    // consumes it. Other keys return false, so default handling applies.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("EventSource", "SDK");
                        eventMap.put("page", "MoreNetBank");
                        EventTracker.track(getContext(), "BackButtonClicked", eventMap, "clevertap");
                        BankListFragment.this.dismiss();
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
     * This is a raw Comparator that casts to NetBank and compares names case-insensitively, so
     * "axis" sorts beside "Axis". A null bankName throws.
     */
    private final class BankNameComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            NetBank a = (NetBank) obj;
            NetBank b = (NetBank) obj2;
            return a.bankName.compareToIgnoreCase(b.bankName);
        }
    }
}
