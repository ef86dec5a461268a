/*
 * Keeps one shared instance, created by the first init call, that owns a Volley ImageLoader whose
 * cache is a DiskBitmapCache, plus an ImageStore used to build image URLs through OtpController.
 * The three prefetch methods each request a fixed list of brand and code images with empty
 * listeners, so the only effect is that the loader stores the bitmaps in the disk cache for later
 * lookups. Each prefetch runs at most once per instance, guarded by its public flag. The static
 * appContext set in the constructor is also read by BankImageListener and CardImageListener to
 * load their fallback drawables, so it is null until init has run.
 */
package com.payumoney.graphics.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.payumoney.graphics.store.ImageStore;

import java.util.ArrayList;

/**
 * Controller for image management
 */
public final class CardImageManager {

    /**
     * Null until init runs; init is synchronized, so concurrent first calls still build only one
     * instance.
     */
    private static CardImageManager instance = null;

    /**
     * Shares bitmapCache, so a URL already fetched by a prefetch is answered from disk.
     */
    public ImageLoader imageLoader;

    /**
     * Passed to every OtpController URL builder in the prefetch methods.
     */
    ImageStore imageStore = null;

    /**
     * Holds the application context rather than the caller's, so the static field does not keep an
     * activity alive.
     */
    static Context appContext = null;

    /**
     * maxDiskSize
     */
    private static int maxDiskCacheBytes = 10 * 1024 * 1024;

    /**
     * Compression Quality
     */
    private static int compressQuality = 100;

    /**
     * Compress Format
     */
    private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    private RequestQueue requestQueue;
    /**
     * A DiskBitmapCache, built in the constructor.
     */
    private ImageLoader.ImageCache bitmapCache;
    /**
     * Filled lazily by prefetchBrands; prefetchLimited fills limitedBrands and limitedCodes the
     * same way.
     */
    private ArrayList<String> cardBrands = null;
    private ArrayList<String> cardCodes = null;
    private ArrayList<String> limitedBrands = null;
    private ArrayList<String> limitedCodes = null;
    /**
     * Each flag is set to true at the end of its prefetch method; once true, further calls do
     * nothing unless a caller resets it.
     */
    public boolean brandsLoaded = false;
    public boolean limitedLoaded = false;
    public boolean extendedLoaded = false;

    /**
     * Set from clientId on the first init only.
     */
    public static String merchantKey;

    private CardImageManager(Context context) {
        // appContext must be set first, because the cache, loader and image store below all use
        // it.
        appContext = context.getApplicationContext();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        this.requestQueue = requestQueue;
        // The cache directory is named after the app's code path and holds up to 10 MiB of PNG
        // files; PNG is lossless, so the quality of 100 is ignored.
        this.bitmapCache = new DiskBitmapCache(appContext, appContext.getPackageCodePath(), maxDiskCacheBytes, compressFormat, compressQuality);
        // The loader checks bitmapCache before going to the network and writes fetched bitmaps
        // back into it.
        this.imageLoader = new ImageLoader(Volley.newRequestQueue(context), this.bitmapCache);
        this.imageStore = OtpController.getImageStore(appContext);
    }

    /**
     * These static methods only delegate to OtpController and take their own ImageStore, so they
     * do not need an instance.
     */
    public static ImageStore getImageStore(Context context) {
        return OtpController.getImageStore(context);
    }

    public static String getImageUrl(String alias, ImageStore imageStore) {
        return OtpController.getImageUrl(alias, imageStore);
    }

    public static String getCardUrl(String alias, ImageStore imageStore) {
        return OtpController.getCardUrl(alias, imageStore);
    }

    public static String getIssuerUrl(String alias, ImageStore imageStore) {
        return OtpController.getIssuerUrl(alias, imageStore);
    }

    /**
     * @param context      calling context
     * @param clientId
     * @param environment
     * @return instance of CardImageManager
     */
    public static synchronized CardImageManager init(Context context, String clientId, String environment) {
        // Only the first call builds the instance; later calls ignore their context, clientId and
        // environment and return the existing one.
        if (instance == null) {
            instance = new CardImageManager(context);
            merchantKey = clientId;
            OtpController.setEnvironment(environment);
        }

        return instance;
    }

    /**
     * prefetch all brands
     */
    public final void prefetchBrands() {
        // Runs once: 8 brand URLs, 6 code URLs and the footer asset give 15 requests in all.
        if (!brandsLoaded) {

            // cardBrands and cardCodes are filled here once. prefetchExtended builds its own lists.
            if (cardBrands == null) {
                cardBrands = new ArrayList<String>();
                cardBrands.add("VISA");
                cardBrands.add("MCRD");
                cardBrands.add("RPAY");
                cardBrands.add("MTRO");
                cardBrands.add("DINER");
                cardBrands.add("AMEX");
                cardBrands.add("DISCOVER");
                cardBrands.add("CIRRUS");
            }
            if (cardCodes == null) {
                cardCodes = new ArrayList<String>();
                cardCodes.add("CID005");
                cardCodes.add("CID001");
                cardCodes.add("CID010");
                cardCodes.add("CID002");
                cardCodes.add("CID033");
                cardCodes.add("CID044");
            }

            for (String brand : cardBrands) {
                // Brands go through getIssuerUrl, and codes below through getImageUrl.
                this.imageLoader.get(OtpController.getIssuerUrl(brand, imageStore),
                        new ImageLoader.ImageListener() {
                            // Both callbacks are empty on purpose: the request exists only so the
                            // loader caches the result, and failures are dropped.
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                               boolean isImmediate) {

                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
            }

            for (String type : cardCodes) {
                this.imageLoader.get(OtpController.getImageUrl(type, imageStore),
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                               boolean isImmediate) {

                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
            }

            // The footer asset is requested by both prefetchBrands and prefetchExtended; once it
            // is on disk, the second request is served from the cache.
            this.imageLoader.get(OtpController.getAssetUrl("trust-footer-v1", imageStore),
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response,
                                           boolean isImmediate) {

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            // Set right after the requests are queued, not when they finish, so images that failed
            // are not requested again by a later call.
            brandsLoaded = true;
        }
    }

    /**
     * prefetch limited brands
     */
    public final void prefetchLimited() {
        // The limited set is 2 brands through getLimitedIssuerUrl and 6 codes through
        // getLimitedImageUrl, with no footer: 8 requests.
        if (!limitedLoaded) {
            if (limitedBrands == null) {
                limitedBrands = new ArrayList<String>();
                limitedBrands.add("VISA");
                limitedBrands.add("MCRD");
            }

            if (limitedCodes == null) {
                limitedCodes = new ArrayList<String>();
                limitedCodes.add("CID002");
                limitedCodes.add("CID005");
                limitedCodes.add("CID010");
                limitedCodes.add("CID001");
                limitedCodes.add("CID033");
                limitedCodes.add("CID003");
            }

            for (String brand : limitedBrands) {
                this.imageLoader.get(OtpController.getLimitedIssuerUrl(brand, imageStore),
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                               boolean isImmediate) {

                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
            }

            for (String type : limitedCodes) {
                this.imageLoader.get(OtpController.getLimitedImageUrl(type, imageStore),
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                               boolean isImmediate) {

                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
            }
            limitedLoaded = true;
        }
    }

    /**
     * prefetches extended list
     */
    public final void prefetchExtended() {
        if (!extendedLoaded) {
            // These locals hide the fields of the same names, so the field lists are left
            // untouched and fresh lists are built each time the guard passes.
            ArrayList<String> cardBrands = null;
            ArrayList<String> cardCodes = null;
            if (cardBrands == null) {
                // 7 brands (CIRRUS is left out) and 7 codes (CID007 and CID009 replace CID044),
                // plus the footer: 15 requests.
                cardBrands = new ArrayList<String>();
                cardBrands.add("VISA");
                cardBrands.add("MCRD");
                cardBrands.add("RPAY");
                cardBrands.add("MTRO");
                cardBrands.add("DINER");
                cardBrands.add("AMEX");
                cardBrands.add("DISCOVER");
            }
            if (cardCodes == null) {
                cardCodes = new ArrayList<String>();
                cardCodes.add("CID005");
                cardCodes.add("CID001");
                cardCodes.add("CID010");
                cardCodes.add("CID002");
                cardCodes.add("CID033");
                cardCodes.add("CID007");
                cardCodes.add("CID009");
            }

            for (String brand : cardBrands) {
                this.imageLoader.get(OtpController.getIssuerUrl(brand, imageStore),
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                               boolean isImmediate) {

                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
            }

            for (String type : cardCodes) {
                this.imageLoader.get(OtpController.getImageUrl(type, imageStore),
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                               boolean isImmediate) {

                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
            }

            this.imageLoader.get(OtpController.getAssetUrl("trust-footer-v1", imageStore),
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response,
                                           boolean isImmediate) {

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
            // As in prefetchBrands, the flag is set once the requests are queued.
            extendedLoaded = true;
        }
    }
}
