// Stand-in for com.gocashfree.cashfreesdk.CFPaymentService (Cashfree payment gateway SDK): there is no
// Cashfree here, so every payment answers, on the main thread, through onSuccess with txStatus
// "CANCELLED" (not paid). Only a test may set statusForTests to "SUCCESS" to take the paid path.
package com.gocashfree.cashfreesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class CFPaymentService {
    /** For tests only: the txStatus the next payments answer with. */
    public static String statusForTests = "CANCELLED";

    private static final CFPaymentService INSTANCE = new CFPaymentService();

    private CFPaymentService() {
    }

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    public void doPayment(Context context, Map<String, String> params, final CFClientInterface listener) {
        final Map<String, String> response = new HashMap<>();
        response.put("orderId", params.get("orderId"));
        response.put("orderAmount", params.get("orderAmount"));
        response.put("txStatus", statusForTests);
        response.put("txMsg", "SUCCESS".equals(statusForTests) ? "Transaction Successful" : "Not paid (Cashfree stand-in)");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(response);
            }
        });
    }
}
