// Stand-in for com.paytm.pgsdk.PaytmPGService (Paytm payment gateway SDK): there is no Paytm here, so
// every payment answers, on the main thread, through onTransactionResponse with STATUS "TXN_FAILURE"
// (not paid). Only a test may set statusForTests to "TXN_SUCCESS" to take the paid path.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class PaytmPGService {
    /** For tests only: the STATUS the next payments answer with. */
    public static String statusForTests = "TXN_FAILURE";

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        response.putString("STATUS", statusForTests);
        response.putString("RESPMSG", "TXN_SUCCESS".equals(statusForTests) ? "Txn Success" : "Not paid (Paytm stand-in)");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
