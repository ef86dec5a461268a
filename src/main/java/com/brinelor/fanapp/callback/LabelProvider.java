/*
 * Supplies two strings on request: a title and a subtitle.
 */
package com.brinelor.fanapp.callback;

public interface LabelProvider {

    String getTitle();

    String getSubtitle();
}
