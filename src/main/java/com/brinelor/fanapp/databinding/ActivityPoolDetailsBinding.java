/*
 * Binds one Contest, the pool variable, onto the pool details layout: it keeps references to the
 * layout's views, records pending work in a bit mask, and on each binding pass turns contest
 * fields into texts and visibilities. setPool stores the contest, sets bit 0x1 and requests a
 * rebind; the constructor and invalidateAll set bit 0x2 instead, so a pass runs even before any
 * contest is set. executeBindings takes and clears the mask under the object lock, derives further
 * bits for each condition it tests, and writes to the views only when one of the two low bits was
 * set. Several views are filled through static PoolDetailsActivity helpers that receive the
 * contest as it is, possibly null.
 */
package com.brinelor.fanapp.databinding;

import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.PoolDetailsActivity;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.ActionButton;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.CustomProgressbar;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingBig;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.NetworkImageUtils;

import java.util.ArrayList;

/**
 * Android Data binding class
 */
public final class ActivityPoolDetailsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have ids but no bound value, mapped to binding-array slots 21 to 30; slots 0 to
     * 20 hold the views this class writes to.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Contest last passed to setPool; null until then, and every read below checks for that.
     */
    private Contest pool;

    /**
     * Pending-work bits, read and cleared under synchronized (this) so that a setPool arriving
     * during a pass still leaves its bit for the next pass; 0x1 and 0x2 are the only bits set
     * outside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public final SubText prizeText;

    public final ImageView guaranteedIcon;

    public final LinearLayout infoBarContainer;

    public final ActionButton joinButton;

    public final CardView noDataCardView;

    public final BodyText noDataText;

    public final CustomProgressbar progressBar;

    public final RecyclerView participantsList;

    public final HeadingSmall poolNameText;

    public final LinearLayout prizeContainer;

    public final ImageButton prizeInfoButton;

    public final ImageView entryIcon;

    public final Toolbar toolbar;

    public final HeadingBig toolbarTitle;

    public final BodyText entryCountText;

    public final SubText spotsText;

    public final RelativeLayout headerLayout;

    public final AnimatedNetworkImageView posterImage;

    public final SubText statusText;

    public final ImageView cardIcon;

    /**
     * The private views below are written only by executeBindings and are not exposed to callers.
     */
    private final SubText infoText;

    private final RelativeLayout privateLayout;

    private final LinearLayout comingSoonLayout;

    private final SubText privateInstructionText;

    private final LinearLayout multiplayerLayout;

    private final SubText multiplayerText;

    private final LinearLayout lineupLayout;

    private final LinearLayout winnersLayout;

    private final SubText guaranteedText;

    private final SubText mTypeText;

    private final SubText pTypeText;

    static {
        sViewsWithIds.put(R.id.activity_poolDetails_toolbar, 21);
        sViewsWithIds.put(R.id.activity_poolDetails_toolbarTitleTextView, 22);
        sViewsWithIds.put(R.id.activity_poolDetails_infoBarContainer, 23);
        sViewsWithIds.put(R.id.activity_poolDetails_prizeContainerRelativeLayout, 24);
        sViewsWithIds.put(R.id.activity_poolDetails_prizeInfoImageButton, 25);
        sViewsWithIds.put(R.id.activity_poolDetails_guaranteedIcon, 26);
        sViewsWithIds.put(R.id.activity_poolDetails_participantsListRecyclerView, 27);
        sViewsWithIds.put(R.id.activity_poolDetails_noDataCardView, 28);
        sViewsWithIds.put(R.id.activity_poolDetails_noDataTextView, 29);
        sViewsWithIds.put(R.id.activity_poolDetails_joinButton, 30);
    }

    public ActivityPoolDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The layout fills 31 slots; the casts below must match each slot's view type or
        // construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.prizeText = (SubText) bindings[2];
        this.prizeText.setTag(null);
        this.guaranteedIcon = (ImageView) bindings[26];
        this.infoBarContainer = (LinearLayout) bindings[23];
        this.joinButton = (ActionButton) bindings[30];
        this.noDataCardView = (CardView) bindings[28];
        this.noDataText = (BodyText) bindings[29];
        this.progressBar = (CustomProgressbar) bindings[9];
        this.progressBar.setTag(null);
        this.participantsList = (RecyclerView) bindings[27];
        this.poolNameText = (HeadingSmall) bindings[1];
        this.poolNameText.setTag(null);
        this.prizeContainer = (LinearLayout) bindings[24];
        this.prizeInfoButton = (ImageButton) bindings[25];
        this.entryIcon = (ImageView) bindings[4];
        this.entryIcon.setTag(null);
        this.toolbar = (Toolbar) bindings[21];
        this.toolbarTitle = (HeadingBig) bindings[22];
        this.entryCountText = (BodyText) bindings[3];
        this.entryCountText.setTag(null);
        this.spotsText = (SubText) bindings[7];
        this.spotsText.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.infoText = (SubText) bindings[10];
        this.infoText.setTag(null);
        this.privateLayout = (RelativeLayout) bindings[11];
        this.privateLayout.setTag(null);
        this.comingSoonLayout = (LinearLayout) bindings[14];
        this.comingSoonLayout.setTag(null);
        this.privateInstructionText = (SubText) bindings[15];
        this.privateInstructionText.setTag(null);
        this.multiplayerLayout = (LinearLayout) bindings[16];
        this.multiplayerLayout.setTag(null);
        this.multiplayerText = (SubText) bindings[17];
        this.multiplayerText.setTag(null);
        this.lineupLayout = (LinearLayout) bindings[18];
        this.lineupLayout.setTag(null);
        this.winnersLayout = (LinearLayout) bindings[19];
        this.winnersLayout.setTag(null);
        this.guaranteedText = (SubText) bindings[20];
        this.guaranteedText.setTag(null);
        this.mTypeText = (SubText) bindings[6];
        this.mTypeText.setTag(null);
        this.pTypeText = (SubText) bindings[8];
        this.pTypeText.setTag(null);
        this.posterImage = (AnimatedNetworkImageView) bindings[5];
        this.posterImage.setTag(null);
        this.statusText = (SubText) bindings[13];
        this.statusText.setTag(null);
        this.cardIcon = (ImageView) bindings[12];
        this.cardIcon.setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Bit 0x2 forces a full pass with a null contest, so the title becomes a single space,
            // the prize count 0, and the private, coming-soon, multiplayer, lineup, winners, entry
            // icon and both type labels are hidden while the poster stays visible.
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setPool(Contest pool) {
        this.pool = pool;
        synchronized (this) {
            // Bit 0x1 marks the contest as changed; requestRebind then schedules executeBindings
            // instead of running it here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.pool);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a rebind starts only from setPool, setVariable,
        // invalidateAll or the constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy-and-clear under the lock, so bits set by another thread after this point wait
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The two low bits mark a pool change or a full rebind; the higher bits select
        // which dependent expressions have to be evaluated.
        Contest pool = this.pool;
        // Both low bits lead to the same work: a changed contest and a full rebind are handled
        // alike.
        long poolDirty = dirtyFlags & 3L;
        int hasType;
        int winnersVisibility;
        int multiplayerVisibility;
        String prizeCountText;
        String multiplayerAllowedText;
        int titleNull;
        int hasPool;
        String type;
        int privateLayoutVisibility;
        String title;
        String imageUrl;
        if (poolDirty != 0L) {
            if (pool != null) {
                hasPool = 1;
            } else {
                hasPool = 0;
            }
            if (poolDirty != 0L) {
                if (hasPool != 0) {
                    // These four bits open the category-based checks further down (entry icon,
                    // coming soon, lineup and instruction text); with no contest the alternative
                    // bits are set and those checks stay closed.
                    dirtyFlags = dirtyFlags | 8L | 0x20L | 0x800000L | 0x80000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 4L | 0x10L | 0x400000L | 0x40000000000L;
                }
            }
            int maxLineupCount;
            int maxLineup;
            int prizeCount;
            ArrayList<String> joinedLineup;
            boolean tatkalPool;
            if (pool != null) {
                // read pool fields
                type = pool.grandTotalType;
                joinedLineup = pool.joinedLineup;
                // maxLineupCount and maxLineup read the same field; one feeds the multiplayer
                // text, the other its visibility test.
                maxLineupCount = pool.maxLineup;
                tatkalPool = pool.tatkalPool;
                imageUrl = pool.imageUrl;
                title = pool.title;
                maxLineup = pool.maxLineup;
                prizeCount = pool.prizeCount;
            } else {
                maxLineupCount = 0;
                maxLineup = 0;
                prizeCount = 0;
                joinedLineup = null;
                title = null;
                type = null;
                tatkalPool = false;
                imageUrl = null;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= tatkalPool ? 2048L : 1024L;
            }
            if (type != null) {
                hasType = 1;
            } else {
                hasType = 0;
            }
            int joinedLineupNull;
            if (joinedLineup == null) {
                joinedLineupNull = 1;
            } else {
                joinedLineupNull = 0;
            }
            // Example: maxLineup 3 formats multiplayer_allowed with 3 and, being above 1, makes
            // the multiplayer row visible; 1 or 0 hides it.
            multiplayerAllowedText = String.format(multiplayerText.getResources().getString(R.string.multiplayer_allowed), Integer.valueOf(maxLineupCount));
            // 0 and 8 are View.VISIBLE and View.GONE; the private layout shows only for a tatkal
            // pool.
            privateLayoutVisibility = tatkalPool ? 0 : 8;
            if (title == null) {
                titleNull = 1;
            } else {
                titleNull = 0;
            }
            int multipleLineups;
            if (maxLineup > 1) {
                multipleLineups = 1;
            } else {
                multipleLineups = 0;
            }
            prizeCountText = String.valueOf(prizeCount);
            if ((dirtyFlags & 3L) != 0L) {
                if (hasType != 0) {
                    dirtyFlags = dirtyFlags | 0x20000L | 0x8000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10000L | 0x4000000L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= joinedLineupNull != 0 ? 140737488355328L : 70368744177664L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                dirtyFlags |= titleNull != 0 ? 549755813888L : 274877906944L;
            }
            multiplayerVisibility = multipleLineups != 0 ? 0 : 8;
            // Only a null joinedLineup hides the winners row; an empty list still shows it.
            winnersVisibility = joinedLineupNull != 0 ? 8 : 0;
            dirtyFlags = (dirtyFlags & 3L) != 0L ? dirtyFlags | (multipleLineups != 0 ? 33554432L : 16777216L) : dirtyFlags;
        } else {
            hasType = 0;
            winnersVisibility = 0;
            multiplayerVisibility = 0;
            prizeCountText = null;
            multiplayerAllowedText = null;
            titleNull = 0;
            hasPool = 0;
            title = null;
            type = null;
            privateLayoutVisibility = 0;
            imageUrl = null;
        }
        boolean isPType;
        // The P and M tests run only when a type is present, because their gating bits are set
        // only when hasType is 1.
        if ((dirtyFlags & 0x20000L) != 0L && type != null) {
            isPType = type.equals("P");
        } else {
            isPType = false;
        }
        // A null title is shown as a single space; with neither low bit set the text is null but
        // never applied.
        String titleText = (dirtyFlags & 3L) != 0L ? titleNull != 0 ? " " : title : null;
        boolean isMType;
        if ((dirtyFlags & 0x8000000L) != 0L && type != null) {
            isMType = type.equals("M");
        } else {
            isMType = false;
        }
        boolean isCoGuaranteed;
        String guaranteed;
        boolean isPrGuaranteed;
        if ((dirtyFlags & 0x80000800028L) != 0L) {
            // read pool.category ("PR" private, "CO" corporate; Contest.guaranteed is the boolean guarantee flag)
            if (pool != null) {
                // The category string drives the checks below: PR enables the owner, state and
                // joined-lineup tests, CO the coming-soon row and description text.
                guaranteed = pool.category;
            } else {
                guaranteed = null;
            }
            if ((dirtyFlags & 0x800008L) != 0L) {
                if (guaranteed != null) {
                    isPrGuaranteed = guaranteed.equals("PR");
                } else {
                    isPrGuaranteed = false;
                }
                // Bit 0x10000000 is not yet set at this point; it is set below when the category
                // is not CO, and the PR-dependent bits it guards are applied again after the type
                // block.
                if ((dirtyFlags & 0x10000000L) != 0L) {
                    if (isPrGuaranteed) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x800000L) != 0L) {
                    if (isPrGuaranteed) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                if ((dirtyFlags & 8L) != 0L) {
                    if (isPrGuaranteed) {
                        dirtyFlags |= 0x20000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000L;
                    }
                }
            } else {
                isPrGuaranteed = false;
            }
            if ((dirtyFlags & 0x80000000020L) != 0L) {
                if (guaranteed != null) {
                    isCoGuaranteed = guaranteed.equals("CO");
                } else {
                    isCoGuaranteed = false;
                }
                if ((dirtyFlags & 0x80000000000L) != 0L) {
                    // A non-CO category sets 0x1000, which selects the owner-based instruction
                    // text; CO sets 0x2000, which reads the description instead.
                    dirtyFlags |= isCoGuaranteed ? 8192L : 4096L;
                }
                if ((dirtyFlags & 0x20L) != 0L) {
                    if (isCoGuaranteed) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                }
            } else {
                isCoGuaranteed = false;
            }
        } else {
            isCoGuaranteed = false;
            guaranteed = null;
            isPrGuaranteed = false;
        }
        long typeDirty = dirtyFlags & 3L;
        int posterVisibility;
        int pTypeVisibility;
        int mTypeVisibility;
        if (typeDirty != 0L) {
            if (hasType == 0) {
                isPType = false;
            }
            if (hasType == 0) {
                isMType = false;
            }
            if (typeDirty != 0L) {
                dirtyFlags |= isPType ? 35184372088832L : 17592186044416L;
            }
            if ((dirtyFlags & 3L) != 0L) {
                long flagsWithType;
                long typeFlag;
                if (isMType) {
                    flagsWithType = dirtyFlags | 0x8000L;
                    typeFlag = 2097152L;
                } else {
                    flagsWithType = dirtyFlags | 0x4000L;
                    typeFlag = 1048576L;
                }
                dirtyFlags = flagsWithType | typeFlag;
            }
            // Type M hides the poster and shows the M label, type P shows the P label, and any
            // other or missing type hides both labels and keeps the poster.
            posterVisibility = isMType ? 8 : 0;
            pTypeVisibility = isPType ? 0 : 8;
            mTypeVisibility = isMType ? 0 : 8;
        } else {
            mTypeVisibility = 0;
            pTypeVisibility = 0;
            posterVisibility = 0;
        }
        long prCheck = dirtyFlags & 0x10000000L;
        // Reached when the category is not CO; a PR category then sets 0x80 for the joined-lineup
        // test and, with a contest present, the owner and state bits.
        if (prCheck != 0L) {
            if (guaranteed != null) {
                isPrGuaranteed = guaranteed.equals("PR");
            }
            if (prCheck != 0L) {
                if (isPrGuaranteed) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x800000L) != 0L) {
                if (isPrGuaranteed) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            if ((dirtyFlags & 8L) != 0L) {
                if (isPrGuaranteed) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
        }
        String instructionText;
        String description;
        boolean owner;
        if ((dirtyFlags & 0x3000L) != 0L) {
            long ownerCheck = dirtyFlags & 0x1000L;
            if (ownerCheck != 0L) {
                // read pool.owner
                if (pool != null) {
                    owner = pool.owner;
                } else {
                    owner = false;
                }
                int isOwner;
                if (owner) {
                    isOwner = 1;
                } else {
                    isOwner = 0;
                }
                dirtyFlags = ownerCheck != 0L ? dirtyFlags | (isOwner != 0 ? 512L : 256L) : dirtyFlags;
                Resources resources;
                int stringId;
                // The owner sees private_instruction and anyone else private_instruction_not; this
                // text is kept only for non-CO categories.
                if (isOwner != 0) {
                    resources = privateInstructionText.getResources();
                    stringId = R.string.private_instruction;
                } else {
                    resources = privateInstructionText.getResources();
                    stringId = R.string.private_instruction_not;
                }
                instructionText = resources.getString(stringId);
            } else {
                instructionText = null;
                owner = false;
            }
            // read pool.description
            description = (dirtyFlags & 0x2000L) != 0L && pool != null ? pool.description : null;
        } else {
            instructionText = null;
            description = null;
            owner = false;
        }
        // Example: category CO takes the contest description, PR or any other non-CO value keeps
        // the owner-based string, and with no contest the text becomes empty.
        if ((dirtyFlags & 0x80000000000L) != 0L) {
            if (isCoGuaranteed) {
                instructionText = description;
            }
        } else {
            instructionText = null;
        }
        if ((dirtyFlags & 3L) != 0L) {
            if (hasPool == 0) {
                instructionText = "";
            }
        } else {
            instructionText = null;
        }
        int emptyLineup;
        int notOwner;
        String state;
        boolean isActive;
        // The state, owner and joined-lineup reads happen only for a PR contest, since each bit
        // tested here is set only when the category is PR.
        if ((dirtyFlags & 0x20200000080L) != 0L) {
            long stateCheck = dirtyFlags & 0x20000000000L;
            if (stateCheck != 0L) {
                // read pool.state
                if (pool != null) {
                    state = pool.state;
                } else {
                    state = null;
                }
                if (state != null) {
                    isActive = state.equals("active");
                } else {
                    isActive = false;
                }
                if (stateCheck != 0L) {
                    // active sets 0x80000 and any other state 0x40000, which enables the
                    // coming_soon test for the entry icon.
                    dirtyFlags |= isActive ? 524288L : 262144L;
                }
            } else {
                isActive = false;
                state = null;
            }
            if ((dirtyFlags & 0x200000000L) != 0L) {
                if (pool != null) {
                    owner = pool.owner;
                }
                if (!owner) {
                    notOwner = 1;
                } else {
                    notOwner = 0;
                }
            } else {
                notOwner = 0;
            }
            if ((dirtyFlags & 0x80L) != 0L) {
                // read pool.joinedLineup
                ArrayList<String> lineups;
                if (pool != null) {
                    lineups = pool.joinedLineup;
                } else {
                    lineups = null;
                }
                // A null list and an empty list both count as no joined lineups.
                if ((lineups != null ? lineups.size() : 0) == 0) {
                    emptyLineup = 1;
                } else {
                    emptyLineup = 0;
                }
            } else {
                emptyLineup = 0;
            }
        } else {
            emptyLineup = 0;
            notOwner = 0;
            state = null;
            isActive = false;
        }
        // Outside a PR category the empty-lineup result is discarded.
        if ((dirtyFlags & 0x10000000L) == 0L || !isPrGuaranteed) {
            emptyLineup = 0;
        }
        long lineupCheck = dirtyFlags & 0x800000L;
        int lineupVisibility;
        if (lineupCheck != 0L) {
            // The lineup row shows only for a PR category when the viewer is not the owner; for
            // example PR with owner true hides it, as does no contest.
            if (!isPrGuaranteed) {
                notOwner = 0;
            }
            if (lineupCheck != 0L) {
                dirtyFlags |= notOwner != 0 ? 34359738368L : 17179869184L;
            }
            if (notOwner == 0) {
                lineupVisibility = 8;
            } else {
                lineupVisibility = 0;
            }
        } else {
            lineupVisibility = 0;
        }
        if ((dirtyFlags & 3L) != 0L) {
            if (hasPool == 0) {
                lineupVisibility = 8;
            }
        } else {
            lineupVisibility = 0;
        }
        long comingSoonCheck = dirtyFlags & 0x20L;
        int comingSoonVisibility;
        if (comingSoonCheck != 0L) {
            // Coming soon shows for any CO contest, or for a PR contest with no joined lineups;
            // every other case, including no contest, hides it.
            if (isCoGuaranteed) {
                emptyLineup = 1;
            }
            if (comingSoonCheck != 0L) {
                dirtyFlags |= emptyLineup != 0 ? 137438953472L : 68719476736L;
            }
            if (emptyLineup == 0) {
                comingSoonVisibility = 8;
            } else {
                comingSoonVisibility = 0;
            }
        } else {
            comingSoonVisibility = 0;
        }
        if ((dirtyFlags & 3L) != 0L) {
            if (hasPool == 0) {
                comingSoonVisibility = 8;
            }
        } else {
            comingSoonVisibility = 0;
        }
        // The entry icon ends up visible only for a PR contest whose state is active or
        // coming_soon; the final step below hides it when there is no contest.
        boolean showEntryIcon = (dirtyFlags & 0x40000L) != 0L && state != null ? state.equals("coming_soon") : false;
        if ((dirtyFlags & 0x20000000000L) != 0L) {
            if (isActive) {
                showEntryIcon = true;
            }
        } else {
            showEntryIcon = false;
        }
        long entryIconCheck = dirtyFlags & 8L;
        int entryIconVisibility;
        if (entryIconCheck != 0L) {
            if (!isPrGuaranteed) {
                showEntryIcon = false;
            }
            if (entryIconCheck != 0L) {
                dirtyFlags |= showEntryIcon ? 2147483648L : 1073741824L;
            }
            if (!showEntryIcon) {
                entryIconVisibility = 8;
            } else {
                entryIconVisibility = 0;
            }
        } else {
            entryIconVisibility = 0;
        }
        long bindDirty = dirtyFlags & 3L;
        // Outside a rebind this value is 0 but is never applied, since the views are written only
        // inside the block below.
        int entryIconFinalVisibility = bindDirty != 0L ? hasPool != 0 ? entryIconVisibility : 8 : 0;
        // Views are written only on a contest change or full rebind; the higher bits only steer
        // the work above.
        if (bindDirty != 0L) {
            // These static helpers receive the contest even when it is null, as on the pass
            // requested by the constructor.
            PoolDetailsActivity.setPrizeText(prizeText, pool);
            PoolDetailsActivity.setProgress(progressBar, pool);
            poolNameText.setText(titleText);
            entryIcon.setVisibility(entryIconFinalVisibility);
            entryCountText.setText(prizeCountText);
            PoolDetailsActivity.setSpotsText(spotsText, pool);
            PoolDetailsActivity.setInfoText(infoText, pool);
            privateLayout.setVisibility(privateLayoutVisibility);
            comingSoonLayout.setVisibility(comingSoonVisibility);
            privateInstructionText.setText(instructionText);
            multiplayerLayout.setVisibility(multiplayerVisibility);
            multiplayerText.setText(multiplayerAllowedText);
            lineupLayout.setVisibility(lineupVisibility);
            winnersLayout.setVisibility(winnersVisibility);
            PoolDetailsActivity.setGuaranteedText(guaranteedText, pool);
            mTypeText.setVisibility(mTypeVisibility);
            pTypeText.setVisibility(pTypeVisibility);
            posterImage.setVisibility(posterVisibility);
            // imageUrl is null when there is no contest.
            NetworkImageUtils.loadNetworkImage(posterImage, imageUrl);
            PoolDetailsActivity.setStatusText(statusText, pool);
            PoolDetailsActivity.setCardIcon(cardIcon, pool);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the 0x2 left by the constructor until the
            // first pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        // Uses the full-rebind bit rather than 0x1; both lead to the same pass in executeBindings.
        synchronized (this) { mDirtyFlags = 0x2L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.pool is accepted; a non-Contest value fails the cast with ClassCastException,
        // and other ids return false so the caller knows this binding does not hold that variable.
        if (variableId == BR.pool) { setPool((Contest) variable); return true; }
        return false;
    }
}
