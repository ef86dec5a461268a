/*
 * Binds a menu view to a UserAccount and a Boolean login flag: avatar, display name, fanCash
 * balance, a wallet total of deposits plus winnings, and which rows, divider and logout area are
 * visible. Changes reported through listener slot 0 (the account) or slot 1 (its budget) reach
 * onFieldChange, whose handlers turn field ids into dirty bits. executeBindings takes and clears
 * those bits, computes only the values whose masks match, re-registers the budget and writes the
 * views. Bit 0x400, set by the constructor and invalidateAll, forces every value to be recomputed.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.BudgetBreakdown;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.CircularNetworkImageView;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.NetworkImageUtils;

public final class NavMenuBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Views with ids take slots 9 to 16, while slots 0 to 8 are views read by position in the
   * constructor; the constructor's count of 17 covers the highest slot.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.menu_image_user_non_logged_in, 9);
    sViewsWithIds.put(R.id.menu_button_non_logged_in, 10);
    sViewsWithIds.put(R.id.menu_imagebutton_legal, 11);
    sViewsWithIds.put(R.id.menu_textview_account_balance_text, 12);
    sViewsWithIds.put(R.id.menu_imageview_fancashbalance, 13);
    sViewsWithIds.put(R.id.menu_tv_wallet_balim, 14);
    sViewsWithIds.put(R.id.nav_drawer_refresh_button, 15);
    sViewsWithIds.put(R.id.menu_imagebutton_logout, 16);
  }
  // views
  public final ImageButton legalButton;
  public final ImageButton logoutButton;
  public final Button loginButton;
  public final TextView walletBalanceText;
  private final RelativeLayout balanceRow;
  private final View dividerView;
  public final CircularNetworkImageView avatarImage;
  public final ImageView fancashImage;
  private final LinearLayout headerLayout;
  public final TextView fancashValue;
  public final TextView balanceValue;
  private final RelativeLayout walletRow;
  public final ImageButton refreshButton;
  private final LinearLayout logoutContainer;
  public final TextView balanceLabel;
  public final TextView walletBalanceLabel;
  public final ImageView userImage;
  // variables
  private UserAccount walletViewModel;
  private Boolean loggedIn;
  /**
   * Bits tested in executeBindings: 0x1 is the account as a whole, 0x10, 0x20 and 0x40 single
   * account properties, 0x2 the budget, 0x80, 0x100 and 0x200 budget properties, 0x8 the login
   * flag and 0x400 a full refresh; the initial -1 is replaced in the constructor.
   */
  private long dirtyFlags = -1L;

  public NavMenuBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // The 2 reserves two listener slots, 0 for the account and 1 for its budget, matching the
    // cases in onFieldChange.
    super(bindingComponent, root, 2);
    final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
    this.headerLayout = (LinearLayout) bindings[0];
    this.headerLayout.setTag(null);
    this.balanceRow = (RelativeLayout) bindings[1];
    this.balanceRow.setTag(null);
    this.walletRow = (RelativeLayout) bindings[2];
    this.walletRow.setTag(null);
    this.dividerView = (View) bindings[6];
    this.dividerView.setTag(null);
    this.logoutContainer = (LinearLayout) bindings[7];
    this.logoutContainer.setTag(null);
    this.legalButton = (ImageButton) bindings[11];
    this.logoutButton = (ImageButton) bindings[16];
    this.loginButton = (Button) bindings[10];
    this.walletBalanceText = (TextView) bindings[8];
    this.walletBalanceText.setTag(null);
    this.walletBalanceLabel = (TextView) bindings[14];
    this.avatarImage = (CircularNetworkImageView) bindings[3];
    this.avatarImage.setTag(null);
    this.fancashValue = (TextView) bindings[4];
    this.fancashValue.setTag(null);
    this.userImage = (ImageView) bindings[9];
    this.balanceValue = (TextView) bindings[5];
    this.balanceValue.setTag(null);
    this.refreshButton = (ImageButton) bindings[15];
    this.fancashImage = (ImageView) bindings[13];
    this.balanceLabel = (TextView) bindings[12];
    setRootTag(root);
    synchronized (this) {
        // 0x400 lies in every mask that executeBindings tests, so the first pass writes every
        // view.
        dirtyFlags = 0x400L;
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
    // Dispatches by listener slot; each handler returns true only for the field ids it maps to a
    // bit, which tells the framework a rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onChangeWalletViewModel(fieldId);
      case 1 :
        return onChangeBudget(fieldId);
    }
    return false;
  }
  /**
   * Field id 0 stands for the whole account and sets 0x1, which lies in every account mask; each
   * other id sets one narrower bit, so only its views are rewritten, e.g. id 18 sets 0x20, which
   * of the view masks only the avatar mask 0x421 contains, and id 125 sets the budget bit 0x2 so
   * the budget is re-read and re-registered.
   */
  private boolean onChangeWalletViewModel(int fieldId) {
      if (fieldId == 0) {
          synchronized (this) {
              dirtyFlags |= 0x1L;
          }
          return true;
      }
      if (fieldId == 68) {
          synchronized (this) {
              dirtyFlags |= 0x10L;
          }
          return true;
      }
      if (fieldId == 18) {
          synchronized (this) {
              dirtyFlags |= 0x20L;
          }
          return true;
      }
      if (fieldId == 17) {
          synchronized (this) {
              dirtyFlags |= 0x40L;
          }
          return true;
      }
      if (fieldId == 125) {
          synchronized (this) {
              dirtyFlags |= 0x2L;
          }
          return true;
      }

    return false;
  }
  /**
   * Id 0 sets 0x2, which reaches both budget text masks; 29 sets 0x80, found only in 0x483 (the
   * fanCash text), while 21 and 127 set 0x100 and 0x200, found only in 0x703 (the wallet total).
   */
  private boolean onChangeBudget(int fieldId) {
      if (fieldId == 0) {
          synchronized (this) {
              dirtyFlags |= 0x2L;
          }
          return true;
      }
      if (fieldId == 29) {
          synchronized (this) {
              dirtyFlags |= 0x80L;
          }
          return true;
      }
      if (fieldId == 21) {
          synchronized (this) {
              dirtyFlags |= 0x100L;
          }
          return true;
      }
      if (fieldId == 127) {
          synchronized (this) {
              dirtyFlags |= 0x200L;
          }
          return true;
      }

    return false;
  }

  @Override
  protected final void executeBindings() {
    long dirtyFlags;
        boolean walletViewModelIsSocialLinked = false;
        int walletViewModelIsSocialLinkedViewGONEViewVISIBLE = 0;
        int walletViewModelIsSocialLinkedViewGONEViewVISIBLE1 = 0;
        String walletViewModelAvatar = null;
        boolean loggedInValue = false;
        int loggedInBooleanGetValueViewVISIBLEViewGONE = 0;
        double walletViewModelBudgetBatsmenCost = 0.0;
        BudgetBreakdown walletViewModelBudget = null;
        double walletViewModelBudgetBowlersCost = 0.0;
        String walletViewModelDisplayName = null;
        double walletViewModelBudgetAllrounderCost = 0.0;
      // Takes the pending bits and clears them under the lock, so a change arriving while views
      // are written sets fresh bits for another pass instead of being lost.
      synchronized (this) {
          dirtyFlags = this.dirtyFlags;
          this.dirtyFlags = 0;
      }
        // Reads the variables once into locals so the whole pass works on one consistent pair.
        UserAccount walletViewModel = this.walletViewModel;
        Boolean loggedIn = this.loggedIn;
        // The 0x421 test alone decides this block, since each of its bits also lies in 0x7f3.
        if (((dirtyFlags & 0x7f3L) != 0) && ((dirtyFlags & 0x421L) != 0)) {

            if (walletViewModel != null) {
                // picture of the first linked account in this order, empty if none is linked
                walletViewModelAvatar = walletViewModel.facebookLinked ? walletViewModel.facebookImageUrl : (walletViewModel.googleLinked ? walletViewModel.googleImageUrl : (walletViewModel.phoneLinked || walletViewModel.emailLinked ? walletViewModel.avatarUrl : ""));
            }
        }
        // The display name is refreshed for the whole account (0x1), its own bit 0x40 or a full
        // refresh.
        if (((dirtyFlags & 0x441L) != 0) && (walletViewModel != null)) {
            walletViewModelDisplayName = walletViewModel.getDisplayName();
        }
        // The budget is re-read whenever the account, the budget bit or a budget property is
        // pending; a null account leaves it null and its amounts at 0.0.
        if (((dirtyFlags & 0x783L) != 0)) {

            if (walletViewModel != null) {
                walletViewModelBudget = walletViewModel.budget;
            }

            // Points listener slot 1 at the budget just read, so its property changes reach
            // onChangeBudget through onFieldChange.
            updateRegistration(1, walletViewModelBudget);
            if ((dirtyFlags & 0x483L) != 0) {
            if (walletViewModelBudget != null) {
                walletViewModelBudgetBatsmenCost = walletViewModelBudget.fanCash;
            }
            }
            if ((dirtyFlags & 0x703L) != 0) {
            if (walletViewModelBudget != null) {
                walletViewModelBudgetAllrounderCost = walletViewModelBudget.deposits;
                walletViewModelBudgetBowlersCost = walletViewModelBudget.winnings;
            }
            }
        }
        // Social-link state is recomputed for the whole account, bit 0x10 or a full refresh; a
        // null account counts as not linked.
        if ((dirtyFlags & 0x411L) != 0) {

            if (walletViewModel != null) {
                walletViewModelIsSocialLinked = walletViewModel.isSocialLinked();
            }
            if ((dirtyFlags & 0x411L) != 0) {
                if (walletViewModelIsSocialLinked) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                }
            }

            // 8 is View.GONE and 0 View.VISIBLE: a linked account shows the wallet row and hides
            // the balance row, an unlinked one the reverse.
            walletViewModelIsSocialLinkedViewGONEViewVISIBLE = walletViewModelIsSocialLinked ? 0 : 8;
            walletViewModelIsSocialLinkedViewGONEViewVISIBLE1 = walletViewModelIsSocialLinked ? 8 : 0;
        }
        if ((dirtyFlags & 0x408L) != 0) {

            // A null loggedIn unboxes to false, which hides the divider, logout container and
            // wallet balance text.
            loggedInValue = ViewDataBinding.safeUnbox(loggedIn);
            if ((dirtyFlags & 0x408L) != 0) {
                if (loggedInValue) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            loggedInBooleanGetValueViewVISIBLEViewGONE = loggedInValue ? 0 : 8;
        }
        if ((dirtyFlags & 0x411L) != 0) {

            RelativeLayout balanceRowViewVISIBLEViewGONE2= this.balanceRow;
            RelativeLayout walletRowViewVISIBLEViewGONE3=this.walletRow;
            walletRowViewVISIBLEViewGONE3.setVisibility(walletViewModelIsSocialLinkedViewGONEViewVISIBLE);
            balanceRowViewVISIBLEViewGONE2.setVisibility(walletViewModelIsSocialLinkedViewGONEViewVISIBLE1);
        }
        if ((dirtyFlags & 0x408L) != 0) {
                this.dividerView.setVisibility(loggedInBooleanGetValueViewVISIBLEViewGONE);
                this.logoutContainer.setVisibility(loggedInBooleanGetValueViewVISIBLEViewGONE );
                this.walletBalanceText.setVisibility(loggedInBooleanGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x421L) != 0) {
                NetworkImageUtils.loadNetworkImage(this.avatarImage, walletViewModelAvatar);
        }
        if ((dirtyFlags & 0x483L) != 0) {
                // Shows the budget's fanCash; without a budget this formats 0.0, which
                // String.valueOf turns into "0.0".
                this.balanceValue.setText(AppUtils.formatDecimalValue(String.valueOf(walletViewModelBudgetBatsmenCost)));
        }
        if ((dirtyFlags & 0x441L) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.fancashValue, walletViewModelDisplayName);
        }
        if ((dirtyFlags & 0x703L) != 0) {
                // The total adds deposits and winnings before formatting, e.g. 100.5 + 49.5 gives
                // 150.0, passed on as "150.0" and shown after the R.string.rs text and a space.
                this.walletBalanceText.setText(this.walletBalanceText.getContext().getString(R.string.rs) + " "+AppUtils.formatDecimalValue(String.valueOf(walletViewModelBudgetAllrounderCost + walletViewModelBudgetBowlersCost)));
        }
  }

    @Override
    public void invalidateAll() {
        // Resets to the full-refresh bit alone, dropping any narrower bits, since 0x400 already
        // covers them.
        synchronized (this) { dirtyFlags = 0x400L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
