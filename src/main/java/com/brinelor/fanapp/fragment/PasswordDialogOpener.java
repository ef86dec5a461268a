package com.brinelor.fanapp.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brinelor.fanapp.uiComponents.VerifyPasswordBottomSheet;

final class PasswordDialogOpener implements View.OnClickListener {
    final BankDetailsFragment this$0;

    PasswordDialogOpener(BankDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onClick(View v) {
        // Shows the password sheet with the fragment as its listener, so the password reaches
        // onPasswordEntered. The IFSC dialog is dismissed after that. Exceptions are only logged.
        try {
            FragmentTransaction transaction = this.this$0.getActivity().getSupportFragmentManager().beginTransaction();
            VerifyPasswordBottomSheet fragment = VerifyPasswordBottomSheet.newInstance();
            fragment.listener = this.this$0;
            fragment.show(transaction, "dialog_password");
            this.this$0.ifscDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
