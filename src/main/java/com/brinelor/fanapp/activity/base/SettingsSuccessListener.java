/*
 * Runs when the location-settings check started in onActivityResult succeeds. If coarse-location
 * permission is missing, it asks for it with code 1004 on API 23 and above, so the answer arrives
 * in onRequestPermissionsResult. Otherwise it starts updates on the activity's fused client with
 * its locationRequest, delivered to locationCallback on the current thread's looper. Nothing is
 * requested when the client is null.
 */
package com.brinelor.fanapp.activity.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.tasks.OnSuccessListener;

final class SettingsSuccessListener implements OnSuccessListener {
    final BaseActivity outer;
    final BaseActivity activity;

    SettingsSuccessListener(BaseActivity outer, BaseActivity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object object) {
        if (ActivityCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.M) {
                this.outer.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        1004);
            }
        }else if(this.outer.fusedLocationClient != null) {
            this.outer.fusedLocationClient.requestLocationUpdates(outer.locationRequest, outer.locationCallback,
                    Looper.myLooper());
        }
    }

}
