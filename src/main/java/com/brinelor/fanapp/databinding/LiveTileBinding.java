/*
 * Binds a live tile layout to a LiveTileItem and the SportInfo it holds, showing a formatted
 * title, the sport name and two network images. Observable changes arrive through onFieldChange,
 * which routes slot 0 (the item) to onChangeTileItem and slot 1 (the sport info) to
 * onChangeTileContent; each of these sets bits in dirtyFlags under the object lock.
 * executeBindings later snapshots and clears those bits, then refreshes only the views whose masks
 * overlap them, re-registering slot 1 on the current sport info as it goes. Bit 16 means refresh
 * everything, so the constructor and invalidateAll set it and then ask for a rebind.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.LiveTileItem;
import com.brinelor.fanapp.model.SportInfo;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.utils.NetworkImageUtils;

public final class LiveTileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final HeadingMedium liveStaticText;
    public final LinearLayout liveTextContainer;
    public final AnimatedNetworkImageView tileImage;
    public final BodyText tileBodyText;
    /**
     * Pending-work bits: 1 item replaced, 2 sport info replaced or item field 105, 4 item field
     * 121, 8 sport info field 50, 16 full refresh; always read and written inside synchronized
     * (this).
     */
    private long dirtyFlags;
    private final AnimatedNetworkImageView liveImage;
    private final HeadingMedium liveStaticTextView;
    private LiveTileItem tileItem;
    private final RelativeLayout rootLayout;

    static {
        // Views that have ids but no binding expressions; mapBindings stores them at these array
        // slots, after the tagged views at slots 0 to 4.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.live_text, 5);
        viewsWithIds.put(R.id.live_static_text, 6);
    }

    public LiveTileBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Two observable slots: 0 for the tile item and 1 for its sport info, matching the cases
        // in onFieldChange.
        super(bindingComponent, view, 2);
        this.dirtyFlags = -1;
        Object[] views = mapBindings(bindingComponent, view, 7, includes, viewsWithIds);
        this.liveStaticText = (HeadingMedium) views[6];
        this.liveTextContainer = (LinearLayout) views[5];
        this.rootLayout = (RelativeLayout) views[0];
        // mapBindings found these views by their binding tags; each tag is cleared once the view
        // is held in a field.
        this.rootLayout.setTag(null);
        this.liveImage = (AnimatedNetworkImageView) views[2];
        this.liveImage.setTag(null);
        this.liveStaticTextView = (HeadingMedium) views[3];
        this.liveStaticTextView.setTag(null);
        this.tileImage = (AnimatedNetworkImageView) views[4];
        this.tileImage.setTag(null);
        this.tileBodyText = (BodyText) views[1];
        this.tileBodyText.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Replaces the -1 with only the full-refresh bit, so the first executeBindings passes
            // every mask below.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    /**
     * Turns a tile item field id into one dirty bit and returns false for any id it does not
     * handle.
     */
    private boolean onChangeTileItem(int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
        } else if (fieldId == 105) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
        } else if (fieldId == 121) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
        } else {
            result = false;
        }
        return result;
    }

    private boolean onChangeTileContent(int fieldId) {
        boolean result = true;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
        } else if (fieldId == 50) {
            synchronized (this) {
                this.dirtyFlags |= 8;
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
                return onChangeTileItem(fieldId);
            case 1:
                return onChangeTileContent(fieldId);
            default:
                return false;
        }
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen in one locked step, so a change that lands while views are
            // updating sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String tileImageUrl = null;
        String sportName = null;
        String liveImageUrl = null;
        String liveTileTitle = null;
        LiveTileItem tileItem = this.tileItem;
        if ((dirtyFlags & 31) != 0) {
            // Mask 21 = 16|4|1: a full refresh, a new item or item field 121. With a null item the
            // title is still formatted, with a null name argument.
            if ((dirtyFlags & 21) != 0) {
                String tileItemName = tileItem != null ? tileItem.name : null;
                liveTileTitle = String.format(this.liveStaticTextView.getResources().getString(R.string.follow_fantasy_live_tile_title), new Object[]{tileItemName});
            }
            // Mask 27 = 16|8|2|1 covers every bit that can change the sport info or its fields;
            // for example, field 50 alone (bit 8) refreshes only tileImage, because 8 misses masks
            // 19 and 21.
            if ((dirtyFlags & 27) != 0) {
                SportInfo sportInfo = tileItem != null ? tileItem.sportInfo : null;
                // Points the slot 1 listener at whichever sport info the item holds now, so later
                // changes to it reach onChangeTileContent.
                updateRegistration(1, sportInfo);
                // The icon URL and name are read only under mask 19 = 16|2|1; when sportInfo is
                // null they stay null, and the views below are set to null.
                if ((dirtyFlags & 19) != 0 && sportInfo != null) {
                    liveImageUrl = sportInfo.iconUrl;
                    sportName = sportInfo.name;
                }
                tileImageUrl = sportInfo != null ? sportInfo.imageUrl : null;
            }
        }
        if ((dirtyFlags & 19) != 0) {
            NetworkImageUtils.loadNetworkImage(this.liveImage, liveImageUrl);
            this.tileBodyText.setText(sportName);
        }
        if ((dirtyFlags & 21) != 0) {
            this.liveStaticTextView.setText(liveTileTitle);
        }
        if ((dirtyFlags & 27) != 0) {
            NetworkImageUtils.loadNetworkImage(this.tileImage, tileImageUrl);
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
        // Overwrites instead of ORing, because bit 16 alone already satisfies every mask in
        // executeBindings.
        synchronized (this) { dirtyFlags = 16; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variable id: every call returns false and leaves tileItem as it is.
        return false;
    }
}
