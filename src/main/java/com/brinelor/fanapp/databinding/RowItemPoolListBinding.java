/*
 * Fills one pool-list row from a Contest (the pool) and a selected flag. Each setter stores its
 * value, ORs its bit into dirtyFlags (selected 1, expanded 2, poolListData 4, pool 8; the
 * constructor and invalidateAll use 16 for a full pass) and requests a rebind. executeBindings
 * then takes and clears those flags under the object lock. It derives visibilities and texts from
 * the pool in stages that hand decisions on through extra bits in a local copy of the flags, and
 * writes most pool-driven views in one block when bit 8 or 16 is set. The selected flag alone
 * drives the status overlay, and the submit button is refreshed for any of bits 2 to 16.
 */
package com.brinelor.fanapp.databinding;

import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.adapters.LabelCountdownTimer;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.CustomProgressbar;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.NetworkImageUtils;

// Binding for a pool list row; the bits of dirtyFlags mark which bound values have to be re-evaluated.
public final class RowItemPoolListBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings gets null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to slots 29 to 44 of the array that
     * mapBindings fills; slots 0 to 28 come from the bound views themselves.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private boolean selected;
    private boolean expanded;
    private TournamentContestList poolListData;
    private Contest pool;
    /**
     * Kept across binds so the next pool bind can cancel the countdown it started before starting
     * another.
     */
    private LabelCountdownTimer countdownTimer;
    /**
     * Starts with every bit set; the constructor replaces it with 16 before the first rebind.
     */
    private long dirtyFlags = -1L;
    public final ImageView bgLakhpathiImage;
    public final RelativeLayout lakhpathiPoolBg;
    private final BodyText grandTotalMoneyText;
    private final BodyText grandTotalPointsText;
    private final LinearLayout tatkalComingSoonLayout;
    private final BodyText freePoolText;
    private final RelativeLayout statusOverlayLayout;
    private final LinearLayout gradientLayout;
    private final LinearLayout timerLayout;
    private final LinearLayout tatkalEndTimeLayout;
    private final RelativeLayout arrowRelativeLayout;
    private final BodyText tatkalPollEntryFee;
    private final AnimatedNetworkImageView corporateLogoImage;
    private final TextView corporateThunderLayoutText;
    private final RelativeLayout containerRelativeLayout;
    private final View headerTextVerticalBottomLine;
    public final LinearLayout materialCardLinearLayout;
    public final BodyText headerText;
    public final CardView cardView;
    public final SubText entryFeeText;
    public final ImageView grtGifImageView;
    public final LinearLayout itemContainer;
    public final FrameLayout labelLinearLayout;
    public final View noLimitCardView;
    public final CustomProgressbar progressBar;
    public final BodyText statusText;
    public final AnimatedNetworkImageView poolImage;
    public final ImageButton prizeInfoButton;
    public final LinearLayout relativeMainLayout;
    public final SubText spotsText;
    public final MicroText startsInText;
    public final SelectionButton submitButton;
    public final View tatkalCardView;
    public final SubText timerText;
    public final SubText totalWinningsTitle;
    public final LinearLayout winnersLayout;
    public final LinearLayout winnersLayoutContainer;
    public final SubText winnersTitle;
    public final BodyText prizeCountText;
    public final LinearLayout winningsContainer;
    public final BodyText amountText;
    public final SubText instructionText;
    public final SubText teamsText;
    public final SubText youWonText;
    public final ImageView privateIconImage;

    /**
     * Stores the flag, marks bit 1 under the lock so it is not lost to a concurrent
     * executeBindings snapshot, then notifies BR.created and schedules a rebind. Bit 1 feeds only
     * the overlay test in executeBindings.
     */
    public void setSelected(boolean value) {
        this.selected = value;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.created);
        super.requestRebind();
    }

    /**
     * Marks bit 8, which together with the full-pass bit 16 drives nearly every derived value and
     * view write in executeBindings.
     */
    public void setPool(Contest value) {
        this.pool = value;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.pool);
        super.requestRebind();
    }

    /**
     * Marks bit 4; in executeBindings that bit only makes the 0x1e test true, which refreshes the
     * submit button.
     */
    public void setPoolListData(TournamentContestList value) {
        this.poolListData = value;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.poolListData);
        super.requestRebind();
    }

    /**
     * Marks bit 2; like bit 4 it only reaches the submit-button block through the 0x1e test.
     */
    public void setExpanded(boolean value) {
        this.expanded = value;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.expanded);
        super.requestRebind();
    }

    /**
     * The super constructor is given 0 observed fields, so there is never a field change to react
     * to and false is returned.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // Indexes 29 to 44 continue after the bound views, so together they fill all 45 slots
        // passed to mapBindings.
        sViewsWithIds.put(R.id.rowItem_pool_list_noLimitCard, 29);
        sViewsWithIds.put(R.id.rowItem_pool_list_tatkalCard, 30);
        sViewsWithIds.put(R.id.rowItem_pool_list_containerCardView, 31);
        sViewsWithIds.put(R.id.rowItem_pool_list_lakpathi_frameLayout, 32);
        sViewsWithIds.put(R.id.lakhpathi_pool_bg, 33);
        sViewsWithIds.put(R.id.bg_lakhpathi, 34);
        sViewsWithIds.put(R.id.rowItem_pool_list_itemContainer, 35);
        sViewsWithIds.put(R.id.rowItem_pool_list_winningsContainer, 36);
        sViewsWithIds.put(R.id.rowItem_pool_list_totalWinnings_titleTextView, 37);
        sViewsWithIds.put(R.id.rowItem_pool_list_winnersLayoutContainer, 38);
        sViewsWithIds.put(R.id.rowItem_pool_list_winners_titleTextView, 39);
        sViewsWithIds.put(R.id.rowItem_pool_list_winnersLayout, 40);
        sViewsWithIds.put(R.id.rowItem_pool_list_prizeInfoImageButton, 41);
        sViewsWithIds.put(R.id.rowItem_pool_list_startsInMicroText, 42);
        sViewsWithIds.put(R.id.rowItem_pool_list_timerSubText, 43);
        sViewsWithIds.put(R.id.rowItem_pool_list_entryFeeText, 44);
    }

    /**
     * Resolves all 45 views once, caches them in fields, then forces a full first bind.
     */
    public RowItemPoolListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Index 45 matches the highest slot 44 plus one; a view missing from the layout leaves its
        // slot null and the cast below stores null.
        Object[] bindings = mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds);
        this.bgLakhpathiImage = (ImageView) bindings[34];
        this.lakhpathiPoolBg = (RelativeLayout) bindings[33];
        this.grandTotalMoneyText = (BodyText) bindings[10];
        // Bound views get their tag cleared after mapBindings has used it to find them; views
        // found through sViewsWithIds, such as cardView, keep theirs.
        this.grandTotalMoneyText.setTag(null);
        this.grandTotalPointsText = (BodyText) bindings[12];
        this.grandTotalPointsText.setTag(null);
        this.tatkalComingSoonLayout = (LinearLayout) bindings[15];
        this.tatkalComingSoonLayout.setTag(null);
        this.freePoolText = (BodyText) bindings[16];
        this.freePoolText.setTag(null);
        this.statusOverlayLayout = (RelativeLayout) bindings[17];
        this.statusOverlayLayout.setTag(null);
        this.gradientLayout = (LinearLayout) bindings[2];
        this.gradientLayout.setTag(null);
        this.timerLayout = (LinearLayout) bindings[20];
        this.timerLayout.setTag(null);
        this.tatkalEndTimeLayout = (LinearLayout) bindings[23];
        this.tatkalEndTimeLayout.setTag(null);
        this.arrowRelativeLayout = (RelativeLayout) bindings[24];
        this.arrowRelativeLayout.setTag(null);
        this.tatkalPollEntryFee = (BodyText) bindings[25];
        this.tatkalPollEntryFee.setTag(null);
        this.corporateLogoImage = (AnimatedNetworkImageView) bindings[3];
        this.corporateLogoImage.setTag(null);
        this.corporateThunderLayoutText = (TextView) bindings[4];
        this.corporateThunderLayoutText.setTag(null);
        this.containerRelativeLayout = (RelativeLayout) bindings[6];
        this.containerRelativeLayout.setTag(null);
        this.headerTextVerticalBottomLine = (View) bindings[7];
        this.headerTextVerticalBottomLine.setTag(null);
        this.materialCardLinearLayout = (LinearLayout) bindings[1];
        this.materialCardLinearLayout.setTag(null);
        this.headerText = (BodyText) bindings[8];
        this.headerText.setTag(null);
        this.cardView = (CardView) bindings[31];
        this.entryFeeText = (SubText) bindings[44];
        this.grtGifImageView = (ImageView) bindings[13];
        this.grtGifImageView.setTag(null);
        this.itemContainer = (LinearLayout) bindings[35];
        this.labelLinearLayout = (FrameLayout) bindings[32];
        this.noLimitCardView = (View) bindings[29];
        this.progressBar = (CustomProgressbar) bindings[18];
        this.progressBar.setTag(null);
        this.statusText = (BodyText) bindings[21];
        this.statusText.setTag(null);
        this.poolImage = (AnimatedNetworkImageView) bindings[9];
        this.poolImage.setTag(null);
        this.prizeInfoButton = (ImageButton) bindings[41];
        this.relativeMainLayout = (LinearLayout) bindings[0];
        this.relativeMainLayout.setTag(null);
        this.spotsText = (SubText) bindings[19];
        this.spotsText.setTag(null);
        this.startsInText = (MicroText) bindings[42];
        this.submitButton = (SelectionButton) bindings[22];
        this.submitButton.setTag(null);
        this.tatkalCardView = (View) bindings[30];
        this.timerText = (SubText) bindings[43];
        this.totalWinningsTitle = (SubText) bindings[37];
        this.winnersLayout = (LinearLayout) bindings[40];
        this.winnersLayoutContainer = (LinearLayout) bindings[38];
        this.winnersTitle = (SubText) bindings[39];
        this.prizeCountText = (BodyText) bindings[14];
        this.prizeCountText.setTag(null);
        this.winningsContainer = (LinearLayout) bindings[36];
        this.amountText = (BodyText) bindings[11];
        this.amountText.setTag(null);
        this.instructionText = (SubText) bindings[26];
        this.instructionText.setTag(null);
        this.teamsText = (SubText) bindings[27];
        this.teamsText.setTag(null);
        this.youWonText = (SubText) bindings[28];
        this.youWonText.setTag(null);
        this.privateIconImage = (ImageView) bindings[5];
        this.privateIconImage.setTag(null);
        // Tags the root so the binding can later be found again from this view.
        setRootTag(root);
        synchronized (this) {
            // Bit 16 is inside every mask tested in executeBindings (0x11, 0x18, 0x1e), so the
            // first pass computes and writes everything.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Any set bit, including ones from setters that only touch the submit button, counts as
     * pending.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Runs in stages: overlay from selected, then pool-derived flags and values, then texts and
     * visibilities, then view writes. Later stages read bits that earlier stages OR into the local
     * dirtyFlags, so the stage order must be kept.
     */
    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a setter called during this pass sets a fresh
        // bit and schedules another pass instead of being cleared unseen.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean selected = this.selected;
        Contest pool = this.pool;

        // Nonzero when bit 1 (selected) or bit 16 is set. Selected gives visibility 0 (VISIBLE),
        // otherwise 8 (GONE); for example, setSelected(true) makes the status overlay visible at
        // the end of this method.
        long selectedDirty = dirtyFlags & 0x11L;
        int overlayVisibility;
        if (selectedDirty != 0L) {
            if (selectedDirty != 0L) {
                dirtyFlags |= selected ? 262144L : 131072L;
            }
            overlayVisibility = selected ? 0 : 8;
        } else {
            overlayVisibility = 0;
        }

        Drawable gradientDrawable;
        String logoUrl;
        int logoVisibility;
        boolean isCorporate;
        boolean showCorporateName;
        boolean isPointsTotal;
        boolean isMoneyTotal;
        boolean isTatkal;
        boolean isPrivate;
        int entryFee;
        boolean isFree;
        String prizeCount;
        String grandTotalImageUrl;
        int progressVisibility;
        long poolDirty;
        // The first test covers bits 2, 4, 8 and 16 and the second narrows it to 8 or 16, so the
        // pool is read only after setPool or a full pass; after only setExpanded (bit 2) the else
        // branch fills in defaults.
        if ((dirtyFlags & 0x1eL) != 0L && (poolDirty = dirtyFlags & 0x18L) != 0L) {
            String grandTotalType;
            String category;
            int prizeCountValue;
            boolean tatkalPool;
            // A null pool reads as a paid-nothing pool: category and totals null, prize count 0,
            // entry fee 0 (so it counts as free) and not tatkal.
            if (pool != null) {
                tatkalPool = pool.tatkalPool;
                category = pool.category;
                prizeCountValue = pool.prizeCount;
                grandTotalType = pool.grandTotalType;
                entryFee = pool.entryFee;
                logoUrl = pool.logo;
                grandTotalImageUrl = pool.grandTotalImage;
            } else {
                grandTotalType = null;
                grandTotalImageUrl = null;
                category = null;
                logoUrl = null;
                prizeCountValue = 0;
                tatkalPool = false;
                entryFee = 0;
            }
            isTatkal = tatkalPool;
            // For example, a prizeCount of 25 becomes the text "25" for prizeCountText.
            prizeCount = String.valueOf(prizeCountValue);
            isFree = entryFee == 0;
            // This and the similar steps below OR extra bits into the local copy only; the tests
            // further down read those bits to decide which values to compute, so each bit must be
            // set before its test.
            if (poolDirty != 0L) {
                if (isTatkal) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                if (isFree) {
                    dirtyFlags = dirtyFlags | 0x4000L | 0x10000000000L;
                } else {
                    // Bit 0x2000 set here for a paid pool is what later allows entryFeeFormatted
                    // to be built.
                    dirtyFlags = dirtyFlags | 0x2000L | 0x8000000000L;
                }
            }
            // "PR" marks a private pool and "CO" a corporate one; any other or null category
            // leaves both false.
            if (category != null) {
                isPrivate = category.equals("PR");
                isCorporate = category.equals("CO");
            } else {
                isPrivate = false;
                isCorporate = false;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                if (isPrivate) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                if (isCorporate) {
                    dirtyFlags = dirtyFlags | 0x100L | 0x1000L | 0x10000000L | 0x40000000000L;
                } else {
                    // Setting bit 0x80 for non-corporate pools later triggers the owner-based
                    // instruction text, while bit 0x100 for corporate pools triggers reading the
                    // description.
                    dirtyFlags = dirtyFlags | 0x80L | 0x800L | 0x8000000L | 0x20000000000L;
                }
            }
            // "M" means a money grand total and "P" a points grand total; null or any other value
            // is neither.
            if (grandTotalType != null) {
                isMoneyTotal = grandTotalType.equals("M");
                isPointsTotal = grandTotalType.equals("P");
            } else {
                isPointsTotal = false;
                isMoneyTotal = false;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                if (isMoneyTotal) {
                    dirtyFlags = dirtyFlags | 0x100000000000L | 0x400000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x80000000000L | 0x200000000000L;
                }
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= isPointsTotal ? 17179869184L : 8589934592L;
            }
            if ((dirtyFlags & 0x200000000000L) != 0L) {
                // Bit 0x1000000000000 is set only for a points total (not money), and later
                // decides whether state is read for the grand-total texts.
                dirtyFlags |= isPointsTotal ? 281474976710656L : 140737488355328L;
            }
            // Free pools (entry fee 0) get 8 (GONE) for the progress bar and non-corporate pools
            // get 8 for the corporate logo.
            progressVisibility = isFree ? 8 : 0;
            logoVisibility = isCorporate ? 0 : 8;
            showCorporateName = isCorporate;
            // The row background gradient is chosen only by whether the pool is corporate.
            if (isCorporate) {
                gradientDrawable = getDrawableFromResource(gradientLayout, R.drawable.bms_pool_gradient);
            } else {
                gradientDrawable = getDrawableFromResource(gradientLayout, R.drawable.private_pool_gradient);
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= showCorporateName ? 16777216L : 8388608L;
            }
        } else {
            // These defaults are used when only bits 1, 2 or 4 changed; the view writes that use
            // them are skipped in that case by the 0x18 test.
            gradientDrawable = null;
            prizeCount = null;
            grandTotalImageUrl = null;
            logoUrl = null;
            logoVisibility = 0;
            isCorporate = false;
            showCorporateName = false;
            isPointsTotal = false;
            progressVisibility = 0;
            isMoneyTotal = false;
            isTatkal = false;
            isPrivate = false;
            entryFee = 0;
            isFree = false;
        }

        long categoryDirty = dirtyFlags & 0x18L;
        boolean corporateOrPrivate;
        int dividerVisibility;
        int cardVisibility;
        int grandTotalImageVisibility;
        if (categoryDirty != 0L) {
            // Corporate or private rows show the material card and hide the header text and its
            // divider; any grand total type hides poolImage.
            corporateOrPrivate = isCorporate ? true : isPrivate;
            boolean hasGrandTotal = isMoneyTotal ? true : isPointsTotal;
            if (categoryDirty != 0L) {
                long flags;
                long extraFlag;
                if (corporateOrPrivate) {
                    flags = dirtyFlags | 0x100000000L | 0x1000000000L;
                    extraFlag = 274877906944L;
                } else {
                    flags = dirtyFlags | 0x80000000L | 0x800000000L;
                    extraFlag = 137438953472L;
                }
                dirtyFlags = flags | extraFlag;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= hasGrandTotal ? 18014398509481984L : 9007199254740992L;
            }
            // For example, category "CO" gives divider and header 8 (GONE) and card 0 (VISIBLE),
            // while category null gives the reverse.
            dividerVisibility = corporateOrPrivate ? 8 : 0;
            cardVisibility = corporateOrPrivate ? 0 : 8;
            grandTotalImageVisibility = hasGrandTotal ? 8 : 0;
        } else {
            dividerVisibility = 0;
            cardVisibility = 0;
            corporateOrPrivate = false;
            grandTotalImageVisibility = 0;
        }

        String entryFeeFormatted;
        // Built only for paid pools (bit 0x2000); free pools use the free_pool string at the
        // entryFeeLabel step instead.
        if ((dirtyFlags & 0x2000L) != 0L) {
            entryFeeFormatted = String.format(freePoolText.getResources().getString(R.string.pool_entry_fee),
                    Integer.valueOf(entryFee));
        } else {
            entryFeeFormatted = null;
        }

        String state;
        String privateInstruction;
        String corporateInstruction;
        boolean isActive;
        boolean isComingSoon;
        boolean showGrandTotalText;
        String displayName;
        String title;
        // The mask includes both the corporate bit 0x100 and the not-corporate bit 0x80, one of
        // which is always set after a pool pass, so this block runs on every pool or full bind.
        if ((dirtyFlags & 0x1000441810180L) != 0L) {
            // State is read only when the pool is tatkal, private, a money total or a points
            // total.
            if ((dirtyFlags & 0x1000440010000L) != 0L) {
                if (pool != null) {
                    state = pool.state;
                } else {
                    state = null;
                }
                // Coming-soon is computed here only for tatkal pools (bit 0x10000); other pools
                // keep false until the private checks below.
                if ((dirtyFlags & 0x10000L) != 0L && state != null) {
                    isComingSoon = state.equals("coming_soon");
                } else {
                    isComingSoon = false;
                }
                if ((dirtyFlags & 0x1000440000000L) != 0L) {
                    if (state != null) {
                        isActive = state.equals("active");
                    } else {
                        isActive = false;
                    }
                    if ((dirtyFlags & 0x40000000L) != 0L) {
                        dirtyFlags |= isActive ? 1024L : 512L;
                    }
                    // True only for a points total whose state is not "active"; money totals are
                    // added later.
                    showGrandTotalText = (dirtyFlags & 0x1000000000000L) != 0L && !isActive;
                } else {
                    isActive = false;
                    showGrandTotalText = false;
                }
            } else {
                state = null;
                isActive = false;
                isComingSoon = false;
                showGrandTotalText = false;
            }
            // Only for non-corporate pools: an owner gets private_instruction, anyone else
            // private_instruction_not.
            long instructionDirty = dirtyFlags & 0x80L;
            if (instructionDirty != 0L) {
                boolean privateAccess;
                if (pool != null) {
                    privateAccess = pool.owner;
                } else {
                    privateAccess = false;
                }
                if (instructionDirty != 0L) {
                    dirtyFlags |= privateAccess ? 64L : 32L;
                }
                Resources resources;
                int instructionRes;
                if (privateAccess) {
                    resources = instructionText.getResources();
                    instructionRes = R.string.private_instruction;
                } else {
                    resources = instructionText.getResources();
                    instructionRes = R.string.private_instruction_not;
                }
                privateInstruction = resources.getString(instructionRes);
            } else {
                privateInstruction = null;
            }
            // Title is read for rows not showing the corporate name and corporateName for those
            // that do; each needs a non-null pool.
            title = (dirtyFlags & 0x800000L) != 0L && pool != null ? pool.title : null;
            if ((dirtyFlags & 0x1000000L) != 0L && pool != null) {
                displayName = pool.corporateName;
            } else {
                displayName = null;
            }
            // For corporate pools the instruction text is the pool description.
            if ((dirtyFlags & 0x100L) != 0L && pool != null) {
                corporateInstruction = pool.description;
            } else {
                corporateInstruction = null;
            }
        } else {
            state = null;
            title = null;
            privateInstruction = null;
            displayName = null;
            corporateInstruction = null;
            isActive = false;
            isComingSoon = false;
            showGrandTotalText = false;
        }

        long textDirty = dirtyFlags & 0x18L;
        String entryFeeLabel;
        String instruction;
        int pointsVisibility;
        int tatkalVisibility;
        if (textDirty != 0L) {
            // Corporate pools show their description and all others the owner-based private text.
            instruction = isCorporate ? corporateInstruction : privateInstruction;
            // For example, entryFee 0 gives the free_pool string and entryFee 50 gives the
            // pool_entry_fee string formatted with 50.
            entryFeeLabel = isFree ? freePoolText.getResources().getString(R.string.free_pool) : entryFeeFormatted;
            // The tatkal coming-soon layout and end-time layout are shown only for a tatkal pool
            // in state "coming_soon".
            boolean tatkalComingSoon = isTatkal ? isComingSoon : false;
            // Non-corporate rows reuse the title as the display name, so
            // corporateThunderLayoutText always gets a value from the pool when one is set.
            if (!showCorporateName) {
                displayName = title;
            }
            // The points total text shows only for a points total in state "active".
            boolean pointsActive = isPointsTotal ? isActive : false;
            if (textDirty != 0L) {
                dirtyFlags |= tatkalComingSoon ? 1125899906842624L : 562949953421312L;
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= pointsActive ? 4503599627370496L : 2251799813685248L;
            }
            tatkalVisibility = tatkalComingSoon ? 0 : 8;
            pointsVisibility = pointsActive ? 0 : 8;
        } else {
            entryFeeLabel = null;
            displayName = null;
            instruction = null;
            pointsVisibility = 0;
            tatkalVisibility = 0;
        }

        // Keeps showGrandTotalText only for a points total; any other pool starts from false
        // before the money check.
        if ((dirtyFlags & 0x200000000000L) == 0L || !isPointsTotal) {
            showGrandTotalText = false;
        }
        long moneyDirty = dirtyFlags & 0x18L;
        int moneyVisibility;
        if (moneyDirty != 0L) {
            // Money totals always show grandTotalMoneyText. For example, "P" with state
            // "completed" shows the money text and hides the points text, while "P" with "active"
            // does the reverse.
            if (isMoneyTotal) {
                showGrandTotalText = true;
            }
            if (moneyDirty != 0L) {
                dirtyFlags |= showGrandTotalText ? 1048576L : 524288L;
            }
            moneyVisibility = showGrandTotalText ? 0 : 8;
        } else {
            moneyVisibility = 0;
        }

        boolean hideContainer;
        // Runs only for corporate or private pools (bit 0x1000000000). A null or non-empty title
        // hides the container and only an empty title keeps it shown.
        if ((dirtyFlags & 0x1000000000L) != 0L) {
            if (pool != null) {
                title = pool.title;
            }
            hideContainer = title != null ? !title.equals("") : true;
        } else {
            hideContainer = false;
        }

        // Bit 0x200 is set only for a private pool that is not active, so here isComingSoon
        // becomes true when its state is "coming_soon".
        if ((dirtyFlags & 0x200L) != 0L && state != null) {
            isComingSoon = state.equals("coming_soon");
        }
        // From here on isComingSoon is also true for active pools.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            if (isActive) {
                isComingSoon = true;
            }
        } else {
            isComingSoon = false;
        }

        long containerDirty = dirtyFlags & 0x18L;
        int containerVisibility;
        if (containerDirty != 0L) {
            // Rows that are neither corporate nor private always show the container.
            if (!corporateOrPrivate) {
                hideContainer = false;
            }
            if (containerDirty != 0L) {
                dirtyFlags |= hideContainer ? 4194304L : 2097152L;
            }
            containerVisibility = hideContainer ? 8 : 0;
        } else {
            containerVisibility = 0;
        }

        long privateDirty = dirtyFlags & 0x18L;
        int privateIconVisibility;
        if (privateDirty != 0L) {
            // The private icon ends up visible only for a private pool whose state is
            // "coming_soon" or "active"; for example, "PR" with "completed" hides it.
            if (!isPrivate) {
                isComingSoon = false;
            }
            if (privateDirty != 0L) {
                dirtyFlags |= isComingSoon ? 67108864L : 33554432L;
            }
            privateIconVisibility = isComingSoon ? 0 : 8;
        } else {
            privateIconVisibility = 0;
        }

        // Writes every pool-driven view. These writes read pool fields directly, so a pool must be
        // set before a pass with bit 8 or 16 runs.
        if ((dirtyFlags & 0x18L) != 0L) {
            grandTotalMoneyText.setVisibility(moneyVisibility);
            grandTotalPointsText.setVisibility(pointsVisibility);
            tatkalComingSoonLayout.setVisibility(tatkalVisibility);
            freePoolText.setText(entryFeeLabel);
            android.databinding.adapters.ViewBindingAdapter.setBackground(gradientLayout, gradientDrawable);

            // The timer, starts-in label and submit button are looked up inside timerLayout on
            // each bind rather than through cached fields.
            LinearLayout layout = timerLayout;
            SubText timer = (SubText) layout.findViewById(R.id.rowItem_pool_list_timerSubText);
            SelectionButton button = (SelectionButton) layout.findViewById(R.id.rowItem_pool_list_submitButton);
            MicroText startsIn = (MicroText) layout.findViewById(R.id.rowItem_pool_list_startsInMicroText);
            // Cancelling first stops a countdown from an earlier bind from writing into these
            // reused views.
            if (countdownTimer != null) countdownTimer.cancel();
            // Non-tatkal pools hide the timer. A tatkal pool with a tatkalStart still in the
            // future shows timing, and any other tatkal pool hides both the timer and the label.
            // Match times are in seconds, hence the multiplication by 1000.
            if (!pool.tatkalPool) {
                timer.setVisibility(View.GONE);
            } else if (pool.getMatch().tatkalStart > 0L
                    && System.currentTimeMillis() < pool.getMatch().tatkalStart * 1000L) {
                timer.setVisibility(View.VISIBLE);
                startsIn.setVisibility(View.VISIBLE);
                long tatkalStart = pool.getMatch().tatkalStart;
                String timerValue = "";
                long tatkalStartMillis = tatkalStart * 1000L;
                // Inside the window between AppUtils.getNowMillis() and
                // AppUtils.getEndOfNext24hMillis(), the label reads starts_in and the timer counts
                // toward the match start, not the tatkal start.
                if (tatkalStartMillis < AppUtils.getEndOfNext24hMillis() && tatkalStartMillis > AppUtils.getNowMillis()) {
                    timer.setVisibility(View.VISIBLE);
                    startsIn.setText(startsIn.getContext().getResources().getString(R.string.starts_in));
                    Match match = pool.getMatch();
                    if (match.tatkalCount > 0) {
                        long startValue = match.tatkalStart;
                    }
                    long startMillis = match.start * 1000L;
                    long remaining = startMillis - System.currentTimeMillis();
                    // A live LabelCountdownTimer runs only when the match start is also before
                    // that bound and still ahead. For example, 90 minutes ahead gives remaining
                    // 5400000 ms; otherwise the match start is shown with the date_time_short
                    // pattern.
                    if (startMillis < AppUtils.getEndOfNext24hMillis() && remaining > 0L) {
                        countdownTimer = new LabelCountdownTimer(remaining, timer, startsIn, button);
                        countdownTimer.start();
                    } else {
                        timer.setText(AppUtils.formatDateTimeWithPattern(timer.getContext(), match.start,
                                button.getContext().getResources().getString(R.string.date_time_short)));
                    }
                } else {
                    // A tatkal start beyond the window is shown as a fixed starts_at time
                    // formatted with tatkal_timer_format.
                    startsIn.setText(startsIn.getContext().getResources().getString(R.string.starts_at));
                    timerValue = AppUtils.formatDateTimeWithPattern(timer.getContext(), tatkalStart,
                            button.getContext().getString(R.string.tatkal_timer_format));
                    timer.setText(timerValue);
                }
            } else {
                startsIn.setVisibility(View.GONE);
                timer.setVisibility(View.GONE);
            }

            tatkalEndTimeLayout.setVisibility(tatkalVisibility);
            // The arrow shows for states other than cancelled, abandoned and coming_soon, except
            // that an active pool needs all its lineups joined. For example, active with 2 of 2
            // joined shows it, but 1 of 2 hides it.
            arrowRelativeLayout.setVisibility(!pool.state.equals("cancelled") && !pool.state.equals("abandoned")
                    && !pool.state.equals("coming_soon")
                    && (!pool.state.equals("active")
                    || pool.joinedLineup != null && pool.joinedLineup.size() >= pool.maxLineup) ? 0 : 8);

            BodyText tatkalFeeView = tatkalPollEntryFee;
            int fee = pool.entryFee;
            // An entry fee of 0 shows free_pool; for example, 49 shows the rs string, a space and
            // AppUtils.formatDecimalValue("49").
            tatkalFeeView.setText(fee == 0
                    ? tatkalFeeView.getContext().getResources().getString(R.string.free_pool)
                    : tatkalFeeView.getContext().getResources().getString(R.string.rs) + " "
                    + AppUtils.formatDecimalValue(String.valueOf(fee)));

            // Both the logo URL and its visibility come from the pool pass; a non-corporate pool
            // keeps the logo GONE.
            NetworkImageUtils.loadNetworkImage(corporateLogoImage, logoUrl);
            corporateLogoImage.setVisibility(logoVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(corporateThunderLayoutText, displayName);
            containerRelativeLayout.setVisibility(containerVisibility);
            headerTextVerticalBottomLine.setVisibility(dividerVisibility);
            materialCardLinearLayout.setVisibility(cardVisibility);
            headerText.setVisibility(dividerVisibility);

            BodyText header = headerText;
            Resources resources;
            int colorRes;
            // Tatkal pools get the title framed by thunder_unicode strings on a grey background
            // with light text. Featured "LP" pools get a primary background with light text, and
            // all others a transparent background with black text.
            if (pool.tatkalPool) {
                header.setText(header.getContext().getString(R.string.thunder_unicode) + " " + pool.title + " "
                        + header.getContext().getString(R.string.thunder_unicode));
                header.setBackground(header.getContext().getResources().getDrawable(R.drawable.rounded_gery_color));
                resources = header.getContext().getResources();
                colorRes = R.color.colorLight;
            } else if (pool.featured == null || !pool.featured.equals("LP")) {
                header.setText(pool.title);
                header.setBackground(header.getContext().getResources().getDrawable(R.drawable.rounded_bg_transparent));
                resources = header.getContext().getResources();
                colorRes = R.color.colorBlack;
            } else {
                header.setText(pool.title);
                header.setBackground(header.getResources().getDrawable(R.drawable.rounded_primary_color));
                resources = header.getResources();
                colorRes = R.color.colorLight;
            }
            header.setTextColor(resources.getColor(colorRes));

            ImageView guaranteeView = grtGifImageView;
            if (pool.guaranteed) {
                guaranteeView.setVisibility(View.VISIBLE);
                guaranteeView.setImageDrawable(guaranteeView.getContext().getResources()
                        .getDrawable(R.drawable.ic_gurantee_icon));
            } else {
                guaranteeView.setVisibility(View.GONE);
            }

            // The check just below then sets the final bar visibility: shown only when maxPlayers
            // is above 0 and the grand total type is set and not "P".
            this.progressBar.setVisibility(progressVisibility);
            CustomProgressbar progress = this.progressBar;
            if (pool != null && pool.maxPlayers > 0 && pool.grandTotalType != null && !pool.grandTotalType.equals("P")) {
                progress.setVisibility(View.VISIBLE);
                // The lineup count is passed as both progress value and third argument, against
                // maxPlayers as the limit.
                progress.animateProgress(pool.lineupCount, pool.maxPlayers, pool.lineupCount);
            } else {
                progress.setVisibility(View.GONE);
            }

            BodyText status = this.statusText;
            // Only "cancelled" and "abandoned" show a status text; every other state hides it.
            if (pool.state.equals("cancelled")) {
                status.setVisibility(View.VISIBLE);
                status.setText(status.getContext().getResources().getString(R.string.cancelled));
            } else if (pool.state.equals("abandoned")) {
                status.setVisibility(View.VISIBLE);
                status.setText(status.getContext().getResources().getString(R.string.pool_abandoned));
            } else {
                status.setVisibility(View.GONE);
            }

            poolImage.setVisibility(grandTotalImageVisibility);
            NetworkImageUtils.loadNetworkImage(poolImage, grandTotalImageUrl);

            SubText spots = this.spotsText;
            String spotsValue = "";
            // Paid pools other than "open_headcount" show spots relative to maxPlayers. Free pools
            // and "open_headcount" pools always show spots_filled with the lineup count.
            if (pool.entryFee > 0 && !pool.poolType.equals("open_headcount")) {
                new StringBuilder("PoolList ::: ").append(pool.maxPlayers).append(" ::: ").append(pool.lineupCount);
                int spotsLeft = pool.maxPlayers - pool.lineupCount;
                String format;
                Object[] formatArgs;
                // Outside active, closed and coming_soon, only the joined count is shown, and an
                // empty string when no one has joined.
                if (!pool.state.equals("active") && !pool.state.equals("closed") && !pool.state.equals("coming_soon")) {
                    if (pool.lineupCount > 0) {
                        format = spots.getContext().getResources().getString(R.string.spots);
                        formatArgs = new Object[]{pool.lineupCount};
                        spotsValue = String.format(format, formatArgs);
                    }
                } else if (spotsLeft < 0) {
                    spotsValue = String.format(spots.getContext().getResources().getString(R.string.spots_filled),
                            Integer.valueOf(pool.lineupCount));
                } else if (spotsLeft == 0) {
                    spotsValue = spots.getContext().getResources().getString(R.string.pool_filled) + " ("
                            + pool.maxPlayers + ")";
                } else {
                    format = spots.getContext().getResources().getString(R.string.spots_left);
                    formatArgs = new Object[]{spotsLeft, pool.maxPlayers};
                    spotsValue = String.format(format, formatArgs);
                }
            } else {
                spotsValue = String.format(spots.getContext().getResources().getString(R.string.spots_filled),
                        Integer.valueOf(pool.lineupCount));
            }
            spots.setText(spotsValue);

            prizeCountText.setText(prizeCount);
            // totalValue goes through a Double, so a value of 500 reaches formatDecimalValue as
            // "500.0".
            amountText.setText(AppUtils.formatDecimalValue(String.valueOf(Double.valueOf(pool.totalValue))));

            SubText instructionView = instructionText;
            instructionView.setVisibility(View.GONE);
            // Because && binds tighter than ||, this shows the instruction for any corporate pool,
            // or for a private pool in state "coming_soon".
            if (pool.category.equals("CO") || pool.category.equals("PR") && !pool.state.equals("active")
                    && !pool.state.equals("cancelled") && pool.state.equals("coming_soon")) {
                instructionView.setVisibility(View.VISIBLE);
            }
            instructionText.setText(instruction);

            SubText teamsView = teamsText;
            // Submitted team names are joined with ", " and shown unless the pool is completed
            // with wins; that case shows you_won below instead, so the two texts are never both
            // visible.
            if (pool.joinedLineup != null && pool.joinedLineup.size() > 0
                    && (!pool.state.equals("completed") || pool.wonCount <= 0)) {
                teamsView.setVisibility(View.VISIBLE);
                String teamNames = TextUtils.join(", ", pool.joinedLineup);
                teamsView.setText(String.format(teamsView.getContext().getResources()
                        .getString(R.string.teamSubmitted), teamNames));
            } else {
                teamsView.setVisibility(View.GONE);
            }

            SubText wonView = youWonText;
            if (pool.state.equals("completed") && pool.wonCount > 0) {
                wonView.setVisibility(View.VISIBLE);
                wonView.setText(wonView.getContext().getResources().getString(R.string.you_won));
            } else {
                wonView.setVisibility(View.GONE);
            }

            privateIconImage.setVisibility(privateIconVisibility);
        }
        // Applied only when bit 1 or 16 is set, so a pool-only rebind leaves the overlay as it
        // was.
        if ((dirtyFlags & 0x11L) != 0L) {
            statusOverlayLayout.setVisibility(overlayVisibility);
        }
        // Runs for any of bits 2, 4, 8 or 16, so changing expanded or poolListData also refreshes
        // the button from the current pool.
        if ((dirtyFlags & 0x1eL) != 0L) {
            SelectionButton button = this.submitButton;
            button.setTextColor(button.getContext().getResources().getColor(R.color.colorAccent));
            String buttonText;
            // A paid pool shows pool_entry_fee filled with the formatted fee; an entry fee of 0
            // shows free_pool.
            if (pool.entryFee > 0) {
                String format = button.getContext().getResources().getString(R.string.pool_entry_fee);
                buttonText = String.format(format, AppUtils.formatDecimalValue(String.valueOf(pool.entryFee)));
            } else {
                buttonText = button.getContext().getResources().getString(R.string.free_pool);
            }
            button.setText(buttonText);
            // The button survives this gate only for an active pool, or for a coming_soon pool the
            // user owns; the return ends the whole pass.
            if (!pool.state.equals("active") && (!pool.owner || !pool.state.equals("coming_soon"))) {
                button.setVisibility(View.GONE);
                return;
            }
            int spotsLeft = pool.maxPlayers - pool.lineupCount;
            boolean tatkal = pool.tatkalPool;
            // Tatkal pools with a tatkal window close at the tatkal end time, others at the pool end time.
            boolean useTatkalEnd = pool.getMatch().tatkalCount > 0 && pool.getMatch().tatkalStart > 0L && tatkal;
            // Both times are in seconds; endTime is a string parsed as a decimal long, so a
            // non-numeric value throws NumberFormatException here.
            long closeTime = (useTatkalEnd ? pool.getMatch().tatkalEnd : Long.parseLong(pool.endTime)) * 1000L;
            // Hidden when every allowed lineup is joined, when a capped pool has no spots left, or
            // after the close time. For example, maxPlayers 10 with lineupCount 10 gives spotsLeft
            // 0 and hides it, while maxPlayers 0 skips the spots check.
            if (pool.joinedLineup != null && pool.maxLineup == pool.joinedLineup.size()
                    || (pool.maxPlayers > 0 && spotsLeft <= 0 || System.currentTimeMillis() > closeTime)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { dirtyFlags = 16L; }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.created) { setSelected((Boolean) variable); return true; }
        if (variableId == BR.pool) { setPool((Contest) variable); return true; }
        if (variableId == BR.poolListData) { setPoolListData((TournamentContestList) variable); return true; }
        if (variableId == BR.expanded) { setExpanded((Boolean) variable); return true; }
        return false;
    }
}
