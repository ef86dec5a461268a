/*
 * Binds a pool statistics panel to a PointsSummary, filling four text views with formatted counts
 * and winnings and hiding or showing the two side panels. onFieldChange sends changes from
 * observable slot 0 to onChangePoolStats, which turns each known field id into one dirty bit.
 * executeBindings snapshots those bits and computes only the strings whose masks they touch. It
 * then decides panel visibility from lifetimePools and recentPools. Bit 32 stands for a full
 * refresh, and the constructor and invalidateAll set it before requesting a rebind.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.PointsSummary;
import com.brinelor.fanapp.uiComponents.VisibilityLayout;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

public final class PoolStatsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final LinearLayout linearContent;
    public final LinearLayout statsContainer;
    private final SubText playedCountText;
    private final SubText playedText;
    private final SubText totalWonText;
    private final SubText wonAmountText;
    /**
     * Bits: 1 summary replaced, 2 field 90, 4 field 89, 8 field 118, 16 field 117, 32 full
     * refresh; bits 64 to 512 are set only on the local copy inside executeBindings.
     */
    private long dirtyFlags;
    private PointsSummary poolStats;

    static {
        viewsWithIds = new SparseIntArray();
        // The only view bound by id lands at slot 7; slots 0 to 6 are found through binding tags.
        viewsWithIds.put(R.id.userprizests_linear_cont, 7);
    }

    public PoolStatsBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 1);
        this.dirtyFlags = -1;
        Object[] views = mapBindings(bindingComponent, view, 8, includes, viewsWithIds);
        this.playedText = (SubText) views[2];
        this.playedText.setTag(null);
        this.wonAmountText = (SubText) views[3];
        this.wonAmountText.setTag(null);
        this.playedCountText = (SubText) views[5];
        this.playedCountText.setTag(null);
        this.totalWonText = (SubText) views[6];
        this.totalWonText.setTag(null);
        this.statsContainer = (LinearLayout) views[0];
        this.statsContainer.setTag(null);
        this.linearContent = (LinearLayout) views[7];
        // leftPanel and rightPanel are declared after this constructor, which Java allows because
        // a final field only needs its one assignment before the constructor returns.
        this.leftPanel = (RelativeLayout) views[4];
        this.leftPanel.setTag(null);
        this.rightPanel = (RelativeLayout) views[1];
        this.rightPanel.setTag(null);
        setRootTag(view);
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    public final RelativeLayout leftPanel;
    public final RelativeLayout rightPanel;

    /**
     * Each recognised field id ORs in its own bit under the lock; any other id returns false and
     * sets nothing.
     */
    private boolean onChangePoolStats(int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
        } else if (fieldId == 90) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
        } else if (fieldId == 89) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
        } else if (fieldId == 118) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
        } else if (fieldId == 117) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePoolStats(fieldId);
            default:
                return false;
        }
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PointsSummary poolStats = this.poolStats;
        String playedString = null;
        String wonAmountString = null;
        String playedCountString = null;
        String totalWonString = null;
        int poolStatsPlayedCount = 0;
        boolean hasPlayedPools = false;
        int panelVisibility = 0;
        if ((dirtyFlags & 63) != 0) {
            // Mask 41 = 32|8|1, so among the field bits only field 118 re-formats recentWinnings;
            // a null summary formats 0.0.
            if ((dirtyFlags & 41) != 0) {
                double d = poolStats != null ? poolStats.recentWinnings : 0.0d;
                wonAmountString = this.wonAmountText.getResources().getString(R.string.recent_pool_won, new Object[]{Double.valueOf(d)});
            }
            // Mask 49 = 32|16|1 for lifetimeWinnings, which is formatted with the same string
            // resource as the recent amount.
            if ((dirtyFlags & 49) != 0) {
                double d2;
                if (poolStats != null) {
                    d2 = poolStats.lifetimeWinnings;
                } else {
                    d2 = 0.0d;
                }
                totalWonString = this.totalWonText.getResources().getString(R.string.recent_pool_won, new Object[]{Double.valueOf(d2)});
            }
            // Mask 37 = 32|4|1; the count is kept in poolStatsPlayedCount because the panel check
            // below falls back to it when the summary is null.
            if ((dirtyFlags & 37) != 0) {
                poolStatsPlayedCount = poolStats != null ? poolStats.recentPools : 0;
                playedCountString = this.playedCountText.getResources().getString(R.string.recent_pool_played, new Object[]{Integer.valueOf(poolStatsPlayedCount)});
            }
            // Mask 39 = 32|4|2|1 joins both count bits, since panel visibility depends on
            // lifetimePools and recentPools together.
            if ((dirtyFlags & 39) != 0) {
                int poolStatsGetMatches = 0;
                if (poolStats != null) {
                    poolStatsGetMatches = poolStats.lifetimePools;
                }
                // Mask 35 = 32|2|1: playedText shows lifetimePools, formatted with the
                // recent_pool_played string.
                if ((dirtyFlags & 35) != 0) {
                    playedString = this.playedText.getResources().getString(R.string.recent_pool_played, new Object[]{Integer.valueOf(poolStatsGetMatches)});
                }
                if (poolStatsGetMatches > 0) {
                    hasPlayedPools = true;
                }
                if ((dirtyFlags & 39) != 0) {
                    // Bits 128 and 64 only record on the local copy which branch was taken; bit 64
                    // lets the check below look at recentPools when lifetimePools is not positive.
                    if (hasPlayedPools) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
            }
        }
        // Both panels stay visible as long as either played count is positive
        boolean showPanels = (dirtyFlags & 64) != 0 && (poolStats != null ? poolStats.recentPools : poolStatsPlayedCount) > 0;
        // Trace: lifetimePools 0 with recentPools 3 sets bit 64 and showPanels true, giving
        // visibility 0; both at 0 give 8 (View.GONE); lifetimePools 5 forces true through
        // hasPlayedPools.
        if ((dirtyFlags & 39) != 0) {
            if (hasPlayedPools) {
                showPanels = true;
            }
            if ((dirtyFlags & 39) != 0) {
                if (showPanels) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if (!showPanels) {
                panelVisibility = 8;
            }
        }
        if ((dirtyFlags & 35) != 0) {
            this.playedText.setText(playedString);
        }
        if ((dirtyFlags & 41) != 0) {
            this.wonAmountText.setText(wonAmountString);
        }
        if ((dirtyFlags & 37) != 0) {
            this.playedCountText.setText(playedCountString);
        }
        if ((dirtyFlags & 49) != 0) {
            this.totalWonText.setText(totalWonString);
        }
        // Mask 33 = 32|1: only a new summary or a full refresh passes it, possibly null, to
        // VisibilityLayout.applyVisibility.
        if ((dirtyFlags & 33) != 0) {
            VisibilityLayout.applyVisibility(this.statsContainer, poolStats);
        }
        // Both panels get the same visibility value every time this block runs.
        if ((dirtyFlags & 39) != 0) {
            this.leftPanel.setVisibility(panelVisibility);
            this.rightPanel.setVisibility(panelVisibility);
        }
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
        // Bit 32 alone passes every mask, so this overwrites the flags instead of ORing.
        synchronized (this) { dirtyFlags = 32; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
