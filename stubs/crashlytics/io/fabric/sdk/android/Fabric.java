// Stand-in for io.fabric.sdk.android.Fabric: with(...) starts nothing (no crash service here).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
