// Stand-in for com.payumoney.core.PayUmoneySdkInitializer (PayUmoney SDK core): the payment parameters
// of one PayUmoney payment, kept in the map `params` (keys below; EventTracker reads merchantId,
// email and phone from it).
package com.payumoney.core;

import java.util.HashMap;

public final class PayUmoneySdkInitializer {
    private PayUmoneySdkInitializer() {
    }

    public static final class PaymentParam {
        public final HashMap<String, String> params = new HashMap<>();

        PaymentParam() {
        }

        public void setMerchantHash(String hash) {
            params.put("hash", hash);
        }

        public static final class Builder {
            private final PaymentParam param = new PaymentParam();

            private Builder put(String key, String value) {
                param.params.put(key, value);
                return this;
            }

            public Builder setAmount(double amount) {
                return put("amount", String.valueOf(amount));
            }

            public Builder setTxnId(String txnId) {
                return put("txnid", txnId);
            }

            public Builder setProductName(String productName) {
                return put("productInfo", productName);
            }

            public Builder setFirstName(String firstName) {
                return put("firstName", firstName);
            }

            public Builder setEmail(String email) {
                return put("email", email);
            }

            public Builder setPhone(String phone) {
                return put("phone", phone);
            }

            public Builder setsUrl(String successUrl) {
                return put("surl", successUrl);
            }

            public Builder setfUrl(String failureUrl) {
                return put("furl", failureUrl);
            }

            public Builder setUdf1(String udf) {
                return put("udf1", udf);
            }

            public Builder setUdf2(String udf) {
                return put("udf2", udf);
            }

            public Builder setUdf3(String udf) {
                return put("udf3", udf);
            }

            public Builder setUdf4(String udf) {
                return put("udf4", udf);
            }

            public Builder setUdf5(String udf) {
                return put("udf5", udf);
            }

            public Builder setIsDebug(boolean isDebug) {
                return put("isDebug", String.valueOf(isDebug));
            }

            public Builder setKey(String key) {
                return put("key", key);
            }

            public Builder setMerchantId(String merchantId) {
                return put("merchantId", merchantId);
            }

            /**
             * build() checks nothing and hands back the builder's one PaymentParam, so a payment
             * missing key, txnid or amount still builds; the PayUmoney SDK's build() throws when a
             * required parameter is missing.
             */
            public PaymentParam build() {
                return param;
            }
        }
    }
}
