/*
 * Binds a lineup card from five variables: a Prize, a captain and a vice-captain SquadPlayer, an
 * image URL and a selected flag. Their setters set bits 0x4, 0x8, 0x10, 0x2 and 0x1, and 0x20
 * forces a full rebind. executeBindings turns these bits into masks that pick which groups of
 * views to update. It also sets higher bits in a local copy to record which branch each value
 * took, so later steps know whether a name or suffix was built. The captain's name goes to
 * bottomText and the vice captain's to roleText, each with a role and player-of-the-match suffix
 * shown only when the card is not selected.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.fragment.LineupFragment;
import com.brinelor.fanapp.model.SquadPlayer;
import com.brinelor.fanapp.model.Prize;
import com.brinelor.fanapp.uiComponents.RoundedImage;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

public final class LineupPlayerItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 10 to 12 hold views reached only by id. Bound views take 0 to 9, for 13 slots in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final MicroText pointsText;
    public final MicroText creditsText;
    public final CardView cardView;
    public final SubText alreadyUsedText;
    private final RoundedImage captainImage;
    private final RoundedImage viceCaptainImage;
    public final RoundedImage viceCaptainPhoto;
    public final MicroText createdTextView;
    public final BodyText nameText;
    public final RoundedImage captainPhoto;
    public final BodyText roleText;
    public final SelectionButton selectButton;
    public final BodyText bottomText;
    private String imageUrl;
    private Prize lineupPlayer;
    private Boolean selected;
    private SquadPlayer captain;
    private SquadPlayer viceCaptain;
    private long dirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rowItem_lineupList_selectButton, 10);
        sViewsWithIds.put(R.id.rowItem_lineupList_bottomSheet_createdTextView, 11);
        sViewsWithIds.put(R.id.lineuplist_subtext_alreadyused, 12);
    }

    public LineupPlayerItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        Object[] bindings = mapBindings(
                bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.pointsText = (MicroText) bindings[9];
        this.pointsText.setTag(null);
        this.creditsText = (MicroText) bindings[8];
        this.creditsText.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.alreadyUsedText = (SubText) bindings[12];
        this.captainImage = (RoundedImage) bindings[2];
        this.captainImage.setTag(null);
        this.viceCaptainImage = (RoundedImage) bindings[5];
        this.viceCaptainImage.setTag(null);
        this.viceCaptainPhoto = (RoundedImage) bindings[3];
        this.viceCaptainPhoto.setTag(null);
        this.createdTextView = (MicroText) bindings[11];
        this.nameText = (BodyText) bindings[1];
        this.nameText.setTag(null);
        this.captainPhoto = (RoundedImage) bindings[6];
        this.captainPhoto.setTag(null);
        this.roleText = (BodyText) bindings[4];
        this.roleText.setTag(null);
        this.selectButton = (SelectionButton) bindings[10];
        this.bottomText = (BodyText) bindings[7];
        this.bottomText.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // The full-rebind bit makes the first pass compute every group of views.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Listeners are notified under BR.team, the id setVariable routes to this setter, so binding
     * the Prize by id must use BR.team.
     */
    public final void setLineupPlayer(Prize lineupPlayer) {
        this.lineupPlayer = lineupPlayer;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.team);
        super.requestRebind();
    }

    public final void setCaptain(SquadPlayer captain) {
        this.captain = captain;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.captain);
        super.requestRebind();
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.imageUrl);
        super.requestRebind();
    }

    public final void setViceCaptain(SquadPlayer viceCaptain) {
        this.viceCaptain = viceCaptain;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viceCaptain);
        super.requestRebind();
    }

    /**
     * Reported under BR.editable, the id setVariable maps here. When bound, a null value is
     * treated as false.
     */
    public final void setSelected(Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.editable);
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
        // No observable fields are registered, so changes inside the bound objects are not seen
        // until a setter or invalidateAll runs again.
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
        // Snapshot of the variables at the start of the pass. Setter calls made during the pass
        // only set bits for the next one.
        Boolean PrizeSelected = this.selected;
        String LineupUrl = this.imageUrl;
        Prize LineupObject = this.lineupPlayer;
        SquadPlayer CaptainPlayer = this.captain;
        SquadPlayer ViceCaptain = this.viceCaptain;

        double LineupPoints = 0;
        String LineupTitle = null;
        String LineupPointstoString = null;
        String LineupText = null;
        long LineupPrizeCreatedOn = 0;
        int isCaptain = 0;
        int captainImageUrlNull = 0;
        String CaptainImageUrl = null;
        String CaptainFullName = null;
        int isViceCaptainInt = 0;
        int ViceCaptainedInt = 0;
        String ViceCaptainImageUrl = null;
        String ViceCaptainFullName = null;

        boolean CaptainPomPlayer = false;
        boolean ViceCaptainPomPlayer = false;
        String CaptainpomPlayer = null;
        String ViceCaptainpomPlayer = null;

        // 0x24 is the lineup bit or a full rebind. salary is truncated to an int, so a salary of
        // 12.9 shows as 12.
        if ((dirtyFlags & 0x24L) != 0) {
            if(LineupObject != null) {
                LineupPoints = LineupObject.salary;
                LineupTitle = LineupObject.title;
                LineupPrizeCreatedOn = LineupObject.submittedOn;
            }

            LineupPointstoString = String.valueOf((int) LineupPoints);
            LineupText = "Team " + LineupTitle;
        }
        // 0x29 covers selected, captain or a full rebind, because the captain's name also depends
        // on the selected flag. The image URL step below runs only under 0x28, when the captain
        // itself changed.
        if ((dirtyFlags & 0x29L) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {

                CaptainImageUrl = CaptainPlayer != null ? CaptainPlayer.imageUrl : null;
                captainImageUrlNull = CaptainImageUrl == null? 1 : 0;

                if ((dirtyFlags & 0x28L) != 0) {

                    if(captainImageUrlNull == 1) {
                        dirtyFlags |= 0x20000L ;
                    } else{
                        dirtyFlags |= 0x10000L ;
                    }
                }
            }
            // 0x80000 marks a captain present and 0x40000 marks none; only the first leads to
            // reading fullName and building a suffix.
            isCaptain = CaptainPlayer != null? 1: 0;

            if((dirtyFlags & 0x29L) != 0) {
                if(isCaptain == 1) {
                    dirtyFlags |= 0x80000L ;
                } else{
                    dirtyFlags |= 0x40000L ;
                }
            }
        }
        // The vice captain follows the same scheme. 0x31 is selected, vice captain or a full
        // rebind; 0x200000 marks one present; 0x30 limits the image URL work to a changed vice
        // captain.
        if ((dirtyFlags & 0x31L) != 0) {
            if(ViceCaptain != null) {
                isViceCaptainInt = 1;
            }
            if((dirtyFlags & 0x31L) != 0) {
                if(isViceCaptainInt == 1) {
                    dirtyFlags |= 0x200000L ;
                } else{
                    dirtyFlags |= 0x100000L ;
                }
            }

            if ((dirtyFlags & 0x30L) != 0) {
                ViceCaptainImageUrl = ViceCaptain != null ? ViceCaptain.imageUrl : null;
                boolean ViceCaptained = ViceCaptainImageUrl == null;
                ViceCaptainedInt = ViceCaptained ? 1 : 0;
                if((dirtyFlags & 0x30L) != 0) {
                    if(ViceCaptainedInt == 1) {
                        dirtyFlags |= 0x8000L ;
                    } else{
                        dirtyFlags |= 0x4000L ;
                    }
                }
            }
        }

        int LineupisSelected= 0;
        // Runs when either player is present. LineupisSelected is 1 when selected is false or
        // null, since safeUnbox turns null into false, and 0 when it is true. Combined with the
        // presence bits, 0x200 and 0x2000 mark that a suffix must be built for the vice captain
        // and the captain.
        if ((dirtyFlags & 0x280000L) != 0) {
            LineupisSelected=ViewDataBinding.safeUnbox(PrizeSelected)? 0 : 1;
            if((dirtyFlags & 0x200000L) != 0) {
                if(LineupisSelected == 1) {
                    dirtyFlags |= 0x200L ;
                } else{
                    dirtyFlags |= 0x100L ;
                }
            }
            if((dirtyFlags & 0x80000L) != 0) {
                if(LineupisSelected == 1) {
                    dirtyFlags |= 0x2000L ;
                } else{
                    dirtyFlags |= 0x1000L ;
                }
            }
        }

        // Null image URLs become an empty string before being passed to RoundedImage.loadUrlInto.
        if ((dirtyFlags & 0x30L) != 0) {
            ViceCaptainImageUrl = ViceCaptainedInt == 1? "" : ViceCaptainImageUrl;
        }
        if ((dirtyFlags & 0x28L) != 0) {
            CaptainImageUrl = captainImageUrlNull == 1? "" : CaptainImageUrl;
        }
        if ((dirtyFlags & 0x80000L) != 0) {
            CaptainFullName = CaptainPlayer != null ? CaptainPlayer.fullName : null;
        }
        if ((dirtyFlags & 0x200000L) != 0) {
            ViceCaptainFullName = ViceCaptain != null ? ViceCaptain.fullName : null;
        }
        // Reached only for a present captain on an unselected card. isManOfMatch adds "(POM)"
        // after the fixed role label that is appended to the name.
        if ((dirtyFlags & 0x2000L) != 0) {
            if(CaptainPlayer != null) {
                CaptainPomPlayer = CaptainPlayer.isManOfMatch;
            }
            if((dirtyFlags & 0x2000L) != 0) {
                if(CaptainPomPlayer) {
                    dirtyFlags |= 0x800L ;
                } else{
                    dirtyFlags |= 0x400L ;
                }
            }
            CaptainpomPlayer = " (VC) " + (CaptainPomPlayer?  "(POM)" : "");
        }
        // Mirrors the captain step for the vice captain, gated by 0x200.
        if ((dirtyFlags & 0x200L) != 0) {
            if(ViceCaptain != null) {
                ViceCaptainPomPlayer = ViceCaptain.isManOfMatch;
            }
            if((dirtyFlags & 0x200L) != 0) {
                if(ViceCaptainPomPlayer) {
                    dirtyFlags |= 0x80L ;
                } else{
                    dirtyFlags |= 0x40L ;
                }
            }
            ViceCaptainpomPlayer = " (C) " + (ViceCaptainPomPlayer?  "(POM)" : "");
        }
        if ((dirtyFlags & 0x200000L) != 0) {
            // Example: a vice captain with fullName "Alpha", isManOfMatch true and selected false
            // gives "Alpha (C) (POM)". With selected true the text stays "Alpha".
            ViceCaptainFullName = ViceCaptainFullName + (LineupisSelected == 1 ? ViceCaptainpomPlayer : "");
        }
        if ((dirtyFlags & 0x80000L) != 0) {
            CaptainFullName = CaptainFullName + (LineupisSelected == 1 ? CaptainpomPlayer : "");
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // With no captain, the bottom text becomes an empty string, whatever the steps above
            // produced.
            CaptainFullName = isCaptain == 1? CaptainFullName : "";

        }
        if ((dirtyFlags & 0x31L) != 0) {
            ViceCaptainFullName = isViceCaptainInt == 1? ViceCaptainFullName : "";
        }

        if ((dirtyFlags & 0x24L) != 0) {

            this.pointsText.setText(LineupPointstoString);

            // The submittedOn time reaches creditsText through LineupFragment.setLineupDateTime
            // rather than being set as text here.
            LineupFragment.setLineupDateTime(this.creditsText, LineupPrizeCreatedOn);
            this.nameText.setText(LineupText);

        }
        // 0x22 is imageUrl or a full rebind. One URL feeds both captainImage and viceCaptainImage.
        if ((dirtyFlags & 0x22L) != 0) {
            RoundedImage.loadUrlInto(this.captainImage, LineupUrl);
            RoundedImage.loadUrlInto(this.viceCaptainImage, LineupUrl);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            RoundedImage.loadUrlInto(this.viceCaptainPhoto, ViceCaptainImageUrl);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            RoundedImage.loadUrlInto(this.captainPhoto, CaptainImageUrl);
        }
        // roleText carries the vice captain's name and bottomText the captain's. Both update when
        // selected changes, since the suffix depends on it.
        if ((dirtyFlags & 0x31L) != 0) {
            this.roleText.setText(ViceCaptainFullName);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            this.bottomText.setText(CaptainFullName);
        }
    }

    @Override
    public void invalidateAll() {
        // Resets to just the full-rebind bit, which every variable mask in executeBindings
        // includes.
        synchronized (this) { dirtyFlags = 0x20L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Maps data-binding ids to setters: the Prize uses BR.team and the selected flag uses
        // BR.editable. Unknown ids return false.
        if (variableId == BR.team) { setLineupPlayer((Prize) variable); return true; }
        if (variableId == BR.captain) { setCaptain((SquadPlayer) variable); return true; }
        if (variableId == BR.imageUrl) { setImageUrl((String) variable); return true; }
        if (variableId == BR.viceCaptain) { setViceCaptain((SquadPlayer) variable); return true; }
        if (variableId == BR.editable) { setSelected((Boolean) variable); return true; }
        return false;
    }
}
