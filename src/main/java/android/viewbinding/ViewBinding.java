package android.viewbinding;

import android.view.View;

/** Stand-in for com.android.databinding:viewbinding (not on Maven Central); data binding 9.5.0's ViewDataBinding implements it. */
public interface ViewBinding {
    View getRoot();
}
