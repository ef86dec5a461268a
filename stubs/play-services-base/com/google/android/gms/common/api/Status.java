// Stand-in for com.google.android.gms.common.api.Status: the result of a call that has no other answer
// (here always a success).
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status();

    private Status() {
    }
}
