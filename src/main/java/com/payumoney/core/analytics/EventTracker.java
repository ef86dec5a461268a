/*
 * Builds an analytics event from a name and properties, adding payment, login, device and merchant
 * fields. It then serialises the event to JSON and stores it through the shared buffer. Only one
 * tracker value, compared case-insensitively, is handled; any other value makes the call do
 * nothing.
 */
package com.payumoney.core.analytics;

import android.content.Context;

import com.payumoney.core.MerchantConfig;
import com.payumoney.core.utils.ConnectivityUtils;
import com.payumoney.core.utils.JsonUtils;
import com.payumoney.core.PaymentDetails;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class EventTracker {

    public static void track(Context context, String name, HashMap<String, Object> props,
                             String clevertap) {
        if (clevertap.equalsIgnoreCase("clevertap")) {
            String FILENAME = "com.payumoney.core.analytics";

            final AnalyticsEventBuffer buffer = AnalyticsEventBuffer.getInstance(context, FILENAME);
            HashMap<String, Object> finalProps;
            // A null props gets a new map; otherwise the caller's map is changed in place.
            if (props == null) {
                finalProps = new HashMap<String, Object>();
            } else {
                finalProps = props;
            }
            // Every event except SDKInit carries the current payment id.
            if (!name.equalsIgnoreCase("SDKInit")) {
                finalProps.put("PaymentId", PaymentDetails.paymentId);
            }

            // Login result events skip the logged-in flag.
            if (!name.equalsIgnoreCase("LoginSucceeded") && !name.equalsIgnoreCase("LoginFailed")) {
                finalProps.put("isUserLoggedIn", MerchantConfig.MerchantConfigHolder.isUserLoggedIn());
            }

            final HashMap<String, Object> eventData = ConnectivityUtils.addDefaultProperties(buffer.context,
                                                                        finalProps);
            eventData.put("Platform", "Android");
            eventData.put("MID", MerchantConfig.MerchantConfigHolder.paymentParams.params.get("merchantId"));

            HashMap<String, Object> event = new HashMap<String, Object>();
            event.put("type", "event");
            // Unix time in whole seconds; integer division drops the milliseconds.
            event.put("ts", System.currentTimeMillis() / 1000);
            event.put("evtName", name);
            // Identity is the email when it is non-empty, otherwise the phone number.
            event.put("identity", !MerchantConfig.MerchantConfigHolder.paymentParams.params.get("email").isEmpty() ? MerchantConfig.MerchantConfigHolder.paymentParams.params.get("email") :
                    MerchantConfig.MerchantConfigHolder.paymentParams.params.get("phone"));
            event.put("evtData", eventData);

            JSONObject headerDict = JsonUtils.toJson(event);
            final String evtData = headerDict.toString();

            // While a writer holds the file, the event goes to the preferences buffer instead of
            // waiting; otherwise a one-shot executor saves it to the file.
            if (buffer.busy) {
                //the appendEvent will lock the thread on merge until the merge is complete
                buffer.appendEvent(evtData);
            } else {
                ExecutorService exec = Executors.newSingleThreadExecutor();
                exec.submit(new EventSaveTask(buffer, evtData));
                // shutdown lets the submitted task finish, then ends the executor's thread.
                exec.shutdown();
            }
        }
    }
}
