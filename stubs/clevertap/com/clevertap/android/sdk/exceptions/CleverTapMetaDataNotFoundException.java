// Stand-in for com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException (never thrown here).
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
