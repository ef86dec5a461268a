package com.payumoney.graphics.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;
import com.payumoney.graphics.ImageCallback;
import com.payumoney.graphics.R;

/**
 * Listener that hands a loaded bitmap to the callback, or the default_bank drawable on error.
 * (Was CardImageManager$1, with an identical CardImageManager$9; both names clash with javac's names
 * for CardImageManager's anonymous listeners, so they are this one class.)
 */
public final class BankImageListener implements ImageLoader.ImageListener {
    final CardImageManager cardImageManager;
    final ImageCallback imageCallback;

    public BankImageListener(CardImageManager cardimagemanager, ImageCallback imagecallback) {
        cardImageManager = cardimagemanager;
        imageCallback = imagecallback;
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        imageCallback.onImageLoaded(response.getBitmap());
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Needs CardImageManager.appContext set by init. The cast assumes default_bank loads as a
        // BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) CardImageManager.appContext.getResources().getDrawable(R.drawable.default_bank)).getBitmap();
        imageCallback.onDefaultImage(bitmap);
    }
}
