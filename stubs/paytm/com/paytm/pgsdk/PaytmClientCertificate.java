// Stand-in for com.paytm.pgsdk.PaytmClientCertificate (the app passes none).
package com.paytm.pgsdk;

public final class PaytmClientCertificate {
    private PaytmClientCertificate() {
    }
}
