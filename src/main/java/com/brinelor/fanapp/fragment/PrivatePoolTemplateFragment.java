/*
 * Shows the prize tier templates for a private contest the user has just sized, under a header
 * with the participant count, title and a winnings line. newInstance packs count, title, fee and
 * tier list into the arguments; onCreate unpacks them; onCreateView fills the header, hides the
 * keyboard and lists the tiers in a vertical RecyclerView. The host's LeaderboardListener is taken
 * in onAttach, handed to the adapter and cleared in onDetach.
 */
package com.brinelor.fanapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.PrivatePoolAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.callback.LeaderboardListener;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.ContestTier;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.CrashLogger;

import java.util.ArrayList;

public final class PrivatePoolTemplateFragment extends Fragment
        implements View.OnClickListener, ApiListener {

    /**
     * Used as the crash-log message in onCreateView and as the tag for exceptions in onApiResult.
     */
    public static String TAG = "PrivatePoolTemplateFragment";
    int selectedPosition = -1;
    RecyclerView recyclerView;
    LinearLayout container;
    int noOfPlayers = 0;
    int entryFee = 0;
    int position = 0;
    LeaderboardListener prizeListener;
    BodyText participantCountText, winningAmountText;
    HeadingSmall titleText;
    ArrayList<ContestTier> winningTemplates;
    String poolTitle;

    /**
     * putParcelableArrayList requires ContestTier to be Parcelable.
     */
    public static Fragment newInstance(int noOfPlayers, String poolTitle,
                                int entryFee, ArrayList<ContestTier> winningTemplates) {

        Bundle bundle = new Bundle();
        bundle.putInt("noofplayers", noOfPlayers);
        bundle.putString("pool_title", poolTitle);
        bundle.putInt("entry_fee", entryFee);
        bundle.putParcelableArrayList("winning_template", winningTemplates);
        Fragment fragment = new PrivatePoolTemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only hides the progress dialog keyed by the postPrivateFees URL; the "put_private_create"
     * tag is matched but triggers nothing.
     */
    @Override
    public final void onApiResult(ApiResult result) {
        try {
            if (getActivity() == null && !isAdded()) {
                return;
            }
            DialogHelper.hideProgress(ApiEndpoints.postPrivateFees.url);
            if (result != null) {
                if (result.tag.equals("put_private_create")) {
                }
            }
        } catch (Exception ex) {
            CrashLogger.logException(TAG, ex);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Same contract as the details form: a host without LeaderboardListener makes attaching
        // throw.
        if (context instanceof LeaderboardListener) {
            prizeListener = (LeaderboardListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement IPrizeTemplate");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropping the listener keeps the fragment from holding the detached activity.
        prizeListener = null;
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 for a missing key, so count and fee are copied only when positive and
        // otherwise keep their default of 0.
        if (getArguments() != null && getArguments().getInt("noofplayers") > 0) {
            noOfPlayers = getArguments().getInt("noofplayers");
        }

        if (getArguments() != null && getArguments().getString("pool_title") != null) {
            poolTitle = getArguments().getString("pool_title");
        }

        if (getArguments() != null && getArguments().getInt("entry_fee") > 0) {
            entryFee = getArguments().getInt("entry_fee");
        }

        // The list stays null when absent, and the adapter then receives null.
        if (getArguments() != null &&
                getArguments().getParcelableArrayList("winning_template") != null) {
            winningTemplates = getArguments().getParcelableArrayList("winning_template");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        CrashLogger.logMessage(TAG);
        AnalyticsHelper.logScreenView(getActivity(), "PrivateContestTemplateView");
        View rootView = null;
        rootView = inflater.inflate(R.layout.privatepool_templet_fragment,
                container, false);

        recyclerView = rootView.findViewById(R.id.privatepool_rv);
        this.container = rootView.findViewById(R.id.container);

        participantCountText =
                rootView.findViewById(R.id.ppt_bt_totalparticipentcnt);
        participantCountText.setText(String.valueOf(noOfPlayers));

        // Hides the keyboard left open by the previous form, using the focused view's window
        // token; it is skipped when no view has focus or the token is null.
        final Activity activity = getActivity();
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                inputManager.hideSoftInputFromWindow(binder, 0);
            }
        }

        winningAmountText =
                rootView.findViewById(R.id.ppt_bt_totalwinningamt);
        titleText = rootView.findViewById(R.id.ppt_bt_contest_title_text);
        if(poolTitle != null) {
            titleText.setText(poolTitle);
        }
        // The entry fee is turned into a Double for the format string; for example, 50 is passed
        // as 50.0.
        winningAmountText.setText(String.format(getString(R.string.total_winning_amt),
                Double.valueOf(String.valueOf(entryFee))));

        LinearLayoutManager manager = new
                LinearLayoutManager(getActivity());
        // Declares that the list's own size does not change with adapter contents.
        recyclerView.setHasFixedSize(true);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets the tier list and the host listener from onAttach.
        PrivatePoolAdapter adapter = new PrivatePoolAdapter(getActivity(),
                winningTemplates, prizeListener);
        recyclerView.setAdapter(adapter);

        return rootView;
    }
}
