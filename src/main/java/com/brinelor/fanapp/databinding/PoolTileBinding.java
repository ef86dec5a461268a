/*
 * Shows closing-soon and trending pool counts on a tile. Each rebind reads the int fields
 * mClosingSoon and mTrending: a count above zero is shown as its decimal text, and zero or less as
 * the no_pools string. The constructor and invalidateAll set bit 4, which lies in both masks 5 and
 * 6, so both texts are written; executeBindings snapshots and clears the bits first.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinelor.fanapp.R;

public final class PoolTileBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps view ids to indices 3 to 5 for views that are looked up by id but have no expression.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public final LinearLayout rootLayout;
   public final LinearLayout closingSoonLayout;
   public final LinearLayout trendingLayout;
   public final TextView titleText;
   private int mClosingSoon;
   private int mTrending;
   private long dirtyFlags = -1L;
   private final TextView closingSoonText;
   private final TextView trendingText;

   static {
      sViewsWithIds.put(R.id.sports_tile_title, 3);
      sViewsWithIds.put(R.id.pool_tile_closingSoon_linearLayout, 4);
      sViewsWithIds.put(R.id.pool_tile_trending_linearLayout, 5);
   }

   public PoolTileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      // There are no observables, so onFieldChange has nothing to route and always returns false.
      super(bindingComponent, root, 0);
      this.dirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
      this.rootLayout = (LinearLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.closingSoonText = (TextView)bindings[1];
      this.closingSoonText.setTag(null);
      this.trendingText = (TextView)bindings[2];
      this.trendingText.setTag(null);
      this.closingSoonLayout = (LinearLayout)bindings[4];
      this.trendingLayout = (LinearLayout)bindings[5];
      this.titleText = (TextView)bindings[3];
      this.setRootTag(root);
      synchronized(this) {
         // Bit 4 is the full-rebind bit: it is in mask 5 (closing soon) and mask 6 (trending).
         this.dirtyFlags = 4L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected final void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      int mClosingSoon = this.mClosingSoon;
      int mTrending = this.mTrending;
      boolean hasTrending = false;
      boolean hasClosingSoon;
      if((dirtyFlags & 5L) != 0L) {
         // Only a positive count counts; 0 and negative values both get the no_pools text.
         hasClosingSoon = mClosingSoon > 0;
         // Bits above 0x7 only record which branch was taken.
         if((dirtyFlags & 5L) != 0L) {
            if(hasClosingSoon) {
               dirtyFlags |= 16L;
            } else {
               dirtyFlags |= 8L;
            }
         }
      } else {
         hasClosingSoon = false;
      }

      if((dirtyFlags & 6L) != 0L) {
         if(mTrending > 0) {
            hasTrending = true;
         }

         if((dirtyFlags & 6L) != 0L) {
            if(hasTrending) {
               dirtyFlags |= 64L;
            } else {
               dirtyFlags |= 32L;
            }
         }
      }

      String noValue = null;
      // For example, mTrending 3 gives "3"; the count is turned to text only when bit 64 marked it
      // positive.
      String trendingCount = (dirtyFlags & 64L) != 0L ? String.valueOf(mTrending) : null;
      String closingSoonCount = (dirtyFlags & 16L) != 0L ? String.valueOf(mClosingSoon) : null;
      if((dirtyFlags & 5L) != 0L) {
         if(!hasClosingSoon) {
            // The fallback string is taken from the view's own resources.
            closingSoonCount = this.closingSoonText.getResources().getString(R.string.no_pools);
         }
      } else {
         closingSoonCount = null;
      }

      String trendingValue;
      if((dirtyFlags & 6L) != 0L) {
         if(hasTrending) {
            trendingValue = trendingCount;
         } else {
            trendingValue = this.trendingText.getResources().getString(R.string.no_pools);
         }
      } else {
         trendingValue = noValue;
      }

      if((dirtyFlags & 5L) != 0L) {
         // Goes through TextViewBindingAdapter.setText rather than calling setText on the view
         // directly.
         android.databinding.adapters.TextViewBindingAdapter.setText(this.closingSoonText, closingSoonCount);
      }

      if((dirtyFlags & 6L) != 0L) {
         android.databinding.adapters.TextViewBindingAdapter.setText(this.trendingText, trendingValue);
      }

   }

    @Override
    public void invalidateAll() {
        // Resets to 4, which rewrites both counts.
        synchronized (this) { dirtyFlags = 4L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This binding exposes no variables, so every id is rejected.
        return false;
    }
}
