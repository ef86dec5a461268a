package com.brinelor.fanapp.model;

/**
 * The answer to a UPI id verification or its status poll. verified is the server's text ("true"
 * when done); a lookup code means the check is still pending and is polled with that code.
 */
public final class UpiStatusData {
    public String verified;
    public String name;
    public String upi;
    public String lookupCode;
}
