/*
 * Runnable that, when run, calls flush on the buffer given to its constructor.
 */
package com.payumoney.core.analytics;

public final class EventFlushTask implements Runnable {

    final AnalyticsEventBuffer buffer;

    public EventFlushTask(AnalyticsEventBuffer buffer) {

        this.buffer = buffer;
    }

    @Override
    public void run() {
        buffer.flush();
    }
}
