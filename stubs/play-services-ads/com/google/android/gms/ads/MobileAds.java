// Stand-in for com.google.android.gms.ads.MobileAds: initialisation is accepted (no ad service here).
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
