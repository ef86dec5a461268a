/*
 * Binds a UserAccount onto a PAN details screen: the status row, reason text, PAN number, name
 * input, title, and the visibility of several layouts and buttons through static helpers on
 * PanDetailsFragment. setPanDetails stores the account, registers it at local id 0, sets bit 1 and
 * requests a rebind. onFieldChange maps the account's property changes through markDirtyField to
 * bit 1 or bits 2 and 4. executeBindings snapshots and clears the bits, then writes each view
 * group whose mask (11, 9 or 13) matches. Bit 8, set by the constructor and invalidateAll, is in
 * all of these masks, so the first pass writes every bound view.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.fragment.PanDetailsFragment;
import com.brinelor.fanapp.model.StatusInfo;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

public final class PanDetailsBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Filled in the static block: it maps view ids to binding indices 12 to 24 for views that have
    * no expression.
    */
   private static final SparseIntArray sViewsWithIds;
   public final ImageView closeImage;
   public final SubText subtitle;
   public final ImageView pendingImage;
   public final ImageView verifiedImage;
   public final ImageView legalImage;
   public final BodyText panCardButtonText;
   public final ActionButton browseButton;
   public final RelativeLayout panFieldLayout;
   public final CardView sampleCard;
   public final BodyText titleText;
   public final BodyText panNumberText;
   public final HyperLinkButton legalLink;
   public final ImageView panImage;
   public final MaterialEditText panInput;
   public final MaterialEditText panNumberInput;
   public final BodyText legalText;
   public final RelativeLayout uploadLayout;
   public final RelativeLayout verifyLayout;
   public final BodyText browseText;
   public final SubText legalImageLabel;
   public final LinearLayout verifyButtonLayout;
   public final HeadingMedium heading;
   public final BodyText browseLabel;
   private UserAccount panDetails;
   private final RelativeLayout rootLayout;
   private final LinearLayout statusLayout;
   /**
    * Starts with every bit set; the constructor narrows this to 8 once the views are mapped.
    */
   private long dirtyFlags = -1L;

   public PanDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 1);
      this.dirtyFlags = -1L;
      // There are 25 slots in total. Indices 12 to 24 come from sViewsWithIds and are not
      // tag-cleared; only the expression-bound views 0 to 11 are.
      Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
      this.closeImage = (ImageView)bindings[18];
      this.rootLayout = (RelativeLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.statusLayout = (LinearLayout)bindings[1];
      this.statusLayout.setTag(null);
      this.subtitle = (SubText)bindings[10];
      this.subtitle.setTag(null);
      this.pendingImage = (ImageView)bindings[21];
      this.verifiedImage = (ImageView)bindings[22];
      this.legalImage = (ImageView)bindings[23];
      this.panCardButtonText = (BodyText)bindings[14];
      this.browseButton = (ActionButton)bindings[11];
      this.browseButton.setTag(null);
      this.panFieldLayout = (RelativeLayout)bindings[3];
      this.panFieldLayout.setTag(null);
      this.sampleCard = (CardView)bindings[5];
      this.sampleCard.setTag(null);
      this.titleText = (BodyText)bindings[6];
      this.titleText.setTag(null);
      this.panNumberText = (BodyText)bindings[7];
      this.panNumberText.setTag(null);
      this.legalLink = (HyperLinkButton)bindings[8];
      this.legalLink.setTag(null);
      this.panImage = (ImageView)bindings[17];
      this.panInput = (MaterialEditText)bindings[4];
      this.panInput.setTag(null);
      this.panNumberInput = (MaterialEditText)bindings[13];
      this.legalText = (BodyText)bindings[2];
      this.legalText.setTag(null);
      this.uploadLayout = (RelativeLayout)bindings[15];
      this.verifyLayout = (RelativeLayout)bindings[24];
      this.browseText = (BodyText)bindings[12];
      this.legalImageLabel = (SubText)bindings[20];
      this.verifyButtonLayout = (LinearLayout)bindings[9];
      this.verifyButtonLayout.setTag(null);
      this.heading = (HeadingMedium)bindings[19];
      this.browseLabel = (BodyText)bindings[16];
      this.setRootTag(root);
      synchronized(this) {
         // 8 is the full-rebind bit shared by every mask in executeBindings.
         this.dirtyFlags = 8L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   // Maps a changed property of the bound account to its dirty flags.
   private boolean markDirtyField(int fieldId) {
      // Field 0 uses the same bit as setPanDetails, so every group, including the
      // PanDetailsFragment helpers, reruns.
      if(fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
      // Neither bit 2 nor bit 4 is in mask 9, so the PanDetailsFragment helper calls are not
      // repeated for this change.
      if(fieldId == 78) {
         synchronized(this) {
            // 6 sets bits 2 and 4 together: the status views and titleText both read panDetails.
            this.dirtyFlags |= 6L;
            return true;
         }
      }
      return false;
   }

   public final void setPanDetails(UserAccount panDetails) {
      // Registering at local id 0 lets the account's property changes reach onFieldChange.
      this.updateRegistration(0, panDetails);
      this.panDetails = panDetails;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(BR.user);
      super.requestRebind();
   }

   @Override
   protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Only the account was registered, at local id 0.
      if(localFieldId != 0) {
         return false;
      }
      return this.markDirtyField(fieldId);
   }

   @Override
   protected final void executeBindings() {
      // The local snapshot shadows the field; the scratch bits ORed into it below never reach the
      // field.
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      UserAccount panDetails = this.panDetails;
      // 0 is View.VISIBLE.
      int visible = 0;
      String titleValue;
      boolean inputValueNull;
      boolean textNull;
      Object status;
      String inputValue;
      String text;
      String reasonText;
      boolean titleValueNull;
      boolean statusNull;
      boolean reasonTextEmpty;
      // 15 is the union of the group masks 13, 11 and 9.
      if((dirtyFlags & 15L) != 0L) {
         // Mask 13 is the title group: bit 4, a new account or a full rebind.
         if((dirtyFlags & 13L) != 0L) {
            StatusInfo teamSettings;
            // A null account or null panDetails leaves every derived string null instead of
            // throwing.
            if(panDetails != null) {
               teamSettings = panDetails.panDetails;
            } else {
               teamSettings = null;
            }

            if(teamSettings != null) {
               titleValue = teamSettings.panName;
            } else {
               titleValue = null;
            }

            titleValueNull = titleValue == null;
            if((dirtyFlags & 13L) != 0L) {
               dirtyFlags |= titleValueNull ? 128L : 64L;
            }
         } else {
            titleValue = null;
            titleValueNull = false;
         }

         // Mask 11 is the status group: it reads the name, number and rejection code from the
         // account's StatusInfo.
         if((dirtyFlags & 11L) != 0L) {
            StatusInfo teamSettings;
            if(panDetails != null) {
               teamSettings = panDetails.panDetails;
               // status keeps the StatusInfo itself so it can be passed to setReasonText later.
               status = teamSettings;
            } else {
               teamSettings = null;
               status = null;
            }

            if(status != null) {
               inputValue = teamSettings.panName;
               text = teamSettings.panNumber;
               reasonText = teamSettings.rejectionCode;
            } else {
               text = null;
               reasonText = null;
               inputValue = null;
            }

            statusNull = status == null;
            // Bits above 0xf only record which branch was taken.
            if((dirtyFlags & 11L) != 0L) {
               dirtyFlags |= statusNull ? 2048L : 1024L;
            }

            inputValueNull = inputValue == null;
            textNull = text == null;
            // isEmpty is true for both null and "".
            reasonTextEmpty = TextUtils.isEmpty(reasonText);
            if((dirtyFlags & 11L) != 0L) {
               dirtyFlags |= inputValueNull ? 512L : 256L;
            }

            if((dirtyFlags & 11L) != 0L) {
               dirtyFlags |= textNull ? 32768L : 16384L;
            }

            if((dirtyFlags & 11L) != 0L) {
               if(reasonTextEmpty) {
                  dirtyFlags |= 8192L;
               } else {
                  dirtyFlags |= 4096L;
               }
            }
         } else {
            inputValueNull = false;
            textNull = false;
            status = null;
            inputValue = null;
            text = null;
            reasonText = null;
            statusNull = false;
            reasonTextEmpty = false;
         }
      } else {
         titleValue = null;
         inputValueNull = false;
         textNull = false;
         status = null;
         inputValue = null;
         text = null;
         reasonText = null;
         titleValueNull = false;
         statusNull = false;
         reasonTextEmpty = false;
      }

      if((dirtyFlags & 13L) != 0L) {
         // titleText gets "" instead of null when panDetails.value is missing.
         if(titleValueNull) {
            titleValue = "";
         }
      } else {
         titleValue = null;
      }

      long statusDirty = dirtyFlags & 11L;
      String panNumber;
      if(statusDirty != 0L) {
         // panInput receives "" rather than null when the name is missing.
         if(inputValueNull) {
            inputValue = "";
         }

         if(statusNull) {
            status = null;
         }

         // panNumberText shows panDetails.text, or "" when it is null; the value field goes to
         // panInput instead.
         panNumber = textNull ? "" : text;
      } else {
         panNumber = null;
         status = null;
         inputValue = null;
      }

      boolean hideStatus = (dirtyFlags & 4096L) != 0L && reasonText == null;
      int statusVisibility;
      // statusLayout ends up GONE (8) when rejectionCode is null or empty and VISIBLE otherwise.
      // For example, "" hides it and any non-empty code shows it.
      if(statusDirty != 0L) {
         if(reasonTextEmpty) {
            hideStatus = true;
         }

         if(statusDirty != 0L) {
            dirtyFlags |= hideStatus ? 32L : 16L;
         }

         statusVisibility = hideStatus ? 8 : visible;
      } else {
         statusVisibility = 0;
      }

      if((dirtyFlags & 11L) != 0L) {
         this.statusLayout.setVisibility(statusVisibility);
         this.panNumberText.setText(panNumber);
         this.panInput.setData_value(inputValue);
         // status is null when the account or its StatusInfo is null, and that null is passed to
         // the helper as is.
         PanDetailsFragment.setReasonText(this.legalText, (StatusInfo)status);
      }

      // Mask 9 fires only for a new account or a full rebind; each helper receives the whole
      // account, possibly null.
      if((dirtyFlags & 9L) != 0L) {
         PanDetailsFragment.setStatusText(this.subtitle, panDetails);
         PanDetailsFragment.setVisibleIfRejectedOrEditing(this.browseButton, panDetails);
         PanDetailsFragment.setVisibleIfRejectedOrEditing(this.panFieldLayout, panDetails);
         PanDetailsFragment.showForApprovedOrPending(this.sampleCard, panDetails);
         PanDetailsFragment.setEditButtonVisibility(this.legalLink, panDetails);
         PanDetailsFragment.setVisibleIfRejectedOrEditing(this.verifyButtonLayout, panDetails);
      }

      if((dirtyFlags & 13L) != 0L) {
         this.titleText.setText(titleValue);
      }

   }

   static {
      // Keys are R.id values, and values are indices into the bindings array from mapBindings.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.pandetailsfragment_sample, 12);
      sViewsWithIds.put(R.id.pandetailsfragment_materialedittext_pan_no, 13);
      sViewsWithIds.put(R.id.pandetailsfragment_bt_pancard, 14);
      sViewsWithIds.put(R.id.pandetailsfragment_relativelayout_upload, 15);
      sViewsWithIds.put(R.id.text_browse, 16);
      sViewsWithIds.put(R.id.pandetailsfragment_imageview_panimg, 17);
      sViewsWithIds.put(R.id.ic_close_image_pan, 18);
      sViewsWithIds.put(R.id.pdf_tagline, 19);
      sViewsWithIds.put(R.id.pandetailsfragment_st_legalimage, 20);
      sViewsWithIds.put(R.id.pan_imag_pending, 21);
      sViewsWithIds.put(R.id.pan_imag_verifed, 22);
      sViewsWithIds.put(R.id.pandetails_legal_image, 23);
      sViewsWithIds.put(R.id.pandetailsfragment_rl_verify, 24);
   }

    @Override
    public void invalidateAll() {
        // Resets to 8, which covers every group.
        synchronized (this) { dirtyFlags = 8L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a non-UserAccount argument fails the cast.
        if (variableId == BR.user) { setPanDetails((UserAccount) variable); return true; }
        return false;
    }
}
