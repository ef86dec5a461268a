/*
 * onCreateView reads the tab type and position from the arguments, builds the adapter on the
 * shared transactions list, fills the balance header from the session profile, then requests the
 * first page. The scroll listener sets loadingMore and calls loadTransactions, which asks for the
 * page that follows the last loaded item; onApiResult then appends the page, while a first load
 * replaces the list. A progress dialog under the tag "get_money_passbook" is shown before requests
 * and hidden once per result, and failures go through handleError into a snackbar.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ManageProfileActivity;
import com.brinelor.fanapp.adapters.PassbookAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.MoneyPassbookRequest;
import com.brinelor.fanapp.model.BudgetBreakdown;
import com.brinelor.fanapp.model.Transaction;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.EndlessScrollListener;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One passbook tab. It shows the balance for tabType and a paged transaction list, and can request
 * an invoice by email. Both kinds of result arrive in onApiResult and are told apart by tag.
 */
public final class PassbookTransactionFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, PassbookAdapter.InvoiceRequestListener, ApiListener {

    PassbookAdapter adapter;
    BudgetBreakdown balance;
    HeadingMedium balanceText;
    BodyText freeAptText;
    Context context;
    UserAccount account;
    /**
     * Page index that starts at 0; it seeds the scroll listener and is overwritten with each page
     * the listener reports.
     */
    int currentPageNumber = 0;
    HyperLinkButton depositButton;
    EndlessScrollListener scrollListener;
    RelativeLayout headingLayout;
    /**
     * Set only by the scroll listener before a follow-up load; it makes the request use an offset
     * and makes onApiResult append rather than replace.
     */
    boolean loadingMore = false;
    int pagerPosition;
    /**
     * Items asked for per request, and also the minimum list size before further pages are
     * requested.
     */
    int pageSize = 30;
    RelativeLayout noDataLayout;
    int tabPosition;
    RecyclerView transactionList;
    String tabType;

    SubText statusText;
    /**
     * Shared with the adapter; onApiResult also points adapter.passbookItems back at this list
     * before refreshing.
     */
    ArrayList<Transaction> transactions = new ArrayList<>();
    AppSession session = AppSession.getInstance();

    /**
     * The "TABS" and "POSSITION" keys must match the ones read in onCreateView.
     */
    public static Fragment newInstance(int postion, String tabType) {
        PassbookTransactionFragment fragment = new PassbookTransactionFragment();
        Bundle args = new Bundle();
        args.putString("TABS", tabType);
        args.putInt("POSSITION", postion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a position argument, tabPosition keeps its default of 0.
     */
    public static Fragment newTabInstance(String tabType) {
        PassbookTransactionFragment fragment = new PassbookTransactionFragment();
        Bundle args = new Bundle();
        args.putString("TABS", tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onPageSelected(int value) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.pagerPosition = position;
    }

    @Override
    public final void onPageScrollStateChanged(int value) {

    }

    @Override
    public final void onClick(View v) {
        // Only the deposit button is handled; it opens ManageProfileActivity on its
        // "deposit_fragment".
        switch (v.getId()) {
            case R.id.fragment_passbook_depositButton:
                startActivity(ManageProfileActivity.createFragmentIntent(this.context, "deposit_fragment"));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("PassbookTransactionFragment");
        View view = inflater.inflate(R.layout.passbooktransactionfragment, container, false);
        // tabType has to be supplied whenever the profile has a budget, because the header code
        // below calls equals on it.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("TABS")) {
                this.tabType = bundle.getString("TABS");
            }
            if (bundle.containsKey("POSSITION")) {
                this.tabPosition = bundle.getInt("POSSITION");
            }
        }
        this.account = this.session.getUserProfile();
        this.transactionList = (RecyclerView) view.findViewById(R.id.walletfragment_recyclerview);
        this.transactionList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.transactionList.setLayoutManager(llm);
        this.headingLayout = (RelativeLayout) view.findViewById(R.id.passbooktransactionfragment_relative_heading);
        // The fragment is passed as the InvoiceRequestListener, so a row's invoice action reaches
        // onInvoiceRequested.
        this.adapter = new PassbookAdapter(getActivity(), this.transactions, this.tabType, this);
        this.transactionList.setAdapter(this.adapter);
        this.balanceText = (HeadingMedium) view.findViewById(R.id.passbooktransactionfragment_textview_walletbalance);
        this.freeAptText = (BodyText) view.findViewById(R.id.passbooktransactionfragment_mt_freeaptext);
        this.noDataLayout = (RelativeLayout) view.findViewById(R.id.match_nodatalayout);
        this.statusText = (SubText) view.findViewById(R.id.passboktransaction_textview_status);
        this.scrollListener = new EndlessScrollListener(this.currentPageNumber, llm) {
            @Override
            public final void onLoadMore(int page) {
                // The last transaction has to exist. More loads only when it is highlighted and
                // the list holds at least pageSize items. For example, 30 items with a highlighted
                // last one load the next page, while 25 items show the snackbar below. The
                // non-short-circuit & evaluates both sides.
                if (PassbookTransactionFragment.this.transactions.get(PassbookTransactionFragment.this.transactions.size() - 1).highlighted & (PassbookTransactionFragment.this.transactions.size() >= PassbookTransactionFragment.this.pageSize)) {
                    PassbookTransactionFragment.this.loadingMore = true;
                    PassbookTransactionFragment.this.currentPageNumber = page;
                    PassbookTransactionFragment.this.loadTransactions();
                    return;
                }
                SnackbarUtils.makeSnackbar(PassbookTransactionFragment.this.getActivity().findViewById(android.R.id.content), PassbookTransactionFragment.this.getActivity().getResources().getString(R.string.no_news_to_show), Snackbar.LENGTH_LONG).show();
            }
        };
        this.transactionList.addOnScrollListener(this.scrollListener);
        this.depositButton = (HyperLinkButton) view.findViewById(R.id.fragment_passbook_depositButton);
        this.depositButton.setOnClickListener(this);
        // With a null budget the header keeps its layout defaults and the deposit button stays as
        // laid out.
        this.balance = this.account.budget;
        if (this.balance != null) {
            // fancash shows fanCash with no currency symbol. winnings shows winnings and
            // deposit shows deposits, both formatted through rupee_symbol. 0 is View.VISIBLE
            // and 8 is View.GONE.
            if (this.tabType.equals("fancash")) {
                this.statusText.setText(getActivity().getResources().getString(R.string.valid_until));
                this.balanceText.setText(AppUtils.formatDecimalValue(String.valueOf(this.balance.fanCash)));
                this.freeAptText.setVisibility(View.VISIBLE);
            } else {
                this.statusText.setText(getActivity().getResources().getString(R.string.status));
                this.freeAptText.setVisibility(View.GONE);
            }
            if (this.tabType.equals("winnings")) {
                this.balanceText.setText(String.format(getString(R.string.rupee_symbol), new Object[]{AppUtils.formatDecimalValue(String.valueOf(this.balance.winnings))}));
            }
            if (this.tabType.equals("deposit")) {
                this.balanceText.setText(String.format(getString(R.string.rupee_symbol), new Object[]{AppUtils.formatDecimalValue(String.valueOf(this.balance.deposits))}));
            }
            // The deposit button is hidden whenever a budget is present.
            this.depositButton.setVisibility(View.GONE);
        }
        // loadTransactions shows the same tagged progress again on a first load, and the single
        // hide in onApiResult closes it.
        DialogHelper.showProgress(getActivity(), "get_money_passbook");
        loadTransactions();
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onApiResult(ApiResult result) {
        // Returns early only when the fragment has no activity and is also not added.
        if (getActivity() == null && !isAdded()) {
            return;
        }
        // Hidden before the tag check, so results of both request types close the dialog.
        DialogHelper.hideProgress("get_money_passbook");
        if (result != null) {
            if (result.tag.equals("get_money_passbook")) {
                if (result.status.equals("success")) {
                    // For this tag, result.data is taken as an ArrayList of transactions.
                    if (((ArrayList) result.data).size() > 0) {
                        // A first load replaces the list; a follow-up page is appended after the
                        // existing rows.
                        if (!this.loadingMore) {
                            this.transactions.clear();
                        }
                        this.transactions.addAll((ArrayList) result.data);
                        this.loadingMore = false;
                        if (this.transactions.size() > 0) {
                            this.noDataLayout.setVisibility(View.GONE);
                            this.headingLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.headingLayout.setVisibility(View.GONE);
                            this.noDataLayout.setVisibility(View.VISIBLE);
                        }
                        PassbookAdapter passbookAdapter = this.adapter;
                        // The adapter's list reference is pointed back at this list before it is
                        // told to redraw.
                        passbookAdapter.passbookItems = this.transactions;
                        passbookAdapter.notifyDataSetChanged();
                    } else if (this.transactions.size() > 0) {
                        this.noDataLayout.setVisibility(View.GONE);
                        this.headingLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.headingLayout.setVisibility(View.GONE);
                        this.noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    handleError(result);
                }
            } else if (result.tag.equals("post_invoice_request")) {
                if (result.status.equals("success")) {
                    // On success, result.data is taken as a String and formatted into
                    // request_invoice_email.
                    showSnackbar(String.format(getString(R.string.request_invoice_email), new Object[]{(String) result.data}), true);
                    return;
                }
                handleError(result);
            }
        } else {
            // A null result shows the data error text, naming passbookdetails as what failed to
            // load.
            showSnackbar(String.format(getString(R.string.dialog_data_error), new Object[]{getActivity().getResources().getString(R.string.passbookdetails)}), false);
        }
    }

    /**
     * Reuses MoneyPassbookRequest with a JSON body. The "get_money_passbook" progress tag is
     * shared, so the single hide in onApiResult covers this request as well.
     */
    @Override
    public final void onInvoiceRequested(String ticketNumber) {
        JSONObject obj = new JSONObject();
        try {
            // The ticket number is sent under "invoice_number".
            obj.put("invoice_number", ticketNumber);
            DialogHelper.showProgress(getActivity(), "get_money_passbook");
            new MoneyPassbookRequest(this, getActivity(), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With both message and data, data is read as a response code: codes other than 400 and 403
     * get error_processing_request; a 400 or 403 whose message yields an error code shows that
     * code's local text, and otherwise shows the raw message. Without data, the message is shown,
     * or error_processing_request if it is null. For example, data 500 gives
     * error_processing_request. Any exception, such as data that is not an Integer, shows
     * dialog_header_error. The return value is always null.
     */
    private String handleError(ApiResult result) {
        Integer responseCode = 0;
        try {
            String message;
            if (result.message != null && result.data != null) {
                responseCode = (Integer) result.data;
                if (responseCode.intValue() != 400 && responseCode.intValue() != 403) {
                    message = getString(R.string.error_processing_request);
                } else if (result.message != null && !JsonParser.extractErrorCode(result.message).equals("")) {
                    // 400 and 403 responses carry an error code that maps to a local message
                    message = getString(ErrorMessages.lookupMessageId(JsonParser.extractErrorCode(result.message)));
                } else if (result.message != null) {
                    message = result.message;
                } else {
                    message = getString(R.string.error_processing_request);
                }
            } else {
                message = result.message != null ? result.message : getString(R.string.error_processing_request);
            }
            showSnackbar(message, false);
        } catch (Exception e) {
            e.printStackTrace();
            showSnackbar(String.format(getActivity().getResources().getString(R.string.dialog_header_error), new Object[0]), false);
        }
        return null;
    }

    private void showSnackbar(String message, boolean isPositive) {
        // The snackbar is attached to the activity's content view; isPositive picks its style.
        SnackbarUtils.makeStyledSnackbar(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, isPositive).show();
    }

    /**
     * A follow-up load uses the last item's listSize as the offset and shows no progress. For
     * example, a listSize of 30 requests 30 items starting from 30. A first load starts at 0 and
     * shows the progress dialog.
     */
    final void loadTransactions() {
        if (this.loadingMore) {
            new MoneyPassbookRequest(this, getActivity(), this.tabType, this.transactions.get(this.transactions.size() - 1).listSize, this.pageSize);
            return;
        }
        DialogHelper.showProgress(getActivity(), "get_money_passbook");
        new MoneyPassbookRequest(this, getActivity(), this.tabType, 0, this.pageSize);
    }
}
