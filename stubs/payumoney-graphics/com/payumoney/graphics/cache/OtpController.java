// Stand-in for com.payumoney.graphics.cache.OtpController (PayUmoney graphics; despite its name the URL
// builder of the card, bank and asset images): URLs are <base>/<kind>/<density>/<alias>.png, the base
// set by setEnvironment ("PROD" or a test environment). There is no PayUmoney image server here: the
// hosts are .invalid, so loads fail at once and CardImageManager's callers get the default images.
package com.payumoney.graphics.cache;

import android.content.Context;
import android.util.DisplayMetrics;

import com.payumoney.graphics.store.ImageStore;

public final class OtpController {
    private static String base = "https://images.payumoney.invalid";

    private OtpController() {
    }

    public static void setEnvironment(String environment) {
        base = "PROD".equalsIgnoreCase(environment) ? "https://images.payumoney.invalid" : "https://images-test.payumoney.invalid";
    }

    public static ImageStore getImageStore(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        return new ImageStore(dpi <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi" : dpi <= DisplayMetrics.DENSITY_HIGH ? "hdpi"
                : dpi <= DisplayMetrics.DENSITY_XHIGH ? "xhdpi" : dpi <= DisplayMetrics.DENSITY_XXHIGH ? "xxhdpi" : "xxxhdpi");
    }

    private static String url(String kind, String alias, ImageStore store) {
        return base + "/" + kind + "/" + store.density + "/" + alias + ".png";
    }

    public static String getImageUrl(String alias, ImageStore store) {
        return url("banks", alias, store);
    }

    public static String getCardUrl(String alias, ImageStore store) {
        return url("cards", alias, store);
    }

    public static String getIssuerUrl(String alias, ImageStore store) {
        return url("issuers", alias, store);
    }

    public static String getAssetUrl(String alias, ImageStore store) {
        return url("assets", alias, store);
    }

    public static String getLimitedIssuerUrl(String alias, ImageStore store) {
        return url("issuers/limited", alias, store);
    }

    public static String getLimitedImageUrl(String alias, ImageStore store) {
        return url("banks/limited", alias, store);
    }
}
