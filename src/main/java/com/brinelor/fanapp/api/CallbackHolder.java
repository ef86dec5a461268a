package com.brinelor.fanapp.api;

/**
 * Holds one listener shared by the UPI callbacks. The last assignment wins.
 */
public final class CallbackHolder {
    /**
     * Read when a response arrives, not when the request is made. It must be set by then, or
     * onApiResult throws NullPointerException.
     */
    public static ApiListener listener;
}
