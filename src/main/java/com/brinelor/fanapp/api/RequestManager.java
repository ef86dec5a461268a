/*
 * Owns the app's single Volley queue and builds every JSON request sent through it. newJsonRequest
 * wraps a caller's response listener. Offline state, transport failures and parse failures become
 * an error ApiResult carrying the caller's tag, while successful bodies gain the HTTP status, the
 * headers and a cache flag before the caller sees them. getInstance creates the queue and loads
 * the localized error strings once. removeCachedEntries, clearCache and the add methods all work
 * on that same queue and its disk cache.
 */
package com.brinelor.fanapp.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.Selection;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.BitmapLruCache;
import com.brinelor.fanapp.utils.CrashLogger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestManager {
    /**
     * Created on the first getInstance call and never cleared by this class; the Context passed in
     * is used only at that point.
     */
    private static RequestManager instance;

    /**
     * Loaded once, from the Context of the first getInstance call, and null until that call is
     * made.
     */
    private static String networkErrorMessage;
    private static String serverErrorMessage;
    private static String authErrorMessage;
    private static String parseErrorMessage;
    /**
     * The offline message uses the same NetworkError string as networkErrorMessage.
     */
    private static String offlineErrorMessage;
    private static String timeoutErrorMessage;

    /**
     * Header names whose millisecond values are subtracted in parseNetworkResponse to measure how
     * long a request took.
     */
    private static String sentMillisHeader = "X-Android-Sent-Millis";
    private static String receivedMillisHeader = "X-Android-Received-Millis";

    private com.android.volley.RequestQueue requestQueue;
    /**
     * Image loads share the same request queue, with bitmaps held in a BitmapLruCache.
     */
    public com.android.volley.toolbox.ImageLoader imageLoader;


    private RequestManager(Context context) {
        requestQueue = createRequestQueue(context);
        imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue, new BitmapLruCache());

    }

    /**
     * Builds a JSON request for the Selection's URL but does not queue it. On success, listener
     * receives the parsed body. On any failure, callback receives an error ApiResult tagged with
     * tag, written into the same result object that the caller's listener also fills.
     */
    public static com.android.volley.toolbox.JsonObjectRequest newJsonRequest( Context context, int method,
                                            Selection s, JSONObject requestJson, final com.android.volley.Response.Listener<JSONObject> listener,
                                            final ApiListener callback, final ApiListener.ApiResult result, final String tag){

        String url = s.url;
        String sMethod;
        // Maps Volley's Request.Method constants to a name used only in the debug line, so 1
        // becomes "POST"; any other value, such as -1 for DEPRECATED_GET_OR_POST, gives "UNKNOWN".
        switch (method) {
            case 0:
                sMethod = "GET";
                break;
            case 1:
                sMethod = "POST";
                break;
            case 2:
                sMethod = "PUT";
                break;
            case 3:
                sMethod = "DELETE";
                break;
            case 4:
                sMethod = "HEAD";
                break;
            case 5:
                sMethod = "OPTIONS";
                break;
            case 6:
                sMethod = "TRACE";
                break;
            case 7:
                sMethod = "PATCH";
                break;
            default:
                sMethod = "UNKNOWN";
                break;
        }


        // UTM fields go only into a non-null body, so GET requests built with a null body never
        // carry them. Existing keys with these names are overwritten, and the caller's JSONObject
        // is changed in place.
        if (s!=null && s.addsUtmFields && requestJson != null) {
            try {
                final String UTM_CAMP = "Organic";
                final String UTM_SOURCE = "Default";
                final String UTM_MEDIUM = "Default";
                final String UTM_CONTENT = "Default";
                requestJson.put("utm_campaign", UTM_CAMP);
                requestJson.put("utm_source", UTM_SOURCE);
                requestJson.put("utm_medium", UTM_MEDIUM);
                requestJson.put("utm_content", UTM_CONTENT);
            } catch (JSONException e) {
                CrashLogger.logException("BrinelorJsonObjectRequest_utm", e);
            }
        }

        debugLog = String.format("Server Call: %s:%s %s", sMethod, s.url, (requestJson != null ? requestJson.toString() : ""));

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active. In that case, or when the
        // network is not connected, the offline message is reported through callback right away,
        // before any request is queued.
        if (activeNetwork == null || !activeNetwork.isConnected()) {

            debugLog = String.format("%s\n%s", debugLog, "Volley error: Offline");

            result.tag = tag;
            result.status = "error";
            result.data = null;
            result.message = offlineErrorMessage;
            callback.onApiResult(result);
        }
        // The success listener only forwards to the caller's listener. All shaping of the body
        // happens earlier, in parseNetworkResponse on a Volley worker thread.
        final com.android.volley.toolbox.JsonObjectRequest request =  new com.android.volley.toolbox.JsonObjectRequest(method, url, requestJson, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject object) {
                listener.onResponse(object);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public final void onErrorResponse(com.android.volley.VolleyError s1) {
                if (s1.networkResponse != null && s1.networkResponse.data != null) {
                    new String(s1.networkResponse.data);
                } else {
                    s1.toString();
                }
                result.tag = tag;
                result.status = "error";
                result.data = null;
                // Branch order matters here: in Volley, NoConnectionError is a subclass of
                // NetworkError, so it gets networkErrorMessage. ServerError and AuthFailureError
                // use the raw response body as the message when there is one and put the HTTP
                // status code in result.data. For example, a 500 reply with body {"error":"x"}
                // gives that text as the message and 500 as the data.
                if (s1 instanceof com.android.volley.NetworkError) {
                    result.message = networkErrorMessage;
                } else if (s1 instanceof com.android.volley.ServerError) {
                    result.message = (s1.networkResponse == null || s1.networkResponse.data == null) ? serverErrorMessage : new String(s1.networkResponse.data);
                    result.data = ((com.android.volley.ServerError) s1).networkResponse.statusCode;
                } else if (s1 instanceof com.android.volley.AuthFailureError) {
                    result.message = (s1.networkResponse == null || s1.networkResponse.data == null) ? authErrorMessage : new String(s1.networkResponse.data);
                    result.data = ((com.android.volley.AuthFailureError) s1).networkResponse.statusCode;
                } else if (s1 instanceof com.android.volley.ParseError) {
                    result.message = parseErrorMessage;
                } else if (s1 instanceof com.android.volley.TimeoutError) {
                    result.message = timeoutErrorMessage;
                } else {
                    result.message = (s1.networkResponse==null || s1.networkResponse.data==null) ? s1.toString() : new String(s1.networkResponse.data);
                }



                debugLog = String.format("%s\n%s", debugLog, result.message);

                callback.onApiResult(result);
            }

        }) {
            // Set by addMarker when Volley serves the request from its cache, and read while the
            // response is parsed. It is volatile because markers and parsing run on Volley's
            // worker threads.
            private volatile boolean cacheHit = false;

            //override parse network data
            @Override
            protected final com.android.volley.Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                try {
                    // Decodes the body with the charset from the Content-Type header, falling back
                    // to Volley's default when none is given. A body that is not a JSON object
                    // becomes a ParseError.
                    String jsonString = new String(response.data,
                            com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
                    JSONObject jobj = new JSONObject(jsonString);
                    // Three extra keys are written into the body for the caller. For example, a
                    // network reply {"status":"success"} with status 200 becomes
                    // {"status":"success","httpHeaders":{...},"httpStatus":200,"cache-hit":false},
                    // and a body key with one of these names is overwritten.
                    jobj.put("httpHeaders", new JSONObject(response.headers));
                    jobj.put("httpStatus",response.statusCode);
                    jobj.put("cache-hit", cacheHit);

                    try {
                        Map<String, String> responseHeaders = response.headers;
                        String rawDateSent = responseHeaders.get(sentMillisHeader);
                        // If either timing header is missing, Long.parseLong(null) throws
                        // NumberFormatException and the empty catch skips the timing. With sent
                        // 1000 and received 1250, the access time is 250 ms.
                        long dateSent = Long.parseLong(rawDateSent);

                        String rawDateRcvd = responseHeaders.get(receivedMillisHeader );
                        long dateRcvd = Long.parseLong(rawDateRcvd);

                        long accessTime = dateRcvd - dateSent;

                        debugLog = String.format("%s\n%s", debugLog, cacheHit ? "Cache Response" : "Network Response" );

                        debugLog = String.format("%s\nAccess Time: %s milliseconds", debugLog, accessTime);
                    } catch (Exception e2) {
                    }


                    // parseCacheHeaders builds the cache entry from the server's caching headers,
                    // which decide whether and for how long Volley keeps this reply in the disk
                    // cache.
                    return com.android.volley.Response.success(
                            jobj,
                            com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new com.android.volley.ParseError(
                            e));
                } catch (JSONException je) {
                    return com.android.volley.Response.error(new com.android.volley.ParseError(
                            je));
                }
            }

            @Override
            public final Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                AppSession userManager = AppSession.getInstance();
                Map<String, String> headers = new HashMap<String, String>();
                // the key is sent for logged-in users and for the sign-in related endpoints
                if (AppSession.getInstance().getUserProfile().isSocialLinked() || (url != null &&
                                (         url.equals(ApiEndpoints.postTrackDownload.url) ||
                                        url.equals(ApiEndpoints.getAuthorizeResendotp.url)||
                                        url.equals(ApiEndpoints.postAuthorizeLoginotp.url) ||
                                        url.equals(ApiEndpoints.postAuthorizeSignup.url) ||
                                        url.equals(ApiEndpoints.postAuthorizeSignin.url) )) ) {
                    debugLog =  String.format("%s\n%s", debugLog, "Brinelor Key: " +  userManager.userId);

                    // The URL must match one of the five endpoints exactly, so the same endpoint
                    // with a query string added gets no key unless the profile is social-linked.
                    headers.put("X-Brinelor-Key", userManager.userId);
                    StringBuilder accessKey= new StringBuilder();
                    accessKey.append("BRINELOR KEY:").append(userManager.userId);
                } else {
                    debugLog = String.format("%s\n%s", debugLog, "No Brinelor Key");
                }
                //add langauge header
                PersonalisationTask personalisation = userManager.getUserProfile().personalisation;
                // Every request carries the language header, whatever was decided about the key
                // above.
                headers.put("X-Brinelor-Lang",PersonalisationTask.getLanguage(context));
                StringBuilder languageSelected = new StringBuilder ();
                PersonalisationTask selectedPersonalisation = userManager.getUserProfile().personalisation;
                languageSelected.append("LANGAUAGE SELECTED:").append(PersonalisationTask.getLanguage(context));
                return headers;
            }
            @Override
            public final void addMarker(String key) {
                super.addMarker(key);
                // The "cache-hit" marker sets this request's flag that is written into the response
                // JSON.
                switch (key) {
                    // Only the exact marker "cache-hit" sets the flag; every marker, including
                    // this one, still reaches super.
                    case "cache-hit":
                        cacheHit = true;
                        break;
                }
            }
        };

        // Each request waits up to 20000 ms and is not retried (0 retries, backoff multiplier
        // 1.0), so one timeout goes straight to the TimeoutError branch.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                20000, 0,
                1.0f));
        return request;

    }

    /**
     * Synchronized, so only one RequestManager and one queue are created even when several threads
     * make the first call at once.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
            networkErrorMessage = context.getResources().getString(R.string.NetworkError);
            serverErrorMessage = context.getResources().getString(R.string.ServerError);
            authErrorMessage = context.getResources().getString(R.string.AuthFailError);
            parseErrorMessage = context.getResources().getString(R.string.ParseError);
            timeoutErrorMessage = context.getResources().getString(R.string.TimeoutError);
            offlineErrorMessage = context.getResources().getString(R.string.NetworkError);
        }
        return instance;
    }

    public static void removeCachedEntries(Context context, String[] urls) {
        for (String url : urls) {
            // Each lookup goes through getInstance, so calling this before any request still
            // creates the queue. Removing a URL that is not cached does nothing.
            RequestManager.getInstance(context).requestQueue.getCache().remove(url);
        }
    }

    public static void clearCache(Context context) {
        // Empties the whole disk cache, for every endpoint.
        RequestManager.getInstance(context).requestQueue.getCache().clear();
    }

    private com.android.volley.RequestQueue createRequestQueue(Context context) {
        if (requestQueue == null) {
            // The disk cache lives in the application's cache directory with a limit of 20971520
            // bytes, which is 20 MiB (20 × 1024 × 1024).
            com.android.volley.toolbox.DiskBasedCache cache = new com.android.volley.toolbox.DiskBasedCache(context.getApplicationContext().getCacheDir(),
                    20971520);
            com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(new com.android.volley.toolbox.HurlStack());
            // Twelve network dispatcher threads run requests in parallel, and start() must be
            // called before any queued request is processed.
            requestQueue = new com.android.volley.RequestQueue(cache, network, 12);
            requestQueue.start();
        }
        return requestQueue;
    }

    private static String debugLog;

    public final <T> void addToRequestQueue(com.android.volley.Request<T> request, Context context) {


        // The Context matters only if the queue does not exist yet; otherwise the existing queue
        // is used.
        createRequestQueue(context).add(request);
    }

    public final <T> void addToRequestQueueClearingCache(com.android.volley.Request<T> request,
                                                         Context context, Boolean isRemoveCache) {

        // The Boolean is unboxed, so it must not be null. Removing the entry by the request's URL
        // makes a GET go to the network instead of being answered from the disk cache.
        if (isRemoveCache) {
            requestQueue.getCache().remove(request.getUrl());
        }
        createRequestQueue(context).add(request);
    }

}
