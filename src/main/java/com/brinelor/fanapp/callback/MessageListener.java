/*
 * Callback that receives one message as a plain string.
 */
package com.brinelor.fanapp.callback;

public interface MessageListener {

    void onMessage(String message);
}
