/*
 * Callback with a single no-argument refresh notification.
 */
package com.brinelor.fanapp.callback;

public interface RefreshListener {

    void onRefresh();
}
