/*
 * Fetches the details of one contest pool and hands them to an ApiListener. The constructor builds
 * a GET URL from the optional group, match and pool identifiers, wraps it in a Selection, and
 * queues a JSON request through RequestManager. Nothing is sent when the activity is null. The
 * anonymous listener turns the first entry of data.pools into a Contest, or fills the shared
 * ApiResult with an error status and a localized message. The same ApiResult instance is passed to
 * RequestManager and written by the callback, and every outcome is tagged GET_CONTEST_dETAILS.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContestDetailsRequest {

    /**
     * The response callback reports every outcome here through onApiResult.
     */
    ApiListener listener;
    /**
     * One result object serves success and error alike; each branch overwrites status and data
     * before notifying, and only the error branches set message.
     */
    final ApiListener.ApiResult response;
    private String url;

    /**
     * mmGroup both switches the base endpoint and adds an mmgroup parameter; a null or empty
     * identifier leaves its parameter out entirely.
     */
    public ContestDetailsRequest(ApiListener apiListener, final Activity activity, String contestID, String poolID, String mmGroup) {
        this.listener = apiListener;
        this.response = new ApiListener.ApiResult();
        this.url = ApiEndpoints.getPoolAll.url;
        // A non-empty group switches from the general pool endpoint to the contest pool endpoint.
        if (mmGroup != null && !mmGroup.isEmpty()) {
            this.url = ApiEndpoints.getContestPools.url;
        }
        if (mmGroup != null && !mmGroup.isEmpty()) {
            this.url += "&mmgroup=" + mmGroup;
        }
        if (contestID != null && !contestID.isEmpty()) {
            this.url += "&match=" + contestID;
        }
        if (poolID != null && !poolID.equals("")) {
            this.url += "&pool=" + poolID;
        }
        // paid=false is always appended, so at least one parameter follows the base URL. For
        // example, with mmGroup g1, no contestID and poolID p9, the tail is
        // &mmgroup=g1&pool=p9&paid=false and becomes ?mmgroup=g1&pool=p9&paid=false, assuming the
        // base URL holds no ampersand of its own.
        this.url += "&paid=false";
        // The first parameter starts the query string, as in PoolListRequest on the same endpoints.
        this.url = this.url.replaceFirst("&", "?");
        Selection endpoint = new Selection();
        endpoint.url = this.url;
        // The UTM flag comes from the general pool endpoint even when the contest pool URL was
        // chosen above.
        endpoint.addsUtmFields = ApiEndpoints.getPoolAll.addsUtmFields;

        // The URL is built first, but without an activity no request is queued and the listener is
        // never called.
        if (activity == null) {
            return;
        }

        JsonObjectRequest apiRequest = RequestManager.newJsonRequest(activity
                , Request.Method.GET, endpoint, null, new Response.Listener() {
            @Override
            public final void onResponse(Object o) {
                // The cast assumes RequestManager delivers the body as a JSONObject.
                JSONObject result = (JSONObject) o;
                result.toString();
                try {
                    // getString throws JSONException when status is absent, which lands in the
                    // parsing-error branch below.
                    if (result.getString("status").equals("success")) {
                        JSONObject jPoolList = result.getJSONObject("data");
                        JSONArray jArrayPools = JsonParser.getJsonArray(jPoolList, "pools");
                        // Only the first pool is used; a null or empty pools array is reported as
                        // a server error rather than a parsing error.
                        if (jArrayPools != null && jArrayPools.length() > 0) {
                            Contest poolDetails = Contest.fromJson((JSONObject) jArrayPools.get(0));

                            ContestDetailsRequest.this.response.data = poolDetails;
                            ContestDetailsRequest.this.response.status = "success";
                        } else {
                            ContestDetailsRequest.this.response.status = "error";
                            ContestDetailsRequest.this.response.data = null;
                            ContestDetailsRequest.this.response.message = activity.getString(R.string.ServerError);
                        }
                        // The tag is set after either inner branch so a listener shared by several
                        // requests can tell this result apart.
                        ContestDetailsRequest.this.response.tag = "GET_CONTEST_dETAILS";
                        ContestDetailsRequest.this.listener.onApiResult(ContestDetailsRequest.this.response);
                    } else {
                        ContestDetailsRequest.this.response.tag = "GET_CONTEST_dETAILS";
                        ContestDetailsRequest.this.response.status = "error";
                        ContestDetailsRequest.this.response.message = activity.getString(R.string.ServerError);
                        ContestDetailsRequest.this.response.data = null;
                        ContestDetailsRequest.this.listener.onApiResult(ContestDetailsRequest.this.response);
                    }
                } catch (JSONException e) {
                    // A missing key or wrong type in the reads above ends here with the
                    // JSONParsingError message.
                    ContestDetailsRequest.this.response.tag = "GET_CONTEST_dETAILS";
                    ContestDetailsRequest.this.response.status = "error";
                    ContestDetailsRequest.this.response.message = activity.getString(R.string.JSONParsingError);
                    ContestDetailsRequest.this.response.data = null;
                    ContestDetailsRequest.this.listener.onApiResult(ContestDetailsRequest.this.response);
                }
            }
        }, this.listener, this.response, "GET_CONTEST_dETAILS");
        // Queuing returns at once; the callback runs later, so the constructor finishes before any
        // result is delivered.
        RequestManager.getInstance(activity).addToRequestQueue(apiRequest, activity);
    }
}
