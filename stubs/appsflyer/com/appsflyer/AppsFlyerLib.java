// Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer attribution SDK): init and tracking are accepted
// and report nothing; there is no attribution service here, so the conversion listener is never called.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void startTracking(Application application) {
    }

    public void setCustomerUserId(String id) {
    }
}
