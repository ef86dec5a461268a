/*
 * Binds a terms-of-use screen (web view, toolbar, checkbox, progress container and accept button)
 * to two boolean variables. setLoading and setTermsAccepted each store a value, mark its dirty bit
 * under the lock, fire a property notification and request a rebind; setVariable routes the BR ids
 * to them. executeBindings then shows the progress container only while loading and the accept
 * button only once terms are accepted. Nothing is observed, so onFieldChange always returns false.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;

public final class WebTermsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final ActionButton acceptButton;
    public final ProgressBar progressBar;
    public final RelativeLayout rootLayout;
    public final CheckBox termsCheckBox;
    public final Toolbar webToolbar;
    public final WebView webView;
    /**
     * Bits: 1 loading, 2 termsAccepted, 4 full refresh; bits 8 to 64 are set only on the local
     * copy, to record which branches were taken.
     */
    private long dirtyFlags;
    private final LinearLayout progressContainer;
    private boolean loading;
    private boolean termsAccepted;

    static {
        viewsWithIds = new SparseIntArray();
        // Views found by id land at slots 3 to 6 and keep their tags; the tagged bound views at
        // slots 0 to 2 have their tags cleared in the constructor.
        viewsWithIds.put(R.id.webToolbar, 3);
        viewsWithIds.put(R.id.webView1, 4);
        viewsWithIds.put(R.id.showProgressOfLoading, 5);
        viewsWithIds.put(R.id.terms_checkbox_accept, 6);
    }

    public WebTermsBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        this.dirtyFlags = -1;
        Object[] views = mapBindings(bindingComponent, view, 7, includes, viewsWithIds);
        this.progressContainer = (LinearLayout) views[1];
        this.progressContainer.setTag(null);
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) views[5];
        this.acceptButton = (ActionButton) views[2];
        this.acceptButton.setTag(null);
        this.termsCheckBox = (CheckBox) views[6];
        this.webToolbar = (Toolbar) views[3];
        this.webView = (WebView) views[4];
        setRootTag(view);
        synchronized (this) {
            // Leaves only bit 4, which lies in both masks 5 and 6, so the first pass applies the
            // default false values: progress container hidden and button hidden.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Marks bit 1 even when the value is unchanged, so every call rebinds the progress container.
     */
    public final void setLoading(boolean Loading) {
        this.loading = Loading;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both values are read once, after the snapshot; a setter that runs mid-pass sets its bit
        // again for the next pass.
        boolean loading = this.loading;
        boolean termsAccepted = this.termsAccepted;
        int progressVisibility;
        int buttonVisibility = 0;
        if ((dirtyFlags & 5) != 0) {
            if ((dirtyFlags & 5) != 0) {
                if (loading) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            // Mask 5 = 4|1: loading true gives 0 (View.VISIBLE) and false gives 8 (View.GONE).
            if (!loading) {
                progressVisibility = 8;
            } else {
                progressVisibility = 0;
            }
        } else {
            progressVisibility = 0;
        }
        if ((dirtyFlags & 6) != 0) {
            if ((dirtyFlags & 6) != 0) {
                if (termsAccepted) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
            }
            // Mask 6 = 4|2: the button stays at 8 (View.GONE) until termsAccepted is true.
            if (!termsAccepted) {
                buttonVisibility = 8;
            }
        }
        if ((dirtyFlags & 5) != 0) {
            this.progressContainer.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 6) != 0) {
            this.acceptButton.setVisibility(buttonVisibility);
        }
    }

    public final void setTermsAccepted(boolean TermsAccepted) {
        this.termsAccepted = TermsAccepted;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.termsAccepted);
        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { dirtyFlags = 4; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each handled id is cast to Boolean and unboxed for its setter; the return value tells
        // the caller whether the id was handled.
        if (variableId == BR.loading) { setLoading((Boolean) variable); return true; }
        if (variableId == BR.termsAccepted) { setTermsAccepted((Boolean) variable); return true; }
        return false;
    }
}
