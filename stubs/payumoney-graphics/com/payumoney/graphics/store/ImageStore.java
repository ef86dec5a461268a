// Stand-in for com.payumoney.graphics.store.ImageStore (PayUmoney graphics): the screen density bucket
// ("mdpi" ... "xxxhdpi") the image URLs ask for.
package com.payumoney.graphics.store;

public final class ImageStore {
    public final String density;

    public ImageStore(String density) {
        this.density = density;
    }
}
