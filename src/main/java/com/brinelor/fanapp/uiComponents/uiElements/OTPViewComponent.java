/*
 * Builds a row of OtpEditText fields, one per digit of a one-time code, and moves the active field
 * forward or back as digits are typed or deleted. The field count comes from an XML attribute or
 * setCount, and the input type only from setInputType. Neither takes effect until buildViews
 * recreates the fields, so callers set them first and then call buildViews. Each field reports
 * back through the OtpCallbacks methods, which use the field's order as a child index, and getOtp
 * joins the current digits in child order.
 */
package com.brinelor.fanapp.uiComponents.uiElements;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;

@SuppressWarnings ("ResourceType")
public class OTPViewComponent extends LinearLayout implements OtpEditText.OtpCallbacks {

    // Receives onFocus when a field asks for focus; if it is left null, those requests are
    // ignored.
    public OtpFocusListener controller;
    Context context;
    int count;
    // Is 0 until setInputType is called, and is copied onto the fields only in buildViews.
    int inputType;

    public OTPViewComponent(Context ctx) {
        super(ctx);
        context = ctx;
        init(null);
    }

    public OTPViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public OTPViewComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public OTPViewComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    // Converts dp to px, and adding 0.5 makes the caller's int cast round to the nearest pixel;
    // for example 40 dp at density 2.0 gives 80.5, which is cast to 80 px.
    private float dpToPx(int px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return px * density + 0.5f;
    }

    private void init(AttributeSet attrs) {
        int base = (int) dpToPx(8);
        setPadding(base, base, base, base);
        // Lets the container itself take focus, which onDigitEntered relies on when it moves focus
        // off the last field.
        setFocusableInTouchMode(true);

        // Index 0 of R.styleable.OTPView is the count; a missing attribute or null attrs gives 0,
        // and buildViews then creates no fields.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.OTPView);
        count = ta.getInt(0, 0);
        ta.recycle();
    }

    // request focus
    @Override
    public final void onFocusRequested() {
        if (controller != null) {
            controller.onFocus();
        }
    }

    /**
     * Clears the field before the given {@link OtpEditText} and activates it.
     */
    @Override
    public final void onDigitDeleted(OtpEditText edittext) {
        // delete last character
        OtpEditText previous = (OtpEditText) getChildAt(edittext.getOrder() - 1);
        // For the first field getOrder() - 1 is -1, getChildAt returns null, and nothing is
        // cleared.
        if (previous != null) {
            previous.setText("");
            previous.activate();
        }
    }

    // rebuild one edit field per digit
    public final void buildViews() {
        // Removes the existing fields first so that repeated calls do not add duplicates.
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            OtpEditText edit = new OtpEditText(getContext(), i, count);
            edit.setOtpEditTextCallbacks(this);
            edit.setTextIsSelectable(false);

            LayoutParams params = new LayoutParams((int) dpToPx(40), (int) dpToPx(40));
            Context ctx = getContext();
            // densityDpi / 160 is the density scale and the left margin is 10 divided by it, so at
            // 480 dpi the ratio is 3 and the margin is (int) 3.33 = 3 px. Every field, the first
            // included, gets this margin.
            float densityRatio = ctx.getResources().getDisplayMetrics().densityDpi / 160f;
            int width = (int) (10 / densityRatio); //px margin
            params.setMargins(width, 0, 0, 0);
            // With weight 1 on every field, any spare length along the row is split equally among
            // the fields on top of their 40 dp size.
            params.weight = 1;
            edit.setLayoutParams(params);

            edit.setGravity(Gravity.CENTER);
            edit.setInputType(inputType);
            addView(edit);
        }
        // activate the first field
        OtpEditText edt = (OtpEditText) getChildAt(0);
        // With a count of 0 there is no child 0, so no field is activated.
        if (edt != null) {
            edt.activate();
        }
    }

    /**
     * Activates the field after the given {@link OtpEditText}, or hides the keyboard after the last one.
     */

    @Override
    public final void onDigitEntered(OtpEditText edittext) {
        OtpEditText next = (OtpEditText) getChildAt(edittext.getOrder() + 1);
        if (next != null) {
            next.activate();
        } else {
            // The last field has no next child, so the keyboard is hidden and focus moves to this
            // container, which leaves no field focused.
            InputMethodManager inputManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
            requestFocus();
        }
    }

    public int getCount() {
        return count;
    }

    // return the digits of all fields joined together
    public String getOtp() {
        StringBuilder sb = new StringBuilder();
        // Every child is cast to OtpEditText, so the view must hold only the fields that
        // buildViews added. Empty fields add nothing: fields "1", "", "3", "4" give "134", which
        // is shorter than count.
        for (int i = 0; i < getChildCount(); i++) {
            OtpEditText edit = (OtpEditText) getChildAt(i);
            Editable ed = edit.getText();
            sb.append(ed.toString());
        }
        return sb.toString();
    }

    // Only stores the value; buildViews must run again before the new count appears.
    public void setCount(int i) {
        this.count = i;
    }

    public void setInputType(int i) {
        this.inputType = i;
    }

}
