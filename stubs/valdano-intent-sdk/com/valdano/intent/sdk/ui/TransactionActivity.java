// Stand-in for the UPI intent SDK's payment screen: it closes at once and answers, under
// "key_txn_result", txnResultForTests: "FAILED" with RESULT_CANCELED by default (not paid). Only a
// test may set another result, e.g. "txnId:T1::status:Success", which is returned with RESULT_OK.
package com.valdano.intent.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TransactionActivity extends Activity {
    /** For tests only: the result the next payments answer with. */
    public static String txnResultForTests = "FAILED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult("FAILED".equals(txnResultForTests) ? RESULT_CANCELED : RESULT_OK,
                new Intent().putExtra("key_txn_result", txnResultForTests));
        finish();
    }
}
