// Stand-in for com.payumoney.core.utils.PrefsStore (PayUmoney SDK core): strings in a named preferences
// file; a missing string reads as "".
package com.payumoney.core.utils;

import android.content.Context;

public final class PrefsStore {
    private PrefsStore() {
    }

    public static String getString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void remove(Context context, String fileName, String key) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
