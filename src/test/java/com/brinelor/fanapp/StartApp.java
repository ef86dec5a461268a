/*
 * Runs the real launch path in one Robolectric test. The main looper is polled in 20 ms steps
 * until Startup fires an intent or 30 s pass. The named activity is then built from that intent
 * and allowed to settle for 3 s. It is measured and laid out at the window's size, and its view
 * tree is walked for texts before being drawn to a bitmap. When no intent comes, the launcher's
 * texts are printed and the test returns without failing.
 */
package com.brinelor.fanapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinelor.backend.BackendStandIn;
import com.brinelor.fanapp.activity.Startup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): with the backend stand-in running, Robolectric creates Fanapp and launches
 * Startup as Android would; once Startup opens its next screen, that screen is started, its visible texts
 * are printed and a PNG of it is written to target/start/next-screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + BackendStandIn.start());
        Activity startup = Robolectric.buildActivity(Startup.class).setup().get();
        Intent next = null;
        // The deadline is wall-clock and the loop sleeps for real, because backend answers arrive
        // on other threads and need real time, while idleFor moves the looper's clock on.
        for (long end = System.currentTimeMillis() + 30_000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // the launcher opens its next screen 3 s on
            next = shadowOf(startup).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("Startup opened no next screen; it shows: " + texts(startup.getWindow().getDecorView(), new StringBuilder()));
            return;
        }
        // The class comes from the intent's component, so whatever Startup chose is built, with
        // the intent itself passed as its launch intent.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // idle() runs only tasks already due and does not move the looper clock, while real time
        // passes for network callbacks.
        for (long end = System.currentTimeMillis() + 3_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // An explicit measure and layout at the decor view's current size gives the tree final
        // bounds before it is read and drawn; a zero width or height would make createBitmap
        // throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("next screen: " + screen.getSimpleName());
        System.out.println("visible texts:" + texts(root, new StringBuilder()));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/start when it
        // is missing; PNG ignores the quality value 100.
        File png = new File("target/start/next-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE prunes its whole
     * subtree, empty TextViews are skipped, and each text goes on its own indented line.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
