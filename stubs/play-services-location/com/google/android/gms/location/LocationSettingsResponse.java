// Stand-in for com.google.android.gms.location.LocationSettingsResponse: the settings are always met.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
