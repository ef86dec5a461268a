package com.brinelor.fanapp.model;

/**
 * A quote card: the quote and the name of whoever said it.
 */
public final class QuoteItem {
    public String quote;
    public String firstName;
    public String lastName;
}
