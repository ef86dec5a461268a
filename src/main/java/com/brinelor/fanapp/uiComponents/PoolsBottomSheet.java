/*
 * A bottom-sheet dialog that lists the pools for one match or one match group. newInstance stores
 * the MyMatch in the fragment arguments and onCreate reads it back. setupDialog then inflates the
 * sheet, keeps the recycler and starts a PoolListRequest with this fragment as the listener. The
 * result comes back in onApiResult, which hides the progress and, for a non-empty list, builds a
 * PoolListAdapter and attaches it to the recycler. showPools is passed to each request as it
 * stands.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.adapters.PoolListAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PoolListRequest;
import com.brinelor.fanapp.model.MyMatch;

import java.util.ArrayList;

public final class PoolsBottomSheet extends BottomSheetDialogFragment implements ApiListener {

    RecyclerView poolsRecycler;

    MyMatch matchModel;
    boolean showPools;


    String filter = "";
    String sortOrder = "";

    /**
     * The key written here must match the one onCreate reads. Fragment arguments are kept across
     * recreation, so the match survives a configuration change.
     */
    public static PoolsBottomSheet newInstance(MyMatch match){

        PoolsBottomSheet instance = new PoolsBottomSheet();
        Bundle args = new Bundle();
        args.putParcelable("my_match_model", match);

        instance.setArguments(args);
        return instance;
    }


    @Override
    public final void onApiResult(ApiListener.ApiResult result) {

        if (getActivity()!=null || isAdded()){

        // Only GET_POOL_LIST results are handled; a result with any other tag is ignored.
        if (result.tag.equals("GET_POOL_LIST")){

            // The progress is hidden whatever the status, so a failed request still clears the
            // progress shown in setupDialog.
            DialogHelper.hideProgress("loading_discover");
            if (result.status.equals("success") ) {

                ArrayList poolList = (ArrayList) result.data;
                // A null or empty list leaves the recycler without an adapter, so the sheet stays
                // empty.
                if (poolList != null && poolList.size() > 0) {

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    poolsRecycler.setHasFixedSize(true);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    poolsRecycler.setLayoutManager(layoutManager);
                    PoolListAdapter adapter;



                    // A match with info and no group gets an adapter built around matchInfo. Every
                    // other case, including a group, passes groupDetails instead.
                    if (matchModel.matchInfo != null && matchModel.matchGroup == null){
                        adapter = new PoolListAdapter(getActivity(), poolList, matchModel.matchInfo, false, false, "", null);
                    }else {
                        adapter = new PoolListAdapter(getActivity(),poolList, null, false, false, "",matchModel.groupDetails);

                    }

                    // The sheet must be hosted by a MainHomeActivity, or this cast throws; the
                    // host then becomes the adapter's action listener.
                    MainHomeActivity activity = (MainHomeActivity) getActivity();
                    if (activity!=null) {
                        adapter.setActionListener(activity);
                    }

                    poolsRecycler.setAdapter(adapter);
                }
            }
        }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reads the match stored by newInstance, so the sheet has to be created through
        // newInstance for its arguments to exist.
        matchModel = getArguments().getParcelable("my_match_model");
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {

        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_mymatches_viewpools, null);
        contentView.getContext();

        // The recycler is kept in a field because onApiResult fills it once the request answers.
        poolsRecycler = (RecyclerView) contentView.findViewById(R.id.bottomSheet_myMatches_viewPoolsRecyclerView);
        dialog.setContentView(contentView);

        // A match with no group and a match id loads pools for that id and shows progress.
        // Otherwise the group is sent with an empty id, and no progress is shown.
        if (matchModel!=null && matchModel.matchGroup == null && matchModel.matchInfo.matchId!=null){

            DialogHelper.showProgress(contentView.getContext(), "loading_discover");
            new PoolListRequest(this, getActivity(), "all", matchModel.matchInfo.matchId, true, 0, 0, 0, 0, 0, "", "", "", "", showPools, "");

        }else {

            new PoolListRequest(this, getActivity(), "all", "", true, 0, 0, 0, 0, 0, "", "", "", "", showPools, matchModel.matchGroup);
        }
    }
}
