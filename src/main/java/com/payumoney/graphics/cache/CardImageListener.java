package com.payumoney.graphics.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;
import com.payumoney.graphics.ImageCallback;
import com.payumoney.graphics.R;

/**
 * Listener that falls back to the default_card drawable, unlike BankImageListener, which uses
 * default_bank. (Was CardImageManager$10, a name that clashes with javac's for CardImageManager's
 * anonymous classes.)
 */
public final class CardImageListener implements ImageLoader.ImageListener {

    final CardImageManager cardImageManager;
    final ImageCallback imageCallback;

    public CardImageListener(CardImageManager cardimagemanager, ImageCallback imagecallback) {

        this.cardImageManager = cardimagemanager;
        this.imageCallback = imagecallback;
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

        imageCallback.onImageLoaded(response.getBitmap());
    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        // Needs CardImageManager.appContext set by init. The cast assumes default_card loads as a
        // BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) CardImageManager.appContext.getResources().getDrawable(R.drawable.default_card)).getBitmap();
        imageCallback.onDefaultImage(bitmap);

    }
}
