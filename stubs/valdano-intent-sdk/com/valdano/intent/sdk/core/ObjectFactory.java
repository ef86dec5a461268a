// Stand-in for com.valdano.intent.sdk.core.ObjectFactory: gives the SDK's settings objects (here only
// LogSettings).
package com.valdano.intent.sdk.core;

import android.content.Context;

public final class ObjectFactory {
    public final Context context;

    public ObjectFactory(Context context) {
        this.context = context;
    }

    public <T> T get(Class<T> type) {
        return type == LogSettings.class ? type.cast(new LogSettings(context)) : null;
    }
}
