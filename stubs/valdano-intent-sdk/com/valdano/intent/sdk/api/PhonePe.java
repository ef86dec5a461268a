// Stand-in for com.valdano.intent.sdk.api.PhonePe (the UPI intent payment SDK): after init, the option
// is offered (shouldShow answers true) and a payment opens the stand-in screen TransactionActivity,
// which answers unpaid. Calls before init throw PhonePeInitException, as the app expects.
package com.valdano.intent.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.valdano.intent.sdk.core.ObjectFactory;
import com.valdano.intent.sdk.ui.TransactionActivity;

public final class PhonePe {
    private static ObjectFactory objectFactory;

    private PhonePe() {
    }

    public static void init(Context context) {
        objectFactory = new ObjectFactory(context.getApplicationContext());
    }

    public static void prime() {
    }

    public static ObjectFactory getObjectFactory() {
        return objectFactory;
    }

    public static void shouldShow(final ShowPhonePeCallback callback) throws PhonePeInitException {
        checkInit();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(true);
            }
        });
    }

    public static Intent getTransactionIntent(TransactionRequest request) throws PhonePeInitException {
        checkInit();
        return new Intent(objectFactory.context, TransactionActivity.class);
    }

    private static void checkInit() throws PhonePeInitException {
        if (objectFactory == null) {
            throw new PhonePeInitException("PhonePe.init(Context) was not called");
        }
    }
}
