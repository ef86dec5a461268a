// Stand-in for com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied (never thrown here).
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
