/*
 * Wraps one Button in a RelativeLayout and switches it between a selected look and an unselected
 * look when asked. init reads the label from XML and inflates selection_button_layout into this
 * view. setSelectedStyle and setUnselectedStyle each set the text color and the background
 * together, so a switch never keeps half of the previous look. The view keeps no selected flag of
 * its own, so the caller tracks which look is current.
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
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;

@SuppressWarnings ("ResourceType")
public class SelectionButton extends RelativeLayout {
    Button button;
    RelativeLayout parentLayout;
    String text = "";
    Context context;

    public SelectionButton(Context context) {
        super(context);
        init(context, null);
        // Set after init in every constructor; the two style methods read it to load colors and
        // drawables.
        this.context = context;
    }

    public SelectionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.context = context;
    }

    public SelectionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectionButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        this.context = context;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SelectionButton, 0, 0);



            try {
                //obtain text
                text = ta.getString(0);
            } finally {
                ta.recycle();
            }
        }

        // inflate layout and add to parent
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root and attach set to true, the children are added to this view and this
        // view is returned, so the lookups below find them.
        View view = inflater.inflate(R.layout.selection_button_layout, this);

        // retrieve uiComponents objects & set values
        parentLayout = (RelativeLayout) view.findViewById(R.id.selection_parent_relativeLayout);
        button = (Button) view.findViewById(R.id.selection_button);

        // An empty label "" is treated like null and keeps the layout's text.
        if (text != null && !text.isEmpty()) {
            button.setText(text);
        }

    }

    // Uses button and context without null checks, so construction must be finished first; the
    // selected look is light text on the rounded accent border.
    public final void setSelectedStyle() {
        button.setTextColor(context.getResources().getColor(R.color.colorLight));
        button.setBackground(context.getResources().getDrawable(R.drawable.round_border_accent));
    }
    // Uses accent-colored text on the rectangular accent border, the counterpart to
    // setSelectedStyle.
    public final void setUnselectedStyle() {
        button.setTextColor(context.getResources().getColor(R.color.colorAccent));
        button.setBackground(context.getResources().getDrawable(R.drawable.rect_border_accent));
    }

    public Button getSelectionButton() {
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




}
