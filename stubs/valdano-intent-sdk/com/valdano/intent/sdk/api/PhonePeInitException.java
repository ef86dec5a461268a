// Stand-in for com.valdano.intent.sdk.api.PhonePeInitException: the SDK was used before PhonePe.init.
package com.valdano.intent.sdk.api;

public class PhonePeInitException extends Exception {
    public PhonePeInitException(String message) {
        super(message);
    }
}
