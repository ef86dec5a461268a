// Stand-in for com.google.android.gms.location.FusedLocationProviderClient: the device location is
// the one the system property stubs.location gives as "latitude,longitude" (default 12.9716,77.5946).
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class FusedLocationProviderClient {
    FusedLocationProviderClient() {
    }

    static Location settingLocation() {
        String[] latLng = System.getProperty("stubs.location", "12.9716,77.5946").split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        return location;
    }

    /**
     * Never gives null, unlike the real client, which gives null when no location is known.
     */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(settingLocation());
    }

    /** Sends one update, the setting's location, on the given looper. */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLocationResult(new LocationResult(Collections.singletonList(settingLocation())));
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Tasks.forResult(null);
    }
}
