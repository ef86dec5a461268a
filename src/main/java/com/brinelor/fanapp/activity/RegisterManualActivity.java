package com.brinelor.fanapp.activity;

/**
 * Sign-up for a new user, opened from the sign-in screen's "new user" link with the same
 * "further_intent" and "location" extras. The tree has no separate sign-up form: a new account is
 * made through the same e-mail or phone entry and OTP check as sign-in.
 */
public class RegisterManualActivity extends EmailSigninActivity {
}
