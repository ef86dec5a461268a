/*
 * A RelativeLayout wrapping a CircularNetworkImageView, whose size and URL can come from XML
 * attributes. Each constructor runs initView, which reads the styled attributes, inflates the
 * layout into this view and may resize the image to one of three presets. Images are then loaded
 * through a Volley ImageLoader, either one passed in or the shared one from RequestManager, via
 * loadUrl, loadUrlInto or setUrl. The imageLoader field is shared state: setImageBitmap only acts
 * once one of those calls has stored a loader.
 */
package com.brinelor.fanapp.uiComponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;

public class RoundedImage extends RelativeLayout {

    String imageUrl = "";
    Context context;
    CircularNetworkImageView imageView;
    ImageLoader imageLoader;
    LinearLayout parentLayout;
    /**
     * -1 means no preset; the values 0, 1 and 2 select the sizes applied in initView.
     */
    int size = -1;

    public RoundedImage(Context context) {
        super(context);
        initView(context, null);
        this.context = context;

    }

    public RoundedImage(Context context, int size) {
        super(context);
        // Size is set before initView so the switch there sees it. Without attributes, this is the
        // only way a size reaches the view.
        this.size = size;
        initView(context, null);
        this.context = context;

    }

    public RoundedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        // Assigned after initView, as in every constructor; loadUrl returns early when it is
        // null.
        this.context = context;
    }

    public RoundedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundedImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
        this.context = context;
    }

    private void initView(Context context, AttributeSet attrs) {

        if (attrs != null) {

            // Index 1 holds the URL and index 0 the size, following the attribute order of the
            // RoundedImage styleable.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedImage, 0, 0);
            try {

                imageUrl = a.getString(1);
                if (a.hasValue(0)) {

                    // Without the size attribute, size stays at -1 and no preset is applied.
                    size = a.getInt(0, -1);
                }

            } finally {

                // The TypedArray has to be recycled even if reading it throws, which is why this
                // sits in finally.
                a.recycle();
            }
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.custom_nw_imageview, this);

        parentLayout = (LinearLayout) rootView.findViewById(R.id.customnwimage_rl_parent_ni);
        imageView = (CircularNetworkImageView) rootView.findViewById(R.id.custom_nw_iv);


        LinearLayout.LayoutParams params;

        // Sizes other than 0, 1 and 2 keep the layout's own dimensions
        switch (size) {

            case 0:

                // Preset 0 is 24 dp square and preset 1 is 36 dp square, both converted to pixels
                // by DimensionUtils.
                params = new LinearLayout.LayoutParams(DimensionUtils.dpToPx(context, 24), DimensionUtils.dpToPx(context, 24));
                break;

            case 1:

                params = new LinearLayout.LayoutParams(DimensionUtils.dpToPx(context, 36), DimensionUtils.dpToPx(context, 36));
                break;

            case 2:
                // Preset 2 uses the large size from DimensionUtils for both width and height.
                params = new LinearLayout.LayoutParams(DimensionUtils.getLargeImageSize(context), DimensionUtils.getLargeImageSize(context));
                break;

            default:
                return;
        }


        imageView.setLayoutParams(params);

    }

    /**
     * Ignores a null view and passes the RequestManager loader taken from the view's own context.
     */
    public static void loadUrlInto(RoundedImage ri, String url) {

        if (ri != null) {

            ri.loadUrl(url, RequestManager.getInstance(ri.getContext()).imageLoader);
        }
    }

    /**
     * Takes the passed loader, or the shared one when none is given, and stores it in imageLoader,
     * which setImageBitmap checks before drawing.
     */
    public final void loadUrl(String mUrl, ImageLoader imageCache) {

        if (context != null) {

            if (imageCache == null) {

                imageLoader = RequestManager.getInstance(context).imageLoader;
            } else {

                imageLoader = imageCache;
            }

            if (imageView != null && imageCache != null) {

                imageView.setImageUrl(mUrl, imageLoader);
            }
        }
    }

    public CircularNetworkImageView getImageView() {

        if (imageView != null)
            return imageView;
        else
            return null;
    }

    /**
     * Applies gravity to the inner parent layout instead of this RelativeLayout, which positions
     * the image inside the view.
     */
    @Override
    public void setGravity(int gravity) {

        if (parentLayout != null)
            parentLayout.setGravity(gravity);
    }

    public void setImageBitmap(Bitmap bitmap) {

        // A bitmap is shown only after loadUrl or setUrl has stored a loader.
        if (imageView != null && imageLoader != null)
            imageView.setImageBitmap(bitmap);
    }

    public void setImageURI(Uri uri) {

        if (imageView != null)
            imageView.setImageURI(uri);
    }

    /**
     * Always takes the shared RequestManager loader, replacing any loader passed earlier to
     * loadUrl.
     */
    public void setUrl(String url){

        imageLoader = RequestManager.getInstance(context).imageLoader;
        if (imageView != null && imageLoader != null)
            imageView.setImageUrl(url, imageLoader);
    }
}
