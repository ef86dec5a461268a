/*
 * Drives the app's own request classes against BackendStandIn running in this JVM and checks what
 * reaches the listener. Each test starts the server, resets it and builds a ListeningActivity
 * whose onApiResult appends to a list. Building AppConfigRequests on that activity fetches the
 * bundle that binds ApiEndpoints. Its DATA_ENDPOINTS result is taken first, so later calls to
 * next() see only the test's own results. next() pumps the main looper until a result has arrived,
 * since Volley answers on its own threads and delivers on the main looper, and it hands results
 * out in arrival order.
 */
package com.brinelor.fanapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.model.ApiEndpoints;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own request classes against the backend stand-in started in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsAgainstStandInTest {

    /** The screen that asks: AppConfigRequests casts its context to ApiListener, like Startup. */
    public static class ListeningActivity extends Activity implements ApiListener {
        /**
         * Results land here on the main thread in arrival order; next() takes from the front, so a
         * test reads them first in, first out.
         */
        final List<ApiResult> results = new ArrayList<>();

        @Override
        public void onApiResult(ApiResult result) {
            results.add(result);
        }
    }

    private ListeningActivity activity;
    /**
     * The root URL that start() returns; endpoint URLs bound from the bundle are this plus a path,
     * e.g. base + "/get_match_list".
     */
    private String base;

    @Before
    public void fetchBundle() throws Exception {
        base = BackendStandIn.start();
        BackendStandIn.reset();
        activity = Robolectric.buildActivity(ListeningActivity.class).setup().get();
        new AppConfigRequests(activity);
        // Takes the bundle's own result off the list, so each test's first next() returns the
        // answer to its own request.
        assertEquals("DATA_ENDPOINTS", next().tag);
    }

    /** Volley answers on its own threads and delivers on the main looper. */
    private ApiListener.ApiResult next() throws InterruptedException {
        // A ten-second wall-clock deadline; each pass runs what is queued on the main looper, then
        // sleeps 10 ms so the network threads can progress.
        long deadline = System.currentTimeMillis() + 10_000;
        while (activity.results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // With the deadline passed and nothing delivered, this fails with "no result" instead of
        // returning null.
        assertFalse("no result", activity.results.isEmpty());
        return activity.results.remove(0);
    }

    @Test
    public void bundleBindsEveryEndpointBackToTheStandIn() {
        assertEquals(base + "/get_match_list", ApiEndpoints.getMatchList.url);
        // The field postContestLineupAgain still maps to the post_contest_lineup path.
        assertEquals(base + "/post_contest_lineup", ApiEndpoints.postContestLineupAgain.url);
        // utm_track_apilist in the bundle's configs names post_authorize_signup
        assertTrue(ApiEndpoints.postAuthorizeSignup.addsUtmFields);
        assertFalse(ApiEndpoints.getMatchList.addsUtmFields);
    }

    @Test
    public void upcomingMatchesReachTheListenerParsed() throws Exception {
        new LobbyListRequest(activity, activity, "UPCOMING", false, 0, 20, "All", "", "CRICKET");
        ApiListener.ApiResult result = next();
        assertEquals("success", result.status);
        // For a success, data holds the parsed match list in the server's order, so CR1 comes
        // first.
        @SuppressWarnings("unchecked") List<Match> matches = (List<Match>) result.data;
        assertEquals(2, matches.size());
        assertEquals("CR1", matches.get(0).matchId);
        assertEquals("NRT", matches.get(0).aTeamShort);
    }

    /** Rule: a request made with no network reaches the listener at once as an error with the offline message. */
    @Test
    public void offlineRequestReachesTheListenerWithTheNetworkMessage() throws Exception {
        // With no active network the request does not reach the server, yet its error still comes
        // through the same listener and next() loop.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new LobbyListRequest(activity, activity, "UPCOMING", false, 0, 20, "All", "", "CRICKET");
        ApiListener.ApiResult result = next();
        assertEquals("error", result.status);
        assertEquals(activity.getString(R.string.NetworkError), result.message);
    }

    @Test
    public void wrongOtpReachesTheListenerAsTheServerErrorBody() throws Exception {
        // Registration stores the device key in AppSession.userId, and the sign-in requests below
        // go out with it.
        assertNotNull(StandIn.registerDevice()); // the launcher registers the device and keeps its key
        new EmailSignInRequest(activity, new JSONObject().put("phone", "9000000001").put("type", "Ph"), activity);
        // The OTP check relies on this sign-in having succeeded, so that is asserted before
        // ValidateOtpRequest is made.
        assertEquals("success", next().status);

        new ValidateOtpRequest(activity, activity, new JSONObject().put("otp", "000000"), "Phone");
        ApiListener.ApiResult result = next();
        assertEquals("error", result.status);
        // For an error, data carries the HTTP status (400) and message carries the raw error body,
        // from which extractErrorCode reads the code.
        assertEquals(400, result.data);
        assertEquals("E039", JsonParser.extractErrorCode(result.message));
    }
}
