// Stand-in for com.payumoney.core.analytics.EventUploader (PayUmoney SDK core): the upload of buffered
// analytics events to CleverTap. There is no analytics service here: the events are accepted, sent
// nowhere, and the buffer is told they were delivered (so it clears them and frees itself).
package com.payumoney.core.analytics;

import com.payumoney.core.callback.Resettable;

public final class EventUploader {
    public void upload(String url, String data, Resettable delivered) {
        delivered.reset();
    }
}
