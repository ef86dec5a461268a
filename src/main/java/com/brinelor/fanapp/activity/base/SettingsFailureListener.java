/*
 * Handles a failed settings check started in onActivityResult. Only an ApiException with status
 * code 6 is acted on, by starting the settings resolution under request code 1005, whose result
 * comes back to onActivityResult. Other codes are ignored, and a failure to start only writes a
 * log line.
 */
package com.brinelor.fanapp.activity.base;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

final class SettingsFailureListener implements OnFailureListener {
    final BaseActivity activity;
    final BaseActivity outer;

    SettingsFailureListener(BaseActivity outer, BaseActivity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exception) {
        if (((ApiException) exception).getStatusCode() != 6) {
            return;
        }

        try {
            ((ResolvableApiException) exception).startResolutionForResult(activity, 1005);
        } catch (Exception e) {
            Log.i("G3", "PendingIntent unable to execute request.");
        }

    }
}
