/*
 * Holds one user account: profile, sign-in providers, verification states, and nested wallet,
 * points and detail objects, with changes pushed to data-binding observers. Each setter stores its
 * value and then calls notifyPropertyChanged with one or more ids. Several setters send a shared
 * id besides their own, such as 68 for every link change and 17 for the name and email setters.
 * Derived answers (display name, verification score, whether any provider is linked) are computed
 * on each call from the current fields. copyProviderDetails merges one provider's fields from one
 * account into another. writeToParcel and the Parcel constructor carry the whole object, nested
 * parts included, in one fixed order.
 */
package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

public class UserAccount extends BaseObservable implements Parcelable {
    public long createdAt;
    public String fanId;
    public String profilePictureUrl;
    public String googleEmail;
    public String profileVisibility;
    public String city;
    public String facebookToken;
    public String phoneVerification;
    public String panVerification;
    public String addressVerification;
    public String bankVerification;
    public String nickname;
    /**
     * Private and without setters, state and pincode are assigned only by the Parcel constructor.
     */
    private String state;
    private String pincode;
    public String facebookUserId;
    public String facebookImageUrl;
    public String googleImageUrl;
    public boolean kycVerified;
    public String referralCode;
    public String referralUrl;
    /** The referral code and link the signup answer gives. */
    public String signupInfo;
    public String signupToken;
    public String campaignName;
    public String email;
    public String facebookEmail;
    public boolean facebookLinked;
    public boolean googleLinked;
    public String firstName;
    public String lastName;
    public PersonalisationTask personalisation;
    public String googleIdToken;
    public boolean emailLinked;
    public boolean termsAccepted;

    public String avatarUrl;
    public String phone;
    public String address;
    int age;
    private boolean verified;
    public boolean referralOption;
    public boolean hasTransactionPassword;
    public boolean phoneLinked;
    public String emailVerification;
    double walletBalance;


    public PointsSummary points;
    public BudgetBreakdown budget;
    public boolean hasPromo;
    public ScoringRules bankDetails;
    public StatusInfo panDetails;
    public ProfileDetails personalDetails;

    /**
     * Creates every nested object up front, so code can fill budget, points and the detail objects
     * without null checks. profileVisibility starts as "N" and termsAccepted as true; phone is
     * null while address and city are empty strings.
     */
    public UserAccount() {
        profileVisibility = "N";
        verified = false;
        phone = null;
        address = "";
        city = "";
        personalisation = new PersonalisationTask();
        budget = new BudgetBreakdown();
        panDetails = new StatusInfo();
        bankDetails = new ScoringRules();
        personalDetails = new ProfileDetails();
        termsAccepted = true;
        points = new PointsSummary();
        hasPromo = false;
    }

    /**
     * Clears all four provider flags, then fires each flag's id plus 68, the id every link setter
     * also sends. The points summary is zeroed in place rather than replaced, so any other holder
     * of that same PointsSummary sees the zeros. No property change is fired for those four
     * numbers.
     */
    public final void resetSocialLinks() {
        this.facebookLinked = false;
        this.googleLinked = false;
        this.emailLinked = false;
        this.phoneLinked = false;

        this.notifyPropertyChanged(26);
        this.notifyPropertyChanged(81);
        this.notifyPropertyChanged(32);
        this.notifyPropertyChanged(41);
        this.notifyPropertyChanged(68);

        PointsSummary summary = this.points;
        summary.recentPools = 0;
        summary.recentWinnings = 0.0D;
        summary.lifetimePools = 0;
        summary.lifetimeWinnings = 0.0D;
    }

    public final void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
        this.notifyPropertyChanged(97);
    }

    public final void setFacebookLinked(boolean facebookLinked) {
        this.facebookLinked = facebookLinked;
        this.notifyPropertyChanged(32);
        this.notifyPropertyChanged(68);
    }

    /**
     * Sets the flag only to true; in this class resetSocialLinks and the Parcel constructor are
     * the only other places that change it.
     */
    public final void linkEmail() {
        this.emailLinked = true;
        this.notifyPropertyChanged(26);
        this.notifyPropertyChanged(68);
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
        this.notifyPropertyChanged(17);
    }

    public final void setGoogleLinked(boolean googleLinked) {
        this.googleLinked = googleLinked;
        this.notifyPropertyChanged(41);
        this.notifyPropertyChanged(68);
    }

    public final void linkPhone() {
        this.phoneLinked = true;
        this.notifyPropertyChanged(81);
        this.notifyPropertyChanged(68);
    }

    /**
     * Fires 17, the same id as setFirstName, so a change to either part of the name notifies the
     * same binding.
     */
    public final void setLastName(String lastName) {
        this.lastName = lastName;
        this.notifyPropertyChanged(17);
    }

    public final void setReferralOption(boolean referralOption) {
        this.referralOption = referralOption;
        this.notifyPropertyChanged(100);
    }

    public final void setEmailVerification(String emailVerification) {
        this.emailVerification = emailVerification;
        this.notifyPropertyChanged(27);
    }

    // Copies the profile fields of the given provider from spu into sfu and marks that provider linked.
    public static UserAccount copyProviderDetails(UserAccount sfu, UserAccount spu, String type) {
        // sfu itself is changed and returned. No new account is made, so the caller's reference
        // and the result are the same object.
        UserAccount user = sfu;

        // Switches on the string's hash first and confirms with equals, so a different string that
        // happens to share the hash still falls to -1. Example: "Google" gives index 1, while
        // "google" or "Twitter" gives -1 and the switch changes nothing.
        int hashCode = type.hashCode();
        int index;
        if (hashCode != 561774310) {
            if (hashCode == 2138589785 && type.equals("Google")) {
                index = 1;
            } else {
                index = -1;
            }
        } else if (type.equals("Facebook")) {
            index = 0;
        } else {
            index = -1;
        }

        switch(index) {
            case 0:
                // The linked flag is first copied from spu, firing its notifications, and then
                // forced to true, so sfu always ends linked for this provider whatever spu held.
                user.setFacebookLinked(spu.facebookLinked);
                user.setFacebookUserId(spu.facebookUserId);
                user.setFacebookEmail(spu.facebookEmail);
                user.setFirstName(spu.firstName);
                user.setLastName(spu.lastName);
                user.setFacebookImageUrl(spu.facebookImageUrl);
                user.setFacebookLinked(true);
                break;
            case 1:
                user.setGoogleLinked(spu.googleLinked);
                // Only the Google branch copies spu's referral code; the Facebook branch leaves it
                // as it was.
                user.setReferralCode(spu.referralCode);
                user.setGoogleEmail(spu.googleEmail);
                user.setFirstName(spu.firstName);
                user.setLastName(spu.lastName);
                user.setGoogleImageUrl(spu.googleImageUrl);
                user.setGoogleLinked(true);
        }

        return user;
    }

    public final void setGoogleIdToken(String googleIdToken) {
        this.googleIdToken = googleIdToken;
        this.notifyPropertyChanged(42);
    }

    public final void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
        this.notifyPropertyChanged(43);
    }

    /**
     * True when at least one of the four provider flags is set; false only when all four are
     * false.
     */
    public final boolean isSocialLinked() {
        boolean linked;
        if (!this.facebookLinked && !this.googleLinked && !this.emailLinked && !this.phoneLinked) {
            linked = false;
        } else {
            linked = true;
        }

        return linked;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Returns the first non-empty source in this order: first name, Facebook email, Google email,
     * email, phone, else "". The last name is appended after a space whenever it is non-null.
     * Example: firstName "X" and lastName "Y" give "X Y". An empty firstName with googleEmail set
     * returns the Google email even when email is also set.
     */
    public final String getDisplayName() {


        if (this.firstName != null && !this.firstName.isEmpty()) {
            return this.lastName != null ? this.firstName + " " + this.lastName : this.firstName;
        } else if (this.facebookEmail != null && !this.facebookEmail.isEmpty()) {
            return this.facebookEmail;
        } else if (this.googleEmail != null && !this.googleEmail.isEmpty()) {
            return this.googleEmail;
        } else if (this.email != null && !this.email.isEmpty()) {
            return this.email;
        } else {
            return this.phone != null && !this.phone.isEmpty() ? this.phone : "";
        }
    }

    public final void setPhoneVerification(String phoneVerification) {
        this.phoneVerification = phoneVerification;
        this.notifyPropertyChanged(82);
    }

    // Each of the five documents in state "A" counts for 20 points.
    public final int getKycScore() {
        // The result runs from 0 to 100 in steps of 20. Only the exact string "A" counts; null or
        // any other state adds nothing. Example: phone "A", pan "A" and the other three null give
        // 40.
        int score = 0;
        if (this.phoneVerification != null && this.phoneVerification.equals("A")) {
            score = 20;
        } else {
            score = 0;
        }

        if (this.addressVerification != null && this.addressVerification.equals("A")) {
            score += 20;
        }

        if (this.emailVerification != null && this.emailVerification.equals("A")) {
            score += 20;
        }

        if (this.panVerification != null && this.panVerification.equals("A")) {
            score += 20;
        }

        if (this.bankVerification != null && this.bankVerification.equals("A")) {
            score += 20;
        }

        return score;
    }

    public final void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
        this.notifyPropertyChanged(33);
    }

    public final void setFacebookUserId(String facebookUserId) {
        this.facebookUserId = facebookUserId;
        this.notifyPropertyChanged(34);
    }

    /**
     * Fires 17 besides its own id, the same id the name, Google email and email setters send.
     */
    public final void setFacebookEmail(String facebookEmail) {
        this.facebookEmail = facebookEmail;
        this.notifyPropertyChanged(35);
        this.notifyPropertyChanged(17);
    }

    public final void setFacebookImageUrl(String facebookImageUrl) {
        this.facebookImageUrl = facebookImageUrl;
        this.notifyPropertyChanged(31);
        this.notifyPropertyChanged(18);
    }

    public final void setGoogleEmail(String googleEmail) {
        this.googleEmail = googleEmail;
        this.notifyPropertyChanged(44);
        this.notifyPropertyChanged(17);
    }

    public final void setGoogleImageUrl(String googleImageUrl) {
        this.googleImageUrl = googleImageUrl;
        this.notifyPropertyChanged(40);
        this.notifyPropertyChanged(18);
    }

    public final void setEmail(String email) {
        this.email = email;
        this.notifyPropertyChanged(24);
        this.notifyPropertyChanged(17);
    }

    /**
     * A null URL becomes the decimal string of a fixed integer constant, so avatarUrl is never
     * null after this setter. It also fires 18, as the Facebook and Google image setters do.
     */
    public final void setAvatarUrl(String avatarUrl) {
        if (avatarUrl == null) {
            avatarUrl = String.valueOf(2131165286);
        }

        this.avatarUrl = avatarUrl;
        this.notifyPropertyChanged(25);
        this.notifyPropertyChanged(18);
    }

    public final void setPhone(String phone) {
        this.phone = phone;
        this.notifyPropertyChanged(80);
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
        this.notifyPropertyChanged(74);
    }

    public final void setAddressVerification(String addressVerification) {
        this.addressVerification = addressVerification;
        this.notifyPropertyChanged(4);
    }

    public final void setPanVerification(String panVerification) {
        this.panVerification = panVerification;
        this.notifyPropertyChanged(79);
    }

    public final void setBankVerification(String bankVerification) {
        this.bankVerification = bankVerification;
        this.notifyPropertyChanged(9);
    }


    /**
     * Used by the Parcelable framework to rebuild accounts through the protected Parcel
     * constructor.
     */
    public static final Creator<UserAccount> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel source) {
            return new UserAccount(source);
        }

        public final Object[] newArray(int size) {
            return new UserAccount[size];
        }
    };

    /**
     * This order is the format. The Parcel constructor reads the same fields in the same sequence,
     * so a field added, removed or moved here must change there too, or every later read shifts.
     * Booleans go out as one byte each, 1 or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fanId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.profilePictureUrl);
        dest.writeString(this.profileVisibility);
        dest.writeByte(facebookLinked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.googleLinked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.emailLinked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.phoneLinked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.kycVerified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasTransactionPassword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.referralOption ? (byte) 1 : (byte) 0);
        dest.writeByte(verified ? (byte) 1 : (byte) 0);
        dest.writeString(this.facebookToken);
        dest.writeString(this.facebookUserId);

        dest.writeString(this.facebookEmail);
        dest.writeString(this.facebookImageUrl);
        dest.writeString(this.googleIdToken);
        dest.writeString(this.referralCode);
        dest.writeString(this.googleEmail);
        dest.writeString(this.googleImageUrl);
        dest.writeString(this.email);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.pincode);
        dest.writeString(this.emailVerification);
        dest.writeString(this.phoneVerification);
        dest.writeString(this.addressVerification);
        dest.writeString(this.panVerification);
        dest.writeString(this.bankVerification);
        dest.writeString(this.nickname);
        dest.writeInt(this.age);
        dest.writeDouble(this.walletBalance);
        dest.writeLong(this.createdAt);

        // Each nested object writes its own Parcelable format. termsAccepted sits between personalDetails and
        // points and must keep that slot on both sides.
        dest.writeParcelable(this.personalisation, flags);
        dest.writeParcelable(this.budget, flags);
        dest.writeParcelable(this.panDetails, flags);
        dest.writeParcelable(this.bankDetails, flags);
        dest.writeParcelable(this.personalDetails, flags);
        dest.writeByte(this.termsAccepted ? (byte) 1 : (byte) 0);

        dest.writeParcelable(this.points, flags);
        dest.writeByte(this.hasPromo ? (byte) 1 : (byte) 0);
        dest.writeString(this.referralUrl);
        dest.writeString(this.signupInfo);
        dest.writeString(this.signupToken);
        dest.writeString(this.campaignName);
    }


    /**
     * Mirrors writeToParcel step for step. Unlike the no-arg constructor it sets no defaults, so
     * nested objects and strings are whatever the Parcel held.
     */
    protected UserAccount(Parcel in) {

        this.fanId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.profilePictureUrl = in.readString();
        this.profileVisibility = in.readString();
        this.facebookLinked = in.readByte() != 0;
        this.googleLinked = in.readByte() != 0;
        this.emailLinked = in.readByte() != 0;
        this.phoneLinked = in.readByte() != 0;
        this.kycVerified = in.readByte() != 0;
        this.hasTransactionPassword = in.readByte() != 0;
        this.referralOption = in.readByte() != 0;
        this.verified = in.readByte() != 0;
        this.facebookToken = in.readString();
        this.facebookUserId = in.readString();
        this.facebookEmail = in.readString();
        this.facebookImageUrl = in.readString();
        this.googleIdToken = in.readString();
        this.referralCode = in.readString();
        this.googleEmail = in.readString();
        this.googleImageUrl = in.readString();
        this.email = in.readString();
        this.avatarUrl = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.pincode = in.readString();
        this.emailVerification = in.readString();
        this.phoneVerification = in.readString();
        this.addressVerification = in.readString();
        this.panVerification = in.readString();
        this.bankVerification = in.readString();
        this.nickname = in.readString();
        this.age = in.readInt();
        this.walletBalance = in.readDouble();
        this.createdAt = in.readLong();

        // Each nested type's own class loader lets the Parcel find that class's CREATOR when it
        // rebuilds the object.
        this.personalisation = in.readParcelable(PersonalisationTask.class.getClassLoader());
        this.budget = in.readParcelable(BudgetBreakdown.class.getClassLoader());
        this.panDetails = in.readParcelable(StatusInfo.class.getClassLoader());
        this.bankDetails = in.readParcelable(ScoringRules.class.getClassLoader());
        this.personalDetails = in.readParcelable(ProfileDetails.class.getClassLoader());
        this.termsAccepted = in.readByte() != 0;

        this.points = in.readParcelable(PointsSummary.class.getClassLoader());
        this.hasPromo = in.readByte() != 0;
        this.referralUrl = in.readString();
        this.signupInfo = in.readString();
        this.signupToken = in.readString();
        this.campaignName = in.readString();
    }

}
