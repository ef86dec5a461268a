/*
 * Binds one PoolLeader to a leaderboard row. setLeader stores the object, sets bit 0x1 and
 * schedules a rebind; executeBindings later copies the leader's points, rank, nickname, avatar,
 * salary and submission time into the row's views. All pending work is held in the dirtyFlags bit
 * set, where 0x1 means the leader changed and 0x4 means a full rebind. Setters and invalidateAll
 * set bits under a lock, and executeBindings reads and clears them under the same lock. The
 * constructor starts with 0x4, so the first pass binds whatever leader is set by then.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.WinnersListAdapter;
import com.brinelor.fanapp.model.PoolLeader;
import com.brinelor.fanapp.uiComponents.CircularNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.FanInitials;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.NetworkImageUtils;

public final class LeaderPlayerItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that take no bound values to their mapBindings slots. Bound views use
     * slots 0 to 7 and these use 8 to 13, so the array has 14 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final HeadingMedium titleText;
    public final SubText pointsSubText;
    public final LinearLayout linText;
    public final LinearLayout playerNameContainer;
    private final FanInitials initials;
    private final CircularNetworkImageView avatar;
    public final BodyText starText;
    public final BodyText detailText;
    public final LinearLayout playerContainer;
    public final MicroText salaryText;
    public final MicroText poolPointsTitle;
    public final MicroText dateText;
    public final MicroText submittedTimeText;
    public final LinearLayout rowContainer;
    public Integer position;
    private PoolLeader leader;
    /**
     * Bit set of pending changes: 0x1 for the leader and 0x4 for a full rebind. It is read and
     * written only inside synchronized blocks.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rowItem_leadersList_playerContainer, 8);
        sViewsWithIds.put(R.id.lin_text, 9);
        sViewsWithIds.put(R.id.linear_container_player_name, 10);
        sViewsWithIds.put(R.id.submitedtime, 11);
        sViewsWithIds.put(R.id.me_star, 12);
        sViewsWithIds.put(R.id.leader_pool_points_title, 13);
    }

    public LeaderPlayerItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // mapBindings walks the inflated tree and fills each slot by the index from the layout
        // tags or from sViewsWithIds. The casts below depend on those indices matching.
        Object[] bindings = mapBindings(
                bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.titleText = (HeadingMedium) bindings[7];
        // Bound views have their binding tag cleared once mapped; views looked up only by id keep
        // theirs.
        this.titleText.setTag(null);
        this.poolPointsTitle = (MicroText) bindings[13];
        this.pointsSubText = (SubText) bindings[1];
        this.pointsSubText.setTag(null);
        this.linText = (LinearLayout) bindings[9];
        this.playerNameContainer = (LinearLayout) bindings[10];
        this.initials = (FanInitials) bindings[2];
        this.initials.setTag(null);
        this.avatar = (CircularNetworkImageView) bindings[3];
        this.avatar.setTag(null);
        this.starText = (BodyText) bindings[12];
        this.detailText = (BodyText) bindings[4];
        this.detailText.setTag(null);
        this.playerContainer = (LinearLayout) bindings[8];
        this.salaryText = (MicroText) bindings[6];
        this.salaryText.setTag(null);
        this.dateText = (MicroText) bindings[5];
        this.dateText.setTag(null);
        this.submittedTimeText = (MicroText) bindings[11];
        this.rowContainer = (LinearLayout) bindings[0];
        this.rowContainer.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Starting with the full-rebind bit makes the first executeBindings run every branch,
            // whether or not setLeader has been called yet.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Views change only when executeBindings runs, not inside this setter. Listeners are notified
     * under BR.leader, the same id setVariable routes here.
     */
    public final void setLeader(PoolLeader leader) {
        this.leader = leader;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.leader);
        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any set bit, including the full-rebind bit from the constructor or invalidateAll, counts
        // as pending work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding registers no observable fields, so every field change is reported as
        // unhandled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Copying and then zeroing the flags under the lock lets setters called during the bind
        // set fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String rank = null;
        String nickname = null;
        String pictureUrl = null;
        PoolLeader LeaderObject = this.leader;
        int LeaderRank = 0;
        int isProfileUrlBlankInt = 0;

        // 0x5 matches a changed leader (0x1) or a full rebind (0x4).
        if ((dirtyFlags & 0x5L) != 0) {
            if(LeaderObject != null) {
                LeaderRank = LeaderObject.rank;
                nickname = LeaderObject.getShortNick();
                pictureUrl = LeaderObject.profileUrl;
            }

            // With no leader, the rank stays 0 and the row views are not rebound.
            rank = String.valueOf(LeaderRank);
            // Blank means a non-null, empty URL. A null URL counts as not blank, so the avatar
            // stays visible for it.
            boolean isProfileUrlBlank = pictureUrl != null ? pictureUrl.equals("") : false;

            if ((dirtyFlags & 0x5L) != 0) {
                if(isProfileUrlBlank) {
                    dirtyFlags |= 0x10L ;
                }
                else {
                    dirtyFlags |= 0x8L ;

                }
            }
            // 8 and 0 are the values of View.GONE and View.VISIBLE and are passed straight to
            // setVisibility below. An empty profileUrl therefore hides the avatar.
            isProfileUrlBlankInt = (isProfileUrlBlank) ? 8: 0;
        }

        if ((dirtyFlags & 0x5L) != 0 && LeaderObject != null) {
            HeadingMedium titleText = this.titleText;

            // A negative points value hides the heading. Zero and up are shown through
            // AppUtils.formatDecimalValue applied to their string form.
            if(LeaderObject.points >= 0) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(AppUtils.formatDecimalValue(String.valueOf(LeaderObject.points)));
            } else {
                titleText.setVisibility(View.GONE);
            }
            this.pointsSubText.setText(rank);
            WinnersListAdapter.bindInitials(initials, LeaderObject);
            // Visibility is set first, and loadNetworkImage still receives the URL even when the
            // avatar is hidden.
            this.avatar.setVisibility(isProfileUrlBlankInt);

            NetworkImageUtils.loadNetworkImage(this.avatar, pictureUrl);
            this.detailText.setText(nickname);

            MicroText salaryText = this.salaryText;

            // cost follows the same rule as points: a negative value hides salaryText, otherwise
            // the formatted cost is inserted into the player_salary_full_text format string.
            if(LeaderObject.cost >= 0) {
                salaryText.setVisibility(View.VISIBLE);
                String salaryString = salaryText.getContext().getString(R.string.player_salary_full_text);
                salaryText.setText(String.format(salaryString, AppUtils.formatDecimalValue(String.valueOf(LeaderObject.cost))));

            } else {
                salaryText.setVisibility(View.GONE);
            }
            MicroText dateText = this.dateText;
            // A zero or negative submittedTime clears dateText.
            if(LeaderObject.submittedTime > 0) {
                long submittedTime = LeaderObject.submittedTime;
                // The display pattern comes from the date_time_with_seconds string resource, read
                // through the view's own context.
                dateText.setText(AppUtils.formatDateTimeWithPattern(dateText.getContext(), submittedTime, dateText.getContext().getResources().getString(R.string.date_time_with_seconds)));
            } else {
                dateText.setText("");
            }
        }
    }

    @Override
    public void invalidateAll() {
        // Replaces all pending bits with the full-rebind bit, so the next pass rebinds every view.
        synchronized (this) { dirtyFlags = 0x4L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.leader is accepted; any other id returns false. The cast throws if a
        // non-PoolLeader value is passed.
        if (variableId == BR.leader) { setLeader((PoolLeader) variable); return true; }
        return false;
    }
}
