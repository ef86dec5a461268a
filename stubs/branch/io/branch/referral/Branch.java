// Stand-in for io.branch.referral.Branch (Branch deep links): there is no link service here, so a
// session always starts with no deep link (empty referring params, no error), on the main thread.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class Branch {
    private static final Branch INSTANCE = new Branch();

    private Branch() {
    }

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static Branch getAutoInstance(Context context) {
        return INSTANCE;
    }

    public static Branch getInstance() {
        return INSTANCE;
    }

    public boolean initSession(Uri data, Activity activity) {
        return true;
    }

    public boolean initSession(final BranchReferralInitListener callback, Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onInitFinished(new JSONObject(), null);
            }
        });
        return true;
    }
}
