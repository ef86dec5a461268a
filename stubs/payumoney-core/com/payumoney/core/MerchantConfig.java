// Stand-in for com.payumoney.core.MerchantConfig (PayUmoney SDK core): the payment the SDK is working
// on (set by PayUmoneyFlowManager.startPayUMoneyFlow). No PayUmoney user ever logs in here.
package com.payumoney.core;

public final class MerchantConfig {
    private MerchantConfig() {
    }

    public static final class MerchantConfigHolder {
        public static PayUmoneySdkInitializer.PaymentParam paymentParams;

        private MerchantConfigHolder() {
        }

        public static boolean isUserLoggedIn() {
            return false;
        }
    }
}
