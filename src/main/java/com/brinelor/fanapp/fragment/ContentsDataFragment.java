/*
 * Shows the posts of one content type as a two-column staggered grid. newInstance stores the type
 * label in the arguments, and onCreate reads it back. onCreateView maps the label to a one-letter
 * code, builds the grid and starts a PostsLoader with this fragment as listener. The reply arrives
 * in onApiResult, which hides the progress dialog and either fills the grid with a new
 * ContentAdapter or shows the empty layout and reports the error in a snackbar.
 */
package com.brinelor.fanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.ContentAdapter;
import com.brinelor.fanapp.api.ApiListener;
import com.brinelor.fanapp.api.PostsLoader;
import com.brinelor.fanapp.model.ContentItem;
import com.brinelor.fanapp.model.ContentList;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.SnackbarUtils;
import com.brinelor.fanapp.uiComponents.SpacingItemDecoration;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.ErrorMessages;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

/**
 * Lists posts for one content type. PostsLoader fetches them, and the result comes back through
 * onApiResult.
 */
public final class ContentsDataFragment extends Fragment implements ApiListener {

    private RecyclerView.LayoutManager layoutManager;
    ArrayList<ContentItem> items = new ArrayList<>();
    ArrayList<ContentList> contentDataList = new ArrayList<>();
    /**
     * Holds the one-letter code passed to PostsLoader; it is derived from contentType in
     * onCreateView and stays empty until then.
     */
    String contentCode = "";

    String contentType;
    RecyclerView recyclerView;
    LinearLayout noDataLayout;
    Context context;
    int pageCount = 0;
    ContentAdapter adapter;
    /**
     * Holds the last value passed to setMenuVisibility, and is false until the first call.
     */
    boolean menuVisible;

    /**
     * The label is stored under "contents_data_label", the same key onCreate reads, so it comes
     * back when the framework re-creates the fragment.
     */
    public static Fragment newInstance(String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString("contents_data_label", contentType);
        ContentsDataFragment fragment = new ContentsDataFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreateView calls equals on contentType, so the fragment must be created with
        // arguments, as newInstance does.
        context = getActivity();
        if (getArguments() != null) {
            contentType = getArguments().getString("contents_data_label");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.logMessage("ContentsDataFragment");

        View v = inflater.inflate(R.layout.fragment_content_data, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.content_dat_recyclerview);
        recyclerView.setHasFixedSize(true);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        }
        recyclerView.setLayoutManager(layoutManager);
        noDataLayout = (LinearLayout) v.findViewById(R.id.winning_lineup_winner_list_nodatalayout);
        // Converts 10 dp to whole pixels for the current screen; at density 2.0 this gives 20 px
        // of spacing, and at 1.5 it gives 15 px.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())));
        recyclerView.addItemDecoration(itemDecoration);

        // Each known label from string resources maps to a letter: experts corner to E, podcast to
        // P, updates to B and fan talk to F. Any other label also falls back to B, so updates and
        // unknown labels send the same code.
        contentCode = contentType.equals(getString(R.string.contenttype_experscorner)) ? "E" :
                contentType.equals(getString(R.string.contenttype_podcast)) ? "P" :
                        contentType.equals(getString(R.string.contenttype_updates)) ? "B" :
                                contentType.equals(getString(R.string.contenttype_fantalk)) ? "F" : "B";

        // menuVisible comes from setMenuVisibility, so only the page currently shown puts up the
        // progress dialog. The dialog is keyed "get_content_data", and onApiResult hides it with the
        // same key.
        if (menuVisible) {
            DialogHelper.showProgress(getActivity(), "get_content_data");
        }

        /***
         * Loading posts data to show in contents tab
         */
        new PostsLoader(this, getActivity(), contentCode);

        return v;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // setMenuVisibility may be called before onCreateView, so the value is kept for
        // onCreateView to read when it decides on the progress dialog.
        this.menuVisible = menuVisible;
    }

    /**
     * Treats data as the HTTP status code. For 400 or 403 with a non-empty code from
     * JsonParser.extractErrorCode, the code is mapped through ErrorMessages to a string resource,
     * and if that throws, the generic processing error is shown. So a 403 with an extractable code
     * shows that code's text, while a 500 shows the generic text. Any other exception, such as
     * data not being an Integer, shows the error header. Every path returns null.
     */
    private String handleError(ApiListener.ApiResult apiResult) {
        Integer code = 0;
        String message = "";
        try {


            if (apiResult.message != null && apiResult.data != null) {
                code = (Integer) apiResult.data;
                if (code == 400 || code == 403) {

                    if (apiResult.message != null && !JsonParser.extractErrorCode(apiResult.message).equals("")) {
                        String errorcode = JsonParser.extractErrorCode(apiResult.message);
                        try {
                            message = getString(ErrorMessages.lookupMessageId(errorcode));
                            showSnackBar(message);
                            return null;
                        } catch (Exception ex) {
                            showSnackBar(getString(R.string.error_processing_request));
                            return null;
                        }
                    } else {
                        message = apiResult.message != null ? apiResult.message : getString(R.string.error_processing_request);
                    }
                } else {
                    message = getString(R.string.error_processing_request);
                }
            } else {
                message = getString(R.string.error_processing_request);
            }
            showSnackBar(message);
        } catch (Exception e) {
            message = getString(R.string.dialog_header_error);
            showSnackBar(message);
        }
        return null;
    }

    private void showSnackBar(String message) {
        // The snackbar is anchored to the activity's content view, so the fragment must be
        // attached when this runs.
        View parentLayout = getActivity().findViewById(android.R.id.content);
        SnackbarUtils.makeStyledSnackbar(parentLayout, message, Snackbar.LENGTH_LONG, false).show();
    }


    @Override
    public final void onApiResult(final ApiResult apiResult) {
        // The body runs unless the activity is null and the fragment is also not added.
        if (!(getActivity() == null && !isAdded())) {

            // The dialog is hidden before the tag check, so any reply to this listener clears it.
            DialogHelper.hideProgress("get_content_data");


            if (apiResult.tag.equals("data_get_content_data")) {
                if (apiResult.status.equals("success")) {

                    // On success data holds a ContentList, and a new adapter replaces any earlier
                    // one.
                    ContentList contentList = (ContentList) apiResult.data;
                    if (contentList.items.size() > 0) {
                        if (contentList.items.size() > 0) {

                            adapter = new ContentAdapter(getActivity(), "Experts Corner", contentList.items);
                            // Stable ids must be set before setAdapter, because RecyclerView
                            // rejects the change once the adapter has observers.
                            adapter.setHasStableIds(true);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            noDataLayout.setVisibility(View.GONE);
                        } else
                            noDataLayout.setVisibility(View.VISIBLE);

                    }

                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    handleError(apiResult);
                }
            }

        }
    }

}
