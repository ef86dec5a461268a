// Stand-in for com.facebook.GraphResponse: a successful Graph answer.
package com.facebook;

public final class GraphResponse {
    GraphResponse() {
    }

    public FacebookRequestError getError() {
        return null;
    }
}
