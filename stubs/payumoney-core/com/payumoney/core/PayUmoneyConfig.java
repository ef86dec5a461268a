// Stand-in for com.payumoney.core.PayUmoneyConfig (PayUmoney SDK core): the texts of the SDK's payment
// screen; accepted (the stand-in screen shows no text).
package com.payumoney.core;

public final class PayUmoneyConfig {
    private static final PayUmoneyConfig INSTANCE = new PayUmoneyConfig();

    private PayUmoneyConfig() {
    }

    public static PayUmoneyConfig getInstance() {
        return INSTANCE;
    }

    public void setDoneButtonText(String text) {
    }

    public void setPayUmoneyActivityTitle(String title) {
    }
}
