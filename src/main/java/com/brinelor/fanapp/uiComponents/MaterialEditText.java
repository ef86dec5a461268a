/*
 * Builds a labelled text field by inflating one layout into this LinearLayout: an EditText, a hint
 * label, an error label, a right-hand icon used as a password show/hide toggle, and a tappable
 * email-suggestion label. Every text change runs FieldTextWatcher, which picks its checks by this
 * view's own id: email ids run checkEmailSuggestion, and the et_claim_prize_details id runs a
 * chain of validate calls. Both paths report through setError, which shows or hides the error and
 * suggestion labels.
 */
package com.brinelor.fanapp.uiComponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MaterialEditText extends LinearLayout implements View.OnClickListener {
    public EditText editText;
    String hint;
    int inputType;
    /**
     * dataValue starts empty, but initView replaces it with the XML attribute, which is null when
     * the attribute is not set; value holds the last setValue text and is the message used by
     * every validate call the watcher makes.
     */
    String text, dataValue = "", value;
    boolean enabled = true;
    /**
     * Set by setValue with non-empty text, and nothing in this class sets it back to false; while
     * true, validate passes without looking at the text.
     */
    boolean skipValidation = false;
    boolean passwordMode = false;
    SubText hintView;
    SubText errorView;
    ImageView passwordImage;
    Context context;
    TextView suggestionView;
    /**
     * emailParts and suggestedDomain carry the last checkEmailSuggestion result to the suggestion
     * label's click handler; suggestedDomain keeps its value between calls and becomes null again
     * only on an exact domain match.
     */
    String[] emailParts;
    String suggestedDomain = null;

    public MaterialEditText(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    public MaterialEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MaterialEditText(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Levenshtein distance, the least number of single-character inserts, deletes and
     * substitutions turning one string into the other. For example, "yaho.com" to "yahoo.com" is
     * 1, and "gmial.com" to "gmail.com" is 2 because a swap costs two substitutions. An empty
     * string gives the other string's length.
     */
    private static int editDistance(String str1, String str2) {
        if (str1 == null || str2 == null)
            throw new IllegalArgumentException("Strings must not be null");
        int n = str1.length();
        int m = str2.length();
        if (n == 0)
            return m;
        if (m == 0)
            return n;
        if (n > m) {
            String tmp = str1;
            str1 = str2;
            str2 = tmp;
            n = m;
            m = str2.length();
        }
        // The arrays are sized by the shorter string, which the swap above guarantees. p is the
        // previous row of the table and d the row being filled; each cell takes the cheapest of
        // the left cell + 1, the cell above + 1, or the diagonal plus the substitution cost.
        int p[] = new int[n + 1];
        int d[] = new int[n + 1];
        int _d[];
        int i;
        int j;
        char t_j;
        int cost;
        for (i = 0; i <= n; i++)
            p[i] = i;
        for (j = 1; j <= m; j++) {
            t_j = str2.charAt(j - 1);
            d[0] = j;
            for (i = 1; i <= n; i++) {
                cost = str1.charAt(i - 1) == t_j ? 0 : 1;
                d[i] = Math.min(Math.min(d[i - 1] + 1, p[i] + 1), p[i - 1] + cost);
            }
            // Swapping the references reuses both arrays, and afterwards p holds the row just
            // finished, which is why the answer is read from p[n].
            _d = p;
            p = d;
            d = _d;
        }

        return p[n];
    }

    /***********************************************************
     * UIControl Helper Method
     *****************************************************/

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Index 1 is read as the enabled flag and index 0 as dataValue; recycle runs in
            // finally so the TypedArray is returned even if a read throws.
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaterialEditText, 0, 0);
            try {
                enabled = a.getBoolean(1, true);
                dataValue = a.getString(0);
            } finally {
                a.recycle();
            }
        }

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // view, and the watcher's rootView, is this MaterialEditText itself.
        final View view = inflate.inflate(R.layout.inflate_claim_prize, this);

        hintView = view.findViewById(R.id.met_tv_hintdetails);
        editText = view.findViewById(R.id.et_claim_prize_details);
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.transparent));
        ViewCompat.setBackgroundTintList(editText, colorStateList);
        passwordImage = view.findViewById(R.id.material_imageview_password);
        errorView = view.findViewById(R.id.materialet_tv_errorrmessage);
        suggestionView = view.findViewById(R.id.materialet_tv_email);
        editText.addTextChangedListener(new FieldTextWatcher(view));
        editText.setEnabled(enabled);
        suggestionView.setVisibility(View.GONE);
        suggestionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailParts != null && emailParts.length > 0) {
                    setEt_text(emailParts[0] + "@" + suggestedDomain);
                    suggestionView.setVisibility(View.GONE);
                }
            }
        });

    }

    public final ImageView showImage(Drawable drawable) {
        passwordImage.setVisibility(View.VISIBLE);
        passwordImage.setImageDrawable(drawable);
        return passwordImage;
    }

    /**
     * A non-empty message shows the error label and moves focus to the field. A null or empty
     * message hides both the error and the email suggestion.
     */
    private void setError(String msg) {
        if (msg != null && !msg.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(msg);
            editText.requestFocus();

        } else {
            suggestionView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }

    private void setrightimage(int image) {
        if (image != 0) {
            passwordImage.setImageDrawable(context.getResources().getDrawable(image));
        } else {
            passwordImage.setVisibility(View.GONE);
        }
    }

    /**
     * Masking and the toggle's click handler are set only when isPasswordType is true; otherwise
     * only the input type changes.
     */
    public final void setPasswordInput(int inputType, boolean isPasswordType) {
        this.inputType = inputType;
        editText.setInputType(inputType);
        this.passwordMode = isPasswordType;
        if (passwordMode) {
            passwordImage.setVisibility(VISIBLE);
            editText.setTransformationMethod(new PasswordTransformationMethod());
            passwordImage.setOnClickListener(this);
        }
    }

    public final void checkEmailSuggestion() {
        String emailId;
        emailId = getValue();
        String[] domains = "gmail.com,yahoo.com,company.example,rediffmail.com,hotmail.com,outlook.com,mail.com".split(",");
        if (!emailId.equals("")) {
            setError(null);
            // split drops trailing empty strings, so "user@" gives one part and no check runs,
            // while "@gmail.com" gives an empty local part.
            emailParts = emailId.split("@");
            if (emailParts != null && emailParts.length > 1) {
                String domain = emailParts[1];
                List<Integer> dislist = new ArrayList<>();
                int distance, leastDis = 0;
                for (int i = 0; i < domains.length; i++) {
                    distance = editDistance(domains[i], domain);
                    new StringBuilder().append(domain).append(" ::: Dis ::: ").append(distance).append(" ::: ").append(domains[i]);
                    dislist.add(distance);
                    // The first distance seeds leastDis, so the first domain becomes the
                    // suggestion whenever it is not an exact match.
                    if (i == 0)
                        leastDis = dislist.get(0);

                    if (dislist.get(i) <= leastDis && distance > 0) {
                        leastDis = dislist.get(i);
                        suggestedDomain = domains[i];
                    } else if (distance == 0) {
                        setError(null);
                        leastDis = 0;
                        suggestedDomain = null;
                    }
                }
                dislist.clear();
                String suggestionText;
                if (suggestedDomain != null) {
                    suggestionText = emailParts[0] + "@" + suggestedDomain;
                    setError("Did you mean");
                    if (suggestionText != null && !suggestionText.isEmpty()) {
                        suggestionView.setVisibility(View.VISIBLE);
                        suggestionView.setText(suggestionText);
                        suggestionView.setPaintFlags(suggestionView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    } else {
                        suggestionView.setVisibility(View.GONE);
                    }

                }
            }

        }
    }


    /**
     * Returns true on a pass and false on a failure. A failure shows message and moves focus; a
     * pass hides the error. blank, address, city, state and otp need non-empty text, and email
     * also needs JsonParser.isValidEmail. zipcode needs exactly 6 characters, and mobile needs 10
     * once whitespace is removed, so "98765 43210" passes. "err" always fails, and an unknown rule
     * passes.
     */
    public final boolean validate(String rule, String message) {
        if (skipValidation) {
            return true;
        }
        boolean result = false;
        if (rule.equals("blank")) {
            if (!editText.getText().toString().isEmpty()) {
                setError(null);
            } else {
                result = true;
            }
        }

        if (rule.equals("email")) {
            String email = editText.getText().toString();
            if (!email.isEmpty() && JsonParser.isValidEmail(email)) {
                        setError(null);
            } else {
                result = true;
            }
        }


        if (rule.equals("address")) {
            if (!editText.getText().toString().isEmpty()) {
                setError(null);
            } else {
                result = true;
            }
        }

        if (rule.equals("city")) {
            if (!editText.getText().toString().isEmpty()) {
                setError(null);
            } else {
                result = true;
            }
        }

        if (rule.equals("state")) {
            if (!editText.getText().toString().isEmpty()) {
                setError(null);
            } else {
                result = true;
            }


        }
        if (rule.equals("zipcode")) {
            if (!editText.getText().toString().isEmpty() && editText.getText().toString().length() == 6) {
                setError(null);
            } else {
                result = true;
            }


        }
        if (rule.equals("mobile")) {
            if (!editText.getText().toString().isEmpty() && editText.getText().toString().replaceAll("\\s+", "").length() == 10) {
                setError(null);
            } else {
                result = true;
            }

        }

        if (rule.equals("otp")) {
            if (!editText.getText().toString().isEmpty()) {
                setError(null);
            } else {
                result = true;
            }
        }

        // Any call that does not fail hides the error here, so a passing call clears an error left
        // by an earlier failing one.
        if (rule.equals("err")) {
            result = true;
        } else if (!result) {
            setError(null);
        }

        if (rule.equals("clr_err_fcs")) {
            setError(null);
        }
        // A null or empty message still makes the call return false, but setError then hides the
        // error instead of showing it; requestFocus runs either way.
        if (result) {
            setError(message);
            editText.requestFocus();
        }
        return !result;
    }

    /****
     * Getters & Setters
     ********************/

    public String getData_value() {
        return dataValue;
    }

    public void setData_value(String data_value) {
        dataValue = data_value;
        if (editText != null) {
            editText.setText(data_value);
        }
        invalidate();
        requestLayout();

    }

    public String getValue() {
        return editText.getText().toString();

    }


    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.editText != null) {
            this.editText.setEnabled(enabled);
            if (!enabled)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    this.editText.setTextColor(getResources().getColor(R.color.grey_500));
                } else {
                    this.editText.setTextColor(getResources().getColor(R.color.grey_500, null));
                }
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                this.editText.setTextColor(getResources().getColor(R.color.colorDark));
            else
                this.editText.setTextColor(getResources().getColor(R.color.colorDark, null));
        }
        invalidate();
        requestLayout();

    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
        editText.setInputType(inputType);
    }

    public void setEt_hint(String hint) {
        this.hint = hint;
        this.hintView.setText(hint);
    }

    public void setEt_text(String text) {
        this.text = text;
        this.editText.setText(text);
    }

    public void setEditTextMaxLength(int length) {
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        editText.setFilters(filters);
    }

    /**
     * Empty text shows the editable field and clears it. Any other text is shown in hintView as a
     * fixed label, while the hidden EditText still holds it so getValue returns it, and
     * skipValidation is set. text must not be null, or equals throws.
     */
    public void setValue(String text) {
        value = text;
        if (value.equals("")) {
            hintView.setVisibility(GONE);
            editText.setVisibility(VISIBLE);
            editText.setText(value);
        } else {
            skipValidation = true;
            hintView.setVisibility(VISIBLE);
            hintView.setText(value);
            editText.setText(value);
            editText.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Flips masking by whether a transformation is present: masked text is revealed with the
        // visibility_off icon, and revealed text is masked again with the cursor placed after the
        // last character. Outside password mode a tap does nothing.
        switch (v.getId()) {
            case R.id.material_imageview_password:
                if (editText.getTransformationMethod() != null && passwordMode) {
                    passwordImage.setVisibility(VISIBLE);
                    editText.setTransformationMethod(null);
                    passwordImage.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.ic_visibility_off_black_24dp));
                } else if (passwordMode) {
                    passwordImage.setVisibility(VISIBLE);
                    editText.setTransformationMethod(new PasswordTransformationMethod());
                    editText.setSelection(editText.getText().length());
                    passwordImage.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.ic_visibility_black_24dp));
                }
                break;
        }
    }

    public void setSelection(int position) {
        editText.setSelection(position);
    }

    public void setTint(int tintColor) {
        Drawable background = editText.getBackground();
        // mutate gives this EditText its own drawable state, so the tint does not spread to other
        // views sharing the same background resource.
        background.mutate();
        background = android.support.v4.graphics.drawable.DrawableCompat.wrap(background);
        android.support.v4.graphics.drawable.DrawableCompat.setTintList(background, ColorStateList.valueOf(tintColor));

        editText.setBackground(background);

    }

    public void setInputFocusable(boolean focusable) {
        editText.setFocusable(focusable);
    }

    //validation
    private final class FieldTextWatcher implements TextWatcher {
        private View rootView;

        private FieldTextWatcher(View v) {
            rootView = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // rootView is this MaterialEditText, so the checks depend on the id given to this view
            // in its layout; other ids run none.
            switch (rootView.getId()) {
                case R.id.claim_prize_form_edittext_email:
                    if (!skipValidation) {
                        checkEmailSuggestion();
                    }
                    break;
                case R.id.register_edittext_email:
                    checkEmailSuggestion();
                    break;
                case R.id.et_claim_prize_details:
                    // Each call either shows value as the error or hides it, so after the chain
                    // the shown error reflects the last rule, email.
                    validate("blank", value);
                    validate("address", value);
                    validate("city", value);
                    validate("state", value);
                    validate("zipcode", value);
                    validate("mobile", value);
                    validate("email", value);
                    break;
                default:
                    break;
            }
        }
    }
}
