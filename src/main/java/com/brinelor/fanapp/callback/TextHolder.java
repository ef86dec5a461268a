/*
 * Read and write access to one text string.
 */
package com.brinelor.fanapp.callback;

public interface TextHolder {

    String getText();

    void setText(String text);
}
