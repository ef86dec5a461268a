// Stand-in for com.payumoney.core.storage.PrefsStore (PayUmoney SDK core): the SDK's own preferences.
package com.payumoney.core.storage;

import android.content.Context;

public final class PrefsStore {
    private PrefsStore() {
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("com.payumoney.core.storage", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
