/*
 * Receives the result of the last-location request made in requestLastLocation and passes it to
 * the activity's stored fragment: the fix when one exists, otherwise null. Nothing happens when no
 * fragment is stored.
 */
package com.brinelor.fanapp.activity.base;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

final class LastLocationListener implements OnSuccessListener {
    final BaseActivity outer;

    LastLocationListener(BaseActivity outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(Object result) {
        Location location = (Location) result;
        if (location != null) {
            if(outer.locationListener != null) {
                outer.locationListener.proceedToLogin(location);
            }
        } else{
            if(outer.locationListener != null) {
                outer.locationListener.proceedToLogin(null);
            }
        }
    }
}
