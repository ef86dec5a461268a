// Stand-in for com.payumoney.sdkui.ui.utils.ErrorLogger (PayUmoney plug-n-play UI): the SDK's report of
// a handled error; there is no PayUmoney error service here, so nothing is sent.
package com.payumoney.sdkui.ui.utils;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log() {
    }
}
