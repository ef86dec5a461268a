/*
 * Binds a winning-lineup screen's heading, title and live-status views to two strings and a
 * Contest. Each setter stores its value, sets one bit in mDirtyFlags under the lock and requests a
 * rebind. executeBindings then takes and clears the bits and updates only the views those bits
 * select. Nothing is observed (zero local fields), so values change only through the setters or
 * setVariable. Bit 0x8 forces a full refresh from the constructor and from invalidateAll.
 */
package com.brinelor.fanapp.databinding;

import android.view.View;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;

public final class WinningLineupBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 15 come from these ids. Slots 0 to 4 are the views whose tags the constructor
     * clears after reading them.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appbar_layout, 5);
        sViewsWithIds.put(R.id.toolbarCollapse, 6);
        sViewsWithIds.put(R.id.you_stats, 7);
        sViewsWithIds.put(R.id.winning_lineup_recyclerview, 8);
        sViewsWithIds.put(R.id.winning_lineup_toolbar, 9);
        sViewsWithIds.put(R.id.relative_frame_winners, 10);
        sViewsWithIds.put(R.id.winning_lineup_framelayout_container, 11);
        sViewsWithIds.put(R.id.winning_lineup_winner_list_nodatalayout, 12);
        sViewsWithIds.put(R.id.winning_lineup_nodatalayout_message_textView, 13);
        sViewsWithIds.put(R.id.winning_lineup_retry_button, 14);
        sViewsWithIds.put(R.id.redirect_upcoming_matches, 15);
    }
    // views
    public final com.brinelor.fanapp.uiComponents.uiElements.BodyText subtitleText;
    public final android.support.design.widget.AppBarLayout appBarLayout;
    public final com.brinelor.fanapp.uiComponents.uiElements.SubText liveStatusText;
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    public final com.brinelor.fanapp.uiComponents.uiElements.ActionButton actionButton;
    public final android.widget.RelativeLayout winnersFrame;
    public final android.support.design.widget.CollapsingToolbarLayout collapsingToolbar;
    public final android.widget.FrameLayout containerFrame;
    public final com.brinelor.fanapp.uiComponents.uiElements.BodyText noDataMessage;
    public final android.support.v7.widget.RecyclerView winnersRecycler;
    public final com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton retryButton;
    public final android.support.v7.widget.Toolbar toolbar;
    public final com.brinelor.fanapp.uiComponents.uiElements.MicroText titleText;
    public final com.brinelor.fanapp.uiComponents.uiElements.HeadingBig headingText;
    public final android.widget.LinearLayout noDataLayout;
    public final android.widget.LinearLayout youStatsLayout;
    // variables
    private com.brinelor.fanapp.model.Contest matchInfo;
    private java.lang.String title;
    private java.lang.String heading;

    public WinningLineupBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0);
        // mapBindings fills 16 slots, which the fields below read by index.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.subtitleText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[3];
        this.subtitleText.setTag(null);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[5];
        this.liveStatusText = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[4];
        this.liveStatusText.setTag(null);
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton = (com.brinelor.fanapp.uiComponents.uiElements.ActionButton) bindings[15];
        this.winnersFrame = (android.widget.RelativeLayout) bindings[10];
        this.collapsingToolbar = (android.support.design.widget.CollapsingToolbarLayout) bindings[6];
        this.containerFrame = (android.widget.FrameLayout) bindings[11];
        this.noDataMessage = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[13];
        this.winnersRecycler = (android.support.v7.widget.RecyclerView) bindings[8];
        this.retryButton = (com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton) bindings[14];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[9];
        this.titleText = (com.brinelor.fanapp.uiComponents.uiElements.MicroText) bindings[2];
        this.titleText.setTag(null);
        this.headingText = (com.brinelor.fanapp.uiComponents.uiElements.HeadingBig) bindings[1];
        this.headingText.setTag(null);
        this.noDataLayout = (android.widget.LinearLayout) bindings[12];
        this.youStatsLayout = (android.widget.LinearLayout) bindings[7];
        setRootTag(root);
        synchronized(this) {
                // 0x8 is in every mask of executeBindings, so the first pass sets all three bound
                // views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while any bit still waits for executeBindings.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x4 feeds mask 0xc, the live-status visibility. The change is announced as BR.pool, the
     * id setVariable maps here.
     */
    public final void setMatchInfo(com.brinelor.fanapp.model.Contest MatchInfo) {
        this.matchInfo = MatchInfo;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.pool);
        super.requestRebind();
    }
    /**
     * Bit 0x1 feeds mask 0x9 for titleText. The change is announced as BR.toolbarTitle.
     */
    public final void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.toolbarTitle);
        super.requestRebind();
    }
    /**
     * Bit 0x2 feeds mask 0xa for headingText.
     */
    public final void setHeading(java.lang.String Heading) {
        this.heading = Heading;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.heading);
        super.requestRebind();
    }
    /**
     * No object is registered for observation, so there are no field events to handle.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Bits: 0x1 title, 0x2 heading, 0x4 contest, 0x8 full refresh.
     */
    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock lets a setter called during this pass mark
        // work for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        java.lang.String matchInfoState = null;
        java.lang.String heading = this.heading;
        com.brinelor.fanapp.model.Contest matchInfo = this.matchInfo;
        // Starts at 0, which is View.VISIBLE, and is changed only to GONE.
        int matchInfoStateLive = 0;

        if ((dirtyFlags & 0xcL) != 0) {

                if (matchInfo != null) {
                    matchInfoState = matchInfo.state;
                }

                boolean matchInfoStateEqualsLive;
                if (matchInfoState != null) {
                    // The comparison is exact and case-sensitive. Only "live" keeps the views
                    // shown, so "Live" or "completed" hides them.
                    matchInfoStateEqualsLive = matchInfoState.equals("live");
                } else {
                    // A null Contest or a null state counts as not live, so both views become
                    // GONE.
                    matchInfoStateEqualsLive = false;
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(matchInfoStateEqualsLive) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                if (!matchInfoStateEqualsLive) {
                    matchInfoStateLive = android.view.View.GONE;
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // subtitleText and liveStatusText share one visibility value.
            this.subtitleText.setVisibility(matchInfoStateLive);
            this.liveStatusText.setVisibility(matchInfoStateLive);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A null title clears the text.
            this.titleText.setText(title);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.headingText.setText(heading);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Sets only 0x8, which every mask contains, so the next pass rebinds all three views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x8L; }
        requestRebind();
    }

    /**
     * Routes a variable id to its setter and returns true, while an unknown id returns false. A
     * value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.pool) { setMatchInfo((com.brinelor.fanapp.model.Contest) variable); return true; }
        if (variableId == BR.toolbarTitle) { setTitle((java.lang.String) variable); return true; }
        if (variableId == BR.heading) { setHeading((java.lang.String) variable); return true; }
        return false;
    }
}
