/*
 * Linear layout that keeps the context and pool summary given to its constructor; anchorView is
 * not assigned in this class.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.model.PoolSummary;

public final class ItemHolderView extends LinearLayout {
   public Context context;
   public PoolSummary model;
   public View anchorView;

   public ItemHolderView(Context context, PoolSummary model) {
      super(context);
      this.context = context;
      this.model = model;
   }
}
