/*
 * Callback that receives one result as a string.
 */
package com.brinelor.fanapp.callback;

public interface ResultListener {

    void onResult(String result);
}
