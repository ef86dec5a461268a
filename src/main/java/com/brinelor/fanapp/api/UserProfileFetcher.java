/*
 * Fetches the signed-in fan's profile with a GET whose query carries the app version, app type and
 * the profile's language. On success, the callback writes the basic, verification, wallet and
 * prize sections onto the account held by AppSession. It also updates terms data when present and
 * pushes analytics user properties. It then delivers that account under the tag GET_USER_PROFILE.
 * Only after a success are the passbook and balance endpoint URLs passed to
 * RequestManager.removeCachedEntries. The request itself is queued with
 * addToRequestQueueClearingCache, so the flow depends on AppSession already holding a profile.
 */
package com.brinelor.fanapp.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.BudgetBreakdown;
import com.brinelor.fanapp.model.PointsSummary;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.utils.AnalyticsHelper;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfileFetcher {

    public UserProfileFetcher(final ApiListener listener, final Activity activity) {

        final ApiListener.ApiResult result = new ApiListener.ApiResult();

        // The URL is built before the activity check, so getUserProfile must return an account
        // whose personalisation is set.
        final UserAccount userAccount = AppSession.getInstance().getUserProfile();

        // For example, the language "en" gives the endpoint URL followed by
        // "?app_version=50&app_type=F&lang=en". Only the language varies between calls.
        @SuppressLint("DefaultLocale") String getProfileUrl = ApiEndpoints.getAuthorizeProfile.url + String.format("?app_version=%s&app_type=%s&lang=%s",
                "50", "F", userAccount.personalisation.getLanguage(activity));

        if (activity == null) {
            return;
        }

        // A new Selection holds the query URL, so the shared getAuthorizeProfile object is not
        // altered. It copies that endpoint's UTM flag.
        Selection getProfileSelection = new Selection();
        getProfileSelection.url = getProfileUrl;
        getProfileSelection.addsUtmFields = ApiEndpoints.getAuthorizeProfile.addsUtmFields;

        JsonObjectRequest request = RequestManager.newJsonRequest(activity, Request.Method.GET, getProfileSelection, null, new Response.Listener() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onResponse(Object response) {
                        JSONObject jsonResponse = (JSONObject) response;
                        try {
                            if (jsonResponse.getString("status").equals("success")) {

                                JSONObject data = JsonParser.getJsonObject(jsonResponse, "data");
                                // basic, verification and walletbalance are read strictly. If any
                                // one is missing, JSONException yields the parsing-error result
                                // before a single account field has changed.
                                JSONObject basic = data.getJSONObject("basic");
                                JSONObject verification = data.getJSONObject("verification");
                                JSONObject walletBalanceCopy = data.getJSONObject("walletbalance");
                                JSONObject prize = JsonParser.getJsonObject(data, "prize");
                                JSONObject recent = JsonParser.getJsonObject(prize, "recent");
                                JSONObject lifetime = JsonParser.getJsonObject(prize, "lifetime");

                                // Fields are written onto the object AppSession returns, and the
                                // listener later receives that same object as result.data.
                                UserAccount copy = AppSession.getInstance().getUserProfile();
                                copy.fanId = JsonParser.getString(basic, "fan_id");
                                copy.setFirstName(JsonParser.getString(basic, "first_name"));
                                copy.setLastName(JsonParser.getString(basic, "last_name"));
                                copy.setEmail(JsonParser.getString(basic, "email_id"));
                                copy.hasTransactionPassword = JsonParser.getBoolean(basic, "password_status");
                                copy.setNickname(JsonParser.getString(basic, "nick_name"));

                                copy.setPhone(JsonParser.getString(basic, "phone_no"));
                                copy.referralCode = JsonParser.getString(basic, "referral_code");
                                copy.referralUrl = JsonParser.getString(basic, "referral_url");
                                copy.setAvatarUrl(JsonParser.getString(basic, "profile_url"));
                                // The screens show the fan's picture from profilePictureUrl, where an upload keeps its address too.
                                copy.setProfilePictureUrl(JsonParser.getString(basic, "profile_url"));
                                copy.profileVisibility = JsonParser.getString(basic, "profile_visibility");
                                copy.setReferralOption(JsonParser.getBoolean(data, "referral_option"));

                                // Only a non-empty, positive joined_on replaces createdAt. For
                                // example, "1500000000" sets it, while "0" or an empty value keeps
                                // the old one. Long.parseLong accepts only a decimal integer.
                                // Other text throws NumberFormatException, which the JSONException
                                // catch does not cover.
                                if (JsonParser.getString(basic, "joined_on") != null && !JsonParser.getString(basic, "joined_on").isEmpty()) {
                                    Long epoch = Long.parseLong(JsonParser.getString(basic, "joined_on"));

                                    if (epoch > 0) {
                                        copy.createdAt = epoch;
                                        // Observers are notified only when createdAt actually
                                        // changed.
                                        copy.notifyPropertyChanged(69);
                                    }
                                }
                                copy.personalDetails.setGender(JsonParser.getString(basic, "gender"));
                                copy.personalDetails.setDob(JsonParser.getString(basic, "dob"));
                                copy.personalDetails.setState(JsonParser.getString(basic, "state"));
                                copy.personalDetails.setAddress(JsonParser.getString(basic, "address"));

                                // A new BudgetBreakdown replaces the old one instead of updating
                                // it, and observers are notified once it is attached.
                                BudgetBreakdown budget = new BudgetBreakdown();
                                budget.setFanCash(JsonParser.getDouble(walletBalanceCopy, "fancash"));
                                budget.setDeposits(JsonParser.getDouble(walletBalanceCopy, "deposit"));
                                budget.setWinnings(JsonParser.getDouble(walletBalanceCopy, "winnings"));
                                // The total counts settled amounts only. For example, deposit 100,
                                // fancash 20 and winnings 30 give 150. In-progress amounts are
                                // stored separately and left out.
                                budget.setTotal(budget.deposits + budget.fanCash + budget.winnings);

                                JSONObject batchwiseCopy = JsonParser.getJsonObject(walletBalanceCopy, "inprogress");
                                budget.fanCashInProgress = JsonParser.getDouble(batchwiseCopy, "fancash");
                                budget.depositsInProgress = JsonParser.getDouble(batchwiseCopy, "deposit");
                                budget.winningsInProgress = JsonParser.getDouble(batchwiseCopy, "winnings");
                                copy.budget = budget;
                                copy.notifyPropertyChanged(125);

                                //verification
                                copy.kycVerified = JsonParser.getBoolean(verification, "verified");
                                copy.setEmailVerification(JsonParser.getString(verification, "email"));
                                copy.setPhoneVerification(JsonParser.getString(verification, "phone"));
                                copy.setAddressVerification(JsonParser.getString(verification, "address"));
                                copy.setPanVerification(JsonParser.getString(verification, "pan"));
                                copy.setBankVerification(JsonParser.getString(verification, "bank"));

                                PointsSummary pointsSummary = new PointsSummary();
                                // pools_played is read as a double and cast to int, which
                                // truncates. For example, 12.9 becomes 12.
                                pointsSummary.recentPools = (int) JsonParser.getDouble(recent, "pools_played");
                                pointsSummary.notifyPropertyChanged(90);
                                pointsSummary.recentWinnings = JsonParser.getDouble(recent, "total_winnings");
                                pointsSummary.notifyPropertyChanged(118);
                                pointsSummary.lifetimePools = (int) JsonParser.getDouble(lifetime, "pools_played");
                                pointsSummary.notifyPropertyChanged(89);
                                pointsSummary.lifetimeWinnings = JsonParser.getDouble(lifetime, "total_winnings");
                                pointsSummary.notifyPropertyChanged(117);
                                // The new PointsSummary fires its own property notifications
                                // before it is attached, and then the account notifies once more.
                                copy.points = pointsSummary;
                                copy.notifyPropertyChanged(123);

                                //tou
                                if (data.has("tou")) {

                                    // termsAccepted is cleared whenever the response contains a
                                    // tou object, even when adConfig is null and the version and
                                    // document URL are not stored.
                                    JSONObject tc = data.getJSONObject("tou");
                                    AppSession aSession = AppSession.getInstance();
                                    copy.termsAccepted = false;
                                    if (aSession.adConfig != null) {
                                        aSession.adConfig.version = JsonParser.getString(tc, "version");
                                        aSession.adConfig.termsUrl = JsonParser.getString(tc, "doc_url");
                                    }
                                }


                                if (userAccount != null) {
                                    userAccount.isSocialLinked();
                                }

                                // Analytics properties are taken from the account after all
                                // updates above, so they reflect this response.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("uid", copy.fanId);
                                params.put("FanName", copy.getDisplayName());
                                params.put("Email", copy.email);
                                params.put("Phone", copy.phone);
                                params.put("Gender", copy.personalDetails.gender);
                                params.put("DOB", copy.personalDetails.dob);
                                AnalyticsHelper.setUserProperties(params);
                                // Any exception from event logging is swallowed, so an analytics
                                // failure cannot stop the result from being delivered.
                                try {
                                    Bundle bundle = new Bundle();
                                    AnalyticsHelper.logEvent("profile_updated", bundle);
                                } catch (Exception ignored) {
                                }

                                result.tag = "GET_USER_PROFILE";
                                result.status = "success";
                                result.data = copy;
                                // The listener runs before the removeCachedEntries call below, so
                                // it sees the updated account first.
                                listener.onApiResult(result);

                                // The passbook and balance endpoint URLs are passed to
                                // RequestManager.removeCachedEntries, only on a success status.
                                String [] keys = {ApiEndpoints.getMoneyPassbook.url, ApiEndpoints.getMoneyBalance.url};

                                RequestManager.getInstance(activity);
                                RequestManager.removeCachedEntries(activity, keys);

                            } else {
                                result.tag = "GET_USER_PROFILE";
                                result.status = "error";
                                result.message = activity.getString(R.string.ServerError);
                                result.data = null;
                                listener.onApiResult(result);
                            }
                        } catch (JSONException e) {
                            result.tag = "GET_USER_PROFILE";
                            result.status = "error";
                            result.message = activity.getString(R.string.JSONParsingError);
                            result.data = null;
                            listener.onApiResult(result);
                        }
                    }
                }, listener, result, "GET_USER_PROFILE");

        // Unlike the other fetchers, this request goes through addToRequestQueueClearingCache with
        // the flag set to true.
        RequestManager.getInstance(activity).addToRequestQueueClearingCache(request, activity, true);
    }
}
