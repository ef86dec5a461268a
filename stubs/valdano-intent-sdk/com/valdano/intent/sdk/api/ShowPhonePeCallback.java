// Stand-in for com.valdano.intent.sdk.api.ShowPhonePeCallback: whether to offer the PhonePe option.
package com.valdano.intent.sdk.api;

public interface ShowPhonePeCallback {
    void onResponse(boolean show);
}
