/*
 * Binds a list of contests to RecyclerView rows and turns taps on those rows into calls on a
 * PoolActionListener. Each row's poolType picks what it shows: an ad banner, a no-limit info card,
 * a Tatkal info card, the private pool placeholder tile, or a data-bound pool card with click
 * listeners and an optional countdown. The click listeners receive the adapter itself and read its
 * package-level fields when tapped, so those fields act as shared state. Every call on the action
 * listener is skipped while none is set, so setActionListener must run before taps can reach the
 * host.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.databinding.RowItemPoolListBinding;
import com.brinelor.fanapp.model.Contest;
import com.brinelor.fanapp.model.Match;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.SelectionButton;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AdFactory;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class PoolListAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference from the constructor. Item count, view types and every
     * position-based click listener index into it, so a position captured at bind time must still
     * be valid when the tap arrives.
     */
    ArrayList<Contest> pools = new ArrayList<>();
    Context context;
    /**
     * canSubmit gates SubmitClickListener and sets the binding's expanded flag. showPlaceholder
     * enables the placeholder view type at position 0, sets the binding's selected flag and is
     * passed as the leaderboard argument of onPoolEntry.
     */
    boolean canSubmit, showPlaceholder;
    Match match;
    /**
     * Both are set only when a user contest is given. contestCode comes from its mmgroup and lets
     * a row tap open line-ups when there is no match.
     */
    TournamentContestList userContest;
    String contestCode, contestKey;
    /**
     * These are view type ids switched on in onCreateViewHolder, but getItemViewType returns only
     * the first two.
     */
    private final int viewTypeDefault = 0;
    private final int viewTypePrivatePool = 1;
    private final int viewTypeExtra = 2;
    PoolActionListener poolActionListener;
    public PoolTag pt;
    /**
     * Holds the last countdown started by any bind. Each holder keeps its own timer in countdown,
     * and a rebind cancels that one.
     */
    CountDownTimer countDownTimer;
    AppSession appSession;
    /**
     * Replaced each time a pool row is data-bound, so it refers to the most recently bound row.
     */
    RowItemPoolListBinding binding;
    /**
     * Holds the last banner created. The holder that shows it also stores it in bannerContainer.
     */
    ViewGroup mBannerFrame;

    /**
     * context is stored as a plain Context, and PoolRowClickListener checks its runtime type to
     * tag analytics events. With a null userContest, both userContest and contestCode stay null.
     */
    public PoolListAdapter(android.support.v4.app.FragmentActivity context, ArrayList<Contest> pools, Match match, boolean canSubmit, boolean showPlaceholder, String contestKey, TournamentContestList userContest) {
        appSession = AppSession.getInstance();
        this.context = context;
        this.pools = pools;
        this.canSubmit = canSubmit;
        this.showPlaceholder = showPlaceholder;
        this.match = match;
        this.contestKey = contestKey;
        if (userContest != null)
            this.userContest = userContest;
        if (userContest != null)
            this.contestCode = userContest.mmgroup;
    }

    @Override
    public final int getItemViewType(int position) {
        super.getItemViewType(position);
        // Only the first row can use the placeholder layout, and only when showPlaceholder is on
        // and that row's poolType is Placeholder. That row's poolType must then be non-null. Ads,
        // info cards and pool rows all share the default layout and are told apart in
        // onBindViewHolder.
        if (showPlaceholder && position==0 && pools.get(position).poolType.equals("Placeholder")) {
            return viewTypePrivatePool;
        } else {
            return viewTypeDefault;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case viewTypeDefault:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_pool_list, parent, false);
                break;
            case viewTypePrivatePool:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_pool_list_privatepool, parent, false);
                break;
            case viewTypeExtra:
                break;
        }
        return new PoolViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every holder comes from onCreateViewHolder.
        final PoolViewHolder vh = (PoolViewHolder) holder;
        final Contest pool = pools.get(position);
        // Holders are reused across positions, so a countdown from an earlier bind is cancelled
        // first. Otherwise its onFinish would hide the private pool card of whatever pool the
        // holder now shows.
        if (vh.countdown != null) {
            vh.countdown.cancel();
            vh.countdown = null;
        }

        //ADVERTISEMENTS
        if (pool.poolType != null && pool.poolType.equals("Advertisement")) {

            // Ad rows hide all three cards and show only the banner added below. Without an ad
            // config, the row shows nothing.
            vh.containerCard.setVisibility(View.GONE);
            vh.noLimitCard.setVisibility(View.GONE);
            vh.tatkalCard.setVisibility(View.GONE);

            if(appSession.adConfig!=null){
                // The config's advert type is looked up in this two-key map, so any type other
                // than ADMOB or DFP passes null as the ad unit id to AdFactory.
                String[] listItems = {"ADMOB","DFP"};
                String adKey = appSession.adConfig.getAdvertType();

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(listItems[0],"YOUR_ADMOB_BANNER_AD_UNIT_ID");
                hashMap.put(listItems[1],"YOUR_DFP_BANNER_AD_UNIT_ID");

                mBannerFrame = AdFactory.createBanner(context, hashMap.get(adKey), AdSize.LARGE_BANNER);

                // A banner from an earlier bind of this holder is removed before the new one is
                // added, so a reused holder does not stack two banners. A null banner leaves any
                // previous one in place.
                if(mBannerFrame!=null){
                    if(vh.bannerContainer!=null){
                        vh.rootLayout.removeView(vh.bannerContainer);
                    }
                    vh.bannerContainer = mBannerFrame;
                    vh.rootLayout.addView(mBannerFrame);

                }
            }



        }else if(pool.poolType !=null && pool.poolType.equals("NoLimitPoolInfo")){
            // The close button's listener stores the dismissal and hides this card.
            vh.noLimitCard.setVisibility(View.VISIBLE);
            vh.containerCard.setVisibility(View.GONE);
            vh.tatkalCard.setVisibility(View.GONE);
            vh.noLimitTitle.setTextColor(context.getResources().getColor(R.color.colorLight));
            vh.noLimitCloseButton.setOnClickListener(new NoLimitCloseListener(this, vh));
        }
        //TATKAL EXPLAINER CARD
        else if(pool.poolType !=null && pool.poolType.equals("TatkalInfo")){
            vh.tatkalCard.setVisibility(View.VISIBLE);
            vh.containerCard.setVisibility(View.GONE);
            vh.noLimitCard.setVisibility(View.GONE);
            vh.tatkalTitle.setTextColor(context.getResources().getColor(R.color.colorLight));
            vh.knowMoreButton.setOnClickListener(new TatkalKnowMoreListener(this, vh));
            vh.viewPoolsButton.setOnClickListener(new TatkalViewPoolsListener(this));

            // state must be non-null here. A coming_soon Tatkal pool gets a weight sum of 3 for
            // the winnings row and any other pool gets 2. A child with weight 1 then takes a third
            // of the row instead of half.
            if(pool.tatkalPool && pool.state.equals("coming_soon")){
                vh.winningsContainer.setWeightSum(3);
            }else{
                vh.winningsContainer.setWeightSum(2);
            }


        }
        else {

            // Placeholder rows wire the private pool tile (create a contest) and its button (join by
            // code). From here on, poolType must be non-null, because the earlier branches are the
            // only ones that check it.
            if (showPlaceholder && pools.get(position).poolType.equals("Placeholder")) {
                // The button goes to onPlaceholderTapped, while the card and share icon report the
                // placeholder pool through onPoolSelected.
                vh.privatePoolButton.setOnClickListener(new PlaceholderClickListener(this));
                vh.privatePoolCard.setOnClickListener(new PoolItemClickListener(this, pool));
                vh.privatePoolShareIcon.setOnClickListener(new PoolItemClickListener(this, pool));
            } else if (!pool.poolType.equals("Placeholder") && !pool.poolType.equals("TatkalInfo")) {
                // DataBindingUtil.bind returns the binding for this row's view and gives its
                // layout the pool, the expanded and selected flags and the user contest. The
                // result also replaces the shared binding field.
                binding = DataBindingUtil.bind(vh.itemView);
                binding.setPool(pool);
                binding.setExpanded(canSubmit);
                binding.setSelected(showPlaceholder);
                binding.setPoolListData(userContest);
                // Only the pool card is shown, and any banner left by an earlier ad bind of this
                // holder is removed.
                vh.containerCard.setVisibility(View.VISIBLE);
                vh.noLimitCard.setVisibility(View.GONE);
                vh.tatkalCard.setVisibility(View.GONE);
                if (vh.bannerContainer != null) {
                    vh.rootLayout.removeView(vh.bannerContainer);
                    vh.bannerContainer = null;
                }
                // hide the private pool card once a match starting later today begins
                if (match != null && match.start * 1000L > AppUtils.getNowMillis() &&
                        match.start * 1000L < AppUtils.getEndOfTodayMillis()) {
                    // match.start is in seconds, and the L suffix keeps the product in long
                    // arithmetic. Example: a start of 1,000,000 s is 1,000,000,000 ms, and with
                    // now at 999,400,000 ms the timer runs for 600,000 ms.
                    Calendar currentDate = Calendar.getInstance();
                    long now = currentDate.getTime().getTime();
                    long timeRemainingMillis = match.start * 1000L - now;
                    // The clock is read again after the range check, so the remaining time may
                    // already have reached zero, in which case no timer starts.
                    if (timeRemainingMillis > 0) {
                        countDownTimer = new PrivatePoolCountdownTimer(this, timeRemainingMillis, vh);
                        // The timer is stored on the holder so that the next bind of this holder
                        // cancels it.
                        vh.countdown = countDownTimer;
                        countDownTimer.start();
                    }
                }

                // Both branches set the same text colours and hide lakpathiFrame. Featured LP
                // pools get a rounded primary title background with light text, and all others get
                // the card colour with black text.
                if (pool.featured != null && pool.featured.equals("LP")) {
                    vh.totalWinningsTitle.setTextColor(R.color.light_grey_color);
                    vh.winningsText.setTextColor(context.getResources().getColor(R.color.colorDark));
                    vh.winnersTitle.setTextColor(R.color.light_grey_color);
                    vh.spotsLeftText.setTextColor(R.color.light_grey_color);
                    vh.lakpathiFrame.setVisibility(View.GONE);
                    vh.cardTitle.setBackground(context.getResources().getDrawable(R.drawable.rounded_primary_color));
                    vh.cardTitle.setTextColor(context.getResources().getColor(R.color.colorLight));
                } else {
                    vh.totalWinningsTitle.setTextColor(R.color.light_grey_color);
                    vh.winningsText.setTextColor(context.getResources().getColor(R.color.colorDark));
                    vh.winnersTitle.setTextColor(R.color.light_grey_color);
                    vh.spotsLeftText.setTextColor(R.color.light_grey_color);
                    vh.lakpathiFrame.setVisibility(View.GONE);
                    vh.cardTitle.setBackgroundColor(context.getResources().getColor(R.color.card_color));
                    vh.cardTitle.setTextColor(context.getResources().getColor(R.color.colorBlack));
                }
                vh.winnersValue.setTextColor(context.getResources().getColor(R.color.colorAccent));

                // This uses the same weight-sum rule as the Tatkal info card above.
                if(pool.tatkalPool && pool.state.equals("coming_soon")){
                    vh.winningsContainer.setWeightSum(3);
                }else{
                    vh.winningsContainer.setWeightSum(2);
                }


                // These listeners capture the position now and read pools by that index when
                // tapped. The share icon's listener instead captures the pool object itself.
                vh.submitButton.setOnClickListener(new SubmitClickListener(this, position));

                vh.itemContainer.setOnClickListener(new PoolRowClickListener(this, position));

                vh.winnersLayout.setOnClickListener(new PrizeInfoClickListener(this, position));

                vh.guaranteeIcon.setOnClickListener(new GuaranteedInfoClickListener(this, position));

                vh.privatePoolShareIcon.setOnClickListener(new PoolItemClickListener(this, pool));
            }
        }
    }

    /**
     * A null argument is ignored, so this cannot clear a listener that is already set.
     */
    public final void setActionListener(PoolActionListener listener) {
        if (listener != null) {
            poolActionListener = listener;
        }
    }

    @Override
    public final int getItemCount() {
        // The count includes every entry, including ad, info-card and placeholder rows.
        return pools.size();
    }

    public interface PoolTag {

    }

    /**
     * Callbacks through which rows hand work to the host. Every call site in this package checks
     * for a null listener first.
     */
    public interface PoolActionListener {

        void onPoolSelected(Contest pool, Match m);

        /**
         * leaderboard receives the adapter's showPlaceholder flag. Callers pass either a match or
         * a userContest, with the other null.
         */
        void onPoolEntry(Contest pool, Match m, String contestCode, boolean leaderboard, TournamentContestList userContest);

        /**
         * matchId is empty and match is null when a user contest is sent instead.
         */
        void onLineupSubmit(String matchId,  String poolId, Contest pool, Match match, TournamentContestList userContest);

        void showMessage(String message);

        void onTatkalViewPoolsRequested();

        void onPlaceholderTapped();
    }

    /**
     * Holds every view any row type may need. findViewById returns null for ids missing from the
     * inflated layout, so code touching a view must run only for rows whose layout contains it.
     */
    public final class PoolViewHolder extends RecyclerView.ViewHolder {
        public SelectionButton submitButton;
        public LinearLayout itemContainer;
        public ImageButton prizeInfoButton;
        public ImageView guaranteeIcon;
        public SubText totalWinningsTitle;
        public BodyText winningsText;
        public SubText winnersTitle;
        public BodyText winnersValue;
        public SubText spotsLeftText;
        public ImageView privatePoolShareIcon;
        public HyperLinkButton privatePoolButton;
        public CardView privatePoolCard;
        public FrameLayout lakpathiFrame;
        public BodyText cardTitle;
        public CardView containerCard;
        public LinearLayout rootLayout;
        public SubText tatkalTimerText;
        public LinearLayout winnersLayout;

        public CardView noLimitCard;
        public BodyText noLimitTitle;
        public ImageButton noLimitCloseButton;
        public SubText noLimitDescription;

        public CardView tatkalCard;
        public BodyText tatkalTitle;
        public Button knowMoreButton;
        public SubText tatkalDescription;
        public RelativeLayout knowMoreContainer;
        public Button viewPoolsButton;
        public LinearLayout winnersLayoutContainer;
        public LinearLayout winningsContainer;

        /**
         * Holds the banner this holder has added to rootLayout, or null, so a later bind can
         * remove it.
         */
        private ViewGroup bannerContainer;

        /**
         * Holds the timer started by this holder's last bind, which is cancelled at the start of
         * its next bind.
         */
        private CountDownTimer countdown;

        public PoolViewHolder(View v) {
            super(v);
            submitButton = (SelectionButton) v.findViewById(R.id.rowItem_pool_list_submitButton);
            itemContainer = (LinearLayout) v.findViewById(R.id.rowItem_pool_list_itemContainer);
            prizeInfoButton = (ImageButton) v.findViewById(R.id.rowItem_pool_list_prizeInfoImageButton);
            guaranteeIcon = (ImageView) v.findViewById(R.id.rowItem_pool_list_guaranteeIconImageView);
            totalWinningsTitle = (SubText) v.findViewById(R.id.rowItem_pool_list_totalWinnings_titleTextView);
            winningsText = (BodyText) v.findViewById(R.id.rowItem_pool_list_winnings_textView);
            winnersTitle = (SubText) v.findViewById(R.id.rowItem_pool_list_winners_titleTextView);
            winnersValue = (BodyText) v.findViewById(R.id.rowItem_pool_list_winners_valueTextView);
            spotsLeftText = (SubText) v.findViewById(R.id.rowItem_pool_list_spotsLeftTextView);
            privatePoolShareIcon = (ImageView) v.findViewById(R.id.share_private_pool);
            privatePoolCard = (CardView) v.findViewById(R.id.rowiteem_pool_privatepool_card);
            privatePoolButton = (HyperLinkButton) v.findViewById(R.id.rowItem_pool_list_privatePool_button);
            lakpathiFrame = (FrameLayout) v.findViewById(R.id.rowItem_pool_list_lakpathi_frameLayout);
            cardTitle = (BodyText) v.findViewById(R.id.rowItem_pool_list_cardTitleTextView);
            containerCard = (CardView) v.findViewById(R.id.rowItem_pool_list_containerCardView);
            rootLayout = (LinearLayout) v.findViewById(R.id.rowItem_pool_list_rootLinearLayout);
            tatkalTimerText = (SubText) v.findViewById(R.id.rowItem_pool_list_tatkalPoolTimerSubtext);
            winnersLayout = (LinearLayout) v.findViewById(R.id.rowItem_pool_list_winnersLayout);

            noLimitCard = (CardView) v.findViewById(R.id.rowItem_pool_list_noLimitCard);
            noLimitDescription = (SubText) v.findViewById(R.id.layout_noLimit_infoCard_description_subText);
            noLimitCloseButton = (ImageButton) v.findViewById(R.id.layout_noLimit_infoCard_closeImageButton);
            noLimitTitle = (BodyText) v.findViewById(R.id.layout_noLimit_infoCard_titleBodyText);

            tatkalCard = (CardView) v.findViewById(R.id.rowItem_pool_list_tatkalCard);
            knowMoreButton = (Button) v.findViewById(R.id.layout_tatkal_info_knowMoreButton);
            viewPoolsButton = (Button) v.findViewById(R.id.layout_tatkal_info_viewPools);
            knowMoreContainer = (RelativeLayout) v.findViewById(R.id.layout_tatkal_info_knowMoreContainer);
            tatkalDescription = (SubText) v.findViewById(R.id.layout_tatkal_info_description_bodyText);
            tatkalTitle = (BodyText) v.findViewById(R.id.layout_tatkal_info_tatkalTitleBodyText);
            winnersLayoutContainer = (LinearLayout) v.findViewById(R.id.rowItem_pool_list_winnersLayoutContainer);
            winningsContainer = (LinearLayout) v.findViewById(R.id.rowItem_pool_list_winningsContainer);

        }
    }
}
