// Stand-in for com.google.android.gms.location.LocationRequest (accepted, not read).
package com.google.android.gms.location;

public final class LocationRequest {
}
