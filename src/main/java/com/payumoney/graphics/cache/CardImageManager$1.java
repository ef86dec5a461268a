package com.payumoney.graphics.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.a.c.a.h;
import com.a.c.s;
import com.payumoney.graphics.ImageCallback;
import com.payumoney.graphics.R;

/**
 * Listener that hands a loaded bitmap to the callback, or the default_bank drawable on error.
 */
public final class CardImageManager$1 implements h.d {
    final CardImageManager cardImageManager;
    final ImageCallback imageCallback;

    public CardImageManager$1(CardImageManager cardimagemanager, ImageCallback imagecallback) {
        cardImageManager = cardimagemanager;
        imageCallback = imagecallback;
    }

    @Override
    public final void a(h.c response, boolean isImmediate) {
        imageCallback.onImageLoaded(response.a);
    }

    @Override
    public final void a(s error) {
        // Needs CardImageManager.appContext set by init. The cast assumes default_bank loads as a
        // BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) CardImageManager.appContext.getResources().getDrawable(R.drawable.default_bank)).getBitmap();
        imageCallback.onDefaultImage(bitmap);
    }
}
