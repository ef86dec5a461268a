// Stand-in for com.payumoney.core.utils.ConnectivityUtils (PayUmoney SDK core): network state, and the
// device properties every analytics event carries.
package com.payumoney.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.HashMap;

public final class ConnectivityUtils {
    private ConnectivityUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Adds the device's model and Android version to props and returns it. */
    public static HashMap<String, Object> addDefaultProperties(Context context, HashMap<String, Object> props) {
        props.put("DeviceModel", Build.MODEL);
        props.put("OSVersion", Build.VERSION.RELEASE);
        return props;
    }
}
