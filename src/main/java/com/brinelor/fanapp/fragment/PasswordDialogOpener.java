/*
 * Click handler for the IFSC dialog's confirm button: it shows VerifyPasswordBottomSheet with the
 * fragment as listener, so the password reaches onPasswordEntered, then dismisses the fragment's
 * ifscDialog. Any failure, for example from a detached fragment, is printed and ignored.
 */
package com.brinelor.fanapp.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brinelor.fanapp.uiComponents.VerifyPasswordBottomSheet;

final class PasswordDialogOpener implements View.OnClickListener {
    final BankDetailsFragment bankDetails;

    PasswordDialogOpener(BankDetailsFragment bankDetails) {
        this.bankDetails = bankDetails;
    }

    @Override
    public final void onClick(View v) {
        try {
            FragmentTransaction transaction = this.bankDetails.getActivity().getSupportFragmentManager().beginTransaction();
            VerifyPasswordBottomSheet fragment = VerifyPasswordBottomSheet.newInstance();
            fragment.listener = this.bankDetails;
            fragment.show(transaction, "dialog_password");
            this.bankDetails.ifscDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
