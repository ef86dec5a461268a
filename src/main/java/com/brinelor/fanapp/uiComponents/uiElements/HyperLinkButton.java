/*
 * Wraps a single Button in a compound view and gives it one of four link-style text appearances,
 * chosen by a style number read from XML attributes. init reads the text and the style, inflates
 * the layout into this view and sets the text. It then applies the appearance through
 * setTextAppearanceCompat, which uses the call that suits the running platform version. After
 * that, the setters act directly on the inner Button.
 */
package com.brinelor.fanapp.uiComponents.uiElements;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;

@SuppressWarnings ("ResourceType")
public class HyperLinkButton extends LinearLayout {
    RelativeLayout parentLayout;
    Button button;
    String text = "";
    // Stays -1 when the view is built from code without attributes, because the fallback to 0
    // below runs only inside the attribute branch; no appearance is applied in that case.
    int style = -1;
    Context context;

    public HyperLinkButton(Context context) {
        super(context);
        init(context, null);
    }

    public HyperLinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.context = context;
    }

    public HyperLinkButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HyperLinkButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        this.context = context;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HyperLinkButton, 0, 0);

            // Index 1 holds the text and index 0 the style, so R.styleable.HyperLinkButton must
            // keep that order.
            try {
                //obtain text
                text = ta.getString(1);
                if (ta.hasValue(0)) {
                    style = ta.getInt(0, -1);
                }

                // Set style 0 as default
                if (style == -1) {
                    style = 0;
                }
            } finally {
                ta.recycle();
            }
        }

        // inflate layout and add to parent
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root and attach set to true, the children join this view and this view is
        // returned, so the lookups below search them.
        View view = inflater.inflate(R.layout.hyper_link_text_view, this);

        // retrieve uiComponents objects & set values
        parentLayout = (RelativeLayout) view.findViewById(R.id.hyperlink_rl_parent);
        button = (Button) view.findViewById(R.id.hyperlink_bt_bodytext);

        if (text != null && !text.isEmpty()) {
            button.setText(text);
        }

        // Only 0 to 3 map to appearances; an XML style of 7, for example, applies none.
        switch (style) {
        case 0:
            setTextAppearanceCompat(button.getContext(), R.style.hyperlink_button, button);
            break;
        case 1:
            setTextAppearanceCompat(button.getContext(), R.style.hyperlink_button_white, button);
            break;
        case 2:
            setTextAppearanceCompat(button.getContext(), R.style.hyperlink_button_lowercase, button);
            break;
        case 3:
            setTextAppearanceCompat(button.getContext(), R.style.hyperlink_button_less_prominent, button);
            break;
        }

    }

    // From API 23 the context-free setTextAppearance(int) is used, and older versions take the
    // form with a context. The button's own context is passed in, so both forms resolve the style
    // against the same context.
    private static void setTextAppearanceCompat(Context context, int id, Button button) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setTextAppearance(id);
        } else {
            button.setTextAppearance(context, id);
        }

    }

    // Returns the inner Button, which is null only before init has run.
    public Button getHyperLinkButton() {
        if (button != null)
            return button;
        else
            return null;
    }

    public void setText(String text) {
        this.text = text;
        if (button != null) {
            button.setText(text);
        }
    }

    // Takes a packed ARGB color, not a resource id.
    public void setTextColor(int color) {
        if (button != null) {
            button.setTextColor(color);
        }
    }

    // drawable is a resource id shown at the left edge. The zeros remove any top, right or bottom
    // drawable, and passing 0 clears the left one as well.
    public final void setTextDrawable(int drawable) {
        if (button != null) {
            button.setCompoundDrawablesWithIntrinsicBounds(drawable,0,0,0);
        }
    }
}
