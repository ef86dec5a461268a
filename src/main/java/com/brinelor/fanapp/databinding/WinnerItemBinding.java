/*
 * Fills one winner card from a Prize and a Contest. setWinner sets 0x2 and setMatch sets 0x4, and
 * each schedules a rebind; 0x8 is the full pass set by the constructor and invalidateAll. Neither
 * object is observed, so changes inside them appear only after a setter call or invalidateAll.
 * executeBindings derives the texts and visibilities, with most views depending only on the prize
 * and the live icon also on the contest state.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.NetworkImageUtils;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

public final class WinnerItemBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    
    public Integer position;
    /**
     * Starts with every bit set, but the constructor overwrites it with 0x8 before the first pass.
     */
    private long mDirtyFlags = -1L;
    public final CardView winnersContainer;
    private final HeadingSmall teamHeading;
    private final SubText dateText;
    private final MicroText timeText;
    private final MicroText pointsText;
    private final LinearLayout contentLayout;
    private Contest match;
    public final LinearLayout matchLayout;
    public final HyperLinkButton detailsButton;
    public final LinearLayout containerLayout;
    public final AnimatedNetworkImageView photoImage;
    public final ImageView liveIcon;
    private Prize winner;
    public final ImageView badgeImage;
    public final SubText prizeText;
    public final HeadingBig titleHeading;
    
    /**
     * The Prize is not registered for observation, so later changes inside it show only after
     * another setWinner or invalidateAll.
     */
    public void setWinner(Prize Winner) {
        this.winner = Winner;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.team);
        super.requestRebind();
    }
    /**
     * Like the prize, the Contest is not observed; only the live icon depends on it.
     */
    public void setMatch(Contest Match) {
        this.match = Match;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.pool);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the constructor declares no observable slots.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a setter running meanwhile causes
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Prize winner = this.winner;
        Contest match = this.match;
        String teamHeadingText;
        String competitionRank;
        String imageURL;
        boolean hasRank;
        int photoVisibility;
        int activeVisibility;
        boolean active;
        int detailsButtonVisibility;
    
        // Bits above 0xf record which way each condition went; some later reads depend on them.
        if ((dirtyFlags & 0xeL) != 0L) {
            // All prize-derived values are computed only when the winner changed or on the full
            // pass.
            if ((dirtyFlags & 0xaL) != 0L) {
                String teamName;
                String gender;
                boolean won;
                if (winner != null) {
                    gender = winner.prizeType;
                    competitionRank = winner.rank;
                    imageURL = winner.imageUrl;
                    won = winner.won;
                    teamName = winner.title;
                } else {
                    teamName = null;
                    competitionRank = null;
                    imageURL = null;
                    gender = null;
                    won = false;
                }
                dirtyFlags |= won ? 0x80L : 0x40L;
                // prizeType "M" hides photoImage; null or any other value shows it.
                boolean genderM = (gender != null) && gender.equals("M");
                dirtyFlags |= genderM ? 0x800L : 0x400L;
                hasRank = competitionRank != null;
                // Example: won true shows detailsButton, while won false or a null winner hides
                // it.
                detailsButtonVisibility = won ? View.VISIBLE : View.GONE;
                teamHeadingText = String.format(teamHeading.getResources().getString(R.string.winning_team), teamName);
                photoVisibility = genderM ? View.GONE : View.VISIBLE;
                dirtyFlags |= hasRank ? 0x2000L : 0x1000L;
            } else {
                teamHeadingText = null;
                competitionRank = null;
                imageURL = null;
                hasRank = false;
                photoVisibility = 0;
                detailsButtonVisibility = 0;
            }
            // active is worked out even when only the match changed, because the live icon needs
            // it then too.
            active = (winner != null) && winner.won;
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= active ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                // 0x10000, set when the winner is not active, is what allows match.state to be
                // read below.
                dirtyFlags |= active ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                activeVisibility = active ? View.VISIBLE : View.GONE;
            } else {
                activeVisibility = 0;
            }
        } else {
            teamHeadingText = null;
            competitionRank = null;
            imageURL = null;
            hasRank = false;
            photoVisibility = 0;
            activeVisibility = 0;
            active = false;
            detailsButtonVisibility = 0;
        }
        // Trace: rank "12" gives true and the match layout shows. A null rank fails the 0x2000
        // test and an empty rank fails the equals check, and both hide the layout.
        boolean rankNotEmpty = (dirtyFlags & 0x2000L) != 0L && (competitionRank != null ? !competitionRank.equals("") : true);
        boolean matchLive = false;
        if ((dirtyFlags & 0x10000L) != 0L) {
            // read match.state.equals(live)
            String state = (match != null) ? match.state : null;
            matchLive = (state != null) && state.equals("live");
        }
        int matchLayoutVisibility;
        if ((dirtyFlags & 0xaL) != 0L) {
            if (!hasRank) {
                rankNotEmpty = false;
            }
            dirtyFlags |= rankNotEmpty ? 0x20L : 0x10L;
            matchLayoutVisibility = rankNotEmpty ? View.VISIBLE : View.GONE;
        } else {
            matchLayoutVisibility = 0;
        }
        int liveIconVisibility;
        if ((dirtyFlags & 0xeL) != 0L) {
            // A won prize forces the live icon on without checking the contest. Otherwise it shows
            // only for a state of exactly "live", so "LIVE" hides it.
            if (active) {
                matchLive = true;
            }
            dirtyFlags |= matchLive ? 0x200L : 0x100L;
            liveIconVisibility = matchLive ? View.VISIBLE : View.GONE;
        } else {
            liveIconVisibility = 0;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.teamHeading.setText(teamHeadingText);
            SubText rankView = this.dateText;
            // Rank, time and points are set only when their values pass these checks; otherwise
            // each view keeps its previous text.
            if (winner != null && winner.rank != null && !winner.rank.equals("")) {
                rankView.setText(AppUtils.formatDecimal(winner.rank));
            }
            MicroText timeView = this.timeText;
            // createdOn must be positive, and it is formatted with the date_time_with_seconds
            // pattern resource.
            if (winner != null && winner.createdOn > 0L) {
                long createdOn = winner.createdOn;
                timeView.setText(AppUtils.formatDateTimeWithPattern(timeView.getContext(), createdOn,
                        timeView.getContext().getResources().getString(R.string.date_time_with_seconds)));
            }
            MicroText pointsView = this.pointsText;
            if (winner != null && winner.points >= 0.0) {
                pointsView.setText(AppUtils.formatDecimal(String.valueOf(winner.points)));
            }
            // contentLayout and badgeImage share one visibility and are shown only for a won
            // prize.
            this.contentLayout.setVisibility(activeVisibility);
            this.matchLayout.setVisibility(matchLayoutVisibility);
            this.detailsButton.setVisibility(detailsButtonVisibility);
            this.photoImage.setVisibility(photoVisibility);
            // Called on every winner pass, with a null URL when the winner is null.
            NetworkImageUtils.loadNetworkImage(this.photoImage, imageURL);
            this.badgeImage.setVisibility(activeVisibility);
            SubText prizeView = this.prizeText;
            // prizeText is left unchanged when the winner is null.
            if (winner != null) {
                String prizeValueString;
                // Example: prizeType "M" with prizeValue 500.0 shows the rs string followed by the
                // formatted "500.0". Another type with the same value shows the number alone. A
                // null prizeTitle, or a value of zero or less, shows no_prize.
                if (winner.prizeTitle != null) {
                    if ("M".equals(winner.prizeType)) {
                        if (winner.prizeValue > 0.0) {
                            prizeValueString = prizeView.getContext().getResources().getString(R.string.rs)
                                    + AppUtils.formatDecimalValue(String.valueOf(winner.prizeValue));
                        } else {
                            prizeValueString = prizeView.getContext().getResources().getString(R.string.no_prize);
                        }
                    } else if (winner.prizeValue > 0.0) {
                        prizeValueString = AppUtils.formatDecimalValue(String.valueOf(winner.prizeValue));
                    } else {
                        prizeValueString = prizeView.getContext().getResources().getString(R.string.no_prize);
                    }
                } else {
                    prizeValueString = prizeView.getContext().getResources().getString(R.string.no_prize);
                }
                prizeView.setText(prizeValueString);
            }
        }
        // Gated by 0xe because the live icon depends on both the prize and the contest.
        if ((dirtyFlags & 0xeL) != 0) {
            this.liveIcon.setVisibility(liveIconVisibility);
        }
    }
        
    public WinnerItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 observable slots, so onFieldChange never marks anything.
        super(bindingComponent, root, 0);
        // 14 views are pulled from the layout; only index 13 is found by id and keeps its tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.winnersContainer = (CardView) bindings[13];
        this.teamHeading = (HeadingSmall) bindings[3];
        this.teamHeading.setTag(null);
        this.dateText = (SubText) bindings[4];
        this.dateText.setTag(null);
        this.timeText = (MicroText) bindings[5];
        this.timeText.setTag(null);
        this.pointsText = (MicroText) bindings[6];
        this.pointsText.setTag(null);
        this.contentLayout = (LinearLayout) bindings[7];
        this.contentLayout.setTag(null);
        this.matchLayout = (LinearLayout) bindings[1];
        this.matchLayout.setTag(null);
        this.detailsButton = (HyperLinkButton) bindings[10];
        this.detailsButton.setTag(null);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.photoImage = (AnimatedNetworkImageView) bindings[8];
        this.photoImage.setTag(null);
        this.liveIcon = (ImageView) bindings[12];
        this.liveIcon.setTag(null);
        this.badgeImage = (ImageView) bindings[2];
        this.badgeImage.setTag(null);
        this.prizeText = (SubText) bindings[9];
        this.prizeText.setTag(null);
        this.titleHeading = (HeadingBig) bindings[11];
        this.titleHeading.setTag(null);
        setRootTag(root);
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // With both objects null, the first pass hides contentLayout, badgeImage, detailsButton,
        // matchLayout and liveIcon, and shows photoImage because the prizeType is not "M".
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.full_container_winners, 13);
    }

    @Override
    public void invalidateAll() {
        // The flags are replaced with 0x8, which every mask includes, so the whole card is
        // redrawn.
        synchronized (this) { mDirtyFlags = 0x8L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // BR.team sets the winner and BR.pool the match. A value of the wrong type throws
        // ClassCastException at the cast, and any other id returns false.
        if (variableId == BR.team) { setWinner((Prize) variable); return true; }
        if (variableId == BR.pool) { setMatch((Contest) variable); return true; }
        return false;
    }
}
