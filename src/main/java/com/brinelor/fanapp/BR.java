/*
 * Holds the integer ids that name bindable properties and binding variables.
 * DataBinderMapperImpl.convertBrIdToString maps them back to names by reflection and returns the
 * first field it meets with a matching value. That lookup only works while every value stays
 * unique.
 */
package com.brinelor.fanapp;

/** What the data-binding compiler would generate: the ids the bindings (databinding/) pass to notifyPropertyChanged and setVariable. */
public class BR {
    /**
     * Id 0 is reserved: in the Android data-binding library, notifyPropertyChanged(BR._all) tells
     * observers that every property changed.
     */
    public static final int _all = 0;
    public static final int title = 12;
    public static final int viceCaptain = 13;
    public static final int photoUrl = 18;
    public static final int imageUrl = 19;
    public static final int walletType = 37;
    public static final int position = 51;
    public static final int substituted = 52;
    public static final int created = 53;
    public static final int locked = 54;
    public static final int editable = 55;
    public static final int verified = 56;
    public static final int loading = 57;
    public static final int termsAccepted = 59;
    public static final int expanded = 64;
    public static final int team = 65;
    public static final int player = 66;
    public static final int item = 73;
    public static final int playerImageUrl = 75;
    public static final int items = 76;
    public static final int notification = 77;
    public static final int players = 85;
    public static final int pomPlayer = 86;
    public static final int pool = 88;
    public static final int tile = 93;
    public static final int profileCompletion = 98;
    public static final int heading = 114;
    public static final int toolbarTitle = 115;
    public static final int poolListData = 119;
    public static final int user = 122;
    public static final int captain = 124;
    public static final int leader = 126;
}
