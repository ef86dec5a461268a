// Stand-in for com.google.android.gms.location.LocationSettingsRequest (accepted, not read).
package com.google.android.gms.location;

public final class LocationSettingsRequest {
}
