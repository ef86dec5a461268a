/*
 * A one-character field that reports to its owner through OtpCallbacks. After each text change,
 * onDigitEntered fires when a character is present, followed by onFocusRequested. Delete on an
 * empty field fires onDigitDeleted, then onFocusRequested. The owner picks the next field and
 * calls activate on it. Until setOtpEditTextCallbacks is called, nothing is reported.
 */
package com.brinelor.fanapp.uiComponents.uiElements;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * One-digit field of an OTPViewComponent. order is its position in the row of count fields.
 */
public class OtpEditText extends EditText {

    public interface OtpCallbacks {
        void onFocusRequested();

        void onDigitDeleted(OtpEditText edittext);

        void onDigitEntered(OtpEditText edittext);
    }

    private final int order;
    private OtpCallbacks callbacks;

    public OtpEditText(Context context, int order, int count) {
        super(context);
        this.order = order;
        // LengthFilter(1) keeps at most one character, so typing into a full field adds nothing.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        // Only the last field shows Done on the keyboard. With count 4, order 3 gets Done and
        // orders 0 to 2 get Next.
        setImeOptions(order == count - 1 ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callbacks == null) {
                    return;
                }
                // An empty field after a change means the digit was cleared, so only
                // onFocusRequested fires.
                if (s.length() > 0) {
                    callbacks.onDigitEntered(OtpEditText.this);
                }
                callbacks.onFocusRequested();
            }
        });
        // Delete on an empty field goes back to the field before it.
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting on ACTION_DOWN alone handles each key press once. On a non-empty field
                // this returns false, so the normal delete removes the digit, and afterTextChanged
                // then reports the change.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && getText().length() == 0 && callbacks != null) {
                    callbacks.onDigitDeleted(OtpEditText.this);
                    callbacks.onFocusRequested();
                    return true;
                }
                return false;
            }
        });
    }

    public int getOrder() {
        return order;
    }

    public void setOtpEditTextCallbacks(OtpCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Moves the focus here, with the cursor after any digit.
     */
    public void activate() {
        requestFocus();
        setSelection(getText().length());
    }
}
