/*
 * Builds styled Snackbars without showing them, so callers must call show(). makeSnackbar always
 * uses the normal background and dark text, while makeStyledSnackbar picks a normal or an error
 * look from its boolean. Styling failures are swallowed, so an unstyled Snackbar is still
 * returned. Action text is set to the dark colour in every case, through Context.getColor from
 * Android M and through Resources.getColor before it.
 */
package com.brinelor.fanapp.uiComponents;

import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.brinelor.fanapp.R;

public final class SnackbarUtils {
    /**
     * Named true and false values for the last argument of makeStyledSnackbar. Inside that method
     * the parameter of the same name shadows this field.
     */
    public static boolean normalStyle = true;
    public static boolean errorStyle = false;

    public SnackbarUtils() {
        super();
    }

    public static Snackbar makeSnackbar(View coordinatorView, String message, int duration) {
        Snackbar snackbar = Snackbar.make(coordinatorView, message, duration);
        View snackbarView = snackbar.getView();

        try {
            snackbarView.setBackground(coordinatorView.getContext().getResources().getDrawable(R.drawable.custom_toast_background_normal));
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            if(textView != null) {
                textView.setTextColor(coordinatorView.getContext().getResources().getColor(R.color.colorDark));
                // Lets longer messages wrap to three lines.
                textView.setMaxLines(3);
            }
        }
        catch(Exception ignored) {
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snackbar.setActionTextColor(coordinatorView.getContext().getColor(R.color.colorDark));
            return snackbar;
        }

        snackbar.setActionTextColor(coordinatorView.getContext().getResources().getColor(R.color.colorDark));
        return snackbar;
    }

    public static Snackbar makeStyledSnackbar(View coordinatorView, String message, int duration, boolean normalStyle) {
        Snackbar snackbar = Snackbar.make(coordinatorView, message, duration);
        View snackbarView = snackbar.getView();
        try {
            int colorRes;
            TextView textView;
            // true gives the normal background with dark text, and false gives the error
            // background with light text.
            if(normalStyle) {
                snackbarView.setBackground(coordinatorView.getContext().getResources().getDrawable(R.drawable.custom_toast_background));
                textView = snackbarView.findViewById(R.id.snackbar_text);
                colorRes = R.color.colorDark;
            }
            else {
                snackbarView.setBackground(coordinatorView.getContext().getResources().getDrawable(R.drawable.custom_error_toast_background));
                textView = snackbarView.findViewById(R.id.snackbar_text);
                colorRes = R.color.colorLight;
            }

            if(textView != null) {
                textView.setTextColor(coordinatorView.getContext().getResources().getColor(colorRes));
                textView.setMaxLines(3);
            }
        }
        catch(Exception ignored) {
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snackbar.setActionTextColor(coordinatorView.getContext().getColor(R.color.colorDark));
            return snackbar;
        }

        snackbar.setActionTextColor(coordinatorView.getContext().getResources().getColor(R.color.colorDark));
        return snackbar;
    }
}
