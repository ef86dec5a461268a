/*
 * Input filter for the IFSC field that drops every whitespace character from inserted text, so
 * typing or pasting "AB CD 12" yields "ABCD12". It returns a new plain string in every case, even
 * when nothing was removed.
 */
package com.brinelor.fanapp.fragment;

import android.text.InputFilter;
import android.text.Spanned;

final class WhitespaceStrippingFilter implements InputFilter {
    final BankDetailsFragment bankDetails;

    WhitespaceStrippingFilter(BankDetailsFragment bankDetails) {
        this.bankDetails = bankDetails;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
        String cleanString = "";
        for (int k = start; k < end; k++) {
            char c = source.charAt(k);
            if (!Character.isWhitespace(c)) {
                cleanString = cleanString + c;
            }
        }
        return cleanString;
    }
}
