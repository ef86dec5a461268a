/*
 * Binds the login options screen to a single UserAccount, showing which sign-in methods are linked
 * and offering the rest. setLoginInfo registers the account as the observed field in slot 0, so
 * its property changes return through onFieldChange to markDirty, which sets one low bit per
 * recognised property. executeBindings then takes and clears the bits, derives the linked flags
 * and their combinations, and updates only the views whose mask contains a set bit. Bit 0x40
 * forces a full pass, and access to dirtyFlags is synchronized on the binding.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.utils.ViewAnimationUtils;

public final class LoginOptionsBinding extends ViewDataBinding {

  public final HyperLinkButton skipLoginButton;

  public final Button loginButton;

  public final Button signUpButton;

  public final Button facebookButton;

  public final Button googleButton;

  public final Button emailButton;

  public final Button phoneButton;

  private final LinearLayout rootView;

  public final TextView titleText;

  public final TextView emailText;

  public final TextView facebookText;

  public final TextView googleText;

  /**
   * The observed account; null is allowed and leaves every linked flag false and the display name
   * null.
   */
  private UserAccount loginInfo;

  /**
   * Bits 0x1 to 0x20 record account changes and 0x40 a full rebind; the higher branch bits exist
   * only in executeBindings' local copy.
   */
  private long dirtyFlags = -1L;

  public LoginOptionsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    // The final 1 reserves one observable-field slot, which loginInfo occupies.
    super(bindingComponent, root, 1);
    // 12 slots; btn_skip_login has an id but no binding expression, so it comes from sViewsWithIds
    // and keeps its tag.
    final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
    this.skipLoginButton = (HyperLinkButton) (bindings[11]);
    this.loginButton = (Button) bindings[9];
    this.loginButton.setTag(null);
    this.signUpButton = (Button) (bindings[10]);
    this.signUpButton.setTag(null);
    this.facebookButton = (Button) bindings[3];
    this.facebookButton.setTag(null);
    this.googleButton = (Button) bindings[4];
    this.googleButton.setTag(null);
    this.emailButton = (Button) bindings[6];
    this.emailButton.setTag(null);
    this.phoneButton = (Button) bindings[7];
    this.phoneButton.setTag(null);
    this.rootView = (LinearLayout) bindings[0];
    this.rootView.setTag(null);
    this.titleText = (TextView) bindings[1];
    this.titleText.setTag(null);
    this.emailText = (TextView) bindings[8];
    this.emailText.setTag(null);
    this.facebookText = (TextView) bindings[2];
    this.facebookText.setTag(null);
    this.googleText = (TextView) bindings[5];
    this.googleText.setTag(null);
    setRootTag(root);
    synchronized (this) {
        // 0x40 is part of every mask in executeBindings, so the first pass recomputes and writes
        // every view.
        this.dirtyFlags = 0x40L;
    }
    requestRebind();
  }
  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
        if (this.dirtyFlags != 0) {
            return true;
        }
        return false;
    }
  }

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btn_skip_login, 11);
  }

  /** Marks the bits that depend on the changed property of the observed login info. */
  private boolean markDirty(int propertyId) {
    // Id 0 sets 0x1, the same bit setLoginInfo uses, so every account-dependent expression reruns.
    // Each other recognised id sets one bit, and the masks in executeBindings decide which views
    // it reaches: 0x20 appears only in 0x61, so that property refreshes just the three
    // display-name texts.
    if (propertyId == 0) {
        synchronized (this) {
            dirtyFlags |= 0x1L;
            return true;
        }
    }
    if (propertyId == 41) {
        synchronized (this) {
            dirtyFlags |= 0x2L;
            return true;
        }
    }
    if (propertyId == 32) {
        synchronized (this) {
            dirtyFlags |= 0x4L;
            return true;
        }
    }
    if (propertyId == 81) {
        synchronized (this) {
            dirtyFlags |= 0x8L;
            return true;
        }
    }
    if (propertyId == 26) {
        synchronized (this) {
            dirtyFlags |= 0x10L;
            return true;
        }
    }
    if (propertyId == 17) {
        synchronized (this) {
            dirtyFlags |= 0x20L;
            return true;
        }
    }
    // An unrecognised property id returns false and schedules nothing.
    return false;
  }

  public final void setLoginInfo(UserAccount loginInfo) {
    // updateRegistration moves the slot-0 listener from the previous account to this one, or drops
    // it for null, so only the current account's property changes reach onFieldChange.
    updateRegistration(0, loginInfo);
    this.loginInfo = loginInfo;
    synchronized (this) {
        dirtyFlags |= 0x1L;
    }
    // Notifies under BR.user, the same id setVariable accepts for this variable.
    notifyPropertyChanged(BR.user);
    super.requestRebind();
  }
  @Override
  protected final void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the bits in one locked step keeps marks made by concurrent changes for
    // the next pass.
    synchronized (this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }

    final UserAccount loginInfo = this.loginInfo;

    String displayName = null;
    boolean googleLinked = false;
    boolean emailLinked = false;
    int facebookButtonColor = 0;
    boolean facebookButtonClickable = false;
    int googleButtonColor = 0;
    boolean facebookLinked = false;

    // 0x7f covers all account bits and the full-rebind bit; within it each flag is read only when
    // one of its dependent masks is set.
    if ((dirtyFlags & 0x7fL) != 0) {
        if ((dirtyFlags & 0x59L) != 0) {
            if (loginInfo != null) {
                emailLinked = loginInfo.emailLinked;
            }
            if ((dirtyFlags & 0x59L) != 0) {
                if (emailLinked) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x61L) != 0 && loginInfo != null) {
            displayName = loginInfo.getDisplayName();
        }
        if ((dirtyFlags & 0x5dL) != 0) {
            if (loginInfo != null) {
                googleLinked = loginInfo.googleLinked;
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (googleLinked) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x5dL) != 0) {
                if (googleLinked) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                // A linked Google account selects the grey colour, otherwise the regular Google
                // colour.
                googleButtonColor = getColorFromResource(emailButton, googleLinked ? R.color.google_button_grey : R.color.google_button);
            }
        }
        if ((dirtyFlags & 0x5fL) != 0) {
            if (loginInfo != null) {
                facebookLinked = loginInfo.facebookLinked;
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (facebookLinked) {
                    dirtyFlags |= 0x4000L | 0x10000L;
                } else {
                    dirtyFlags |= 0x2000L | 0x8000L;
                }
            }
            if ((dirtyFlags & 0x5fL) != 0) {
                dirtyFlags |= facebookLinked ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x43L) != 0) {
                // A linked Facebook account greys its button and makes it unclickable; unlinked,
                // it uses the brand colour and stays clickable.
                facebookButtonColor = getColorFromResource(facebookButton, facebookLinked ? R.color.facebook_button_grey : R.color.facebook_brand_color);
                facebookButtonClickable = !facebookLinked;
            }
        }
    }

    // Facebook not linked (0x80000) means the OR below must consult googleLinked, so it is read
    // again here.
    if ((dirtyFlags & 0x80000L) != 0) {
        if (loginInfo != null) {
            googleLinked = loginInfo.googleLinked;
        }
        if ((dirtyFlags & 0x45L) != 0) {
            if (googleLinked) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
        }
        if ((dirtyFlags & 0x5dL) != 0) {
            dirtyFlags |= googleLinked ? 0x1000000L : 0x800000L;
        }
    }

    // The chain of ORs reads later flags only when earlier ones are false: phoneLinked is fetched
    // under 0x800200, set when Google or Facebook-or-Google was false, and emailLinked is re-read
    // under 0xa0000000.
    boolean facebookOrGoogleLinked = false;
    if ((dirtyFlags & 0x5fL) != 0) {
        facebookOrGoogleLinked = facebookLinked ? true : googleLinked;
        dirtyFlags |= facebookOrGoogleLinked ? 0x400L : 0x200L;
    }

    boolean phoneLinked = false;
    if ((dirtyFlags & 0x800200L) != 0 && loginInfo != null) {
        phoneLinked = loginInfo.phoneLinked;
    }

    boolean socialOrPhoneLinked = false;
    if ((dirtyFlags & 0x5fL) != 0) {
        socialOrPhoneLinked = facebookOrGoogleLinked ? true : phoneLinked;
        dirtyFlags |= socialOrPhoneLinked ? 0x100000000L : 0x80000000L;
    }

    boolean googleOrPhoneLinked = false;
    if ((dirtyFlags & 0x5dL) != 0) {
        googleOrPhoneLinked = googleLinked ? true : phoneLinked;
        dirtyFlags |= googleOrPhoneLinked ? 0x40000000L : 0x20000000L;
    }

    if ((dirtyFlags & 0xa0000000L) != 0) {
        if (loginInfo != null) {
            emailLinked = loginInfo.emailLinked;
        }
        if ((dirtyFlags & 0x59L) != 0) {
            dirtyFlags = emailLinked ? dirtyFlags | 0x100L : dirtyFlags | 0x80L;
        }
    }

    boolean emailButtonClickable = false;
    if ((dirtyFlags & 0x5dL) != 0) {
        // The email button is clickable only when none of Google, phone or email is linked.
        final boolean googlePhoneOrEmailLinked = googleOrPhoneLinked ? true : emailLinked;
        dirtyFlags |= googlePhoneOrEmailLinked ? 0x10000000L : 0x8000000L;
        emailButtonClickable = !googlePhoneOrEmailLinked;
    }

    String titleText1 = null;
    int optionsVisibility = 0;
    if ((dirtyFlags & 0x5fL) != 0) {
        // anyLinked is Facebook, Google, phone or email. Example: with only Facebook linked, the
        // title shows the logout_dialog_title string and the login, Facebook and email buttons
        // become GONE; with nothing linked, as for a null account, the f_title string shows and
        // they stay visible.
        final boolean anyLinked = socialOrPhoneLinked ? true : emailLinked;
        if (anyLinked) {
            dirtyFlags |= 0x40000L | 0x4000000L;
        } else {
            dirtyFlags |= 0x20000L | 0x2000000L;
        }
        titleText1 = anyLinked ? titleText.getResources().getString(R.string.logout_dialog_title)
                : titleText.getResources().getString(R.string.f_title);
        optionsVisibility = anyLinked ? 8 : 0;
    }

    if ((dirtyFlags & 0x80L) != 0 && loginInfo != null) {
        phoneLinked = loginInfo.phoneLinked;
    }

    boolean emailOrPhoneLinked = false;
    boolean loginButtonClickable = false;
    if ((dirtyFlags & 0x59L) != 0) {
        // The login button is clickable only when neither email nor phone is linked; the same flag
        // is passed to animateVisibility for the sign-up button and emailText.
        emailOrPhoneLinked = emailLinked ? true : phoneLinked;
        dirtyFlags |= emailOrPhoneLinked ? 0x400000L : 0x200000L;
        loginButtonClickable = !emailOrPhoneLinked;
    }

    // Each group of views is written only under the mask of the flags it reads, so unrelated
    // account changes leave it untouched.
    if ((dirtyFlags & 0x59L) != 0) {
        loginButton.setClickable(loginButtonClickable);
        ViewAnimationUtils.animateVisibility(signUpButton, emailOrPhoneLinked);
        ViewAnimationUtils.animateVisibility(emailText, emailOrPhoneLinked);
    }
    if ((dirtyFlags & 0x5fL) != 0) {
        loginButton.setVisibility(optionsVisibility);
        facebookButton.setVisibility(optionsVisibility);
        emailButton.setVisibility(optionsVisibility);
        android.databinding.adapters.TextViewBindingAdapter.setText(titleText, titleText1);
    }
    if ((dirtyFlags & 0x43L) != 0) {
        android.databinding.adapters.ViewBindingAdapter.setBackground(facebookButton, android.databinding.adapters.Converters.convertColorToDrawable(facebookButtonColor));
        facebookButton.setClickable(facebookButtonClickable);
        ViewAnimationUtils.animateVisibility(phoneButton, facebookLinked);
        ViewAnimationUtils.animateVisibility(googleText, facebookLinked);
    }
    if ((dirtyFlags & 0x45L) != 0) {
        ViewAnimationUtils.animateVisibility(googleButton, googleLinked);
        android.databinding.adapters.ViewBindingAdapter.setBackground(emailButton, android.databinding.adapters.Converters.convertColorToDrawable(googleButtonColor));
        ViewAnimationUtils.animateVisibility(facebookText, googleLinked);
    }
    if ((dirtyFlags & 0x5dL) != 0) {
        emailButton.setClickable(emailButtonClickable);
    }
    // The display name fills all three account texts; with a null account they receive null.
    if ((dirtyFlags & 0x61L) != 0) {
        android.databinding.adapters.TextViewBindingAdapter.setText(emailText, displayName);
        android.databinding.adapters.TextViewBindingAdapter.setText(facebookText, displayName);
        android.databinding.adapters.TextViewBindingAdapter.setText(googleText, displayName);
    }

  }
  @Override
  protected final boolean onFieldChange(int fieldId, Object object, int i) {
    // Only field 0, the account, is observed; its property id goes to markDirty, and any other
    // field id is ignored.
    switch (fieldId) {
      case 0:
        return markDirty(i);
      default:
        return false;
    }
  }

    @Override
    public void invalidateAll() {
        // Assigning 0x40 drops the individual bits, which is harmless because every mask includes
        // it.
        synchronized (this) { dirtyFlags = 0x40L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BR.user; the value must be a UserAccount or null, and any other id returns
        // false.
        if (variableId == BR.user) { setLoginInfo((UserAccount) variable); return true; }
        return false;
    }
}
