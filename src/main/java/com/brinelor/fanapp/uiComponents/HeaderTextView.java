/*
 * Header text view that fills its parent's width, sets its height in density pixels, uses the
 * light colour and shows its text with no transformation applied.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;

public final class HeaderTextView extends android.support.v7.widget.AppCompatTextView {
   public HeaderTextView(Context context) {
      super(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Converts 40 dp to pixels and rounds to the nearest value: at density 2.0, 40 * 2.0 + 0.5 =
      // 80.5, which the cast turns into 80 px.
      params.height = (int)(this.getResources().getDisplayMetrics().density * 40.0F + 0.5F);
      this.setLayoutParams(params);
      this.setTextColor(this.getResources().getColor(R.color.colorLight));
      params.setMargins(8, 16, 8, 16);
      this.setHeight(36);
      this.setTextSize(14.0F);
      this.setTransformationMethod(null);
   }
}
