// Stand-in for com.payumoney.core.PaymentDetails (PayUmoney SDK core): the id PayUmoney gives a payment
// it has created; none is created here, so it stays null.
package com.payumoney.core;

public final class PaymentDetails {
    public static String paymentId;

    private PaymentDetails() {
    }
}
