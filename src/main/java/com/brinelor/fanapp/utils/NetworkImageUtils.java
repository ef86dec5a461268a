/*
 * Loads a URL into an AnimatedNetworkImageView through RequestManager's shared image loader, and
 * does nothing when the URL is null.
 */
package com.brinelor.fanapp.utils;

import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;

public final class NetworkImageUtils {
    public static void loadNetworkImage(AnimatedNetworkImageView imageView, String url) {
        if (url != null) {
            imageView.setImageUrl(url, RequestManager.getInstance(imageView.getContext()).imageLoader);
        }
    }
}
