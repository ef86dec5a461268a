package com.brinelor.fanapp.uiComponents.uiElements;

/**
 * Told by OTPViewComponent whenever one of its digit fields changes, so the host can check
 * whether the OTP is complete.
 */
public interface OtpFocusListener {
    void onFocus();
}
