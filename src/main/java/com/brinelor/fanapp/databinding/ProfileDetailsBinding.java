/*
 * Keeps a profile form in step with a UserAccount and the ProfileDetails it holds. setProfile, or
 * a property change on either object, ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those flags under the lock, reads only the values whose
 * bits are set, and pushes them to the views. The account is watched in slot 0 and its
 * personalDetails in slot 1; slot 1 is registered again on each pass that reads the
 * personalDetails. Each condition's outcome is ORed into the local copy of the flags as a high
 * bit, and later steps of the same pass test some of those bits.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.ProfileDetails;
import com.brinelor.fanapp.model.UserAccount;
import com.brinelor.fanapp.fragment.ProfileDetailsFragment;
import com.brinelor.fanapp.uiComponents.MaterialEditText;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

/**
 * Binds a UserAccount and its personalDetails ProfileDetails to the profile form. Flag bits: 0x1 means the
 * account was replaced and 0x2 the personalDetails. 0x4–0x200 are single account properties and
 * 0x400–0x4000 single personalDetails properties. 0x8000 is the full first pass, which the constructor
 * sets.
 */
public final class ProfileDetailsBinding extends ViewDataBinding {
    
    /**
     * No included layouts are passed to mapBindings, so every view comes from this layout itself.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding indexes 16 to 27. It is filled in the static block and read by
     * mapBindings in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    
    /**
     * Starts with every bit set, but the constructor overwrites it with 0x8000 before the first
     * pass. Every read and write of it happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    public final SubText dobPrizeText;
    private final LinearLayout container;
    /**
     * The bound account. It may be null, and every read of it in executeBindings checks for that
     * first.
     */
    private UserAccount profile;
    private final HeadingSmall headingText;
    private final BodyText genderText;
    private final BodyText mobileText;
    private final BodyText emailText;
    private final BodyText stateText;
    private final RadioButton maleRadio;
    private final RadioButton femaleRadio;
    public final HyperLinkButton updateButton;
    public final CardView cardView;
    public final RelativeLayout stateLayout;
    public final BodyText dobBodyText;
    public final SubText termsText;
    public final RadioGroup genderGroup;
    public final ActionButton saveButton;
    public final CheckBox indianResCheckBox;
    public final MaterialEditText addressField;
    public final MaterialEditText cityField;
    public final MaterialEditText emailField;
    public final MaterialEditText mobileField;
    public final MaterialEditText pincodeField;
    public final RelativeLayout saveLayout;
    public final ScrollView scrollView;
    public final Spinner stateSpinner;
    public final BodyText dobText;
    public final SubText dobHint;
    public final MicroText statesNotAllowedText;
    
    /**
     * The new account is registered in slot 0 before it is stored, so its property changes reach
     * markDirtyFlag0. Bit 0x1 is part of every mask executeBindings tests, so replacing the
     * account redraws the whole form.
     */
    public void setProfile(UserAccount Profile) {
        updateRegistration(0, Profile);
        this.profile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        // Only schedules executeBindings; the views change on the next pass, not inside this call.
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the account, 1 for its
        // personalDetails. A true result tells the framework that a rebind is needed.
        switch (localFieldId) {
        case 0 :
            return markDirtyFlag0(fieldId);
        case 1 :
            return markDirtyFlag1(fieldId);
        }
        return false;
    }
    /**
     * Which bit drives what in executeBindings: 0x4 drives the card and state-layout visibility,
     * 0x8 the phone text and field, and 0x10, 0x20 and 0x40 the three flags that enable the mobile
     * field. 0x80 drives the email text and field, 0x100 whether the email field is enabled, and
     * 0x200 the heading.
     */
    private boolean markDirtyFlag0(int fieldId) {
        // fieldId 0 stands for the whole account and sets the same bit as setProfile.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                return true;
            }
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                return true;
            }
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                return true;
            }
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                return true;
            }
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                return true;
            }
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                return true;
            }
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                return true;
            }
        }
        // Any other fieldId sets nothing and returns false, so no rebind is requested.
        return false;
    }
    /**
     * Same scheme for the personalDetails. 0 sets 0x2 for the whole object, 39 sets gender (0x400), 3
     * address (0x800), 14 city (0x1000), 83 pincode (0x2000) and 107 state (0x4000).
     */
    private boolean markDirtyFlag1(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
                return true;
            }
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
                return true;
            }
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        else if (fieldId == 107) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps one account for the whole pass, even if setProfile runs meanwhile.
        UserAccount profile = this.profile;
        String displayName;
        String gender;
        boolean genderMale;
        boolean genderFemale;
        String email;
        String emailLabel;
        boolean mobileEditable;
        String mobile;
        String mobileLabel;
        String stateLabel;
        String address;
        String city;
        String pincode;
        boolean emailEnabled;
        int cardVisibility;
        int stateLayoutVisibility;
    
        // Bits above 0xffff record which way each condition went; some later reads depend on them.
        if ((dirtyFlags & 0xffffL) != 0L) {
            // Exactly one of cardView and stateLayout is shown. addressVerification equal to "A" shows the
            // card. A null account, a null value or any other value shows the state layout.
            if ((dirtyFlags & 0x8005L) != 0L) {
                // read profile.addressVerification.equals(A)
                String addressVerification = (profile != null) ? profile.addressVerification : null;
                boolean kycApproved = (addressVerification != null) && addressVerification.equals("A");
                dirtyFlags |= kycApproved ? 0x8000000L : 0x4000000L;
                cardVisibility = kycApproved ? View.VISIBLE : View.GONE;
                stateLayoutVisibility = !kycApproved ? View.VISIBLE : View.GONE;
                dirtyFlags |= !kycApproved ? 0x20000L : 0x10000L;
            } else {
                // These zeros are never written, because the matching setVisibility calls run only
                // under the same 0x8005 mask.
                cardVisibility = 0;
                stateLayoutVisibility = 0;
            }
            if ((dirtyFlags & 0x8101L) != 0L) {
                // The email field's enabled state comes from phoneLinked; a null account leaves it
                // disabled.
                emailEnabled = (profile != null) && profile.phoneLinked;
                dirtyFlags |= emailEnabled ? 0x200000L : 0x100000L;
            } else {
                emailEnabled = false;
            }
            if ((dirtyFlags & 0x8081L) != 0L) {
                email = (profile != null) ? profile.email : null;
                // The label is built from the user_mail string resource with the email as its
                // argument, while emailField gets the raw email.
                emailLabel = String.format(emailText.getResources().getString(R.string.user_mail), email);
            } else {
                email = null;
                emailLabel = null;
            }
            if ((dirtyFlags & 0x8071L) != 0L) {
                mobileEditable = (profile != null) && profile.emailLinked;
                // 0x400000, set when emailLinked is false, is what lets googleLinked be read
                // further down. When emailLinked is true, that read is skipped.
                dirtyFlags |= mobileEditable ? 0x800000L : 0x400000L;
            } else {
                mobileEditable = false;
            }
            // Runs for a change to the 0x200 property, a whole-account change or the first pass,
            // and only with a non-null account.
            if ((dirtyFlags & 0x8201L) != 0L && profile != null) {
                displayName = profile.getDisplayName();
            } else {
                displayName = null;
            }
            if ((dirtyFlags & 0x8009L) != 0L) {
                mobile = (profile != null) ? profile.phone : null;
                mobileLabel = String.format(mobileText.getResources().getString(R.string.user_mob), mobile);
            } else {
                mobileLabel = null;
                mobile = null;
            }
            // The personalDetails is read when any personalDetails bit is dirty, when the account changed, or on
            // the first pass. A null account or personalDetails leaves state, address, city and pincode
            // null.
            if ((dirtyFlags & 0xfc03L) != 0L) {
                // read profile.personalDetails
                ProfileDetails personalDetails = (profile != null) ? profile.personalDetails : null;
                // Registering on every read moves slot 1 onto whichever personalDetails the
                // account now holds, so its later changes come in through markDirtyFlag1.
                updateRegistration(1, personalDetails);
                if ((dirtyFlags & 0xc003L) != 0L) {
                    // The state label is formatted whenever this mask is dirty, even with a null
                    // personalDetails, in which case null is the format argument.
                    stateLabel = String.format(stateText.getResources().getString(R.string.user_state), ((personalDetails != null) ? personalDetails.state : null));
                } else {
                    stateLabel = null;
                }
                // Address, city and pincode are each refreshed under their own bit (0x800, 0x1000,
                // 0x2000), on a replacement of the account or personalDetails, or on the first
                // pass.
                if ((dirtyFlags & 0x8803L) != 0L && personalDetails != null) {
                    address = personalDetails.address;
                } else {
                    address = null;
                }
                if ((dirtyFlags & 0x9003L) != 0L && personalDetails != null) {
                    city = personalDetails.city;
                } else {
                    city = null;
                }
                if ((dirtyFlags & 0xa003L) != 0L && personalDetails != null) {
                    pincode = personalDetails.pincode;
                } else {
                    pincode = null;
                }
                if ((dirtyFlags & 0x8403L) != 0L) {
                    // Codes are compared case-sensitively: "M" checks maleRadio and "F" checks
                    // femaleRadio. Null or any other value, such as "m", leaves both unchecked.
                    gender = (personalDetails != null) ? personalDetails.gender : null;
                    if (gender != null) {
                        genderFemale = gender.equals("F");
                        genderMale = gender.equals("M");
                    } else {
                        genderMale = false;
                        genderFemale = false;
                    }
                    dirtyFlags |= genderFemale ? 0x80000000L : 0x40000000L;
                    dirtyFlags |= genderMale ? 0x20000000L : 0x10000000L;
                } else {
                    gender = null;
                    genderMale = false;
                    genderFemale = false;
                }
            } else {
                gender = null;
                genderMale = false;
                genderFemale = false;
                stateLabel = null;
                address = null;
                city = null;
                pincode = null;
            }
        } else {
            mobileLabel = null;
            displayName = null;
            gender = null;
            genderMale = false;
            genderFemale = false;
            stateLabel = null;
            email = null;
            emailLabel = null;
            mobileEditable = false;
            mobile = null;
            cardVisibility = 0;
            stateLayoutVisibility = 0;
            address = null;
            city = null;
            emailEnabled = false;
            pincode = null;
        }
        // The mobile field is enabled when any of the three profile flags is set.
        boolean mobileUnverified;
        // Trace: emailLinked false and googleLinked true gives mobileUnverified true, sets
        // 0x2000000, and facebookLinked is never read. With emailLinked true, googleLinked is
        // skipped, but mobileEditable forces the same true.
        if ((dirtyFlags & 0x400000L) != 0L && profile != null) {
            mobileUnverified = profile.googleLinked;
        } else {
            mobileUnverified = false;
        }
        // Outside this mask the value is reset to false. This has no effect on the views, because
        // mobileField.setEnabled runs under the same mask.
        if ((dirtyFlags & 0x8071L) != 0L) {
            if (mobileEditable) {
                mobileUnverified = true;
            }
            dirtyFlags |= mobileUnverified ? 0x2000000L : 0x1000000L;
        } else {
            mobileUnverified = false;
        }
        boolean mobileChangeAllowed;
        // facebookLinked is read only when both earlier flags were false, which is when 0x1000000
        // was set above.
        if ((dirtyFlags & 0x1000000L) != 0L && profile != null) {
            mobileChangeAllowed = profile.facebookLinked;
        } else {
            mobileChangeAllowed = false;
        }
        boolean mobileEnabled;
        if ((dirtyFlags & 0x8071L) != 0L) {
            if (mobileUnverified) {
                mobileChangeAllowed = true;
            }
            dirtyFlags |= mobileChangeAllowed ? 0x80000L : 0x40000L;
            mobileEnabled = mobileChangeAllowed;
        } else {
            mobileEnabled = false;
        }
        // Each view update below is gated by the same mask its value was computed under, so a view
        // is touched only when its inputs changed or on a full pass.
        if ((dirtyFlags & 0x8201L) != 0) {
            this.headingText.setText(displayName);
        }
        if ((dirtyFlags & 0x8403L) != 0) {
            BodyText genderView = this.genderText;
            // genderText changes only for "M" or "F"; for null or any other code, its previous
            // text stays.
            if (gender != null) {
                if (gender.equals("M")) {
                    genderView.setText(genderView.getContext().getString(R.string.male));
                }
                if (gender.equals("F")) {
                    genderView.setText(genderView.getContext().getString(R.string.female));
                }
            }
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.maleRadio, genderMale);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.femaleRadio, genderFemale);
        }
        if ((dirtyFlags & 0x8009L) != 0) {
            this.mobileText.setText(mobileLabel);
            // mobileText shows the formatted label, while mobileField gets the raw phone value.
            this.mobileField.setData_value(mobile);
        }
        if ((dirtyFlags & 0x8081L) != 0) {
            this.emailText.setText(emailLabel);
            this.emailField.setData_value(email);
        }
        if ((dirtyFlags & 0xc003L) != 0) {
            this.stateText.setText(stateLabel);
        }
        if ((dirtyFlags & 0x8005L) != 0) {
            this.cardView.setVisibility(cardVisibility);
            this.stateLayout.setVisibility(stateLayoutVisibility);
        }
        if ((dirtyFlags & 0x8001L) != 0) {
            // Runs only for a whole-account change or a full pass (0x8001). A change to a single
            // account property does not call showProfileStatus again.
            ProfileDetailsFragment.showProfileStatus(this.termsText, profile);
        }
        if ((dirtyFlags & 0x8803L) != 0) {
            this.addressField.setData_value(address);
        }
        if ((dirtyFlags & 0x9003L) != 0) {
            this.cityField.setData_value(city);
        }
        if ((dirtyFlags & 0x8101L) != 0) {
            this.emailField.setEnabled(emailEnabled);
        }
        if ((dirtyFlags & 0x8071L) != 0) {
            this.mobileField.setEnabled(mobileEnabled);
        }
        if ((dirtyFlags & 0xa003L) != 0) {
            this.pincodeField.setData_value(pincode);
        }
    }
    
    /**
     * Takes the 28 views out of the layout by index. Views given a null tag are the bound ones.
     * The radio buttons are tagged "M" and "F", the same codes the personalDetails gender is compared
     * with.
     */
    public ProfileDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 2 is the number of observable slots used: 0 for the account and 1 for its
        // personalDetails.
        super(bindingComponent, root, 2);
        // 28 is the count of views pulled from the layout, at indexes 0 to 27.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.dobPrizeText = (SubText) bindings[20];
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.headingText = (HeadingSmall) bindings[10];
        this.headingText.setTag(null);
        this.genderText = (BodyText) bindings[11];
        this.genderText.setTag(null);
        this.mobileText = (BodyText) bindings[12];
        this.mobileText.setTag(null);
        this.emailText = (BodyText) bindings[13];
        this.emailText.setTag(null);
        this.stateText = (BodyText) bindings[14];
        this.stateText.setTag(null);
        this.maleRadio = (RadioButton) bindings[4];
        this.maleRadio.setTag("M");
        this.femaleRadio = (RadioButton) bindings[5];
        this.femaleRadio.setTag("F");
        this.updateButton = (HyperLinkButton) bindings[27];
        this.cardView = (CardView) bindings[9];
        this.cardView.setTag(null);
        this.stateLayout = (RelativeLayout) bindings[1];
        this.stateLayout.setTag(null);
        this.dobBodyText = (BodyText) bindings[26];
        this.termsText = (SubText) bindings[15];
        this.termsText.setTag(null);
        this.genderGroup = (RadioGroup) bindings[19];
        this.saveButton = (ActionButton) bindings[25];
        this.indianResCheckBox = (CheckBox) bindings[23];
        this.addressField = (MaterialEditText) bindings[6];
        this.addressField.setTag(null);
        this.cityField = (MaterialEditText) bindings[7];
        this.cityField.setTag(null);
        this.emailField = (MaterialEditText) bindings[3];
        this.emailField.setTag(null);
        this.mobileField = (MaterialEditText) bindings[2];
        this.mobileField.setTag(null);
        this.pincodeField = (MaterialEditText) bindings[8];
        this.pincodeField.setTag(null);
        this.saveLayout = (RelativeLayout) bindings[24];
        this.scrollView = (ScrollView) bindings[16];
        this.stateSpinner = (Spinner) bindings[21];
        this.dobText = (BodyText) bindings[18];
        this.dobHint = (SubText) bindings[17];
        this.statesNotAllowedText = (MicroText) bindings[22];
        setRootTag(root);
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        // The first pass runs with a null account. The state layout shows and the card is gone,
        // both radios are unchecked, the heading is null, and the email and mobile fields are
        // disabled.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    static {
        // Views at indexes 16 to 27 are found by these ids, and the constructor takes them without
        // clearing their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profiledetails_scrollview_scroll, 16);
        sViewsWithIds.put(R.id.profiledetails_textview_dobhint, 17);
        sViewsWithIds.put(R.id.profiledetails_textview_dob, 18);
        sViewsWithIds.put(R.id.profile_radiogrp_gender, 19);
        sViewsWithIds.put(R.id.et_dob_prize_form_static_text, 20);
        sViewsWithIds.put(R.id.profiledetails_spinner_state, 21);
        sViewsWithIds.put(R.id.states_not_allowed_text, 22);
        sViewsWithIds.put(R.id.profiledetails_checkboard_indianres, 23);
        sViewsWithIds.put(R.id.profiledetails_rl_save, 24);
        sViewsWithIds.put(R.id.profiledetails_button_save, 25);
        sViewsWithIds.put(R.id.profile_details_viewPanel_dobBodyText, 26);
        sViewsWithIds.put(R.id.personal_button_update, 27);
    }

    @Override
    public void invalidateAll() {
        // The flags are replaced rather than ORed. Dropping the pending single bits loses nothing,
        // since 0x8000 is in every mask.
        synchronized (this) { mDirtyFlags = 0x8000L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.user is accepted, and the value is cast to UserAccount, so another type throws
        // ClassCastException. Any other id returns false.
        if (variableId == BR.user) { setProfile((UserAccount) variable); return true; }
        return false;
    }
}
