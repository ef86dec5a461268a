// Stand-in for com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager (PayUmoney plug-n-play UI): starts the
// SDK's payment screen for a result. There is no PayUmoney here: the stand-in screen (PayUmoneyActivity)
// answers at once that the payment was cancelled, so nothing is paid; a test that wants a paid
// payment returns its own TransactionResponse under INTENT_EXTRA_TRANSACTION_RESPONSE.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.MerchantConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

public final class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    private PayUmoneyFlowManager() {
    }

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity,
                                          int style, boolean overrideResultScreen) {
        MerchantConfig.MerchantConfigHolder.paymentParams = paymentParam;
        activity.startActivityForResult(new Intent(activity, PayUmoneyActivity.class), REQUEST_CODE_PAYMENT);
    }
}
