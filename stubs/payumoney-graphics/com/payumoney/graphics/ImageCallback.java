// Stand-in for com.payumoney.graphics.ImageCallback (PayUmoney graphics): receives a card / bank image,
// or the default one when it could not be loaded.
package com.payumoney.graphics;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap);

    void onDefaultImage(Bitmap bitmap);
}
