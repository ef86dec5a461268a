/*
 * Pairs a name with whether its trimmed form appears in a given list of strings.
 */
package com.brinelor.fanapp.model;

import java.util.ArrayList;

public final class NameMatch {
    public String name;
    public boolean inList;

    public NameMatch() {
    }

    public NameMatch(String name, ArrayList<String> list) {
        this.name = name;
        this.inList = list.contains(name.trim());
    }
}
