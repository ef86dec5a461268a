// Stand-in for the PayUmoney SDK's payment screen (com.payumoney.sdkui.ui.activities.PayUmoneyActivity):
// it closes at once with RESULT_CANCELED (the payment was not made).
package com.payumoney.sdkui.ui.activities;

import android.app.Activity;
import android.os.Bundle;

public class PayUmoneyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
