// Stand-in for com.google.android.gms.common.api.ApiException: a failed Play services call with its
// status code (the stand-ins never fail, so none is thrown).
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    protected ApiException(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
