/*
 * Holds typed references to a download progress layout's root, background, label and progress bar,
 * found once by data binding in the constructor. It binds no variables and observes nothing, so a
 * rebind only clears its pending flag.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

public final class DownloadProgressBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the bindings array; slot 0 is the root, which is read by
   * position rather than by id.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.download_background, 1);
    sViewsWithIds.put(R.id.download_label, 2);
    sViewsWithIds.put(R.id.download_progressbar, 3);
  }
  // views
  public final RelativeLayout backgroundLayout;
  public final BodyText labelText;
  public final RelativeLayout rootLayout;
  public final ProgressBar progressBar;
  private long dirtyFlags = -1L;

  public DownloadProgressBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The count of 4 must cover the highest slot in sViewsWithIds (3) plus the root at 0.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.backgroundLayout = (RelativeLayout) bindings[1];
    this.labelText = (BodyText) bindings[2];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressBar = (ProgressBar) bindings[3];
    setRootTag(root);
    synchronized (this) {
        // 0x4 is the single full-refresh bit; it keeps hasPendingBindings true until
        // executeBindings runs and clears it.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
  }

  @Override
  protected final void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }

    @Override
    public void invalidateAll() {
        synchronized (this) { dirtyFlags = 0x4L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
