package com.brinelor.fanapp.fragment;

import android.widget.CompoundButton;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;

/**
 * Enables the IFSC confirm button only while the agreement box is checked, switching the
 * background between colorAccent and grey_500. The text colour stays colorLight either way, as in
 * the initial disabled state.
 */
final class IfscAgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BankDetailsFragment this$0;
    final HyperLinkButton val$ifscButton;

    IfscAgreeCheckListener(BankDetailsFragment this$0, HyperLinkButton hyperLinkButton) {
        this.this$0 = this$0;
        this.val$ifscButton = hyperLinkButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.val$ifscButton.setEnabled(true);
            this.val$ifscButton.setBackgroundColor(this.this$0.getContext().getResources().getColor(R.color.colorAccent));
        } else {
            this.val$ifscButton.setEnabled(false);
            this.val$ifscButton.setBackgroundColor(this.this$0.getContext().getResources().getColor(R.color.grey_500));
        }
        this.val$ifscButton.setTextColor(this.this$0.getContext().getResources().getColor(R.color.colorLight));
    }
}
