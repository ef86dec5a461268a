package com.brinelor.fanapp.api;

/**
 * Single callback for every request. The tag tells callers which call a result belongs to.
 */
public interface ApiListener {

    /* Receives the outcome of an API call, tagged with the call it belongs to */
  void onApiResult(ApiListener.ApiResult result);

    /**
     * The same mutable instance is filled in by whichever path finishes. Success paths leave
     * message unset.
     */
    final class ApiResult{
        public String tag;
        public String status;
        public String message;
        public Object  data;
    }
}
