/*
 * Binds a Player and a photo URL into a points-list row. setPlayer sets bit 0x4, setPhotoUrl sets
 * 0x2 and invalidateAll sets 0x8; executeBindings rebinds the player views on 0xc and the photo on
 * 0xa. Within a pass, derived bits in a local copy form a precedence chain for the role label, so
 * each later role flag of the player is read only when the earlier ones were false. The label
 * becomes the captain, vice-captain, substitute or player-of-the-match short name from string
 * resources, and the role container is hidden when none applies.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Player;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.RoundedImage;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.NetworkImageUtils;

public final class PlayerPointsItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 11 to 17 hold views reached only by id. Bound views use 0 to 10, for 18 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CardView cardView;
    public final RoundedImage teamFlag;
    public final RelativeLayout leftHolder;
    public final MicroText roleText;
    private final BodyText nameText;
    public final BodyText totalPointsText;
    private final MicroText teamText;
    private final LinearLayout roleContainer;
    public final ConstraintLayout fantasyPointsDetailsLayout;
    public final RoundedImage playerPhoto;
    public final LinearLayout playerLayout;
    private Player player;
    private String photoUrl;
    public final LinearLayout pointsContainer;
    public final ImageView substituteIcon;
    public final AnimatedNetworkImageView avatar;
    public final ImageView newSubstituteIcon;
    public final BodyText pointsText;
    public final RelativeLayout pointsListContainer;
    public final LinearLayout rightContainer;
    public Integer position;
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.cv_player, 11);
        sViewsWithIds.put(R.id.points_list_adpter_container, 12);
        sViewsWithIds.put(R.id.player_fantasy_points_details_layout, 13);
        sViewsWithIds.put(R.id.leftHolder, 14);
        sViewsWithIds.put(R.id.player_rl, 15);
        sViewsWithIds.put(R.id.rowItem_pointsList_player_newSusbtituteIcon, 16);
        sViewsWithIds.put(R.id.rightContainer, 17);
    }

    public PlayerPointsItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        Object[] bindings = mapBindings(
                bindingComponent, root, 18, sIncludes, sViewsWithIds);
        cardView = (CardView) bindings[11];
        this.teamFlag = (RoundedImage) bindings[2];
        this.teamFlag.setTag(null);
        this.leftHolder = (RelativeLayout) bindings[14];
        this.nameText = (BodyText) bindings[5];
        this.nameText.setTag(null);
        this.teamText = (MicroText) bindings[6];
        this.teamText.setTag(null);
        this.roleContainer = (LinearLayout) bindings[7];
        this.roleContainer.setTag(null);
        this.fantasyPointsDetailsLayout = (ConstraintLayout) bindings[13];
        this.playerLayout = (LinearLayout) bindings[15];
        this.pointsContainer = (LinearLayout) bindings[0];
        this.pointsContainer.setTag(null);
        this.pointsListContainer = (RelativeLayout) bindings[12];
        this.rightContainer = (LinearLayout) bindings[17];
        this.substituteIcon = (ImageView) bindings[3];
        this.substituteIcon.setTag(null);
        this.avatar = (AnimatedNetworkImageView) bindings[4];
        this.avatar.setTag(null);
        this.newSubstituteIcon = (ImageView) bindings[16];
        this.playerPhoto = (RoundedImage) bindings[1];
        this.playerPhoto.setTag(null);
        this.pointsText = (BodyText) bindings[9];
        this.pointsText.setTag(null);
        this.roleText = (MicroText) bindings[8];
        this.roleText.setTag(null);
        this.totalPointsText = (BodyText) bindings[10];
        this.totalPointsText.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Starting with 0x8 makes the first pass bind both the player views and the photo.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public final void setPlayer(Player Player) {
        this.player = Player;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.player);
        super.requestRebind();
    }

    public final void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.photoUrl);
        super.requestRebind();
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
        // No observable fields are registered, so edits inside a Player are not shown until
        // setPlayer or invalidateAll runs again.
        switch (localFieldId) {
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
        String photoUrl = this.photoUrl;
        Player Player = this.player;

        String PlayerImageUrl = null;
        String PlayerTeamName = null;
        String PlayerNameinString = null;
        boolean PlayerIsCaptain = false;
        boolean PlayerIsViceCaptain = false;
        boolean PlayerIsSubstitute = false;
        boolean PlayerIsPomPlayer = false;
        String posIconUrl = null;
        boolean isForeignPlayer = false;
        boolean PosIconUrlNotNull = false;
        int internationVisibleInt = 0;

        String PlayerResource = null;

        boolean roleContainerVisibility = false;
        boolean hasRoleOrSubstitute = false;
        int roleContainerVisible = 0;
        boolean positionIconVisible;
        int positionIconVisibleInt = 0;

        if ((dirtyFlags & 0xcL) != 0) {
            if (Player != null) {
                // A null or empty fullName becomes an empty string, so the length check below
                // never sees null.
                if (Player.fullName != null && !Player.fullName.isEmpty()) {
                    PlayerNameinString = Player.fullName;
                } else {
                    PlayerNameinString = "";
                }
                // Display name is limited to 22 characters
                PlayerNameinString = PlayerNameinString.length() > 22 ? PlayerNameinString.substring(0, 22) : PlayerNameinString;
                // Trimming after the cut removes leading spaces and any spaces the cut left at the
                // end. If the 22nd character is a space, the shown name is 21 characters.
                PlayerNameinString = PlayerNameinString.trim();

                posIconUrl = Player.positionIconUrl;
                PlayerTeamName = Player.teamName;
                PlayerImageUrl = Player.imageUrl;
                PlayerIsCaptain = Player.isCaptain;
                isForeignPlayer = Player.isForeignPlayer;
            }
            // A captain sets 0x80000 and 0x800000; anyone else, including a null player, sets
            // 0x40000 and 0x400000. The 0x40000 side is what lets the vice-captain, substitute and
            // player-of-the-match steps run.
            if(dirtyFlags != 0) {
                if(PlayerIsCaptain) {
                    dirtyFlags |= 0x80000L ;
                    dirtyFlags |= 0x800000L;

                }else{
                    dirtyFlags |= 0x40000L ;
                    dirtyFlags |= 0x400000L;
                }
            }

            // 0x2000000 records a non-null position icon URL and 0x1000000 a null one.
            PosIconUrlNotNull = (posIconUrl != null);

            if ((dirtyFlags & 0xcL) != 0) {
                if(PosIconUrlNotNull) {
                    dirtyFlags |= 0x2000000L ;
                }else{
                    dirtyFlags |= 0x1000000L ;
                }
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if(isForeignPlayer) {
                    dirtyFlags |= 0x800L ;
                }else{
                    dirtyFlags |= 0x400L ;
                }
            }

            // isForeignPlayer drives substituteIcon: 0 (View.VISIBLE) for a foreign player, 8
            // (View.GONE) otherwise.
            internationVisibleInt = isForeignPlayer? 0: 8;
        }
        // The icon shows only when its URL is non-null and non-empty. When 0xc is not dirty the
        // bit is clear, so this is false.
        positionIconVisible = (dirtyFlags & 0x2000000L) != 0
                && (posIconUrl != null ? !posIconUrl.equals("") : true);

        // The vice-captain flag is read only for non-captains. 0x40 then marks a player who is
        // neither captain nor vice captain, which gates the substitute check.
        if ((dirtyFlags & 0x440000L) != 0) {
            if(Player != null) {
                PlayerIsViceCaptain = Player.isViceCaptain;
            }
            if((dirtyFlags & 0x40000L) != 0 ) {
                if(PlayerIsViceCaptain) {
                    dirtyFlags |= 0x80L ;

                }else{
                    dirtyFlags |= 0x40L ;

                }
            }
        }


        if ((dirtyFlags & 0xcL) != 0) {

            roleContainerVisibility = PlayerIsCaptain || PlayerIsViceCaptain;
            if (!PosIconUrlNotNull) {
                positionIconVisible = false;
            }

            if(roleContainerVisibility) {
                dirtyFlags |= 0x8000L ;
            } else{
                dirtyFlags |= 0x4000L ;
            }

            if((dirtyFlags & 0xcL) != 0) {
                if (positionIconVisible) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            positionIconVisibleInt = positionIconVisible? 0 : 8;
        }


        // 0x4040 covers players with no captain or vice-captain role. 0x100000 marks one who is
        // also not a substitute.
        if ((dirtyFlags & 0x4040L) != 0) {
            if(Player != null) {
                PlayerIsSubstitute = Player.isSubstitute;
            }

            if ((dirtyFlags & 0x40L) != 0) {
                if(PlayerIsSubstitute) {
                    dirtyFlags |= 0x200000L ;

                }else{
                    dirtyFlags |= 0x100000L ;

                }
            }
        }

        if ((dirtyFlags & 0xcL) != 0) {

            hasRoleOrSubstitute = roleContainerVisibility || PlayerIsSubstitute;
            if(hasRoleOrSubstitute) {
                dirtyFlags |= 0x20000L;
            } else {
                dirtyFlags |= 0x10000L;
            }
        }

        // isManOfMatch is read only when no captain, vice-captain or substitute role applies
        // (0x10000 or 0x100000), so it never overrides those labels.
        if ((dirtyFlags & 0x110000L) != 0) {
            if(Player != null) {
                PlayerIsPomPlayer = Player.isManOfMatch;
            }
            if((dirtyFlags & 0x100000L) != 0) {
                if(PlayerIsPomPlayer) {
                    dirtyFlags |= 0x2000L ;
                }else {
                    dirtyFlags |= 0x1000L ;

                }
            }

            if ((dirtyFlags & 0x100000L) != 0) {
                if(PlayerIsPomPlayer) {
                    // Under 0x100000 the fallback label is the player-of-the-match short name, or
                    // an empty string when isManOfMatch is false.
                    PlayerResource = roleText.getResources().getString(R.string.playerOfMatchShortName);
                } else {
                    PlayerResource = "";
                }
            }
        }

        if ((dirtyFlags & 0xcL) != 0) {
            if (hasRoleOrSubstitute || PlayerIsPomPlayer) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }

            // The container shows (0) when a role, substitute status or player of the match
            // applies; otherwise 8 hides it.
            roleContainerVisible = hasRoleOrSubstitute || PlayerIsPomPlayer? 0 : 8;
        }

        // Each step keeps or overrides PlayerResource in precedence order. Without 0x40 the player
        // is captain or vice captain, so the fallback is dropped.
        if ((dirtyFlags & 0x40L) != 0) {
            if(PlayerIsSubstitute) {
                PlayerResource = roleText.getResources().getString(R.string.substituteShortName);
            }
        } else {
            PlayerResource = null;
        }
        // A non-captain vice captain takes the vice-captain short name. A captain gets null here
        // and the captain name in the next step.
        if ((dirtyFlags & 0x40000L) != 0) {
            if(PlayerIsViceCaptain) {
                PlayerResource = roleText.getResources().getString(R.string.viceCaptainShortName);
            }
        } else {
            PlayerResource = null;
        }
        String captianRole = null;
        if ((dirtyFlags & 0xcL) != 0) {
            // Trace for a non-captain, non-vice-captain substitute who is also player of the
            // match: 0x20000 skips the isManOfMatch read, 0x40 sets the substitute name, and the
            // captain check keeps it. The label is the substitute short name.
            captianRole = PlayerIsCaptain ? roleText.getResources().getString(R.string.captianShortName) : PlayerResource;
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The team flag is loaded from the player's imageUrl; the separate photoUrl variable
            // feeds playerPhoto further down.
            RoundedImage.loadUrlInto(this.teamFlag, PlayerImageUrl);
            this.nameText.setText(PlayerNameinString);

            this.teamText.setText(PlayerTeamName);

            this.roleContainer.setVisibility(roleContainerVisible);

            this.substituteIcon.setVisibility(internationVisibleInt);

            // Visibility is set before the load, and loadNetworkImage is called even when the icon
            // is hidden.
            this.avatar.setVisibility(positionIconVisibleInt);
            NetworkImageUtils.loadNetworkImage(avatar, posIconUrl);
            BodyText pointsText = this.pointsText;
            // A negative salary or a null player makes pointsText INVISIBLE, which keeps its space
            // in the layout, unlike the GONE used elsewhere.
            if(Player != null && Player.salary >= 0) {
                pointsText.setVisibility(View.VISIBLE);
                pointsText.setText(AppUtils.formatDecimalValue(String.valueOf(Player.salary)));
            } else {
                pointsText.setVisibility(View.INVISIBLE);
            }

            this.roleText.setText(captianRole);



            BodyText totalPointsText = this.totalPointsText;
            // With a null player, reading points throws inside the try. The exception is logged
            // under the points_list_points_format key and the bind goes on, with the view already
            // visible and its earlier text kept.
            try {
                totalPointsText.setVisibility(View.VISIBLE);
                totalPointsText.setText(AppUtils.formatDecimalValue(String.valueOf(Player.points)));
            } catch (Exception ex) {
                CrashLogger.logException("points_list_points_format", ex);
            }
        }
        // 0xa is photoUrl or a full rebind, so changing the player alone never reloads this photo.
        if ((dirtyFlags & 0xaL) != 0) {
            RoundedImage.loadUrlInto(this.playerPhoto, photoUrl);
        }
    }

    @Override
    public void invalidateAll() {
        // Sets just the full-rebind bit, which both masks 0xc and 0xa include.
        synchronized (this) { dirtyFlags = 0x8L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false. The casts throw if a value of another type is passed.
        if (variableId == BR.player) { setPlayer((Player) variable); return true; }
        if (variableId == BR.photoUrl) { setPhotoUrl((String) variable); return true; }
        return false;
    }
}
