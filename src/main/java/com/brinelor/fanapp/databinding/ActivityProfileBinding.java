/*
 * Binds a profile screen's views to a UserAccount, a profile-completion Integer and a verified
 * Boolean. Each setter stores its value, ORs a bit into mDirtyFlags under the object lock and
 * requests a rebind. executeBindings then takes and clears those bits and updates only the views
 * whose mask overlaps them. The account is observed as local field 0 and its budget as local field
 * 1, so property changes they report reach onFieldChange and set bits without any setter call. Bit
 * 0x100 is part of every mask, so the constructor and invalidateAll make the next pass refresh
 * every bound view.
 */
package com.brinelor.fanapp.databinding;

import android.view.View;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.ProfileActivity;
import com.brinelor.fanapp.utils.AppUtils;

public final class ActivityProfileBinding extends android.databinding.ViewDataBinding  {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array returned by mapBindings, and the constructor
     * casts those same slot numbers, so a slot changed here must change there too. Slots 21 to 54
     * come from this table. Slots 0 to 20 are not listed, and they are the views whose tags the
     * constructor clears after reading them.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.profile_rl_namenicknamerefferal, 24);
        sViewsWithIds.put(R.id.profile_appbar_layout, 21);
        sViewsWithIds.put(R.id.profile_toolbar_profiledetails, 22);
        sViewsWithIds.put(R.id.profile_privatecode_comp, 42);
        sViewsWithIds.put(R.id.profile_ll_profileprogressupdate, 31);
        sViewsWithIds.put(R.id.profile_rl_CImageview_profile_pic, 25);
        sViewsWithIds.put(R.id.profile_CImageview_profile_pic, 27);
        sViewsWithIds.put(R.id.profile_default_CImageview_profile_pic, 26);
        sViewsWithIds.put(R.id.profile_cv_nickreferal, 30);
        sViewsWithIds.put(R.id.profileactivity_relativelayout_four, 28);
        sViewsWithIds.put(R.id.profile_st_refferal, 29);
        sViewsWithIds.put(R.id.profileactivityh_pb_profilestatusProgressBar, 32);
        sViewsWithIds.put(R.id.profile_tv_pendingprofile, 33);
        sViewsWithIds.put(R.id.activity_profile_referralcodeButton, 34);
        sViewsWithIds.put(R.id.activity_profile_promotioncodeButton, 35);
        sViewsWithIds.put(R.id.activity_profile_addcodetop, 36);
        sViewsWithIds.put(R.id.activityprofile_cv_privatecontextone, 37);
        sViewsWithIds.put(R.id.activityprofile_rl_addcorporatecode, 38);
        sViewsWithIds.put(R.id.activity_profile_addcode, 39);
        sViewsWithIds.put(R.id.activity_profile_addcodetext, 40);
        sViewsWithIds.put(R.id.activityprofile_cv_privatecontexttwo, 41);
        sViewsWithIds.put(R.id.activityprofile_rl_fh, 23);
        sViewsWithIds.put(R.id.prfile_iv_fancashhelp, 43);
        sViewsWithIds.put(R.id.prfile_fancash_devider, 44);
        sViewsWithIds.put(R.id.prfile_fancash_img, 45);
        sViewsWithIds.put(R.id.prfile_textview_passbook, 46);
        sViewsWithIds.put(R.id.profile_bodytext_fancash_expiry, 47);
        sViewsWithIds.put(R.id.activityprofile_btn_deposit, 48);
        sViewsWithIds.put(R.id.activityprofile_btn_passbook, 49);
        sViewsWithIds.put(R.id.activityprofile_btn_withdraw, 50);
        sViewsWithIds.put(R.id.activity_profile_highlightsContainer, 51);
        sViewsWithIds.put(R.id.activity_profile_highlightsButton, 52);
        sViewsWithIds.put(R.id.activity_profile_helpContainer, 53);
        sViewsWithIds.put(R.id.activity_profile_helpButton, 54);
    }
    // views
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton addCodeButton;
    public final com.brinelor.fanapp.uiComponents.uiElements.MicroText addCodeText;
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton addCodeTopButton;
    public final android.support.v7.widget.CardView referralCard;
    public final android.support.v7.widget.CardView promotionCard;
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton helpButton;
    public final android.support.v7.widget.CardView helpContainer;
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton highlightsButton;
    public final android.support.v7.widget.CardView highlightsContainer;
    public final android.widget.LinearLayout referralLayout;
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton promotionCodeButton;
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton referralCodeButton;
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton depositButton;
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton passbookButton;
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton withdrawButton;
    public final android.support.v7.widget.CardView privateContestCardOne;
    public final android.widget.LinearLayout privateContestLayoutTwo;
    public final android.widget.RelativeLayout addCorporateCodeLayout;
    public final android.widget.RelativeLayout headerLayout;
    public final android.support.design.widget.CoordinatorLayout rootLayout;
    /**
     * Private views are written only by executeBindings and cannot be reached by callers.
     */
    private final android.widget.LinearLayout statusLayout;
    private final android.widget.LinearLayout referralContainer;
    private final com.brinelor.fanapp.uiComponents.uiElements.BodyText nameText;
    private final com.brinelor.fanapp.uiComponents.uiElements.BodyText nicknameText;
    private final com.brinelor.fanapp.uiComponents.uiElements.BodyText referralText;
    private final com.brinelor.fanapp.uiComponents.uiElements.BodyText promoText;
    private final android.widget.ImageView profilePicImage;
    private final android.widget.LinearLayout progressLayout;
    public final android.view.View fancashDivider;
    public final android.widget.ImageView fancashImage;
    public final android.widget.ImageView fancashHelpIcon;
    public final com.brinelor.fanapp.uiComponents.uiElements.BodyText passbookText;
    public final com.brinelor.fanapp.uiComponents.uiElements.BodyText fancashBalanceText;
    public final android.support.design.widget.AppBarLayout appBarLayout;
    public final com.brinelor.fanapp.uiComponents.uiElements.MicroText fancashExpiryText;
    public final com.brinelor.fanapp.uiComponents.RoundedImage profileImage;
    public final android.support.v7.widget.CardView nickReferralCard;
    public final com.brinelor.fanapp.uiComponents.RoundedImage defaultProfileImage;
    public final android.widget.LinearLayout profileProgressLayout;
    public final com.brinelor.fanapp.uiComponents.PrivateContestListComp privateCodeComp;
    public final android.widget.RelativeLayout profilePicLayout;
    public final android.widget.RelativeLayout nameNicknameLayout;
    public final android.widget.RelativeLayout fourLayout;
    public final com.brinelor.fanapp.uiComponents.uiElements.SubText referralLabelText;
    public final com.brinelor.fanapp.uiComponents.uiElements.MicroText pendingProfileText;
    public final com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall nameHeading;
    public final com.brinelor.fanapp.uiComponents.uiElements.BodyText userNameText;
    public final com.brinelor.fanapp.uiComponents.uiElements.SubText referralCodeText;
    public final android.support.v7.widget.Toolbar profileToolbar;
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton pendingButton;
    public final com.brinelor.fanapp.uiComponents.uiElements.MicroText completeStatusText;
    public final android.widget.ImageButton shareButton;
    public final android.widget.ImageButton backButton;
    public final android.widget.LinearLayout profileDetailsLayout;
    public final com.brinelor.fanapp.uiComponents.uiElements.CustomProgressbar progressBar;
    // variables
    public java.lang.String profileName;
    /**
     * These hold the latest values handed to the setters, and executeBindings copies them to
     * locals before use. profile is also the object registered for observation as local field 0.
     */
    private com.brinelor.fanapp.model.UserAccount profile;
    private java.lang.Integer profileCompletion;
    private java.lang.Boolean verified;

    /**
     * Looks up all 55 view slots once, keeps them in final fields and schedules the first full
     * bind.
     */
    public ActivityProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the count of observed local fields, matching cases 0 (account) and 1 (budget)
        // in onFieldChange.
        super(bindingComponent, root, 2);
        // Each index read below must be below 55, the slot count passed here.
        final Object[] bindings = mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds);
        this.addCodeButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[39];
        this.addCodeText = (com.brinelor.fanapp.uiComponents.uiElements.MicroText) bindings[40];
        this.addCodeTopButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[36];
        this.referralCard = (android.support.v7.widget.CardView) bindings[12];
        this.referralCard.setTag(null);
        this.promotionCard = (android.support.v7.widget.CardView) bindings[11];
        this.promotionCard.setTag(null);
        this.helpButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[54];
        this.helpContainer = (android.support.v7.widget.CardView) bindings[53];
        this.highlightsButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[52];
        this.highlightsContainer = (android.support.v7.widget.CardView) bindings[51];
        this.referralLayout = (android.widget.LinearLayout) bindings[16];
        this.referralLayout.setTag(null);
        this.promotionCodeButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[35];
        this.referralCodeButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[34];
        this.depositButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[48];
        this.passbookButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[49];
        this.withdrawButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[50];
        this.privateContestCardOne = (android.support.v7.widget.CardView) bindings[37];
        this.privateContestLayoutTwo = (android.widget.LinearLayout) bindings[41];
        this.addCorporateCodeLayout = (android.widget.RelativeLayout) bindings[38];
        this.headerLayout = (android.widget.RelativeLayout) bindings[23];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusLayout = (android.widget.LinearLayout) bindings[1];
        this.statusLayout.setTag(null);
        this.referralContainer = (android.widget.LinearLayout) bindings[13];
        this.referralContainer.setTag(null);
        this.nameText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[17];
        this.nameText.setTag(null);
        this.nicknameText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[18];
        this.nicknameText.setTag(null);
        this.referralText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[19];
        this.referralText.setTag(null);
        this.promoText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[20];
        this.promoText.setTag(null);
        this.profilePicImage = (android.widget.ImageView) bindings[4];
        this.profilePicImage.setTag(null);
        this.progressLayout = (android.widget.LinearLayout) bindings[7];
        this.progressLayout.setTag(null);
        this.fancashDivider = (android.view.View) bindings[44];
        this.fancashImage = (android.widget.ImageView) bindings[45];
        this.fancashHelpIcon = (android.widget.ImageView) bindings[43];
        this.passbookText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[46];
        this.fancashBalanceText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[15];
        this.fancashBalanceText.setTag(null);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[21];
        this.fancashExpiryText = (com.brinelor.fanapp.uiComponents.uiElements.MicroText) bindings[47];
        this.profileImage = (com.brinelor.fanapp.uiComponents.RoundedImage) bindings[27];
        this.nickReferralCard = (android.support.v7.widget.CardView) bindings[30];
        this.defaultProfileImage = (com.brinelor.fanapp.uiComponents.RoundedImage) bindings[26];
        this.profileProgressLayout = (android.widget.LinearLayout) bindings[31];
        this.privateCodeComp = (com.brinelor.fanapp.uiComponents.PrivateContestListComp) bindings[42];
        this.profilePicLayout = (android.widget.RelativeLayout) bindings[25];
        this.nameNicknameLayout = (android.widget.RelativeLayout) bindings[24];
        this.fourLayout = (android.widget.RelativeLayout) bindings[14];
        this.fourLayout.setTag(null);
        this.referralLabelText = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[29];
        this.pendingProfileText = (com.brinelor.fanapp.uiComponents.uiElements.MicroText) bindings[6];
        this.pendingProfileText.setTag(null);
        this.nameHeading = (com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall) bindings[2];
        this.nameHeading.setTag(null);
        this.userNameText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[5];
        this.userNameText.setTag(null);
        this.referralCodeText = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[8];
        this.referralCodeText.setTag(null);
        this.profileToolbar = (android.support.v7.widget.Toolbar) bindings[22];
        this.pendingButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[33];
        this.completeStatusText = (com.brinelor.fanapp.uiComponents.uiElements.MicroText) bindings[10];
        this.completeStatusText.setTag(null);
        this.shareButton = (android.widget.ImageButton) bindings[9];
        this.shareButton.setTag(null);
        this.backButton = (android.widget.ImageButton) bindings[3];
        this.backButton.setTag(null);
        this.profileDetailsLayout = (android.widget.LinearLayout) bindings[28];
        this.progressBar = (com.brinelor.fanapp.uiComponents.uiElements.CustomProgressbar) bindings[32];
        // Stores this binding on the root view so it can be found from that view.
        setRootTag(root);
        synchronized(this) {
                // 0x100 alone is enough for a full first pass, because every mask tested in
                // executeBindings contains it. It replaces the all-ones value the field starts
                // with.
                mDirtyFlags = 0x100L;
        }
        // No view shows bound data until this scheduled pass runs executeBindings.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit still waits for executeBindings, checked under the same
     * lock the setters use.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the new account as local field 0 so its property events reach onChangeProfile,
     * then sets bit 0x1, which lies in every account mask (0x101, 0x121, 0x141, 0x183). The change
     * is announced as BR.user, the same id setVariable routes here.
     */
    public final void setProfile(com.brinelor.fanapp.model.UserAccount Profile) {
        updateRegistration(0, Profile);
        this.profile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }
    /**
     * Receives property events from observed objects, where local field 0 is the account and 1 is
     * its budget. A true result means a dirty bit was set and a rebind is due. Any other local id
     * returns false and changes nothing.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProfile(fieldId);
            case 1 :
                return onChangeStatus(fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks the whole account as changed (bit 0x1). Each other id sets one narrower
     * bit, and apart from the outer 0x1e3 union: 74 sets 0x20, read only by the nickname mask
     * 0x121; 17 sets 0x40, read only by the display-name mask 0x141; and 125 sets 0x2, read only
     * by the fancash mask 0x183.
     */
    private boolean onChangeProfile(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 125) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles the budget registered as local field 1. Both recognised ids, 0 and 29, set bits (0x2
     * and 0x80) that apart from the outer 0x1e3 union appear only in the fancash mask 0x183, so a
     * budget event refreshes the balance text and nothing else.
     */
    private boolean onChangeStatus(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8, which only the completion-status mask 0x108 reads.
     */
    public final void setProfileCompletion(java.lang.Integer ProfileCompletion) {
        this.profileCompletion = ProfileCompletion;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.profileCompletion);
        super.requestRebind();
    }
    /**
     * Sets bit 0x10, which mask 0x110 uses to switch the referral views against fourLayout.
     */
    public final void setVerified(java.lang.Boolean Verified) {
        this.verified = Verified;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.verified);
        super.requestRebind();
    }

    /**
     * Bit map for the masks below: 0x1 account, 0x2 and 0x80 budget, 0x8 completion, 0x10
     * verified, 0x20 and 0x40 single account fields, and 0x100 full refresh. Each block computes
     * and applies its values only when its mask overlaps the bits taken.
     */
    @Override
    protected final void executeBindings() {
        // Copying and then zeroing mDirtyFlags under the lock means a setter that runs during this
        // pass marks a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bound values are read once into locals, so every block of this pass works from the same
        // snapshot.
        java.lang.Integer profileCompletion = this.profileCompletion;
        com.brinelor.fanapp.model.UserAccount profile = this.profile;
        java.lang.Boolean verified = this.verified;
        // Formatted only when a completion change or a full refresh is pending, with
        // profileCompletion as the single format argument.
        java.lang.String completeStatusText2 = (dirtyFlags & 0x108L) != 0
                ? java.lang.String.format(completeStatusText.getResources().getString(R.string.profile_complete_status), profileCompletion)
                : null;
        java.lang.String profileReferralCode1;
        int referralCodeVisibility;
        int upiIdVisibility;
        java.lang.String profileUpiId1;
        java.lang.String displayName;
        boolean hasReferralCode;
        boolean hasUpiId;
        double fancashBalance;

        // 0x1e3 is the union of all account and budget masks. When none of those bits is set,
        // every account-derived local takes its default in the final else, and no account view is
        // touched.
        if ((dirtyFlags & 0x1e3L) != 0) {
            if ((dirtyFlags & 0x101L) != 0) {
                if (profile != null) {
                    profileReferralCode1 = profile.referralCode;
                } else {
                    profileReferralCode1 = null;
                }

                // a missing referral code counts as present, only an empty one hides it
                hasReferralCode = (profileReferralCode1 != null) ? (!profileReferralCode1.isEmpty()) : (true);

                if((dirtyFlags & 0x101L) != 0) {
                    if(hasReferralCode) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x80000L;
                    }
                }

                // For example, code "AB12" gives VISIBLE, and code "" gives GONE. A null account
                // or a null code gives VISIBLE under the rule above.
                referralCodeVisibility = (hasReferralCode)
                    ? android.view.View.VISIBLE
                    : android.view.View.GONE;
            } else {
                profileReferralCode1 = null;
                // 0 equals View.VISIBLE, but this default is never applied, because the views it
                // feeds update only under the same 0x101 mask.
                referralCodeVisibility = 0;
                hasReferralCode = false;
            }
            // The display name needs the account itself. With a null account it stays null, and
            // userNameText is cleared.
            if ((dirtyFlags & 0x141L) != 0 && profile != null) {
                displayName = profile.getDisplayName();
            } else {
                displayName = null;
            }
            if ((dirtyFlags & 0x183L) != 0) {
                com.brinelor.fanapp.model.BudgetBreakdown profileBudget;
                if (profile != null) {
                    profileBudget = profile.budget;
                } else {
                    profileBudget = null;
                }
                // Re-registers local field 1 with whatever budget the account now holds, null
                // included, so budget events follow the current object. Entered on account, budget
                // or full-refresh bits.
                updateRegistration(1, profileBudget);
                if (profileBudget != null) {
                    fancashBalance = profileBudget.fanCash;
                } else {
                    // A missing account or budget shows as 0.0 rather than skipping the balance
                    // update.
                    fancashBalance = 0.0;
                }
            } else {
                fancashBalance = 0.0;
            }
            if ((dirtyFlags & 0x121L) != 0) {
                if (profile != null) {
                    // profileUpiId1 holds the account's nickname and follows the same
                    // null-counts-as-present rule as the referral code.
                    profileUpiId1 = profile.nickname;
                } else {
                    profileUpiId1 = null;
                }

                hasUpiId = (profileUpiId1 != null) ? (!profileUpiId1.isEmpty()) : (true);

                if((dirtyFlags & 0x121L) != 0) {
                    if(hasUpiId) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }

                // For example, nickname "" gives GONE for statusLayout and backButton, while a
                // null nickname gives VISIBLE.
                upiIdVisibility = (hasUpiId)
                    ? android.view.View.VISIBLE
                    : android.view.View.GONE;
            } else {
                upiIdVisibility = 0;
                profileUpiId1 = null;
                hasUpiId = false;
            }
        } else {
            profileReferralCode1 = null;
            referralCodeVisibility = 0;
            upiIdVisibility = 0;
            profileUpiId1 = null;
            displayName = null;
            hasReferralCode = false;
            hasUpiId = false;
            fancashBalance = 0.0;
        }
        int verifiedVisibility;
        int unverifiedVisibility;
        if ((dirtyFlags & 0x110L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset verified flag is treated as
            // unverified.
            boolean isVerified = safeUnbox(verified);
            if((dirtyFlags & 0x110L) != 0) {
                if(isVerified) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
            }
            // The two values are always opposite. Verified shows referralCard, referralLayout and
            // referralContainer and hides fourLayout, and unverified does the reverse.
            verifiedVisibility = (isVerified) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            unverifiedVisibility = (isVerified) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        } else {
            verifiedVisibility = 0;
            unverifiedVisibility = 0;
        }
        // Drops the nickname when it is empty, so an empty nickname sets nameHeading's text to
        // null rather than "".
        if ((dirtyFlags & 0x121L) == 0 || !hasUpiId) {
            profileUpiId1 = null;
        }
        java.lang.String shareReferralCode;
        if ((dirtyFlags & 0x101L) != 0) {
            // hasReferralCode is false only for an empty code, so the format argument equals the
            // code itself. For example, "AB12" fills the share_referral_code string, and a null
            // account passes null.
            java.lang.String profileReferralCode = (hasReferralCode) ? (profileReferralCode1) : ("");
            shareReferralCode = java.lang.String.format(referralCodeText.getResources().getString(R.string.share_referral_code), profileReferralCode);
        } else {
            shareReferralCode = null;
        }
        // Applied only under the verified mask, so an account change alone leaves these
        // visibilities as they were.
        if ((dirtyFlags & 0x110L) != 0) {
            this.referralCard.setVisibility(verifiedVisibility);
            this.referralLayout.setVisibility(verifiedVisibility);
            this.referralContainer.setVisibility(verifiedVisibility);
            this.fourLayout.setVisibility(unverifiedVisibility);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            // The ProfileActivity binders receive the account as is, null included, and fill their
            // views from it.
            ProfileActivity.bindPromotionCard(this.promotionCard, profile);
            ProfileActivity.bindNameText(this.nameText, profile);
            ProfileActivity.bindNicknameText(this.nicknameText, profile);
            ProfileActivity.bindReferralText(this.referralText, profile);
            ProfileActivity.bindPromoText(this.promoText, profile);
            ProfileActivity.bindProfilePicImage(this.profilePicImage, profile);
            // progressLayout, referralCodeText and shareButton all follow the referral code's
            // visibility.
            this.progressLayout.setVisibility(referralCodeVisibility);
            ProfileActivity.bindPendingProfileText(this.pendingProfileText, profile);
            this.referralCodeText.setVisibility(referralCodeVisibility);
            this.referralCodeText.setText(shareReferralCode);
            this.shareButton.setVisibility(referralCodeVisibility);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            // statusLayout and backButton follow the nickname's visibility, and nameHeading shows
            // the nickname.
            this.statusLayout.setVisibility(upiIdVisibility);
            this.nameHeading.setText(profileUpiId1);
            this.backButton.setVisibility(upiIdVisibility);
        }
        if ((dirtyFlags & 0x183L) != 0) {
            // The text is forced VISIBLE before its content is set.
            com.brinelor.fanapp.uiComponents.uiElements.BodyText text = this.fancashBalanceText;
            try {
                text.setVisibility(android.view.View.VISIBLE);
                // The double goes through String.valueOf first, so 12.5 becomes "12.5" and a
                // missing budget gives "0.0". AppUtils.formatDecimal then shapes it before it
                // fills the fancash_balance string.
                text.setText(java.lang.String.format(text.getContext().getResources()
                        .getString(R.string.fancash_balance),
                        AppUtils.formatDecimal(java.lang.String.valueOf(fancashBalance))));
            } catch (Exception e) {
                // a failed format leaves the balance text unchanged
            }
        }
        if ((dirtyFlags & 0x141L) != 0) {
            // Runs on account, field-17 or full-refresh bits, and a null account clears the text.
            this.userNameText.setText(displayName);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            // Only a completion change or a full refresh reaches this.
            this.completeStatusText.setText(completeStatusText2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Sets only 0x100, the bit every mask shares, and discards narrower pending bits because the
     * full pass covers them.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x100L; }
        requestRebind();
    }

    /**
     * Routes a variable id to its setter and returns true, while an unknown id returns false. A
     * value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.user) { setProfile((com.brinelor.fanapp.model.UserAccount) variable); return true; }
        if (variableId == BR.profileCompletion) { setProfileCompletion((java.lang.Integer) variable); return true; }
        if (variableId == BR.verified) { setVerified((java.lang.Boolean) variable); return true; }
        return false;
    }
}
