/*
 * Fetches the user's money balance, writes it into the budget of the profile held by AppSession,
 * then tells an ApiListener under tag get_money_balance with that profile as data. The constructor
 * queues a GET to getMoneyBalance through RequestManager's cache-clearing queue method, and an
 * inner listener parses the reply. The profile is changed in place, so other code holding the same
 * UserAccount sees the new amounts.
 */
package com.brinelor.fanapp.api;

import android.app.Activity;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.BudgetBreakdown;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class MoneyBalanceRequest {
    ApiListener listener;

    public MoneyBalanceRequest(ApiListener apiListener, final Activity activity) {
        this.listener = apiListener;
        // A single result per request, captured by the inner listener. Every path sets tag, status
        // and data on it before the listener is called.
        final ApiListener.ApiResult result = new ApiListener.ApiResult();
        Selection apiEndpoint = ApiEndpoints.getMoneyBalance;
        // With no activity nothing is queued and the listener is never told.
        if (activity == null) return;
        JsonObjectRequest jsonRequest = RequestManager.newJsonRequest(activity, Request.Method.GET, apiEndpoint, null,
                new Response.Listener() {
                    @Override
                    public final void onResponse(Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        jsonObject.toString();
                        try {
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                // Settled amounts come from data. The in-progress amounts are read
                                // from an inprogress object at the top level of the reply, beside
                                // data rather than inside it.
                                JSONObject jSecCurrency = JsonParser.getJsonObject(jsonObject, "data");
                                JSONObject jInProg = JsonParser.getJsonObject(jsonObject, "inprogress");
                                // getUserProfile must return a profile here, because its budget is
                                // changed in place rather than replaced.
                                UserAccount userProfile = AppSession.getInstance().getUserProfile();
                                BudgetBreakdown budget = userProfile.budget;
                                // Settled values go through the budget's setters, while the three
                                // in-progress values are assigned to its fields directly.
                                budget.setFanCash(JsonParser.getDouble(jSecCurrency, "fancash"));
                                budget.setDeposits(JsonParser.getDouble(jSecCurrency, "deposit"));
                                budget.setWinnings(JsonParser.getDouble(jSecCurrency, "winnings"));
                                budget.fanCashInProgress = JsonParser.getDouble(jInProg, "fancash");
                                budget.depositsInProgress = JsonParser.getDouble(jInProg, "deposit");
                                budget.winningsInProgress = JsonParser.getDouble(jInProg, "winnings");
                                result.data = userProfile;
                                result.tag = "get_money_balance";
                                result.status = "success";
                                listener.onApiResult(result);
                                return;
                            }
                            new StringBuilder("Error code returned by server: ").append(jsonObject.getString("status"));
                            result.tag = "get_money_balance";
                            result.status = "error";
                            result.message = activity.getString(R.string.ServerError);
                            result.data = null;
                            listener.onApiResult(result);
                        } catch (JSONException e) {
                            result.tag = "get_money_balance";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;
                            listener.onApiResult(result);
                        }
                    }
                }, this.listener, result, "get_money_balance");
        // Queued with the clearing-cache variant and the flag true, unlike the other requests
        // here, which use addToRequestQueue.
        RequestManager.getInstance(activity).addToRequestQueueClearingCache(jsonRequest, activity, true);
    }
}
