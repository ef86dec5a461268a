/*
 * Shows one squad player in a player-of-the-match row: name, team description, salary, position
 * icon, two round images, a foreign-player icon and captain, substitute and player-of-the-match
 * labels. setPlayer and setImageUrl store their value, raise their dirty bit under the lock,
 * notify listeners and request a rebind; setVariable routes the two variable ids to them.
 * executeBindings then copies and clears the bits and writes only the views whose inputs changed,
 * deriving the captain, vice or substitute label in one chain of branches. The fixed
 * player-of-the-match text is written only on a full rebind.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.RoundedImage;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.NetworkImageUtils;

/**
 * Binds a SquadPlayer and a separate image URL into a player-of-the-match row. Bits 0x1, 0x2 and 0x4
 * mark imageUrl, player and everything. Higher bits only steer branches within one pass.
 */
public final class PlayerOfMatchBinding extends ViewDataBinding {

    private final static ViewDataBinding.IncludedLayouts sIncludes;
    private final static SparseIntArray sViewsWithIds;
    public final RoundedImage secondaryImage;
    public final BodyText nameText;
    public final BodyText pointsText;
    public final SubText roleText;
    public final AnimatedNetworkImageView teamImage;
    public final TextView captainLabel;
    public final TextView matchLabel;
    /**
     * Views with no public handle: iconView shows the foreign-player marker, root is the row, and
     * playerImage shows the separate imageUrl.
     */
    private final ImageView iconView;
    private final LinearLayout root;
    private final RoundedImage playerImage;
    private SquadPlayer player;
    private String imageUrl;
    // bits: 0x1 imageUrl, 0x2 player, 0x4 everything
    private long dirtyFlags = -1;


    static {
        sIncludes = null;
        // Every bound view is found by its binding tag, so no id map is needed.
        sViewsWithIds = null;
    }

    public PlayerOfMatchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots, one per tagged view, from root at 0 to pointsText at 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.playerImage = (com.brinelor.fanapp.uiComponents.RoundedImage) bindings[1];
        this.playerImage.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[3];
        this.iconView.setTag(null);
        this.secondaryImage = (com.brinelor.fanapp.uiComponents.RoundedImage) bindings[2];
        this.secondaryImage.setTag(null);
        this.nameText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[5];
        this.nameText.setTag(null);
        this.pointsText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[9];
        this.pointsText.setTag(null);
        this.roleText = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[6];
        this.roleText.setTag(null);
        this.teamImage = (com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView) bindings[4];
        this.teamImage.setTag(null);
        this.captainLabel = (android.widget.TextView) bindings[7];
        this.captainLabel.setTag(null);
        this.matchLabel = (android.widget.TextView) bindings[8];
        this.matchLabel.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // Only the everything bit is set, so the first pass fills all views, including the
            // constant matchLabel text.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor's 0 means no observed fields, so field changes never dirty this binding.
        return false;
    }

    public final void setPlayer(SquadPlayer Player) {
        this.player = Player;
        // The bit is raised before the notify and rebind request so the scheduled pass sees it; a
        // null player is accepted and shows null texts and hidden badges.
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pomPlayer);
        super.requestRebind();
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized(this) {
            // Only 0x1 is raised, so the next pass reloads playerImage alone and leaves the player
            // views as they are.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.playerImageUrl);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String imageUrl = this.imageUrl;
        SquadPlayer player = this.player;
        // 0x6 is player or everything; an imageUrl-only pass skips all player reads.
        long playerDirty = dirtyFlags & 0x6L;
        String salaryText;
        String playerImageUrl;
        String fullName;
        String teamDesc;
        String positionIconUrl;
        boolean isCaptain;
        int manOfMatchVisibility;
        int foreignPlayerVisibility;
        int playerImageVisibility;
        if (playerDirty != 0L) {
            boolean isManOfMatch;
            boolean isForeignPlayer;
            int salary;
            if (player != null) {
                salary = player.salary;
                isManOfMatch = player.isManOfMatch;
                isForeignPlayer = player.isForeignPlayer;
                positionIconUrl = player.positionIconUrl;
                fullName = player.fullName;
                teamDesc = player.teamDesc;
                isCaptain = player.isCaptain;
                playerImageUrl = player.imageUrl;
            } else {
                // A null player gives salary 0, so pointsText shows "0", and all badge flags are
                // false.
                playerImageUrl = null;
                fullName = null;
                teamDesc = null;
                positionIconUrl = null;
                isCaptain = false;
                isManOfMatch = false;
                isForeignPlayer = false;
                salary = 0;
            }
            if (playerDirty != 0L) {
                // The not-captain bits 0x2000 and 0x20000 are the only way into the vice-captain
                // read below.
                if (isCaptain) {
                    dirtyFlags = dirtyFlags | 0x4000L | 0x40000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x2000L | 0x20000L;
                }
            }
            // An int salary prints with no decimal part, e.g. 250 gives "250".
            salaryText = String.valueOf(salary);
            // Only null hides secondaryImage; an empty URL leaves it VISIBLE.
            boolean noPlayerImage = playerImageUrl == null;
            if ((dirtyFlags & 0x6L) != 0L) {
                dirtyFlags |= isManOfMatch ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x6L) != 0L) {
                dirtyFlags |= isForeignPlayer ? 0x10000L : 0x8000L;
            }
            foreignPlayerVisibility = isForeignPlayer ? View.VISIBLE : View.GONE;
            playerImageVisibility = noPlayerImage ? View.GONE : View.VISIBLE;
            manOfMatchVisibility = isManOfMatch ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x6L) != 0L) {
                dirtyFlags |= noPlayerImage ? 0x100L : 0x80L;
            }
        } else {
            salaryText = null;
            playerImageUrl = null;
            fullName = null;
            teamDesc = null;
            positionIconUrl = null;
            isCaptain = false;
            manOfMatchVisibility = 0;
            foreignPlayerVisibility = 0;
            playerImageVisibility = 0;
        }
        boolean isViceCaptain;
        // 0x22000 is set only for non-captains, so a captain keeps isViceCaptain false and shows
        // the captain label.
        if ((dirtyFlags & 0x22000L) != 0L) {
            if (player != null) {
                isViceCaptain = player.isViceCaptain;
            } else {
                isViceCaptain = false;
            }
            if ((dirtyFlags & 0x2000L) != 0L) {
                if (isViceCaptain) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        } else {
            isViceCaptain = false;
        }
        long captainDirty = dirtyFlags & 0x6L;
        boolean isCaptainOrVice;
        if (captainDirty != 0L) {
            if (isCaptain) {
                isCaptainOrVice = true;
            } else {
                isCaptainOrVice = isViceCaptain;
            }
            if (captainDirty != 0L) {
                dirtyFlags |= isCaptainOrVice ? 0x10L : 0x8L;
            }
        } else {
            isCaptainOrVice = false;
        }
        String label;
        boolean isSubstitute;
        // 0x808 marks rows that are neither captain nor vice; only then is isSubstitute read and
        // the substitute text or an empty string chosen.
        if ((dirtyFlags & 0x808L) != 0L) {
            if (player != null) {
                isSubstitute = player.isSubstitute;
            } else {
                isSubstitute = false;
            }
            if ((dirtyFlags & 0x800L) != 0L) {
                dirtyFlags |= isSubstitute ? 0x40L : 0x20L;
            }
            label = (dirtyFlags & 0x800L) != 0L
                    ? isSubstitute ? captainLabel.getResources().getString(R.string.substituteShortName) : ""
                    : null;
        } else {
            label = null;
            isSubstitute = false;
        }
        long visibilityDirty = dirtyFlags & 0x6L;
        int labelVisibility;
        if (visibilityDirty != 0L) {
            // from here on the flag also covers captain and vice-captain
            if (isCaptainOrVice) {
                isSubstitute = true;
            }
            if (visibilityDirty != 0L) {
                dirtyFlags |= isSubstitute ? 0x400L : 0x200L;
            }
            // Example: a vice-captain who is not a substitute still gets VISIBLE, while a plain
            // non-substitute gets GONE along with its empty label.
            labelVisibility = !isSubstitute ? View.GONE : View.VISIBLE;
        } else {
            labelVisibility = 0;
        }
        // For non-captains the vice text replaces the substitute label; for a captain label
        // becomes null because the captain string is used next.
        if ((dirtyFlags & 0x2000L) != 0L) {
            if (isViceCaptain) {
                label = captainLabel.getResources().getString(R.string.viceCaptainShortName);
            }
        } else {
            label = null;
        }
        long bindDirty = dirtyFlags & 0x6L;
        // Resulting label: captain short name for a captain, vice short name for a vice-captain,
        // substitute short name for a substitute, otherwise "".
        String labelText = bindDirty != 0L
                ? isCaptain ? captainLabel.getResources().getString(R.string.captianShortName) : label
                : null;
        // batch finished
        if ((dirtyFlags & 0x5L) != 0L) {
            // 0x5 is imageUrl or everything, so the separate URL drives playerImage apart from the
            // player.
            RoundedImage.loadUrlInto(this.playerImage, imageUrl);
        }
        if (bindDirty != 0L) {
            // By code: the foreign flag drives iconView, the player's image URL drives
            // secondaryImage, salary goes to pointsText, team description to roleText, the
            // position icon to teamImage and the man-of-match flag to matchLabel visibility.
            this.iconView.setVisibility(foreignPlayerVisibility);
            this.secondaryImage.setVisibility(playerImageVisibility);
            RoundedImage.loadUrlInto(this.secondaryImage, playerImageUrl);
            this.nameText.setText(fullName);
            this.pointsText.setText(salaryText);
            this.roleText.setText(teamDesc);
            NetworkImageUtils.loadNetworkImage(this.teamImage, positionIconUrl);
            TextViewBindingAdapter.setText(this.captainLabel, labelText);
            this.captainLabel.setVisibility(labelVisibility);
            this.matchLabel.setVisibility(manOfMatchVisibility);
        }
        // The player-of-the-match text is a fixed resource, so it is set only on the everything
        // bit, not on each player change.
        if ((dirtyFlags & 0x4L) != 0L) {
            TextViewBindingAdapter.setText(this.matchLabel,
                    matchLabel.getResources().getString(R.string.playerOfMatchShortName));
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Resets to the everything bit alone, dropping partial bits, since 0x4 recomputes every
        // view.
        synchronized (this) { dirtyFlags = 0x4L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false; a value of the wrong type for a known id fails the cast with
        // ClassCastException.
        if (variableId == BR.pomPlayer) { setPlayer((SquadPlayer) variable); return true; }
        if (variableId == BR.playerImageUrl) { setImageUrl((String) variable); return true; }
        return false;
    }
}
