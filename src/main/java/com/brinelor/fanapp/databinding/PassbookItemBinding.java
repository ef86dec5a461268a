/*
 * Binds one passbook row to a Transaction, its list position and a wallet type string: background
 * by row parity, a status icon for completed entries with an invoice, and amount, description,
 * date and status texts chosen by the entry's activity category. Each setter stores its value,
 * sets its own dirty bit (position 0x1, walletType 0x2, item 0x4) and requests a rebind; 0x8 marks
 * a full refresh. executeBindings snapshots and clears the bits, then rewrites only the views
 * whose mask matches. Nothing is observed, so edits inside a Transaction show only after setItem
 * or invalidateAll.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Transaction;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppUtils;

public final class PassbookItemBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the total layout has an id, at slot 7; slots 0 to 6 are views read by position.
    sViewsWithIds.put(R.id.passbookadapter_ll_total, 7);
  }
  // views
  public final BodyText amountText;
  public final SubText dateText;
  public final SubText descriptionText;
  public final ImageView statusIcon;
  public final SubText statusText;
  public final RelativeLayout rootLayout;
  public final LinearLayout totalLayout;
  public final SubText valueText;
  // variables
  private Transaction item;
  private Integer position;
  private String walletType;
  private long dirtyFlags = -1L;

  public PassbookItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // 0 listener slots, which is why onFieldChange has nothing to handle.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.amountText = (BodyText) bindings[1];
    this.amountText.setTag(null);
    this.dateText = (SubText) bindings[3];
    this.dateText.setTag(null);
    this.descriptionText = (SubText) bindings[2];
    this.descriptionText.setTag(null);
    this.statusIcon = (ImageView) bindings[6];
    this.statusIcon.setTag(null);
    this.statusText = (SubText) bindings[4];
    this.statusText.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.totalLayout = (LinearLayout) bindings[7];
    this.valueText = (SubText) bindings[5];
    this.valueText.setTag(null);
    setRootTag(root);
    synchronized (this) {
        // The full-refresh bit 0x8 lies in the masks 0x9, 0xc and 0xe, so the first pass writes
        // every bound view.
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
  }

  public final void setItem(Transaction item) {
    this.item = item;
    synchronized(this) {
        dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  public final void setWalletType(String walletType) {
    this.walletType = walletType;
      synchronized (this) {
          dirtyFlags |= 0x2L;
      }
    notifyPropertyChanged(BR.walletType);
    super.requestRebind();
  }

  public final void setPosition(Integer position) {
      this.position = position;
      synchronized (this) {
          dirtyFlags |= 0x1L;
      }
    notifyPropertyChanged(BR.position);
      super.requestRebind();
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags;
    String itemTxnStatus = null;
    int rootLayoutColor = 0;
    boolean currentItemTxnStatusEqualsStatusIconGetResourcesGetStringR = false;
    boolean positionIsOdd = false;
    int statusIconVisibility = 0;
    String itemInvoice = null;
    boolean itemInvoiceNotEmpty = false;
      synchronized (this) {
          dirtyFlags = this.dirtyFlags;
          this.dirtyFlags = 0;
      }
    Integer position = this.position;
    String walletType = this.walletType;
    Transaction item = this.item;
        // Position bit or full refresh: a null position unboxes to 0 and gives white; 3 % 2 = 1
        // gives grey_200, and so does -1, whose remainder -1 is also non-zero.
        if ((dirtyFlags & 0x9L) != 0) {
            // odd rows get the grey background
            positionIsOdd = (ViewDataBinding.safeUnbox(position) % (2)) != (0);
                if ((dirtyFlags & 0x9L) != 0) {
                    if (positionIsOdd) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
            // getColorFromResource resolves the colour id against the root view's resources; the
            // int is later wrapped in a drawable for the background.
            rootLayoutColor = getColorFromResource(this.rootLayout, positionIsOdd ? R.color.grey_200 : R.color.white);
        }
        // Only the 0xc test matters, since 0xc lies within 0xe; the status is compared to the
        // R.string.complete text, and a null item or status leaves the match false.
        if (((dirtyFlags & 0xeL) != 0) && ((dirtyFlags & 0xcL) != 0)) {

            if (item != null) {
                itemTxnStatus = item.txnStatus;
            }
            if (itemTxnStatus != null) {
                currentItemTxnStatusEqualsStatusIconGetResourcesGetStringR = itemTxnStatus.equals(statusIcon.getResources().getString(R.string.complete));
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (currentItemTxnStatusEqualsStatusIconGetResourcesGetStringR) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        // Bit 0x20 is set just above only when the status matched, so the invoice is read only for
        // completed entries.
        if ((dirtyFlags & 0x20L) != 0) {

            if (item != null) {
                itemInvoice = item.invoice;
            }
            // a missing invoice counts as not empty
            itemInvoiceNotEmpty = itemInvoice != null ? !itemInvoice.isEmpty() : true;
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // the icon is shown only for completed entries with an invoice
            currentItemTxnStatusEqualsStatusIconGetResourcesGetStringR = currentItemTxnStatusEqualsStatusIconGetResourcesGetStringR ? itemInvoiceNotEmpty : false;
            if ((dirtyFlags & 0xcL) != 0) {
                if (currentItemTxnStatusEqualsStatusIconGetResourcesGetStringR) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // E.g. a complete status with a non-empty invoice gives 0 (View.VISIBLE); complete
            // with an empty invoice, or any other status, gives 8 (View.GONE).
            statusIconVisibility = currentItemTxnStatusEqualsStatusIconGetResourcesGetStringR ? 0 : 8;
        }
        if ((dirtyFlags & 0x9L) != 0) {
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(rootLayoutColor));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.statusIcon.setVisibility(statusIconVisibility);
                // From here item and item.activity must be non-null, and item.pool too for the
                // description; the item bit or a full refresh brings this block in.
                this.statusText.setText(item.activityOn);
                // The "cancel" category picks R.color.red_500 for the status, description and date
                // texts; other categories pick a per-view default.
                if("cancel".equals(item.activity.category)){
                this.statusText.setTextColor(R.color.red_500);
                }else {
                    this.statusText.setTextColor(R.color.grey_900);
                }
                // With an empty pool only the label shows; otherwise the pool comes first on its
                // own line, e.g. pool "Mega" and label "Entry fee" give "Mega\nEntry fee", and a
                // null label counts as empty.
                this.descriptionText.setText(item.pool.isEmpty() ? (item.activity.label != null ? item.activity.label : "") : ((item.pool + "\n") + (item.activity.label != null ? item.activity.label : "")));
                        if("cancel".equals(item.activity.category)){
                            this.descriptionText.setTextColor(R.color.red_500);
                        }else {
                            this.descriptionText.setTextColor(R.color.grey_900);
                        }
                this.dateText.setText("On " + item.activityOn);
                if("cancel".equals(item.activity.category)){
                    this.dateText.setTextColor(R.color.red_500);
                }else {
                    this.dateText.setTextColor(R.color.light_grey_color);
                }
        }
        // Runs when the item, the wallet type or a full refresh is pending, so changing only the
        // wallet type rewrites the amount and value texts but not the others; walletType must be
        // non-null here.
        if ((dirtyFlags & 0xeL) != 0) {

                        if((item.activity.category != null) && !item.activity.category.isEmpty()){
                        String amount_status=item.activity.category;
                        String str_amount=AppUtils.formatDecimalValue(String.valueOf(item.amount));
                            // Resets the amount to black first so a row rebound from a cancelled
                            // entry does not keep red; only "cancel" sets red again below.
                            this.amountText.setTextColor(amountText.getContext().getResources().getColor(R.color.black_color));
                        // Categories map to a sign: "cancel" none, "B" and "D" plus, "C" minus;
                        // any other category leaves the previous amount text in place. E.g.
                        // category "C", amount 250.0 and a wallet type other than fancash give
                        // "-", then the R.string.rs text, then the formatted "250.0".
                        switch (amount_status)
                        {
                        case "cancel":
                            // The fancash wallet type, in any letter case, drops the currency text
                            // before the number.
                            if(walletType.equalsIgnoreCase("fancash")){
                                this.amountText.setText(str_amount);
                            }else {
                                this.amountText.setText(this.amountText.getContext().getResources().getString(R.string.rs) + str_amount);
                            }
                            this.amountText.setTextColor(this.amountText.getContext().getResources().getColor(R.color.red_500));
                            break;
                        case "B":
                            if(walletType.equalsIgnoreCase("fancash")){
                                this.amountText.setText("+"+str_amount);
                            }else {
                                this.amountText.setText("+"+this.amountText.getContext().getResources().getString(R.string.rs) + str_amount);
                            }
                            break;
                        case "C":
                            if(walletType.equalsIgnoreCase("fancash")){
                                this.amountText.setText("-"+str_amount);
                            }else {
                                this.amountText.setText("-"+this.amountText.getContext().getResources().getString(R.string.rs) + str_amount);
                            }
                            break;
                        case "D":
                            if(walletType.equalsIgnoreCase("fancash")){
                                this.amountText.setText("+"+str_amount);
                            }else {
                                this.amountText.setText("+"+this.amountText.getContext().getResources().getString(R.string.rs) + str_amount);
                            }
                            break;
                        default:
                            break;
                        }}
                // For fancash the value column shows "--" when activityName is "E" and the expiry
                // otherwise; any other wallet type shows the transaction status.
                this.valueText.setText(walletType.equalsIgnoreCase("fancash") ? (item.activityName.equals("E") ? ("--") : item.expiry) : item.txnStatus);
                        if("cancel".equals(item.activity.category)){
                            this.valueText.setTextColor(R.color.red_500);
                        }else {
                            this.valueText.setTextColor(R.color.grey_900);
                        }
        }
  }

    @Override
    public void invalidateAll() {
        synchronized (this) { dirtyFlags = 0x8L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each accepted id goes through its setter so the dirty bit and rebind follow; unknown ids
        // return false.
        if (variableId == BR.item) { setItem((Transaction) variable); return true; }
        if (variableId == BR.walletType) { setWalletType((String) variable); return true; }
        if (variableId == BR.position) { setPosition((Integer) variable); return true; }
        return false;
    }
}
