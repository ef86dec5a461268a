/*
 * Renders one home-screen card holding four optional sections built from a single HomeData object:
 * recent wins, matches playing today, special pool offers and referral earnings. The adapter
 * reports exactly one item, so onBindViewHolder fills every section at once into the four
 * LinearLayout containers of HighlightsHolder. Each section follows the same pattern. If its list
 * is non-null and non-empty, the container and heading are shown, the container is emptied, and it
 * is refilled with one custom view per list element, whose layout is inflated into it and then
 * filled from the model. Otherwise the container and heading are hidden. Flag images load through
 * the shared Volley ImageLoader.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.HomeData;
import com.brinelor.fanapp.model.MatchSummary;
import com.brinelor.fanapp.model.PoolSummary;
import com.brinelor.fanapp.model.TournamentMatch;
import com.brinelor.fanapp.uiComponents.ItemHolderView;
import com.brinelor.fanapp.uiComponents.ListItemLayout;
import com.brinelor.fanapp.uiComponents.PoolItemView;
import com.brinelor.fanapp.uiComponents.RoundedCorner;
import com.brinelor.fanapp.uiComponents.RowLinearLayout;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;

import java.util.ArrayList;

/**
 * The HomeData is kept by reference, and each bind rebuilds every section from its current lists.
 */
public final class FanHighlightsAdapter extends RecyclerView.Adapter {

  private Context context;
  HomeData highlights;

  public FanHighlightsAdapter(Context context, HomeData highlights) {
    this.context = context;
    this.highlights = highlights;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // A single layout serves the only item; viewType is not consulted.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fan_highlights, parent, false);
    return new HighlightsHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    final HighlightsHolder highlightsHolder = (HighlightsHolder) holder;

    // A non-empty lastWon list shows the section. A null or empty list hides both the container
    // and its heading, so no bare header is left.
    if (highlights.lastWon != null && highlights.lastWon.size() > 0) {

      highlightsHolder.lastWonContainer.setVisibility(View.VISIBLE);
      highlightsHolder.lastWonHeading.setVisibility(View.VISIBLE);
      // Clearing first stops a rebind of the same holder from appending a second copy of every
      // row.
      highlightsHolder.lastWonContainer.removeAllViews();
      LayoutInflater inflater;
      com.android.volley.toolbox.ImageLoader imageCache;
      ArrayList<MatchSummary> recentlyWon = highlights.lastWon;
      if (recentlyWon != null && recentlyWon.size() > 0) {
        for (int z = 0; z < recentlyWon.size(); z++) {
          MatchSummary match = (MatchSummary) recentlyWon.get(z);
          // Each win becomes a RowLinearLayout. Inflating with the component as root attaches the
          // layout to it, so the returned view is the component itself and the child views are
          // found beneath it.
          RowLinearLayout component = new RowLinearLayout(context, match);
          component.context = component.context;
          inflater = LayoutInflater.from(component.context);
          component.view = inflater.inflate(R.layout.layout_lastwon_component, component);

          BodyText matchTitleBodyText = (BodyText) component.view.findViewById(R.id.activity_fanHighlights_lastWon_matchTitleBodyText);
          HeadingSmall matchAmountBodyText = (HeadingSmall) component.view.findViewById(R.id.activity_fanHighlights_lastWon_matchAmountBodyText);
          BodyText teamBodyText = (BodyText) component.view.findViewById(R.id.activity_fanHighlights_lastWon_teamBodyText);
          RoundedCorner aTeamRoundedImage = (RoundedCorner) component.view.findViewById(R.id.activity_fanHighlights_aTeamRoundedImage);
          RoundedCorner bTeamRoundedImage = (RoundedCorner) component.view.findViewById(R.id.activity_fanHighlights_bTeamRoundedImage);

          // If the component holds no data, the inflated row is still added, showing the layout's
          // own text and images.
          if (component.data != null) {
            // The two team names fill a two-argument format string and are kept to one ellipsized
            // line, as is the match name below.
            teamBodyText.setText(String.format(component.context.getResources().getString(R.string.fanHighlights_lastWon_teamName),
                component.data.teamA, component.data.teamB));
            teamBodyText.getTextView().setMaxLines(1);
            teamBodyText.getTextView().setEllipsize(TextUtils.TruncateAt.END);

            matchTitleBodyText.setText(component.data.matchName);
            matchTitleBodyText.getTextView().setMaxLines(1);
            matchTitleBodyText.getTextView().setEllipsize(TextUtils.TruncateAt.END);

            // The amount is converted with String.valueOf before formatting, so it appears however
            // its type prints; for example, a double of 250 shows as 250.0.
            matchAmountBodyText.setText(String.format(component.context.getResources().getString(R.string.fanHighlights_lastWonAmount),
                String.valueOf(component.data.amount)));
            imageCache = RequestManager.getInstance(component.context).imageLoader;
            // An empty flag URL falls back to the shared no-flag image.
            aTeamRoundedImage.setImageUrl(!component.data.teamAFlag.equals("") ? component.data.teamAFlag : "http://static.cdn.example/images/notifications/country_flags/no_flag.png", imageCache);
            bTeamRoundedImage.setImageUrl(!component.data.teamBFlag.equals("") ? component.data.teamBFlag : "http://static.cdn.example/images/notifications/country_flags/no_flag.png", imageCache);
          }
          highlightsHolder.lastWonContainer.addView(component);
        }
      }
    } else {
      highlightsHolder.lastWonContainer.setVisibility(View.GONE);
      highlightsHolder.lastWonHeading.setVisibility(View.GONE);
    }

    // Follows the same show, clear and refill pattern as the wins section, here clearing before
    // the container is made visible.
    if (highlights.playingToday != null && highlights.playingToday.size() > 0) {
      highlightsHolder.playingTodayContainer.removeAllViews();
      highlightsHolder.playingTodayContainer.setVisibility(View.VISIBLE);
      highlightsHolder.playingTodayHeading.setVisibility(View.VISIBLE);
      LayoutInflater inflater;
      com.android.volley.toolbox.ImageLoader imageCache;
      ArrayList<TournamentMatch> playingToday = highlights.playingToday;
      if (playingToday != null && playingToday.size() > 0) {
        for (int z = 0; z < playingToday.size(); z++) {
          TournamentMatch match = (TournamentMatch) playingToday.get(z);
          // Each match becomes a PoolItemView, and its fields are then read back through
          // poolItemView.info rather than from match.
          PoolItemView poolItemView = new PoolItemView(context, match);
          // This local context, taken from the item view, hides the adapter field for the rest of
          // the iteration, so inflation, date formatting and the ImageLoader lookup all use it.
          Context context = poolItemView.context;
          poolItemView.context = context;
          inflater = LayoutInflater.from(context);
          poolItemView.view = inflater.inflate(R.layout.layout_playingtoday, poolItemView);

          BodyText matchTitleBodyText = (BodyText) poolItemView.view.findViewById(R.id.layout_playingToday_tournamentNameHeadingBig);
          matchTitleBodyText.setText(poolItemView.info.tournamentName);
          BodyText matchNameBodyText = (BodyText) poolItemView.view.findViewById(R.id.layout_playingToday_matchNameBodyText);
          matchNameBodyText.setText(poolItemView.info.title);
          matchNameBodyText.getTextView().setMaxLines(1);
          matchNameBodyText.getTextView().setEllipsize(TextUtils.TruncateAt.END);
          MicroText matchTimeBodyText1 = (MicroText) poolItemView.view.findViewById(R.id.layout_playingToday_matchTimeBodyText);
          // startTime must be non-null here, because longValue is called on it before
          // AppUtils.formatDateTime formats it.
          matchTimeBodyText1.setText(AppUtils.formatDateTime(context, poolItemView.info.startTime.longValue()));
          HeadingSmall matchStatusBodyText = (HeadingSmall) poolItemView.view.findViewById(R.id.layout_playingToday_matchStatusBodyText);
          matchStatusBodyText.setText(poolItemView.info.state);
          matchStatusBodyText.getTextView().setMaxLines(1);
          matchStatusBodyText.getTextView().setEllipsize(TextUtils.TruncateAt.END);

          imageCache = RequestManager.getInstance(context).imageLoader;
          RoundedCorner aTeamRoundedImage = (RoundedCorner) poolItemView.view.findViewById(R.id.layout_playingTodayComponent_aTeamRoundedImage);
          RoundedCorner bTeamRoundedImage = (RoundedCorner) poolItemView.view.findViewById(R.id.layout_playingTodayComponent_bTeamRoundedImage);
          // Here both null and empty flag URLs fall back to the no-flag image.
          aTeamRoundedImage.setImageUrl((poolItemView.info.teamAFlag != null && !poolItemView.info.teamAFlag.equals("")) ? poolItemView.info.teamAFlag : "http://static.cdn.example/images/notifications/country_flags/no_flag.png", imageCache);
          bTeamRoundedImage.setImageUrl((poolItemView.info.teamBFlag != null && !poolItemView.info.teamBFlag.equals("")) ? poolItemView.info.teamBFlag : "http://static.cdn.example/images/notifications/country_flags/no_flag.png", imageCache);

          highlightsHolder.playingTodayContainer.addView(poolItemView);
        }
      }
    } else {
      highlightsHolder.playingTodayContainer.setVisibility(View.GONE);
      highlightsHolder.playingTodayHeading.setVisibility(View.GONE);
    }

    // Special offers use ItemHolderView, whose inflated layout is kept in anchorView and whose
    // values are read from model.
    if (highlights.specialOffers != null && highlights.specialOffers.size() > 0) {

      highlightsHolder.specialOffersContainer.removeAllViews();
      highlightsHolder.specialOffersContainer.setVisibility(View.VISIBLE);
      highlightsHolder.specialOffersHeading.setVisibility(View.VISIBLE);
      ItemHolderView itemHolderView;

      ArrayList<PoolSummary> specialOffers = highlights.specialOffers;
      if (specialOffers != null && specialOffers.size() > 0) {
        for (int z = 0; z < specialOffers.size(); z++) {
          PoolSummary offer = (PoolSummary) specialOffers.get(z);
          itemHolderView = new ItemHolderView(context, offer);
          itemHolderView.context = itemHolderView.context;
          LayoutInflater inflater = LayoutInflater.from(itemHolderView.context);
          itemHolderView.anchorView = inflater.inflate(R.layout.layout_specialoffercomponent, itemHolderView);
          BodyText titleBodyText = (BodyText) itemHolderView.anchorView.findViewById(R.id.layout_specialOfferComponent_titleBodyText);
          titleBodyText.setText(itemHolderView.model.title);
          BodyText winningAmountBodyText = (BodyText) itemHolderView.anchorView.findViewById(R.id.layout_specialOfferComponent_winningAmountBodyText);
          // Winnings and entry fee are each converted with String.valueOf and placed into their
          // own format string.
          winningAmountBodyText.setText(String.format(itemHolderView.context.getResources().getString(R.string.fanHighlights_winnings), String.valueOf(itemHolderView.model.winningAmount)));
          BodyText entryFeeBodyText = (BodyText) itemHolderView.anchorView.findViewById(R.id.layout_specialOfferComponent_entryFeeBodyText);
          entryFeeBodyText.setText(String.format(itemHolderView.context.getResources().getString(R.string.fanHighlights_entryFee), String.valueOf(itemHolderView.model.entryFee)));
          highlightsHolder.specialOffersContainer.addView(itemHolderView);
        }
      }
    } else {
      highlightsHolder.specialOffersContainer.setVisibility(View.GONE);
      highlightsHolder.specialOffersHeading.setVisibility(View.GONE);
    }


    // Rows are created per element of highlights.referrals, but the campaign name in each row
    // comes from the user profile held by AppSession, so every row shows the same campaign. That
    // profile must be present, and a null campaign name shows as empty text.
    if (highlights.referrals != null && highlights.referrals.size() > 0) {
      highlightsHolder.referralContainer.removeAllViews();
      highlightsHolder.referralContainer.setVisibility(View.VISIBLE);
      highlightsHolder.referralHeading.setVisibility(View.VISIBLE);
      ArrayList<com.brinelor.fanapp.model.Referral> referrals = highlights.referrals;
      if (referrals != null && referrals.size() > 0) {
        for (int z = 0; z < referrals.size(); z++) {
          com.brinelor.fanapp.model.Referral referral = referrals.get(z);
          ListItemLayout view = new ListItemLayout(context, referral);
          LayoutInflater inflater = LayoutInflater.from(view.context);
          view.view = inflater.inflate(R.layout.layout_fanreferral_component, view);
          BodyText campaignBodyText = (BodyText) view.view.findViewById(R.id.layout_fanReferral_campaignBodyText);
          campaignBodyText.setText(AppSession.getInstance().getUserProfile().campaignName != null ? AppSession.getInstance().getUserProfile().campaignName : "");
          // Bolding is applied in code by keeping the current typeface and adding Typeface.BOLD,
          // both here and for the referred count.
          campaignBodyText.getTextView().setTypeface(campaignBodyText.getTextView().getTypeface(), Typeface.BOLD);
          HeadingSmall amountBodyText = (HeadingSmall) view.view.findViewById(R.id.layout_fanReferral_amountBodyText);
          // The per-referral values come from view.item: the amount goes through a format string,
          // and the referred count is shown as plain text.
          amountBodyText.setText(String.format(view.context.getString(R.string.fanHighlights_amount), String.valueOf(view.item.amount)));
          BodyText referredCountBodyText = (BodyText) view.view.findViewById(R.id.layout_fanReferral_referredCountBodyText);
          referredCountBodyText.setText(String.valueOf(view.item.referredCount));
          referredCountBodyText.getTextView().setTypeface(referredCountBodyText.getTextView().getTypeface(), Typeface.BOLD);
          highlightsHolder.referralContainer.addView(view);
        }
      }
    } else {
      highlightsHolder.referralContainer.setVisibility(View.GONE);
      highlightsHolder.referralHeading.setVisibility(View.GONE);
    }
  }

  /**
   * Returning the position gives the single item view type 0, which onCreateViewHolder does not
   * check.
   */
  @Override
  public int getItemViewType(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    // Exactly one item: the whole highlights card is one RecyclerView row.
    return 1;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  /**
   * Pairs each section's container with its heading, so onBindViewHolder can show or hide them
   * together.
   */
  public final class HighlightsHolder extends RecyclerView.ViewHolder {

    private LinearLayout playingTodayContainer;
    private LinearLayout referralContainer;
    private LinearLayout specialOffersContainer;
    private LinearLayout lastWonContainer;

    private HeadingSmall playingTodayHeading;
    private HeadingSmall specialOffersHeading;
    private HeadingSmall referralHeading;
    private HeadingSmall lastWonHeading;

    private HighlightsHolder(View v) {
      super(v);
      playingTodayContainer = (LinearLayout) v.findViewById(R.id.adapter_fanHighlights_playingTodayContainerLinearLayout);
      referralContainer = (LinearLayout) v.findViewById(R.id.adapter_fanHighlights_referralContainerLinearLayout);
      specialOffersContainer = (LinearLayout) v.findViewById(R.id.adapter_fanHighlights_specialOffersContainerLinearLayout);
      lastWonContainer = (LinearLayout) v.findViewById(R.id.adapter_fanHighlights_lastWonContainerLinearLayout);
      playingTodayHeading = (HeadingSmall) v.findViewById(R.id.adapter_fanHighlights_playingTodayHeadingSmall);
      specialOffersHeading = (HeadingSmall) v.findViewById(R.id.adapter_fanHighlights_specialOffersHeadingSmall);
      referralHeading = (HeadingSmall) v.findViewById(R.id.adapter_fanHighlights_fanReferralHeadingSmall);
      lastWonHeading = (HeadingSmall) v.findViewById(R.id.adapter_fanHighlights_lastWonHeadingSmall);
    }
  }
}
