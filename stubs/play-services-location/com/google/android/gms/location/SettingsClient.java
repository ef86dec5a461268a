// Stand-in for com.google.android.gms.location.SettingsClient: location settings are always satisfied.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    SettingsClient() {
    }

    /**
     * The request is ignored and the task always succeeds, while the library's check can fail with
     * ResolvableApiException.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
