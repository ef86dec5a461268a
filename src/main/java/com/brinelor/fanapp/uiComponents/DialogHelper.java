/*
 * Keeps one app-wide progress dialog and a list of caller message keys, and builds one-off alert
 * dialogs. showProgress records a non-empty message, creates the dialog on first use with the
 * given context, then shows it. hideProgress removes one matching key, dismisses the dialog if it
 * is showing, and drops it so the next showProgress builds a fresh one. Both fields are static, so
 * all callers share the same dialog and list. Exceptions inside both progress methods are caught
 * and printed rather than thrown.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;

import com.brinelor.fanapp.R;

import java.util.ArrayList;

public final class DialogHelper {
    /**
     * Created lazily by showProgress with the first caller's context and cleared by hideProgress.
     * While it is non-null it is reused, whatever context later calls pass.
     */
    private static ProgressDialog progressDialog;
    /**
     * Keys passed to showProgress. Duplicates are kept, and each hideProgress removes at most one
     * occurrence.
     */
    private static ArrayList<String> pendingMessages;

    static {
        DialogHelper.pendingMessages = new ArrayList<>();
    }

    public DialogHelper() {
        super();
    }

    public static void showProgress(Context context, String message) {
        if(context == null) {
            return;
        }

        // The dialog always displays this loading string. The message argument only serves as the
        // key that hideProgress later removes.
        String loadingMessage = context.getResources().getString(R.string.loading);
        if(message == null) {
            return;
        }

        try {
            // An empty message returns without queuing or showing anything, as a null one does
            // above.
            if(message.length() != 0) {
                DialogHelper.pendingMessages.add(message);
                if(DialogHelper.progressDialog == null) {
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        DialogHelper.progressDialog = new ProgressDialog(context, R.style.StyledDialog_PreLollipop);
                    }
                    else {
                        DialogHelper.progressDialog = new ProgressDialog(context, R.style.StyledDialog_PostLollipop);
                    }

                    DialogHelper.progressDialog.setMessage(loadingMessage);
                    DialogHelper.progressDialog.setCancelable(false);
                    DialogHelper.progressDialog.setIndeterminate(true);
                    if(DialogHelper.progressDialog.getWindow() != null) {
                        DialogHelper.progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }

                    DialogHelper.progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progressdialog_indeterminatedrawable));
                    DialogHelper.progressDialog.getWindow().setGravity(Gravity.CENTER);
                }

                // A second showProgress while the dialog is up only adds its key.
                if(!DialogHelper.progressDialog.isShowing()) {
                    DialogHelper.progressDialog.show();
                }
            }
        }
        catch(Exception ignored) {
            System.out.print("Crash in Progress Dialog");
        }
    }

    public static void showAlertDialog(Context context, String title, String message, String positiveButtonText, DialogInterface.OnClickListener positiveOnClick, String negativeButtonText, DialogInterface.OnClickListener negativeOnClick, String neutralButtonText, DialogInterface.OnClickListener neutralOnClick) {
        if(context == null) {
            return;
        }

        try {
            // The dialog is built and shown in one chain and nothing is returned to the caller.
            // setIcon(0) sets no icon, and any exception is dropped silently.
            new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(positiveButtonText, positiveOnClick).setNegativeButton(negativeButtonText, negativeOnClick).setNeutralButton(neutralButtonText, neutralOnClick).setIcon(0).show();
        }
        catch(Exception ignored) {
        }
    }

    public static void hideProgress(String message) {
        try {
            // ArrayList.remove(Object) drops only the first equal entry, so a key added twice
            // needs two calls to clear.
            if(DialogHelper.pendingMessages.contains(message)) {
                DialogHelper.pendingMessages.remove(message);
            }

            // The size test is true for any list, so the dialog is dismissed whenever it is
            // showing, even while other keys remain. Nulling it makes the next showProgress build
            // a new one with that call's context.
            if(DialogHelper.progressDialog != null && DialogHelper.pendingMessages != null
                    && DialogHelper.pendingMessages.size() >= 0 && DialogHelper.progressDialog.isShowing()) {
                DialogHelper.progressDialog.dismiss();
                DialogHelper.progressDialog = null;
            }
            return;
        }
        catch(Exception ignored) {
            System.out.print("Crash in Progress Dialog");
            return;
        }
    }
}
