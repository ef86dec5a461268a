/*
 * Wraps three FragmentStatePagerAdapter calls that can throw while fragments are saved, restored
 * or committed, so a failure there is logged through CrashLogger instead of ending the app. All
 * four overrides are final, so subclasses only supply pages and cannot replace this handling.
 */
package com.brinelor.fanapp.callback;

import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.utils.CrashLogger;

// ============================================================================
// Base of the app's pager adapters: catches and logs exceptions thrown while saving or
// restoring state and while finishing an update
// ============================================================================
public abstract class BasePagerAdapter extends FragmentStatePagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * On failure this returns null, so no adapter state is kept for this save.
     */
    @Override
    public final Parcelable saveState() {
        try {
            return super.saveState();
        } catch (Exception e) {
            CrashLogger.logException("Restore state in lobby pager adapter", e);
            return null;
        }
    }

    /**
     * The exception is logged and not rethrown, so the pager carries on with whatever state the
     * adapter holds after the failed call.
     */
    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            CrashLogger.logException("Restore state in lobby pager adapter", e);
        }
    }

    /**
     * Delegates unchanged; final so every subclass keeps the base page-to-view matching.
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    /**
     * finishUpdate commits the pending fragment transaction; an exception from that commit is
     * logged rather than propagated to the ViewPager.
     */
    @Override
    public final void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            CrashLogger.logException("Restore state in lobby pager adapter", e);
        }
    }
}
