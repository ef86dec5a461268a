/*
 * Fills one player row of a list from a Player object, a row position and a separate image URL,
 * and paints the card background. executeBindings copies the pending dirty bits and clears them
 * under the object lock, then works out view values only for the groups whose bits are set, so the
 * everything bit 0x8 reaches every view. Bits above 0x8 are ORed into the local copy only, to
 * steer later branches in the same pass; they never reach the stored field. The constructor and
 * invalidateAll both reset the stored bits to 0x8 and request a rebind, and hasPendingBindings
 * reports any stored bit.
 */
package com.brinelor.fanapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.Player;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.CircularNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.NetworkImageUtils;

public final class PlayerItemBinding extends ViewDataBinding {

    private final static ViewDataBinding.IncludedLayouts sIncludes;
    private final static SparseIntArray sViewsWithIds;
    public final AnimatedNetworkImageView playerImage;
    public final RelativeLayout imageContainer;
    public final CardView cardView;
    public final CircularNetworkImageView captainImage;
    public final CircularNetworkImageView viceCaptainImage;
    public final BodyText nameText;
    public final LinearLayout root;
    public final BodyText teamText;
    public final BodyText prizeText;
    public final SubText statusText;
    public final BodyText scoreText;
    /**
     * Inputs read only by executeBindings: player feeds the texts, icons, labels and the isMe
     * colour, position picks the alternating row colour, and imageUrl goes to viceCaptainImage.
     */
    private Player player;
    private Integer position;
    private String imageUrl;
    // bits: 0x1 position, 0x2 imageUrl, 0x4 player, 0x8 everything
    private long dirtyFlags = -1;


    static {
        sIncludes = null;
        // Only the image container is located by resource id, in slot 10 of the 11-slot array
        // built in the constructor, which is why imageContainer is the one captured view whose tag
        // is not cleared.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lin_image_container, 10);
    }

    public PlayerItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 gives this binding no observed-field slots, which fits onFieldChange returning
        // false.
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree into 11 slots: the tagged views by their binding-tag
        // index, plus the id entry from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.playerImage = (com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView) bindings[4];
        // Clearing the tag after capture removes the binding marker from each view reached through
        // a binding tag.
        this.playerImage.setTag(null);
        this.imageContainer = (android.widget.RelativeLayout) bindings[10];
        this.cardView = (android.support.v7.widget.CardView) bindings[1];
        this.cardView.setTag(null);
        this.captainImage = (com.brinelor.fanapp.uiComponents.CircularNetworkImageView) bindings[3];
        this.captainImage.setTag(null);
        this.viceCaptainImage = (com.brinelor.fanapp.uiComponents.CircularNetworkImageView) bindings[2];
        this.viceCaptainImage.setTag(null);
        this.nameText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[7];
        this.nameText.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.teamText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[5];
        this.teamText.setTag(null);
        this.prizeText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[9];
        this.prizeText.setTag(null);
        this.statusText = (com.brinelor.fanapp.uiComponents.uiElements.SubText) bindings[6];
        this.statusText.setTag(null);
        this.scoreText = (com.brinelor.fanapp.uiComponents.uiElements.BodyText) bindings[8];
        this.scoreText.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Replacing the -1 start value with only the everything bit makes the first pass recompute
        // every view, with no stray high bit set.
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Copy and clear in one locked step, so a bit raised while this pass runs stays stored and
        // shows up as pending.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Integer position = this.position;
        String imageUrl = this.imageUrl;
        Player player = this.player;
        // 0xd is position, player or everything; a pass with only the imageUrl bit 0x2 skips the
        // whole player block.
        long playerOrMeDirty = dirtyFlags & 0xdL;
        boolean showLabel = true;
        String positionIconUrl;
        String positionAbbr;
        String fullName;
        String playerImageUrl;
        String positionIconImageUrl;
        String pointsText;
        boolean isCaptain;
        boolean hasPositionIcon;
        boolean isMe;
        String salaryText;
        if (playerOrMeDirty != 0L) {
            if (player != null) {
                isMe = player.isMe;
            } else {
                isMe = false;
            }
            if (playerOrMeDirty != 0L) {
                // 0x80000 marks the user's own row and 0x40000 any other row; only 0x40000 lets
                // the position colour be worked out below.
                if (isMe) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            // Player values are re-read only for the player or everything bit; a position-only
            // pass leaves them null and false, and the views that use them are not written.
            long playerDirty = dirtyFlags & 0xcL;
            if (playerDirty != 0L) {
                double points;
                Double salary;
                if (player != null) {
                    positionIconImageUrl = player.positionIconUrl;
                    points = player.points;
                    isCaptain = player.isCaptain;
                    playerImageUrl = player.imageUrl;
                    positionIconUrl = player.positionIconUrl;
                    positionAbbr = player.positionAbbr;
                    salary = player.salary;
                    fullName = player.fullName;
                } else {
                    // A null player gives points 0.0 and a null salary, so prizeText and scoreText
                    // both show "0.0" while the other texts are null.
                    points = 0.0;
                    salary = null;
                    positionIconUrl = null;
                    fullName = null;
                    positionIconImageUrl = null;
                    playerImageUrl = null;
                    positionAbbr = null;
                    isCaptain = false;
                }
                if (playerDirty != 0L) {
                    // The not-captain bits 0x100 and 0x10000 are what let the vice-captain flag be
                    // read below; for a captain it stays false.
                    if (isCaptain) {
                        dirtyFlags = dirtyFlags | 0x200L | 0x20000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x100L | 0x10000L;
                    }
                }
                // safeUnbox turns a null salary into 0.0; String.valueOf then prints 1500.0 as
                // "1500.0" and 1.0E7 as "1.0E7".
                double pointsValue = safeUnbox(Double.valueOf(points));
                // Only null is tested here; an empty URL is filtered out in the 0x8000 branch
                // below.
                hasPositionIcon = positionIconUrl != null;
                double salaryValue = safeUnbox(salary);
                if ((dirtyFlags & 0xcL) != 0L) {
                    if (hasPositionIcon) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                pointsText = String.valueOf(pointsValue);
                salaryText = String.valueOf(salaryValue);
            } else {
                positionIconUrl = null;
                positionAbbr = null;
                fullName = null;
                playerImageUrl = null;
                positionIconImageUrl = null;
                salaryText = null;
                pointsText = null;
                isCaptain = false;
                hasPositionIcon = false;
            }
        } else {
            positionIconUrl = null;
            positionAbbr = null;
            fullName = null;
            playerImageUrl = null;
            positionIconImageUrl = null;
            salaryText = null;
            pointsText = null;
            isCaptain = false;
            hasPositionIcon = false;
            isMe = false;
        }
        long evenRowDirty = dirtyFlags & 0x40000L;
        int backgroundColor;
        if (evenRowDirty != 0L) {
            // alternate row colours for rows that are not the user's own
            boolean isEvenRow = safeUnbox(position) % 2 == 0;
            if (evenRowDirty != 0L) {
                dirtyFlags |= isEvenRow ? 0x80L : 0x40L;
            }
            // A null position unboxes to 0 and gets white; position 3 gives 3 % 2 = 1 and
            // grey_300.
            if (isEvenRow) {
                backgroundColor = getColorFromResource(this.cardView, R.color.white);
            } else {
                backgroundColor = getColorFromResource(this.cardView, R.color.grey_300);
            }
        } else {
            // The user's own row skips parity and starts at 0, which the green override below
            // replaces.
            backgroundColor = 0;
        }
        boolean showPositionIcon;
        // Reached only for a non-null URL, so an empty URL gives showPositionIcon false, and a
        // null URL stays false through the else branch.
        if ((dirtyFlags & 0x8000L) != 0L) {
            boolean isEmpty;
            if (positionIconUrl != null) {
                isEmpty = positionIconUrl.equals("");
            } else {
                isEmpty = false;
            }
            showPositionIcon = !isEmpty;
        } else {
            showPositionIcon = false;
        }
        boolean isViceCaptain;
        // 0x10100 is set only for a non-captain, so a captain never reads isViceCaptain and keeps
        // the captain label even if both flags are true.
        if ((dirtyFlags & 0x10100L) != 0L) {
            if (player != null) {
                isViceCaptain = player.isViceCaptain;
            } else {
                isViceCaptain = false;
            }
            if ((dirtyFlags & 0x100L) != 0L) {
                // 0x2000 means vice-captain and 0x1000 neither role; 0x1000 is what opens the
                // substitute label below.
                if (isViceCaptain) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            isViceCaptain = false;
        }
        long iconDirty = dirtyFlags & 0xcL;
        int positionIconVisibility;
        boolean isCaptainOrVice;
        if (iconDirty != 0L) {
            if (!hasPositionIcon) {
                showPositionIcon = false;
            }
            // A captain, or a non-captain vice-captain, makes isCaptainOrVice true, which later
            // forces the label to show.
            if (isCaptain) {
                isCaptainOrVice = true;
            } else {
                isCaptainOrVice = isViceCaptain;
            }
            if (iconDirty != 0L) {
                dirtyFlags |= showPositionIcon ? 0x800000L : 0x400000L;
            }
            if ((dirtyFlags & 0xcL) != 0L) {
                dirtyFlags |= isCaptainOrVice ? 0x20L : 0x10L;
            }
            // Example: a non-empty icon URL gives VISIBLE; a null or empty one gives GONE.
            positionIconVisibility = showPositionIcon ? View.VISIBLE : View.GONE;
        } else {
            positionIconVisibility = 0;
            isCaptainOrVice = false;
        }
        // The user's own row replaces any parity colour with green_light_won; other rows keep the
        // white or grey picked above.
        if ((dirtyFlags & 0xdL) != 0L) {
            if (isMe) {
                backgroundColor = getColorFromResource(this.cardView, R.color.green_light_won);
            }
        } else {
            // With none of 0xd set the background is not applied below, so this 0 is never drawn.
            backgroundColor = 0;
        }
        String label;
        boolean isSubstitute;
        // 0x1010 marks rows that are neither captain nor vice, so only those rows read
        // isSubstitute.
        if ((dirtyFlags & 0x1010L) != 0L) {
            if (player != null) {
                isSubstitute = player.isSubstitute;
            } else {
                isSubstitute = false;
            }
            if ((dirtyFlags & 0x1000L) != 0L) {
                dirtyFlags |= isSubstitute ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0x1000L) != 0L) {
                // A plain substitute gets the substitute short name; anyone else here gets an
                // empty string, which the visibility below hides.
                if (isSubstitute) {
                    label = nameText.getResources().getString(R.string.substituteShortName);
                } else {
                    label = "";
                }
            } else {
                label = null;
            }
        } else {
            label = null;
            isSubstitute = false;
        }
        long labelDirty = dirtyFlags & 0xcL;
        int labelVisibility;
        if (labelDirty != 0L) {
            // showLabel starts true, so captain and vice labels always show; other rows follow
            // isSubstitute, so a non-substitute gets GONE.
            if (!isCaptainOrVice) {
                showLabel = isSubstitute;
            }
            if (labelDirty != 0L) {
                dirtyFlags |= showLabel ? 0x200000L : 0x100000L;
            }
            labelVisibility = !showLabel ? View.GONE : View.VISIBLE;
        } else {
            labelVisibility = 0;
        }
        // For a non-captain the vice text replaces the label when isViceCaptain; a captain row
        // resets label to null because its text comes from the captain string next.
        if ((dirtyFlags & 0x100L) != 0L) {
            if (isViceCaptain) {
                label = nameText.getResources().getString(R.string.viceCaptainShortName);
            }
        } else {
            label = null;
        }
        long bindDirty = dirtyFlags & 0xcL;
        // Resulting label: captain short name for a captain, vice short name for a vice-captain,
        // substitute short name for a substitute, otherwise "" with GONE.
        String labelText = bindDirty != 0L
                ? isCaptain ? nameText.getResources().getString(R.string.captianShortName) : label
                : null;
        // batch finished
        if (bindDirty != 0L) {
            // Targets by code: the position icon URL and its visibility go to playerImage, the
            // player's image URL to captainImage, the label to nameText, full name to teamText,
            // points to prizeText, position abbreviation to statusText and salary to scoreText.
            this.playerImage.setVisibility(positionIconVisibility);
            NetworkImageUtils.loadNetworkImage(this.playerImage, positionIconImageUrl);
            NetworkImageUtils.loadNetworkImage(this.captainImage, playerImageUrl);
            this.nameText.setText(labelText);
            this.nameText.setVisibility(labelVisibility);
            this.teamText.setText(fullName);
            this.prizeText.setText(pointsText);
            this.statusText.setText(positionAbbr);
            this.scoreText.setText(salaryText);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            // Redrawn for position, player or everything changes, since both row parity and isMe
            // decide the colour.
            ViewBindingAdapter.setBackground(this.cardView, Converters.convertColorToDrawable(backgroundColor));
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            // viceCaptainImage depends only on the separate imageUrl field, so imageUrl or
            // everything (0xa) is enough.
            NetworkImageUtils.loadNetworkImage(this.viceCaptainImage, imageUrl);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any stored bit, including the 0x8 set by the constructor or invalidateAll, counts as
            // pending.
            if(dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Resets to the everything bit alone, dropping partial bits, since 0x8 recomputes every
        // view.
        synchronized (this) { dirtyFlags = 0x8L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so generic variable calls do not set player, position or
        // imageUrl.
        return false;
    }
}
