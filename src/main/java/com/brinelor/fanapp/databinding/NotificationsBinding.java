/*
 * Shows a card only when an observable list of items is empty or absent. setItems registers the
 * list as listener slot 0, so later list changes mark bit 0x1 through onChangeItems;
 * executeBindings then sizes the list and sets the card's visibility. Bit 0x2 is the full-refresh
 * bit used by the constructor and invalidateAll.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

public final class NotificationsBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_brinelor_notifications_recycler_view, 2);
    sViewsWithIds.put(R.id.fragment_brinelor_notifications_no_more_notification, 3);
  }
  // views
  public final BodyText emptyText;
  private final RelativeLayout rootLayout;
  private final CardView cardView;
  public final RecyclerView recyclerView;
  // variables
  private android.databinding.ObservableArrayList items;
  private long dirtyFlags = -1L;

  public NotificationsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // One listener slot, used by setItems for the list.
    super(bindingComponent, root, 1);
    // Slots 2 and 3 come from ids; 0 and 1 are the root and the card, read by position.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.emptyText = (BodyText) bindings[3];
    this.recyclerView = (RecyclerView) bindings[2];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.cardView = (CardView) bindings[1];
    this.cardView.setTag(null);
    setRootTag(root);
    synchronized (this) {
        dirtyFlags = 0x2L;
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
    switch (localFieldId) {
      case 0 :
        return onChangeItems(fieldId);
    }
    return false;
  }
  /**
   * List content changes arrive as field id 0, marking the items bit so the card's visibility is
   * recomputed.
   */
  private boolean onChangeItems(int fieldId) {
      if (fieldId == 0) {
          synchronized (this) {
              dirtyFlags |= 0x1L;
          }
          return true;
      }

    return false;
  }

  public final void setItems(android.databinding.ObservableArrayList items) {
    // Moves the slot 0 listener to the new list before storing it, so changes on the old list no
    // longer mark this binding.
    updateRegistration(0, items);
    this.items = items;
      synchronized (this) {
          dirtyFlags |= 0x1L;
      }
    // Besides scheduling its own rebind, tells observers of this binding that the items property
    // changed.
    notifyPropertyChanged(BR.items);
    super.requestRebind();
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags;
      int itemsSize = 0;
        boolean itemsNotEmpty = false;
      synchronized (this) {
          // Snapshot and clear under the lock so changes made during this pass set fresh bits.
          dirtyFlags = this.dirtyFlags;
          this.dirtyFlags = 0;
      }
        android.databinding.ObservableArrayList items = this.items;
        if (((dirtyFlags & 0x3L) != 0)) {

            // A null list counts as size 0, e.g. null or an empty list gives itemsNotEmpty false
            // and visibility 0, while three items give 8, View.GONE.
            if (items != null) {
                itemsSize = items.size();
            }
            itemsNotEmpty = itemsSize > 0;
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemsNotEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // the card is shown only while there are no items
                this.cardView.setVisibility(itemsNotEmpty ? 8 : 0);
        }
  }

    @Override
    public void invalidateAll() {
        synchronized (this) { dirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.items is accepted; the cast requires an ObservableArrayList or null.
        if (variableId == BR.items) { setItems((android.databinding.ObservableArrayList) variable); return true; }
        return false;
    }
}
