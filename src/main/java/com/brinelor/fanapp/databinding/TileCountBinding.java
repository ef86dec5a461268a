/*
 * Fills a squad tile with its icon, its title split at hyphens, and the number of players in an
 * observable list whose position equals the tile's position. setItems and setTile register the
 * list at local id 0 and the rule at local id 1, set bits 1 and 2, and request a rebind.
 * onFieldChange routes field-0 changes of either object to the same bits. executeBindings
 * snapshots and clears the bits, reloads the image and title on bit 2 or 4, and recounts on any of
 * bits 1, 2 or 4. Bit 4, from the constructor and invalidateAll, forces everything.
 */
package com.brinelor.fanapp.databinding;

import com.brinelor.fanapp.BR;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.model.FantasyRule;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.NetworkImageUtils;

public final class TileCountBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   /**
    * An untyped list; executeBindings casts each element to SquadPlayer.
    */
   private android.databinding.ObservableArrayList mItems;
   public final LinearLayout rootLayout;
   private FantasyRule mTile;
   private long dirtyFlags;
   private final AnimatedNetworkImageView image;
   private final HeadingBig countText;
   private final MicroText titleText;

   public TileCountBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      // 2 is the number of observable slots: the list at 0 and the tile at 1.
      super(bindingComponent, root, 2);
      this.dirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
      this.image = (AnimatedNetworkImageView)bindings[1];
      this.image.setTag(null);
      this.countText = (HeadingBig)bindings[2];
      this.countText.setTag(null);
      this.titleText = (MicroText)bindings[3];
      this.titleText.setTag(null);
      this.rootLayout = (LinearLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      synchronized(this) {
         // 4 is the full-rebind bit, present in both masks 6 and 7.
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

   private boolean markItemsDirty(int fieldId) {
      // Only field 0 marks the list dirty; any other property id is ignored.
      if(fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   private boolean markTileDirty(int fieldId) {
      // Only field 0 marks the tile dirty, and bit 2 refreshes the image, the title and the count.
      if(fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   public final void setItems(android.databinding.ObservableArrayList items) {
      // Registering at local id 0 routes the list's notifications to markItemsDirty.
      this.updateRegistration(0, items);
      this.mItems = items;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(BR.players);
      super.requestRebind();
   }

   public final void setTile(FantasyRule tile) {
      // Registering at local id 1 routes the rule's notifications to markTileDirty.
      this.updateRegistration(1, tile);
      this.mTile = tile;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(BR.tile);
      super.requestRebind();
   }

   @Override
   protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.markItemsDirty(fieldId);
      case 1:
         return this.markTileDirty(fieldId);
      default:
         return false;
      }
   }

   @Override
   protected final void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      android.databinding.ObservableArrayList mItems = this.mItems;
      FantasyRule mTile = this.mTile;
      String tileTitle = null;
      String tilePlayerRole;
      String tileIcon;
      if((dirtyFlags & 7L) != 0L) {
         // The position is read even when only the list changed, because the recount needs it.
         tilePlayerRole = mTile != null ? mTile.position : null;
         if((dirtyFlags & 6L) != 0L) {
            String title;
            if(mTile != null) {
               title = mTile.title;
               tileIcon = mTile.iconUrl;
            } else {
               tileIcon = null;
               title = null;
            }

            // Break hyphenated titles onto two lines.
            if(title != null) {
               // For example, "All-Rounder" becomes "All-" and "Rounder" on two lines.
               tileTitle = title.replace("-", "-\n");
            }
         } else {
            tileIcon = null;
         }
      } else {
         tileIcon = null;
         tilePlayerRole = null;
      }

      if((dirtyFlags & 6L) != 0L) {
         // The icon and title change only with the tile (bit 2) or a full rebind (bit 4), not with
         // the list.
         NetworkImageUtils.loadNetworkImage(this.image, tileIcon);
         this.titleText.setText(tileTitle);
      }

      if((dirtyFlags & 7L) != 0L) {
         HeadingBig countView = this.countText;
         int count = 0;
         // Count the players whose position matches this tile's role.
         int size = mItems == null ? 0 : mItems.size();
         for(int index = 0; index < size; index++) {
            // Each element must be a SquadPlayer with a non-null position, or this throws. A null
            // playerRole matches nothing and gives 0. For example, positions BAT, BOWL, BAT with
            // role BAT count 2.
            if(((SquadPlayer)mItems.get(index)).position.equals(tilePlayerRole)) {
               count++;
            }
         }

         // The count is shown as plain decimal text; an empty or null list shows "0".
         countView.setText(String.valueOf(count));
      }

   }

    @Override
    public void invalidateAll() {
        // Resets to 4, which reruns the image, the title and the count.
        synchronized (this) { dirtyFlags = 4L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A wrong type fails the cast; an unknown id returns false.
        if (variableId == BR.players) { setItems((android.databinding.ObservableArrayList) variable); return true; }
        if (variableId == BR.tile) { setTile((FantasyRule) variable); return true; }
        return false;
    }
}
