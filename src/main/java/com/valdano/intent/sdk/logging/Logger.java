/*
 * Routes SDK log calls through a static sink that initialize picks once. One choice is a
 * DebugLogger, which writes to Android Log only when the stored log settings allow the call's
 * level. The other is a ReleaseLogger, which does the same gated write and then always writes
 * again. Every static method forwards straight to that sink, so initialize must run before any of
 * them. Each gate check fetches LogSettings from the SDK object factory, so changes to stored
 * switches and levels apply on the next call without re-initializing.
 */
package com.valdano.intent.sdk.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valdano.intent.sdk.api.PhonePe;
import com.valdano.intent.sdk.core.LogSettings;

public final class Logger {

    /**
     * Null until initialize runs. Every forwarding method dereferences it, so a call made earlier
     * throws NullPointerException.
     */
    private static LogSink sink;
    /**
     * Preference key read by initialize; the string stored under it is compared with
     * expectedValue, ignoring case.
     */
    private static String prefKey = "528d20fb-7629-419d-a900-c00fa9df68c3";
    private static String expectedValue = "7e5586c0-3158-4c93-9065-a963788ec154";

    /**
     * Reads the private preferences file each time it is called and replaces sink, so calling it
     * again after the stored value changes switches between the two sinks.
     */
    public static void initialize(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("041f5b3b-3c24-4c58-91f5-e86e66514541", Context.MODE_PRIVATE);

        // Unconditional logging in release builds or when the override preference holds the expected value
        if ("debug".equalsIgnoreCase("release") ||
                expectedValue.equalsIgnoreCase(sharedPreferences.getString(prefKey, ""))) {
            // Chosen when the stored preference equals expectedValue, ignoring case.
            sink = new ReleaseLogger();
        } else {
            // Any other stored value leaves every message subject to the LogSettings gates alone.
            sink = new DebugLogger();
        }
    }

    /**
     * The sink checks verbose against the debug threshold, so there is no separate verbose level.
     */
    public static void verbose(String tag, String message) {
       sink.verbose(tag, message);
    }

    public static void debug(String tag, String message) {
        sink.debug(tag, message);
    }

    public static void info(String tag, String message) {
        sink.info(tag, message);
    }

    public static void warn(String tag, String message) {
        sink.warn(tag, message);
    }

    public static void error(String tag, String message) {
        sink.error(tag, message);
    }

    public static void wtf(String tag, String message) {
        sink.wtf(tag, message);
    }

    /**
     * Unlike debug, the *WithSource forwards are gated by the console switch and console level,
     * and the sink folds lineNumber and sourceId into the message text.
     */
    public static void debugWithSource(String tag, String message, int lineNumber, String sourceId) {
        sink.debugWithSource(tag, message, lineNumber, sourceId);
    }

    public static void infoWithSource(String tag, String message, int lineNumber, String sourceId) {
        sink.infoWithSource(tag, message, lineNumber, sourceId);
    }

    public static void warnWithSource(String tag, String message, int lineNumber, String sourceId) {
        sink.warnWithSource(tag, message, lineNumber, sourceId);
    }

    public static void errorWithSource(String tag, String message, int lineNumber, String sourceId) {
        sink.errorWithSource(tag, message, lineNumber, sourceId);
    }

    /**
     * Behaves the same as infoWithSource at every step, with the same level, gate and format.
     */
    public static void logInfoWithSource(String tag, String message, int lineNumber, String sourceId) {
        sink.logInfoWithSource(tag, message, lineNumber, sourceId);
    }

    /**
     * Gated at the error level. ex is passed to Log.e, so its stack trace is printed after the
     * message.
     */
    public static void errorWithException(String tag, String message, Exception ex) {
        sink.errorWithException(tag, message, ex);
    }

    /**
     * Private, so only the nested loggers can act as the sink. Each static method maps to the
     * member of the same name.
     */
    private interface LogSink {
        void verbose(String tag, String message);

        void debugWithSource(String tag, String message, int lineNumber, String sourceId);

        void debug(String tag, String message);

        void info(String tag, String message);

        void infoWithSource(String tag, String message, int lineNumber, String sourceId);

        void warn(String tag, String message);

        void error(String tag, String message);

        void warnWithSource(String tag, String message, int lineNumber, String sourceId);

        void errorWithSource(String tag, String message, int lineNumber, String sourceId);

        void logInfoWithSource(String tag, String message, int lineNumber, String sourceId);

        void wtf(String tag, String message);

        void errorWithException(String tag, String message, Exception ex);
    }

    /**
     * Gates each call on settings read from the SDK object factory. Plain methods use
     * isFlagEnabled and the *WithSource methods use isConsoleLevelEnabled, so the two groups obey
     * different switches and levels.
     */
    private static class ConfigurableLogger implements LogSink {

        /**
         * Overwritten on every gate check with the instance fetched from the factory. It holds
         * only the latest lookup and is read only right after that assignment.
         */
        LogSettings settings;

        /**
         * Returns true only when the logging switch is on and the stored level is at most flag, so
         * a call passes when its level constant is not below the configured one. An unset level
         * defaults to LEVEL_ERROR. A null factory, or any exception from the lookup or the store
         * reads, yields false, so a settings failure never reaches the caller.
         */
        private boolean isFlagEnabled(int flag) {
            try {
                if (PhonePe.getObjectFactory() != null) {
                    settings = PhonePe.getObjectFactory().get(LogSettings.class);
                    return settings.store.getBoolean(LogSettings.KEY_LOGGING_ENABLED, false) &&
                            settings.store.getInt(LogSettings.KEY_LOG_LEVEL, LogSettings.LEVEL_ERROR) <= flag;
                }
            } catch (Exception ex) {
            }

            return false;
        }

        /**
         * Same shape as isFlagEnabled, but it reads the console switch through
         * isConsoleLoggingEnabled and the separate console level key. It also defaults to
         * LEVEL_ERROR and returns false on any failure.
         */
        private boolean isConsoleLevelEnabled(int flag) {
            try {
                if (PhonePe.getObjectFactory() != null) {
                    settings = PhonePe.getObjectFactory().get(LogSettings.class);
                    return settings.isConsoleLoggingEnabled() &&
                            settings.store.getInt(LogSettings.KEY_CONSOLE_LOG_LEVEL, LogSettings.LEVEL_ERROR) <= flag;
                }
            } catch (Exception ex) {
            }

            return false;
        }

        public void verbose(String tag, String message) {
            if (isFlagEnabled(LogSettings.LEVEL_DEBUG)) {
                Log.v(tag, message);
            }
        }

        public void debugWithSource(String tag, String message, int lineNumber, String sourceId) {
            if (isConsoleLevelEnabled(LogSettings.LEVEL_DEBUG)) {
                // Example: message "x", lineNumber 12 and sourceId "a" produce three lines:
                // "Message: x", "Line Number: 12" and "SourceId: a".
                Log.d(tag, "Message: " + message + "\n" + "Line Number: " + lineNumber + "\n" + "SourceId: " + sourceId);
            }
        }

        @Override
        public void errorWithException(String tag, String message, Exception ex) {
            if (isFlagEnabled(LogSettings.LEVEL_ERROR)) {
                Log.e(tag, message, ex);
            }
        }

        public void debug(String tag, String message) {
            if (isFlagEnabled(LogSettings.LEVEL_DEBUG)) {
                Log.d(tag, message);
            }
        }

        @Override
        public void warnWithSource(String tag, String message, int lineNumber, String sourceId) {
            if (isConsoleLevelEnabled(LogSettings.LEVEL_WARN)) {
                Log.w(tag, "Message: " + message + "\n" + "Line Number: " + lineNumber + "\n" + "SourceId: " + sourceId);
            }
        }

        public void info(String tag, String message) {
            if (isFlagEnabled(LogSettings.LEVEL_INFO)) {
                Log.i(tag, message);
            }
        }

        @Override
        public void infoWithSource(String tag, String message, int lineNumber, String sourceId) {
            if (isConsoleLevelEnabled(LogSettings.LEVEL_INFO)) {
                Log.i(tag, "Message: " + message + "\n" + "Line Number: " + lineNumber + "\n" + "SourceId: " + sourceId);
            }
        }

        public void warn(String tag, String message) {
            if (isFlagEnabled(LogSettings.LEVEL_WARN)) {
                Log.w(tag, message);
            }
        }

        @Override
        public void errorWithSource(String tag, String message, int lineNumber, String sourceId) {
            if (isConsoleLevelEnabled(LogSettings.LEVEL_ERROR)) {
                Log.e(tag, "Message: " + message + "\n" + "Line Number: " + lineNumber + "\n" + "SourceId: " + sourceId);
            }
        }

        public void error(String tag, String message) {
            if (isFlagEnabled(LogSettings.LEVEL_ERROR)) {
                Log.e(tag, message);
            }
        }

        @Override
        public void logInfoWithSource(String tag, String message, int lineNumber, String sourceId) {
            if (isConsoleLevelEnabled(LogSettings.LEVEL_INFO)) {
                Log.i(tag, "Message: " + message + "\n" + "Line Number: " + lineNumber + "\n" + "SourceId: " + sourceId);
            }
        }

        public void wtf(String tag, String message) {
            // wtf is gated as an error rather than at a level of its own.
            if (isFlagEnabled(LogSettings.LEVEL_ERROR)) {
                Log.wtf(tag, message);
            }
        }
    }

    /**
     * Adds nothing, so each call is written only when the LogSettings gate for its level passes.
     */
    private static final class DebugLogger extends ConfigurableLogger {

    }

    /**
     * Each override runs the gated write from ConfigurableLogger first and then writes without a
     * check. Example: with logging enabled and the stored level at or below LEVEL_WARN, warn("T",
     * "m") prints "m" twice; with logging disabled it prints "m" once.
     */
    private static final class ReleaseLogger extends ConfigurableLogger {

        @Override
        public final void verbose(String tag, String message) {
            super.verbose(tag, message);
            // Written even when the gate above returned false, so the LogSettings switches cannot
            // silence this sink.
            Log.v(tag, message);
        }

        @Override
        public final void debugWithSource(String tag, String message, int lineNumber, String sourceId) {
            super.debugWithSource(tag, message, lineNumber, sourceId);
            Log.d(tag, "Message: " + message + "\n" + "Line Number: " + lineNumber + "\n" + "SourceId: " + sourceId);
        }

        @Override
        public final void errorWithException(String tag, String message, Exception ex) {
            super.errorWithException(tag, message, ex);
            // Passes ex again, so a passing gate prints the stack trace twice.
            Log.e(tag, message, ex);
        }

        @Override
        public final void debug(String tag, String message) {
            super.debug(tag, message);
            Log.d(tag, message);
        }

        @Override
        public final void warnWithSource(String tag, String message, int lineNumber, String sourceId) {
            super.warnWithSource(tag, message, lineNumber, sourceId);
            Log.w(tag, "Message: " + message + "\n" + "Line Number: " + lineNumber + "\n" + "SourceId: " + sourceId);
        }

        @Override
        public final void info(String tag, String message) {
            super.info(tag, message);
            Log.i(tag, message);
        }

        @Override
        public final void infoWithSource(String tag, String message, int lineNumber, String sourceId) {
            super.infoWithSource(tag, message, lineNumber, sourceId);
            Log.i(tag, "Message: " + message + "\n" + "Line Number: " + lineNumber + "\n" + "SourceId: " + sourceId);
        }

        @Override
        public final void warn(String tag, String message) {
            super.warn(tag, message);
            Log.w(tag, message);
        }

        @Override
        public final void errorWithSource(String tag, String message, int lineNumber, String sourceId) {
            super.errorWithSource(tag, message, lineNumber, sourceId);
            Log.e(tag, "Message: " + message + "\n" + "Line Number: " + lineNumber + "\n" + "SourceId: " + sourceId);
        }

        @Override
        public final void error(String tag, String message) {
            super.error(tag, message);
            Log.e(tag, message);
        }

        @Override
        public final void logInfoWithSource(String tag, String message, int lineNumber, String sourceId) {
            super.logInfoWithSource(tag, message, lineNumber, sourceId);
            // Same three-line text as the gated write, so a passing gate shows two identical
            // entries.
            Log.i(tag, "Message: " + message + "\n" + "Line Number: " + lineNumber + "\n" + "SourceId: " + sourceId);
        }

        @Override
        public final void wtf(String tag, String message) {
            super.wtf(tag, message);
            // As in every override here, the gated copy comes first and the unconditional copy
            // second.
            Log.wtf(tag, message);
        }
    }
}
