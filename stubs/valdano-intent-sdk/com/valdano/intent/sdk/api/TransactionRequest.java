// Stand-in for com.valdano.intent.sdk.api.TransactionRequest: one UPI payment request (data, checksum,
// API url and headers from the server); the stand-in screen does not read it.
package com.valdano.intent.sdk.api;

import java.util.Map;

public final class TransactionRequest {
    private TransactionRequest() {
    }

    public static final class TransactionRequestBuilder {
        public TransactionRequestBuilder setData(String data) {
            return this;
        }

        public TransactionRequestBuilder setChecksum(String checksum) {
            return this;
        }

        public TransactionRequestBuilder setUrl(String url) {
            return this;
        }

        public TransactionRequestBuilder setHeaders(Map<String, String> headers) {
            return this;
        }

        public TransactionRequest build() {
            return new TransactionRequest();
        }
    }
}
