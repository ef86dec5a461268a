/*
 * Fills a winners-list row from one PoolLeader: initials, short nickname, avatar and team image,
 * score, cost, submission time, prize, rank and a tie marker. setWinner stores the leader, raises
 * its bit, notifies listeners and requests a rebind, and setVariable forwards the leader variable
 * id to it. executeBindings copies and clears the dirty bits under the lock and, when the winner
 * or everything bit is set, recomputes two visibilities and writes the bound views in one block.
 * Several numeric views are written only when their value falls in range, so otherwise the view
 * keeps what it showed before.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.WinnersListAdapter;
import com.brinelor.fanapp.model.PoolLeader;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.CircularNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.FanInitials;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.NetworkImageUtils;

/**
 * Binds one PoolLeader into a winners-list row. Bit 0x1 is raised by observed field 0, 0x2
 * by setWinner and 0x8 means everything.
 */
public final class WinnersListItemBinding extends ViewDataBinding {

    private final static ViewDataBinding.IncludedLayouts sIncludes;
    private final static SparseIntArray sViewsWithIds;
    public final LinearLayout rowContainer;
    public final LinearLayout prizeContainer;
    public final LinearLayout winnersContainer;
    public final LinearLayout playerContainer;
    public final BodyText nameText;
    public final CircularNetworkImageView avatar;
    public final HeadingMedium scoreText;
    public final AnimatedNetworkImageView teamImage;
    public final SubText salaryText;
    public final MicroText timeText;
    public final SubText prizeText;
    public final SubText pointsText;
    public final SubText tieText;
    public final LinearLayout root;
    public final MicroText pointsTitle;
    public final SubText salaryTitle;
    public final MicroText timeTitle;
    public final SubText wonTitle;
    /**
     * initials has no public handle; it is filled through WinnersListAdapter.bindInitials.
     */
    private final FanInitials initials;
    public Integer position;
    private PoolLeader winner;
    // bits: 0x1 observed field 0, 0x2 winner, 0x8 everything
    private long dirtyFlags = -1;


    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These eight views are located by id in slots 11 to 18; executeBindings gives them no
        // values, and their tags are not cleared.
        sViewsWithIds.put(R.id.rowItem_winnersList_playerContainer, 11);
        sViewsWithIds.put(R.id.linear_container_winners, 12);
        sViewsWithIds.put(R.id.linear_container_prize, 13);
        sViewsWithIds.put(R.id.linear_container_player_name, 14);
        sViewsWithIds.put(R.id.winners_time_title, 15);
        sViewsWithIds.put(R.id.winners_salary_title, 16);
        sViewsWithIds.put(R.id.winners_won_title, 17);
        sViewsWithIds.put(R.id.winners_points_title, 18);
    }

    public WinnersListItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, which onFieldChange checks as local field 0.
        super(bindingComponent, root, 1);
        // 19 slots: 0 to 10 are tagged views, 11 to 18 come from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.rowContainer = (android.widget.LinearLayout) bindings[14];
        this.prizeContainer = (android.widget.LinearLayout) bindings[13];
        this.winnersContainer = (android.widget.LinearLayout) bindings[12];
        this.initials = (com.brinelor.fanapp.uiComponents.uiElements.FanInitials) bindings[3];
        this.initials.setTag(null);
        this.playerContainer = (android.widget.LinearLayout) bindings[11];
        this.nameText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[5];
        this.nameText.setTag(null);
        this.avatar = (com.brinelor.fanapp.uiComponents.CircularNetworkImageView) bindings[4];
        this.avatar.setTag(null);
        this.scoreText = (com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium) bindings[10];
        this.scoreText.setTag(null);
        this.teamImage = (com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView) bindings[8];
        this.teamImage.setTag(null);
        this.salaryText = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[7];
        this.salaryText.setTag(null);
        this.timeText = (com.brinelor.fanapp.uiComponents.uiElements.MicroText) bindings[6];
        this.timeText.setTag(null);
        this.prizeText = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[9];
        this.prizeText.setTag(null);
        this.pointsText = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[1];
        this.pointsText.setTag(null);
        this.tieText = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[2];
        this.tieText.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.pointsTitle = (com.brinelor.fanapp.uiComponents.uiElements.MicroText) bindings[18];
        this.salaryTitle = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[16];
        this.timeTitle = (com.brinelor.fanapp.uiComponents.uiElements.MicroText) bindings[15];
        this.wonTitle = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[17];
        setRootTag(root);
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so any other slot is reported unchanged.
        if (localFieldId != 0) {
            return false;
        }
        return onFieldChange(fieldId);
    }

    private boolean onFieldChange(int fieldId) {
        // field id 0 stands for all properties
        if (fieldId == 0) {
            synchronized (this) {
                // Returning true tells the base class the binding changed, so it schedules a
                // rebind.
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final void setWinner(PoolLeader Winner) {
        this.winner = Winner;
        synchronized(this) {
            // A null winner is allowed: the pass then shows both images, clears the name and tie
            // text, shows no_prize and leaves score, cost, time and rank as they were.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.leader);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PoolLeader winner = this.winner;
        // 0xa is winner or everything.
        long winnerDirty = dirtyFlags & 0xaL;
        String winnerType = null;
        String winnerName;
        String winnerImage;
        String winnerProfileUrl;
        int avatarVisibility;
        int teamImageVisibility;

        if (winnerDirty != 0L) {
            if (winner != null) {
                winnerType = winner.type;
                // The shown name comes from getShortNick, not from a raw field.
                winnerName = winner.getShortNick();
                winnerImage = winner.image;
                winnerProfileUrl = winner.profileUrl;
            } else {
                winnerName = null;
                winnerImage = null;
                winnerProfileUrl = null;
            }
            boolean isTypeM;
            if (winnerType != null) {
                // Type "M" hides teamImage; any other or null type shows it.
                isTypeM = winnerType.equals("M");
            } else {
                isTypeM = false;
            }
            if (winnerDirty != 0L) {
                dirtyFlags |= isTypeM ? 0x20L : 0x10L;
            }
            boolean profileUrlEmpty;
            if (winnerProfileUrl != null) {
                // Only an empty profile URL hides the avatar; a null URL leaves it VISIBLE and is
                // passed to the loader as is.
                profileUrlEmpty = winnerProfileUrl.equals("");
            } else {
                profileUrlEmpty = false;
            }
            teamImageVisibility = isTypeM ? View.GONE : View.VISIBLE;
            avatarVisibility = profileUrlEmpty ? View.GONE : View.VISIBLE;
            // Same bit steering as above, as a conditional: 0x80 for an empty profile URL, 0x40
            // otherwise, kept only in the local copy.
            dirtyFlags = (dirtyFlags & 0xaL) != 0L ? dirtyFlags | (profileUrlEmpty ? 0x80L : 0x40L) : dirtyFlags;
        } else {
            winnerName = null;
            winnerImage = null;
            winnerProfileUrl = null;
            avatarVisibility = 0;
            teamImageVisibility = 0;
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0L) {
            if (winner != null) {
                // Initials are drawn only for a non-null winner; otherwise the view keeps its
                // previous initials.
                WinnersListAdapter.bindInitials(this.initials, winner);
            }
            this.nameText.setText(winnerName);
            this.avatar.setVisibility(avatarVisibility);
            NetworkImageUtils.loadNetworkImage(this.avatar, winnerProfileUrl);
            HeadingMedium scoreText = this.scoreText;
            // Negative points leave scoreText unchanged; zero is still written.
            if (winner != null && winner.points >= 0.0) {
                scoreText.setText(AppUtils.formatDecimal(String.valueOf(winner.points)));
            }
            this.teamImage.setVisibility(teamImageVisibility);
            NetworkImageUtils.loadNetworkImage(this.teamImage, winnerImage);
            SubText salaryText = this.salaryText;
            // Same rule for cost into salaryText: 0.0 is written, a negative value keeps the old
            // text.
            if (winner != null && winner.cost >= 0.0) {
                salaryText.setText(AppUtils.formatDecimal(String.valueOf(winner.cost)));
            }
            MicroText timeText = this.timeText;
            // A time of 0 or less keeps the old text; otherwise it is formatted with the pattern
            // in the date_time_with_seconds string resource.
            if (winner != null && winner.submittedTime > 0L) {
                long time = winner.submittedTime;
                timeText.setText(AppUtils.formatDateTimeWithPattern(timeText.getContext(), time,
                        timeText.getContext().getResources().getString(R.string.date_time_with_seconds)));
            }
            SubText prizeText = this.prizeText;
            String prize;
            // Prize cases: type "M" with value 500.0 gives the rs string followed by the formatted
            // "500.0"; another type with value 2.0 gives the formatted "2.0" with no prefix; a
            // value of 0 or less, a null type or a null winner gives no_prize.
            if (winner != null && winner.type != null) {
                if (winner.type.equals("M")) {
                    if (winner.value > 0.0) {
                        prize = prizeText.getContext().getResources().getString(R.string.rs)
                                + AppUtils.formatDecimal(String.valueOf(winner.value));
                    } else {
                        prize = prizeText.getContext().getResources().getString(R.string.no_prize);
                    }
                } else if (winner.value > 0.0) {
                    prize = AppUtils.formatDecimal(String.valueOf(winner.value));
                } else {
                    prize = prizeText.getContext().getResources().getString(R.string.no_prize);
                }
            } else {
                prize = prizeText.getContext().getResources().getString(R.string.no_prize);
            }
            prizeText.setText(prize);
            SubText pointsText = this.pointsText;
            // pointsText shows the rank; rank 0 is written, a negative rank keeps the old text.
            if (winner != null && winner.rank >= 0) {
                pointsText.setText(AppUtils.formatDecimal(String.valueOf(winner.rank)));
            }
            SubText tieText = this.tieText;
            // The tie text is set only for ties. Otherwise the view is cleared.
            if (winner != null && winner.tiebreaker) {
                tieText.setText(tieText.getContext().getResources().getString(R.string.tie));
            } else {
                tieText.setText(null);
            }
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // A raised 0x1 bit also counts as pending.
            if(dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Resets to the everything bit alone, dropping partial bits, since 0x8 recomputes every
        // bound view.
        synchronized (this) { dirtyFlags = 0x8L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false; a value that is not a PoolLeader fails the cast.
        if (variableId == BR.leader) { setWinner((PoolLeader) variable); return true; }
        return false;
    }
}
