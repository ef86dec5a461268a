/*
 * Enables and colours the IFSC confirmation button from the agreement checkbox: checked gives an
 * enabled accent button, unchecked a disabled grey one, and the text stays light either way.
 * Colours are read through the fragment's context, so the fragment must be attached whenever the
 * box changes.
 */
package com.brinelor.fanapp.fragment;

import android.widget.CompoundButton;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;

final class IfscAgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BankDetailsFragment bankDetails;
    final HyperLinkButton ifscButton;

    IfscAgreeCheckListener(BankDetailsFragment bankDetails, HyperLinkButton hyperLinkButton) {
        this.bankDetails = bankDetails;
        this.ifscButton = hyperLinkButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.ifscButton.setEnabled(true);
            this.ifscButton.setBackgroundColor(this.bankDetails.getContext().getResources().getColor(R.color.colorAccent));
        } else {
            this.ifscButton.setEnabled(false);
            this.ifscButton.setBackgroundColor(this.bankDetails.getContext().getResources().getColor(R.color.grey_500));
        }
        this.ifscButton.setTextColor(this.bankDetails.getContext().getResources().getColor(R.color.colorLight));
    }
}
