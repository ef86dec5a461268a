package com.payumoney.graphics.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;
import com.payumoney.graphics.ImageCallback;
import com.payumoney.graphics.R;

/**
 * Same behaviour as $1: forwards response.a, or default_bank on error.
 */
public final class CardImageManager$9 implements ImageLoader.ImageListener {
    final CardImageManager cardImageManager;
    final ImageCallback imageCallback;

    public CardImageManager$9(CardImageManager cardimagemanager, ImageCallback imagecallback) {
        cardImageManager = cardimagemanager;
        imageCallback = imagecallback;
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        imageCallback.onImageLoaded(response.getBitmap());
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Needs CardImageManager.appContext set by init. The cast assumes a BitmapDrawable
        // resource.
        Bitmap bitmap = ((BitmapDrawable) CardImageManager.appContext.getResources().getDrawable(R.drawable.default_bank)).getBitmap();
        imageCallback.onDefaultImage(bitmap);
    }
}
