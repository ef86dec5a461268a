/*
 * Builds custom-layout Toasts placed at the bottom centre without showing them, so callers must
 * call show(). makeToast always uses the normal background. makeStyledToast chooses the normal
 * look with black text or the error look with white text from its boolean. Both need an Activity
 * context, and inflation or styling failures are swallowed, leaving whatever view was produced on
 * the toast.
 */
package com.brinelor.fanapp.uiComponents;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

public final class ToastUtils {
    /**
     * Named true and false values for makeStyledToast's last argument. The parameter of the same
     * name shadows this field there.
     */
    public static boolean normalStyle = true;
    public static boolean errorStyle = false;

    public ToastUtils() {
        super();
    }

    public static Toast makeToast(Context context, String message, int duration) {
        // The cast is outside the try, so a non-Activity context throws ClassCastException to the
        // caller.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View toastView = null;

        try {
            // If inflation throws, toastView stays null and the toast is still built with it.
            toastView = inflater.inflate(R.layout.custom_toast, (ViewGroup)((Activity)context).findViewById(R.id.custom_toast_container));
            ((LinearLayout)toastView.findViewById(R.id.linear_container_toast)).setBackground(context.getResources().getDrawable(R.drawable.custom_toast_background_normal));
            ((BodyText)toastView.findViewById(R.id.text)).setText(message);
        }
        catch(Exception ignored) {
        }

        Toast toast = new Toast(context);
        // Toast offsets are in pixels, so the 60 is not scaled for screen density.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 60);
        toast.setDuration(duration);
        toast.setView(toastView);
        return toast;
    }

    public static Toast makeStyledToast(Context context, String message, int duration, boolean normalStyle) {
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View toastView = null;
        try {
            int textColor;
            toastView = inflater.inflate(R.layout.custom_toast, (ViewGroup)((Activity)context).findViewById(R.id.custom_toast_container));
            LinearLayout container = toastView.findViewById(R.id.linear_container_toast);

            BodyText text;
            if(normalStyle) {
                container.setBackground(context.getResources().getDrawable(R.drawable.custom_toast_background));
                text = toastView.findViewById(R.id.text);
                text.setText(message);
                textColor = Color.BLACK;
            }
            else {
                container.setBackground(context.getResources().getDrawable(R.drawable.custom_error_toast_background));
                text = toastView.findViewById(R.id.text);
                text.setText(message);
                textColor = Color.WHITE;
            }

            text.setTextColor(textColor);
        }
        catch(Exception ignored) {
        }

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 60);
        toast.setDuration(duration);
        toast.setView(toastView);
        return toast;
    }
}
