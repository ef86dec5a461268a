package com.brinelor.fanapp.model;

/**
 * A range filter for contests: its title and the bounds it keeps, both inclusive, e.g. entry fee
 * ("₹101 - ₹500", 101, 500) or number of entrants.
 */
public final class FilterSelection {
    public String title;
    public int min;
    public int max;

    public FilterSelection(String title, int min, int max) {
        this.title = title;
        this.min = min;
        this.max = max;
    }
}
