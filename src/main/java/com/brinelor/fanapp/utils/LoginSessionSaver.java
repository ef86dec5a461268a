/*
 * Copies a UserAccount's sign-in details into shared preferences, one block per provider:
 * Facebook, Google, email and phone. Each linked provider stores its strings and sets its flag to
 * true. An unlinked provider only sets its flag to false, which leaves strings from an earlier
 * save in place. All writes go through SharedPrefsHelper, so they land in its single preferences
 * file.
 */
package com.brinelor.fanapp.utils;

import android.content.Context;

import com.brinelor.fanapp.model.UserAccount;

public final class LoginSessionSaver {
    //start - login credentials save in shared preference
    public static void saveLoginState(Context context, UserAccount mDataentries) {
        // mDataentries must not be null. Keys and fields pair as written, not by name: "FB
        // USERNAME" takes facebookUserId and "FB USER ID" takes facebookEmail.
        if (mDataentries.facebookLinked) {
            SharedPrefsHelper.putString(context, "FB TOKEN", mDataentries.facebookToken);
            SharedPrefsHelper.putString(context, "FB USERNAME", mDataentries.facebookUserId);
            SharedPrefsHelper.putString(context, "FB USER ID", mDataentries.facebookEmail);
            SharedPrefsHelper.putString(context, "FB First Name", mDataentries.firstName);
            SharedPrefsHelper.putString(context, "FB Last Name", mDataentries.lastName);
            SharedPrefsHelper.putString(context, "FB Image URL", mDataentries.facebookImageUrl);
            SharedPrefsHelper.putBoolean(context, "FB Login", true);
        } else {
            // Each provider's flag is written on every call, so a flag never keeps a true value
            // from an earlier save.
            SharedPrefsHelper.putBoolean(context, "FB Login", false);
        }

        if (mDataentries.googleLinked) {
            SharedPrefsHelper.putString(context, "Google TOKEN", mDataentries.googleIdToken);
            // "Google USERNAME" stores referralCode.
            SharedPrefsHelper.putString(context, "Google USERNAME", mDataentries.referralCode);
            SharedPrefsHelper.putString(context, "Google USER ID", mDataentries.googleEmail);
            SharedPrefsHelper.putString(context, "Google Given Name", mDataentries.firstName);
            SharedPrefsHelper.putString(context, "Google Family Name", mDataentries.lastName);
            SharedPrefsHelper.putString(context, "Google Image URL", mDataentries.googleImageUrl);
            SharedPrefsHelper.putBoolean(context, "Google Login", true);
        } else {
            SharedPrefsHelper.putBoolean(context, "Google Login", false);
        }

        if (mDataentries.emailLinked) {
            SharedPrefsHelper.putString(context, "Email Id", mDataentries.email);
            SharedPrefsHelper.putString(context, "Email First Name", mDataentries.firstName);
            SharedPrefsHelper.putString(context, "Email Last Name", mDataentries.lastName);
            SharedPrefsHelper.putString(context, "Email Image URL", mDataentries.avatarUrl);
            SharedPrefsHelper.putBoolean(context, "Email Logged In", true);
        } else {
            SharedPrefsHelper.putBoolean(context, "Email Logged In", false);
        }

        if (mDataentries.phoneLinked) {
            SharedPrefsHelper.putString(context, "phone", mDataentries.phone);
            // The phone block writes the same Email name and image keys as the email block, from
            // the same fields, so either block alone fills them.
            SharedPrefsHelper.putString(context, "Email First Name", mDataentries.firstName);
            SharedPrefsHelper.putString(context, "Email Last Name", mDataentries.lastName);
            SharedPrefsHelper.putString(context, "Email Image URL", mDataentries.avatarUrl);
            SharedPrefsHelper.putBoolean(context, "Phone Logged In", true);
        } else {
            SharedPrefsHelper.putBoolean(context, "Phone Logged In", false);
        }

    }
}
