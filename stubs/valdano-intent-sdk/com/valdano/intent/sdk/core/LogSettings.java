// Stand-in for com.valdano.intent.sdk.core.LogSettings: the SDK's logging switches and levels, kept in
// its preferences (store); nothing turns logging on here, so the SDK's Logger stays silent.
package com.valdano.intent.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class LogSettings {
    public static final String KEY_LOGGING_ENABLED = "logging_enabled";
    public static final String KEY_CONSOLE_LOGGING_ENABLED = "console_logging_enabled";
    public static final String KEY_LOG_LEVEL = "log_level";
    public static final String KEY_CONSOLE_LOG_LEVEL = "console_log_level";
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    public final SharedPreferences store;

    LogSettings(Context context) {
        store = context.getSharedPreferences("com.valdano.intent.sdk.log_settings", Context.MODE_PRIVATE);
    }

    public boolean isConsoleLoggingEnabled() {
        return store.getBoolean(KEY_CONSOLE_LOGGING_ENABLED, false);
    }
}
