// Stand-in for com.facebook.FacebookRequestError (never made here: Graph requests never fail).
package com.facebook;

public final class FacebookRequestError {
    private FacebookRequestError() {
    }
}
