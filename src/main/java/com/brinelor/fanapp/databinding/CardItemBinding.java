/*
 * Binds a PushNotification and a title string onto a notification card, showing either an image
 * card or a placeholder row. setItem and setTitle store their value, set a bit in mDirtyFlags and
 * request a rebind. onFieldChange turns property changes of the registered item into more bits
 * through markDirtyField. executeBindings then takes and clears the bits under the lock and writes
 * only the views whose mask matches. Bit 256, set by the constructor and invalidateAll, is part of
 * every mask, so the first pass writes every bound view.
 */
package com.brinelor.fanapp.databinding;

import com.brinelor.fanapp.BR;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.adapters.NotificationAdapter;
import com.brinelor.fanapp.model.PushNotification;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.NetworkImageUtils;

public final class CardItemBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   public NotificationAdapter presenter;
   public final CardView cardView;
   public final SubText subtitle;
   public final SubText subtitleCopy;
   public final BodyText bodyText;
   public final BodyText bodyTextCopy;
   public final BodyText captionText;
   public final SubText captionCopy;
   public final AnimatedNetworkImageView logoImage;
   private String mTitle;
   private PushNotification mItem;
   /**
    * Bit 1 means a new item and bit 4 a new title. Bits 8 to 128 come from item property changes,
    * and bit 256 asks for a full rebind. All access is synchronized on this.
    */
   private long mDirtyFlags;
   /**
    * Private views looked up by index in the bindings array; the numeric suffix is that index.
    */
   private final LinearLayout mboundView0;
   private final LinearLayout mboundView1;
   private final HyperLinkButton mboundView12;
   private final AnimatedNetworkImageView mboundView2;
   private final HyperLinkButton mboundView6;

   public CardItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 1);
      // -1 sets every bit while the views are being mapped; the block below narrows it to the
      // full-rebind bit.
      this.mDirtyFlags = -1L;
      // The layout has 13 bound views, at indices 0 to 12, each cast below to its view type and
      // tag-cleared.
      Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
      this.cardView = (CardView)bindings[7];
      this.cardView.setTag(null);
      this.mboundView0 = (LinearLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.mboundView1 = (LinearLayout)bindings[1];
      this.mboundView1.setTag(null);
      this.mboundView12 = (HyperLinkButton)bindings[12];
      this.mboundView12.setTag(null);
      this.mboundView2 = (AnimatedNetworkImageView)bindings[2];
      this.mboundView2.setTag(null);
      this.mboundView6 = (HyperLinkButton)bindings[6];
      this.mboundView6.setTag(null);
      this.subtitle = (SubText)bindings[5];
      this.subtitle.setTag(null);
      this.subtitleCopy = (SubText)bindings[11];
      this.subtitleCopy.setTag(null);
      this.bodyText = (BodyText)bindings[4];
      this.bodyText.setTag(null);
      this.bodyTextCopy = (BodyText)bindings[9];
      this.bodyTextCopy.setTag(null);
      this.captionText = (BodyText)bindings[3];
      this.captionText.setTag(null);
      this.captionCopy = (SubText)bindings[10];
      this.captionCopy.setTag(null);
      this.logoImage = (AnimatedNetworkImageView)bindings[8];
      this.logoImage.setTag(null);
      this.setRootTag(root);
      synchronized(this) {
         // 256 alone is enough: every mask in executeBindings contains it.
         this.mDirtyFlags = 256L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         return this.mDirtyFlags != 0L;
      }
   }

   // Maps a changed property of the bound item to its dirty flag.
   private boolean markDirtyField(int fieldId) {
      // Field 0 sets the same bit as setItem, so every item-derived view is rewritten.
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      }
      // Bit 8 is in masks 281 and 265, so it reloads both images and redoes the card/placeholder
      // visibility.
      if(fieldId == 49) {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
            return true;
         }
      }
      // Bit 16 is only in mask 281, so it reloads the images but leaves visibility alone.
      if(fieldId == 48) {
         synchronized(this) {
            this.mDirtyFlags |= 16L;
            return true;
         }
      }
      // Bit 32 is in mask 289 and refreshes only the body captions.
      if(fieldId == 10) {
         synchronized(this) {
            this.mDirtyFlags |= 32L;
            return true;
         }
      }
      // Bit 64 is in mask 321 and refreshes only the title text views.
      if(fieldId == 112) {
         synchronized(this) {
            this.mDirtyFlags |= 64L;
            return true;
         }
      }
      // Bit 128 is in mask 385 and refreshes only the time subtitles.
      if(fieldId == 108) {
         synchronized(this) {
            this.mDirtyFlags |= 128L;
            return true;
         }
      }
      return false;
   }

   public final void setItem(PushNotification item) {
      // Registering the item at local id 0 is what routes its property changes into onFieldChange.
      this.updateRegistration(0, item);
      this.mItem = item;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(BR.notification);
      super.requestRebind();
   }

   /**
    * A String is not observable, so nothing is registered; bit 4 reaches only mask 260, the two
    * HyperLinkButton texts.
    */
   public final void setTitle(String title) {
      this.mTitle = title;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(BR.title);
      super.requestRebind();
   }

   @Override
   protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Only the item was registered, at local id 0.
      if(localFieldId != 0) {
         return false;
      }
      return this.markDirtyField(fieldId);
   }

   @Override
   protected final void executeBindings() {
      long dirtyFlags;
      // Clearing under the lock means a change arriving during this pass sets fresh bits and gets
      // its own pass.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      PushNotification item = this.mItem;
      String title = this.mTitle;
      boolean imageNotNull = false;
      String time;
      String itemTitle;
      String iconUrl;
      String imageUrl;
      String body;
      int cardViewVisibility;
      int placeholderVisibility;
      boolean iconNotNull;
      // 505 is the union of every item-driven bit plus 256; a title-only change (bit 4) skips all
      // item reads.
      if((dirtyFlags & 505L) != 0L) {
         if((dirtyFlags & 289L) != 0L && item != null) {
            body = item.body;
         } else {
            body = null;
         }

         if((dirtyFlags & 281L) != 0L) {
            if(item != null) {
               iconUrl = item.icon;
               imageUrl = item.image;
            } else {
               iconUrl = null;
               imageUrl = null;
            }

            iconNotNull = iconUrl != null;
            boolean hasImage = imageUrl != null;
            // Bits above 0x1ff only record which branch was taken.
            if((dirtyFlags & 281L) != 0L) {
               dirtyFlags |= iconNotNull ? 1024L : 512L;
            }

            if((dirtyFlags & 265L) != 0L) {
               dirtyFlags |= hasImage ? 4096L : 2048L;
            }

            if((dirtyFlags & 281L) != 0L) {
               dirtyFlags |= hasImage ? 16384L : 8192L;
            }

            if((dirtyFlags & 265L) != 0L) {
               // 0 and 8 are View.VISIBLE and View.GONE. With an image, cardView shows and the
               // placeholder row hides; with no image, the reverse.
               cardViewVisibility = hasImage ? 0 : 8;
               dirtyFlags |= hasImage ? 32768L : 65536L;
               placeholderVisibility = hasImage ? 8 : 0;
            } else {
               cardViewVisibility = 0;
               placeholderVisibility = 0;
            }

            imageNotNull = hasImage;
         } else {
            iconUrl = null;
            imageUrl = null;
            cardViewVisibility = 0;
            placeholderVisibility = 0;
            iconNotNull = false;
         }

         if((dirtyFlags & 385L) != 0L && item != null) {
            time = AppUtils.formatTimeAgo(item.receivedTime, item.context);
         } else {
            time = null;
         }

         if((dirtyFlags & 321L) != 0L && item != null) {
            itemTitle = item.title;
         } else {
            itemTitle = null;
         }
      } else {
         time = null;
         itemTitle = null;
         iconUrl = null;
         imageUrl = null;
         body = null;
         cardViewVisibility = 0;
         placeholderVisibility = 0;
         iconNotNull = false;
      }

      String logoUrl;
      String iconImageUrl;
      if((dirtyFlags & 281L) != 0L) {
         // The logo prefers the image and the icon view prefers the icon, each falling back to the
         // other. For example, icon "a" and no image gives "a" to both.
         logoUrl = imageNotNull ? imageUrl : iconUrl;
         iconImageUrl = iconNotNull ? iconUrl : imageUrl;
      } else {
         iconImageUrl = null;
         logoUrl = null;
      }

      if((dirtyFlags & 265L) != 0L) {
         this.cardView.setVisibility(cardViewVisibility);
         this.mboundView1.setVisibility(placeholderVisibility);
      }

      if((dirtyFlags & 260L) != 0L) {
         // The same title goes to both link buttons.
         this.mboundView12.setText(title);
         this.mboundView6.setText(title);
      }

      if((dirtyFlags & 281L) != 0L) {
         // The icon view and the logo are loaded together whenever either URL may have changed.
         NetworkImageUtils.loadNetworkImage(this.mboundView2, iconImageUrl);
         NetworkImageUtils.loadNetworkImage(this.logoImage, logoUrl);
      }

      if((dirtyFlags & 385L) != 0L) {
         // The formatted received time is shown in both subtitle views.
         this.subtitle.setText(time);
         this.subtitleCopy.setText(time);
      }

      if((dirtyFlags & 321L) != 0L) {
         this.bodyText.setText(itemTitle);
         this.bodyTextCopy.setText(itemTitle);
      }

      if((dirtyFlags & 289L) != 0L) {
         this.captionText.setText(body);
         this.captionCopy.setText(body);
      }

   }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with 256, which covers every mask.
        synchronized (this) { mDirtyFlags = 256L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An argument of the wrong type fails the cast with ClassCastException; an unknown id
        // returns false.
        if (variableId == BR.notification) { setItem((PushNotification) variable); return true; }
        if (variableId == BR.title) { setTitle((String) variable); return true; }
        return false;
    }
}
