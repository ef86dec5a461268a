package com.brinelor.fanapp.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.fragment.StandIn;
import com.brinelor.fanapp.utils.AppSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Set-up for the job tests: a fan signed in through the app's screens, and lineups saved for it on the stand-in. */
final class Fan {
    static String device;

    /** A fan signed in by e-mail OTP through the app's screens from the launcher, the terms accepted: the home screen the app then opens. */
    static MainHomeActivity signIn() throws Exception {
        StandIn.bindEndpoints();
        return signInByTheApp();
    }

    /** A history to give on the stand-in beforehand: the fan signed in there from another device, whose key device holds until the app signs in. */
    static String beforehand() throws Exception {
        StandIn.bindEndpoints();
        device = StandIn.post("post_authorize_register", "", new JSONObject().put("device_key", "t")).getJSONObject("data").getString("brinelor_key");
        StandIn.post("post_authorize_signin", device, new JSONObject().put("type", "E").put("email", "fan@example.com"));
        StandIn.post("post_authorize_loginotp", device, new JSONObject().put("otp", "123456"));
        return device;
    }

    /** ... after that history: the same fan signed in through the app's screens. */
    static MainHomeActivity signInByTheApp() throws Exception {
        MainHomeActivity home = StandIn.signInByEmail();
        device = AppSession.getInstance().userId;
        return home;
    }

    /** A valid cricket XI for CR1/CR2 (NRT v SCH): 1 WK, 4 BAT, 1 AR, 5 BOWL, 6 + 5 per team, 95 credits. */
    static String saveCricketLineup(String match) throws Exception {
        return saveCricketLineup(match, null);
    }

    /** ... for a multi-match contest (its mmgroup) when one is given. */
    static String saveCricketLineup(String match, String mmgroup) throws Exception {
        JSONObject players = new JSONObject().put("wicketkeeper", new JSONArray().put("NRT1"))
                .put("batsman", new JSONArray().put("NRT2").put("NRT3").put("SCH2").put("SCH3"))
                .put("allrounder", new JSONArray().put("NRT5"))
                .put("bowler", new JSONArray().put("NRT6").put("NRT7").put("SCH6").put("SCH7").put("SCH8"));
        return StandIn.post("post_match_lineup", device, new JSONObject().put("match", match).put("players", players)
                .put("captain", "NRT2").put("vice_captain", "SCH2").putOpt("mmgroup", mmgroup)).getJSONObject("data").getString("lineup");
    }

    static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        StandIn.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Clicks the nearest clickable view holding the visible text, as a user's tap would. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Taps the view showing the text, as {@link #click}, once it is on the screen as a user needs it. */
    static void tap(View root, String text) {
        assertOnScreen(root, text);
        click(root, text);
    }

    /** Fails unless the view showing the text is laid out on the screen, not 0 px tall or clipped away. */
    static void assertOnScreen(View root, String text) {
        assertTrue(text + " is not on the screen", onScreen(find(root, text)));
    }

    /** Scrolls what holds the view showing the text (a strip sideways, the page down), once laid out, until the view is in sight, as a
     * fan's swipes would. */
    static void scrollTo(View root, String text) throws Exception {
        StandIn.idleUntil(() -> !root.isLayoutRequested());
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
    }

    /** Whether the view is laid out on the screen, not 0 px tall or clipped away. */
    static boolean onScreen(View v) {
        return v != null && v.getGlobalVisibleRect(new Rect());
    }

    /** Fails unless the text contrasts 4.5:1 or more (WCAG AA) with the colour behind it, its nearest plain background's. */
    static void assertReadable(TextView text) {
        View behind = text;
        while (!(behind.getBackground() instanceof ColorDrawable)) behind = (View) behind.getParent();
        double contrast = ColorUtils.calculateContrast(text.getCurrentTextColor(), ((ColorDrawable) behind.getBackground()).getColor());
        assertTrue(text.getText() + " contrasts " + contrast + ":1 with what is behind it", contrast >= 4.5);
    }

    /** Taps the row of a RecyclerView that shows the text (for rows read by a touch listener). */
    static void tapRow(RecyclerView list, String text) {
        View v = find(list, text);
        assertNotNull("no row shows " + text, v);
        while (v.getParent() != list) v = (View) v.getParent();
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first text field under the view. */
    static View editText(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<String> texts(View root) {
        return StandIn.visibleTexts(root, new ArrayList<String>());
    }

    private Fan() {
    }
}
