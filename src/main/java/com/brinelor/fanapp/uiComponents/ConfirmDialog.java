/*
 * Builds an AlertDialog with OK and Cancel buttons whose title, message and button labels are
 * colored with inline HTML font tags. The style value selects both the text color and the window
 * background. Green and red give white text on a colored background, and neutral gives black text
 * on white. Only OK reports back, by calling the ResultListener; Cancel just dismisses. The caller
 * picks one of the two constructors and then calls show.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.Window;

import com.brinelor.fanapp.R;

public final class ConfirmDialog implements View.OnClickListener {
    /**
     * Compared by value in the constructors. Styles 1 and 2 give white text, and any other value
     * gives black text.
     */
    public static int STYLE_GREEN = 1;
    public static int STYLE_NEUTRAL = 3;
    public static int STYLE_RED = 2;
    Context context;
    AlertDialog dialog;
    String message;
    /**
     * The code passed to the listener from onClick. The five-argument constructor sets it to 101,
     * and the three-argument one leaves it at 0.
     */
    int resultCode;
    int style;
    String title;
    ResultListener listener;

    public interface ResultListener {
        void onDialogResult(int result);
    }

    /**
     * In this form the style is fixed to neutral, so the text is always black on a white
     * background. No listener is set, so OK only dismisses the dialog.
     */
    public ConfirmDialog(Context context, String title, String message) {
        this.title = title;
        this.message = message;
        this.context = context;
        this.style = STYLE_NEUTRAL;
        String textColor = (this.style == STYLE_GREEN || this.style == STYLE_RED) ? "#FFFFFF" : "#000000";
        AlertDialog.Builder builder = null;
        // On Lollipop and later the device-default alert theme is used. Older versions get the
        // context's default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // The title and message are joined into the HTML exactly as given, so any tags they
        // contain are rendered by Html.fromHtml as well.
        this.dialog = builder.setTitle(Html.fromHtml("<font color='" + textColor + "'>" + title + "</font>")).setMessage(Html.fromHtml("<font color='" + textColor + "'>" + message + "</font>")).setPositiveButton(Html.fromHtml("<b><font color='" + textColor + "'>" + context.getResources().getString(R.string.Ok) + "</font></b>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onDialogResult(ConfirmDialog.this.resultCode);
                }
                dialog.dismiss();
            }
        }).setNegativeButton(Html.fromHtml("<b><font color='" + textColor + "'>" + context.getResources().getString(R.string.cancel) + "</font></b>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).create();
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    /**
     * The listener is captured as a final parameter, and OK always reports 101 from here, whatever
     * resultCode holds later.
     */
    public ConfirmDialog(Context context, String title, String message, int style, final ResultListener listener) {
        this.title = title;
        this.message = message;
        this.style = style;
        this.context = context;
        this.resultCode = 101;
        this.listener = listener;
        String textColor = (this.style == STYLE_GREEN || this.style == STYLE_RED) ? "#FFFFFF" : "#000000";
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        this.dialog = builder.setTitle(Html.fromHtml("<font color='" + textColor + "'>" + title + "</font>")).setMessage(Html.fromHtml("<font color='" + textColor + "'>" + message + "</font>")).setPositiveButton(Html.fromHtml("<b><font color='" + textColor + "'>" + context.getResources().getString(R.string.Ok) + "</font></b>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onDialogResult(101);
                }
                dialog.dismiss();
            }
        }).setNegativeButton(Html.fromHtml("<b><font color='" + textColor + "'>" + context.getResources().getString(R.string.cancel) + "</font></b>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).create();
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Chooses the background from the style. For example, style 2 gives white text on
        // R.color.red_tv_timer. A style of 0 or less keeps the theme's background with black text,
        // and an unknown positive style also sets no background.
        if (this.style <= 0) {
            return;
        }
        if (this.style == STYLE_NEUTRAL) {
            this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
            return;
        }
        if (this.style == STYLE_GREEN) {
            this.dialog.getWindow().setBackgroundDrawableResource(R.color.green_tv_timer);
            return;
        }
        if (this.style == STYLE_RED) {
            this.dialog.getWindow().setBackgroundDrawableResource(R.color.red_tv_timer);
        }
    }

    /**
     * The animation is set on the window attributes just before showing, so it applies to this
     * showing of the dialog.
     */
    public void show() {
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogBubleAnimation;
        this.dialog.show();
    }

    /**
     * Handles the custom-dialog OK and Cancel view ids. OK reports resultCode (101 or 0, depending
     * on the constructor) and then dismisses; any other id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customdialog_bt_cancel:
                this.dialog.dismiss();
                return;
            case R.id.customdialog_bt_ok:
                if (this.listener != null) {
                    this.listener.onDialogResult(this.resultCode);
                }
                this.dialog.dismiss();
            default:
        }
    }
}
