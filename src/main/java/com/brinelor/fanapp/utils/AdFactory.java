package com.brinelor.fanapp.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Google ads for the app's ad slots: DFP when the config's advert_type (stored by AppConfig) is
 * "DFP", AdMob otherwise. Every ad starts loading as soon as it is made; the listener, if any, hears
 * how that went.
 */
public final class AdFactory {
    private AdFactory() {
    }

    private static boolean isDfp(Context context) {
        return "DFP".equals(SharedPrefsHelper.getString(context, "advert_type"));
    }

    public static ViewGroup createBanner(Context context, String adUnitId, AdSize adSize) {
        return createBannerWithListener(context, adUnitId, adSize, null);
    }

    public static ViewGroup createBannerWithListener(Context context, String adUnitId, AdSize adSize, AdListener listener) {
        if (isDfp(context)) {
            PublisherAdView banner = new PublisherAdView(context);
            banner.setAdSizes(adSize);
            banner.setAdUnitId(adUnitId);
            banner.setAdListener(listener);
            banner.loadAd(new PublisherAdRequest.Builder().build());
            return banner;
        }
        AdView banner = new AdView(context);
        banner.setAdSize(adSize);
        banner.setAdUnitId(adUnitId);
        banner.setAdListener(listener);
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }

    /** An InterstitialAd (AdMob) or PublisherInterstitialAd (DFP); the caller shows it once loaded. */
    public static Object createInterstitial(Context context, String adUnitId, AdListener listener) {
        if (isDfp(context)) {
            PublisherInterstitialAd ad = new PublisherInterstitialAd(context);
            ad.setAdUnitId(adUnitId);
            ad.setAdListener(listener);
            ad.loadAd(new PublisherAdRequest.Builder().build());
            return ad;
        }
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(adUnitId);
        ad.setAdListener(listener);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }
}
