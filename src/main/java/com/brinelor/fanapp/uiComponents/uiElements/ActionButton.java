/*
 * Compound view that inflates a layout holding a Button inside a RelativeLayout and can take the
 * button label from an XML attribute. Every constructor runs applyAttributes once; after that the
 * setters forward text, text colour and an enabled-look background colour to the inner Button,
 * doing nothing while it is null.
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

public class ActionButton extends LinearLayout {
   Context context;
   Button button;
   RelativeLayout layout;
   String text = "";
   /**
    * Like the other constructors, this one calls applyAttributes before storing context, so
    * applyAttributes works from its parameter and not from the field.
    */
   public ActionButton(final Context context) {
      super(context);
      this.applyAttributes(context, null);
      this.context = context;
   }

   public ActionButton(final Context context, final AttributeSet attrs) {
      super(context, attrs);
      this.applyAttributes(context, attrs);
      this.context = context;
   }

   public ActionButton(final Context context, final AttributeSet attrs,
      final int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.applyAttributes(context, attrs);
      this.context = context;
   }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public ActionButton(final Context context, final AttributeSet attrs,
      final int defStyleAttr, final int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.applyAttributes(context, attrs);
      this.context = context;
   }

   /**
    * With attrs null only the layout is inflated; otherwise index 0 of the ActionButton styleable
    * supplies the label, and the TypedArray is recycled even if reading it throws. A null or empty
    * label leaves the layout's own button text.
    */
   private void applyAttributes(final Context context, final AttributeSet attrs) {
      if (attrs != null) {
         TypedArray typedArray = context.getTheme()
            .obtainStyledAttributes(attrs, R.styleable.ActionButton, 0, 0);

         try {
            this.text = typedArray.getString(0);
         } finally {
            typedArray.recycle();
         }
      }

      View rootView = LayoutInflater.from(context).inflate(R.layout.action_button, this);
      this.layout = (RelativeLayout) rootView.findViewById(R.id.actionbutton_rl_parent);
      this.button = (Button) rootView.findViewById(R.id.actionbutton_btn_submit);
      if (this.text != null && !this.text.isEmpty()) {
         this.button.setText(this.text);
      }
   }

   public Button getActionButton() {
      if (this.button != null) {
         return this.button;
      }else {
         return null;
      }
   }

   /**
    * Only the background colour changes, button_color for true and grey_500 for false; the
    * Button's own enabled flag is not touched.
    */
   public void setButtonEnabled(boolean enabled) {
      if(this.button != null) {
         if(enabled){
            this.button.setBackgroundColor(context.getResources().getColor(R.color.button_color));
         } else{
            this.button.setBackgroundColor(context.getResources().getColor(R.color.grey_500));
         }
      }
   }

   /**
    * The text is stored even when the Button is missing.
    */
   public void setText(String text) {
      this.text = text;
      if (this.button != null) {
         this.button.setText(text);
      }
   }

   public void setTextColor(int color) {
      if(this.button != null){
         this.button.setTextColor(color);
      }
   }
}
