package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Observable profile model. Setters store the value, then fire data-binding property ids. The
 * Parcel round-trip covers every field, including the private and package-private ones that have
 * no setter.
 */
public class UserAccount extends BaseObservable implements Parcelable {
    public long createdAt;
    public String provider;
    public String email;
    public String googleToken;
    public String gender;
    public String city;
    public String mobile;
    public String kycPan;
    public String kycBank;
    public String kycAadhaar;
    public String kycPhoto;
    public String upiId;
    private String state;
    private String pincode;
    public String dob;
    public String googleId;
    public String instagramId;
    public boolean isInvited;
    public String referralCode;
    public String referralUrl;
    /** The referral code and link the signup answer gives. */
    public String signupInfo;
    public String signupToken;
    public String campaignName;
    public String linkedinId;
    public String facebookId;
    public boolean facebookLinked;
    public boolean googleLinked;
    public String firstName;
    public String lastName;
    public PersonalisationTask extraInfo;
    public String twitterId;
    public boolean twitterLinked;
    public boolean autoRenew;

    public String avatarUrl;
    public String photoUrl;
    public String address;
    int age;
    private boolean verified;
    public boolean emailOptIn;
    public boolean isActive;
    public boolean instagramLinked;
    public String tier;
    double walletBalance;


    public PointsSummary points;
    public BudgetBreakdown budget;
    public boolean hasPromo;
    public ScoringRules scoring;
    public StatusInfo teamSettings;
    public ProfileDetails sponsor;

    /**
     * Defaults for a new account. The nested objects are created here so that resetSocialLinks can
     * write into points without a null check. The Parcel constructor does not run these defaults.
     */
    public UserAccount() {
        gender = "N";
        verified = false;
        photoUrl = null;
        address = "";
        city = "";
        extraInfo = new PersonalisationTask();
        budget = new BudgetBreakdown();
        teamSettings = new StatusInfo();
        scoring = new ScoringRules();
        sponsor = new ProfileDetails();
        autoRenew = true;
        points = new PointsSummary();
        hasPromo = false;
    }

    /**
     * Clears all four link flags. It then fires the id that each flag's own setter or link method
     * fires, plus 68, which every link change fires. The points counters are zeroed in place, so
     * points must not be null.
     */
    public final void resetSocialLinks() {
        this.facebookLinked = false;
        this.googleLinked = false;
        this.twitterLinked = false;
        this.instagramLinked = false;

        this.notifyPropertyChanged(26);
        this.notifyPropertyChanged(81);
        this.notifyPropertyChanged(32);
        this.notifyPropertyChanged(41);
        this.notifyPropertyChanged(68);

        PointsSummary summary = this.points;
        summary.matchCount = 0;
        summary.matchPoints = 0.0D;
        summary.bonusCount = 0;
        summary.bonusPoints = 0.0D;
    }

    public final void setEmail(String email) {
        this.email = email;
        this.notifyPropertyChanged(97);
    }

    public final void setFacebookLinked(boolean facebookLinked) {
        this.facebookLinked = facebookLinked;
        this.notifyPropertyChanged(32);
        this.notifyPropertyChanged(68);
    }

    public final void linkTwitter() {
        this.twitterLinked = true;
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

    public final void linkInstagram() {
        this.instagramLinked = true;
        this.notifyPropertyChanged(81);
        this.notifyPropertyChanged(68);
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
        this.notifyPropertyChanged(17);
    }

    public final void setEmailOptIn(boolean emailOptIn) {
        this.emailOptIn = emailOptIn;
        this.notifyPropertyChanged(100);
    }

    public final void setTier(String tier) {
        this.tier = tier;
        this.notifyPropertyChanged(27);
    }

    // Copies the profile fields of the given provider from spu into sfu and marks that provider linked.
    public static UserAccount copyProviderDetails(UserAccount sfu, UserAccount spu, String type) {
        // sfu is changed in place and returned, so the argument and the result are the same
        // instance.
        UserAccount user = sfu;

        // The hash test only narrows the choice; equals confirms the exact, case-sensitive name.
        // Any other type, such as "google", gives -1, and sfu comes back unchanged. A null type
        // throws.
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
                user.setFacebookLinked(spu.facebookLinked);
                user.setDob(spu.dob);
                user.setFacebookId(spu.facebookId);
                user.setFirstName(spu.firstName);
                user.setLastName(spu.lastName);
                user.setGoogleId(spu.googleId);
                // Runs last, so after this branch the provider is linked whatever spu held.
                user.setFacebookLinked(true);
                break;
            case 1:
                user.setGoogleLinked(spu.googleLinked);
                user.setReferralCode(spu.referralCode);
                user.setGoogleToken(spu.googleToken);
                user.setFirstName(spu.firstName);
                user.setLastName(spu.lastName);
                user.setInstagramId(spu.instagramId);
                // Runs last, so after this branch the provider is linked whatever spu held.
                user.setGoogleLinked(true);
        }

        return user;
    }

    public final void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
        this.notifyPropertyChanged(42);
    }

    public final void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
        this.notifyPropertyChanged(43);
    }

    /**
     * True when at least one of the four providers is linked. After resetSocialLinks it is false.
     */
    public final boolean isSocialLinked() {
        boolean linked;
        if (!this.facebookLinked && !this.googleLinked && !this.twitterLinked && !this.instagramLinked) {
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
     * Candidates are tried in order, and the first non-null, non-empty one wins. Returns "" when
     * none is set.
     */
    public final String getDisplayName() {


        if (this.firstName != null && !this.firstName.isEmpty()) {
            return this.lastName != null ? this.firstName + " " + this.lastName : this.firstName;
        } else if (this.facebookId != null && !this.facebookId.isEmpty()) {
            return this.facebookId;
        } else if (this.googleToken != null && !this.googleToken.isEmpty()) {
            return this.googleToken;
        } else if (this.linkedinId != null && !this.linkedinId.isEmpty()) {
            return this.linkedinId;
        } else {
            return this.photoUrl != null && !this.photoUrl.isEmpty() ? this.photoUrl : "";
        }
    }

    public final void setKycPan(String kycPan) {
        this.kycPan = kycPan;
        this.notifyPropertyChanged(82);
    }

    // Each of the five documents in state "A" counts for 20 points.
    public final int getKycScore() {
        // Result is 0 to 100 in steps of 20. The comparison is case-sensitive, and null adds
        // nothing. Example: two fields at "A" give 40.
        int score = 0;
        if (this.kycPan != null && this.kycPan.equals("A")) {
            score = 20;
        } else {
            score = 0;
        }

        if (this.kycAadhaar != null && this.kycAadhaar.equals("A")) {
            score += 20;
        }

        if (this.tier != null && this.tier.equals("A")) {
            score += 20;
        }

        if (this.kycBank != null && this.kycBank.equals("A")) {
            score += 20;
        }

        if (this.kycPhoto != null && this.kycPhoto.equals("A")) {
            score += 20;
        }

        return score;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
        this.notifyPropertyChanged(33);
    }

    public final void setDob(String dob) {
        this.dob = dob;
        this.notifyPropertyChanged(34);
    }

    public final void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
        this.notifyPropertyChanged(35);
        this.notifyPropertyChanged(17);
    }

    public final void setGoogleId(String googleId) {
        this.googleId = googleId;
        this.notifyPropertyChanged(31);
        this.notifyPropertyChanged(18);
    }

    public final void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
        this.notifyPropertyChanged(44);
        this.notifyPropertyChanged(17);
    }

    public final void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
        this.notifyPropertyChanged(40);
        this.notifyPropertyChanged(18);
    }

    public final void setLinkedinId(String linkedinId) {
        this.linkedinId = linkedinId;
        this.notifyPropertyChanged(24);
        this.notifyPropertyChanged(17);
    }

    public final void setAvatarUrl(String avatarUrl) {
        // null becomes the decimal text of a fixed int, so avatarUrl is never null after this
        // setter. Empty strings are kept as given.
        if (avatarUrl == null) {
            avatarUrl = String.valueOf(2131165286);
        }

        this.avatarUrl = avatarUrl;
        this.notifyPropertyChanged(25);
        this.notifyPropertyChanged(18);
    }

    public final void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        this.notifyPropertyChanged(80);
    }

    public final void setUpiId(String upiId) {
        this.upiId = upiId;
        this.notifyPropertyChanged(74);
    }

    public final void setKycAadhaar(String kycAadhaar) {
        this.kycAadhaar = kycAadhaar;
        this.notifyPropertyChanged(4);
    }

    public final void setKycBank(String kycBank) {
        this.kycBank = kycBank;
        this.notifyPropertyChanged(79);
    }

    public final void setKycPhoto(String kycPhoto) {
        this.kycPhoto = kycPhoto;
        this.notifyPropertyChanged(9);
    }


    public static final Creator<UserAccount> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel source) {
            return new UserAccount(source);
        }

        public final Object[] newArray(int size) {
            return new UserAccount[size];
        }
    };

    /**
     * The write order is the wire format. The Parcel constructor reads the same fields with the
     * same types in the same order, so adding, removing or moving a field means changing both
     * together. Each boolean travels as one byte.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.provider);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.gender);
        dest.writeByte(facebookLinked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.googleLinked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.twitterLinked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.instagramLinked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInvited ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.emailOptIn ? (byte) 1 : (byte) 0);
        dest.writeByte(verified ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobile);
        dest.writeString(this.dob);

        dest.writeString(this.facebookId);
        dest.writeString(this.googleId);
        dest.writeString(this.twitterId);
        dest.writeString(this.referralCode);
        dest.writeString(this.googleToken);
        dest.writeString(this.instagramId);
        dest.writeString(this.linkedinId);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.photoUrl);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.pincode);
        dest.writeString(this.tier);
        dest.writeString(this.kycPan);
        dest.writeString(this.kycAadhaar);
        dest.writeString(this.kycBank);
        dest.writeString(this.kycPhoto);
        dest.writeString(this.upiId);
        dest.writeInt(this.age);
        dest.writeDouble(this.walletBalance);
        dest.writeLong(this.createdAt);

        // Each nested object writes its own Parcelable format. autoRenew sits between sponsor and
        // points and must keep that slot on both sides.
        dest.writeParcelable(this.extraInfo, flags);
        dest.writeParcelable(this.budget, flags);
        dest.writeParcelable(this.teamSettings, flags);
        dest.writeParcelable(this.scoring, flags);
        dest.writeParcelable(this.sponsor, flags);
        dest.writeByte(this.autoRenew ? (byte) 1 : (byte) 0);

        dest.writeParcelable(this.points, flags);
        dest.writeByte(this.hasPromo ? (byte) 1 : (byte) 0);
        dest.writeString(this.referralUrl);
        dest.writeString(this.signupInfo);
        dest.writeString(this.signupToken);
        dest.writeString(this.campaignName);
    }


    /**
     * Mirrors writeToParcel step for step. The no-arg defaults do not apply here, so every value,
     * including nested objects, comes from the parcel.
     */
    protected UserAccount(Parcel in) {

        this.provider = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.gender = in.readString();
        this.facebookLinked = in.readByte() != 0;
        this.googleLinked = in.readByte() != 0;
        this.twitterLinked = in.readByte() != 0;
        this.instagramLinked = in.readByte() != 0;
        this.isInvited = in.readByte() != 0;
        this.isActive = in.readByte() != 0;
        this.emailOptIn = in.readByte() != 0;
        this.verified = in.readByte() != 0;
        this.mobile = in.readString();
        this.dob = in.readString();
        this.facebookId = in.readString();
        this.googleId = in.readString();
        this.twitterId = in.readString();
        this.referralCode = in.readString();
        this.googleToken = in.readString();
        this.instagramId = in.readString();
        this.linkedinId = in.readString();
        this.avatarUrl = in.readString();
        this.photoUrl = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.pincode = in.readString();
        this.tier = in.readString();
        this.kycPan = in.readString();
        this.kycAadhaar = in.readString();
        this.kycBank = in.readString();
        this.kycPhoto = in.readString();
        this.upiId = in.readString();
        this.age = in.readInt();
        this.walletBalance = in.readDouble();
        this.createdAt = in.readLong();

        // Each read passes that class's own loader so its CREATOR can be found.
        this.extraInfo = in.readParcelable(PersonalisationTask.class.getClassLoader());
        this.budget = in.readParcelable(BudgetBreakdown.class.getClassLoader());
        this.teamSettings = in.readParcelable(StatusInfo.class.getClassLoader());
        this.scoring = in.readParcelable(ScoringRules.class.getClassLoader());
        this.sponsor = in.readParcelable(ProfileDetails.class.getClassLoader());
        this.autoRenew = in.readByte() != 0;

        this.points = in.readParcelable(PointsSummary.class.getClassLoader());
        this.hasPromo = in.readByte() != 0;
        this.referralUrl = in.readString();
        this.signupInfo = in.readString();
        this.signupToken = in.readString();
        this.campaignName = in.readString();
    }

}
