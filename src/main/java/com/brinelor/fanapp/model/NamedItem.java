/*
 * Anything that can report its name as a string.
 */
package com.brinelor.fanapp.model;

public interface NamedItem {

    String getName();
}
