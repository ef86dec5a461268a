/*
 * Shows a list of PromoCode offers as cards, filling in each offer's code, description, start and
 * end dates, and a low-stock notice. Whether a card can be tapped depends on its start date. Once
 * that moment has passed, the card becomes active, and a tap hands the code and deposit amount to
 * the OfferListener and shows a copy toast. Before then, the card is greyed and cannot be clicked.
 * The layout used for each holder depends on the list size at the time the holder is created.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.PromoCode;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingMedium;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 *
 * class to set promocode list items
 *
 */
public final class DepositOffersAdapter extends RecyclerView.Adapter {

  ArrayList<PromoCode> offers;
  Context context;
  /**
   * May be null; a tap on an active card then only shows the toast.
   */
  OfferListener listener;


  public DepositOffersAdapter(ArrayList<PromoCode> offers, OfferListener listener, Context context){
    this.offers = offers;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = null;
    // Decided from the list size when each holder is created: two or more offers use
    // deposit_offers_items, while a single offer or a null list uses deposit_offers_item.
    if(offers!= null&& offers.size() >1) {
       view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deposit_offers_items, parent, false);
    } else {

       view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deposit_offers_item, parent, false);
    }
    return new OfferHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {

    final OfferHolder offerHolder = (OfferHolder)holder1;

    final PromoCode offer = offers.get(position);

    ((OfferHolder) holder1).couponCode.setText( offer.code!= null ? offer.code : "");

    ((OfferHolder) holder1).description.setText(offer.description != null ? offer.description : "");
    // Each date is formatted with date_format_5 and inserted into its own format string. A missing
    // (null or empty) date leaves that text view unchanged.
    if(!TextUtils.isEmpty(offer.startDate)) {
      ((OfferHolder) holder1).startDateText.setText(String.format(context.getString(R.string.start_date)
          , AppUtils.formatDateTimeWithPattern(context, Long.valueOf(offer.startDate), context.getString(R.string.date_format_5))));
    }

    if(!TextUtils.isEmpty(offer.endDate)) {
      ((OfferHolder) holder1).endDateText.setText(String.format(context.getString(R.string.end_date)
          , AppUtils.formatDateTimeWithPattern(context, Long.valueOf(offer.endDate), context.getString(R.string.date_format_5))));
    }

    int yourAvailableOffer;
    // Remaining count as a percentage of total quantity, computed in double so that a zero total
    // gives Infinity or NaN instead of throwing. For example, 5 of 100 gives 5.0 and 20 of 100
    // gives 20.0.
    double percentComplete = ((double)offer.remainingPct /offer.totalQty)*100d;
    // Takes the remaining count when under 10 percent remain, otherwise 30, a value that never
    // passes the first half of the next test.
    yourAvailableOffer = (percentComplete < 10) ? offer.remainingPct : 30;

    // The notice shows when fewer than 6 remain, or when under 10 percent remain and the count
    // itself is below 10. For example, 8 of 100 shows it, 20 of 100 hides it, and 0 of 0 shows it
    // through the second test.
    if (yourAvailableOffer < 10 || offer.remainingPct < 6) {
      ((OfferHolder) holder1).availableLeftText.setVisibility(View.VISIBLE);
      ((OfferHolder) holder1).availableLeftText.setText(String.format(context.getString(R.string.offer_left), offer.remainingPct));
    } else {
      ((OfferHolder) holder1).availableLeftText.setVisibility(View.GONE);
    }
    // The start timestamp is formatted with date_format_5 and parsed back with the same pattern.
    // The comparison below therefore uses only the fields that pattern keeps, parsed in the
    // device's default time zone.
    SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_5));

    try {

        // A null or empty start date makes Long.valueOf throw NumberFormatException, which the
        // catch below absorbs.
        Date date = sdf.parse(AppUtils.formatDateTimeWithPattern(context, Long.valueOf(offer.startDate), context.getString(R.string.date_format_5)));
        long currentTime = System.currentTimeMillis();
        // A current time past the parsed start makes the offer active: the start date is hidden,
        // the card is made clickable and recoloured, and the tap handler is attached.
        if( currentTime > date.getTime() ) {

          offerHolder.startDateText.setVisibility(View.GONE);
          offerHolder.card.setClickable(true);
          if(context != null) {
            offerHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.match_detail_pool_card_color));
          }

          offerHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if(listener != null) {
                // Passes the offer's code and deposit amount to the host. The toast that follows
                // is shown whether or not a listener is set.
                listener.onCouponCopy(offer.code, offer.deposit);
              }
              ToastUtils.makeStyledToast(context, context.getResources().getString(R.string.text_copy_coupon_code), Toast.LENGTH_SHORT, true).show();
            }
          });
        } else {
          // Not yet started: the start date is shown, and the card is made unclickable and
          // coloured grey.
          offerHolder.startDateText.setVisibility(View.VISIBLE);
          offerHolder.card.setClickable(false);
          if(context != null) {
            offerHolder.card.setCardBackgroundColor(context.getResources().getColor(R.color.grey_300));
          }
        }
    }catch (ParseException | NumberFormatException pe) {
      // On a parse failure or a missing start date, the start-date visibility, clickability and
      // colour stay as they were before this bind.
      pe.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {

    return offers.size();
  }

  /**
   * Looks up the card's views once per inflated layout, so both offer layouts must provide these
   * ids.
   */
  public final class OfferHolder extends RecyclerView.ViewHolder {

    public HeadingMedium couponCode;
    SubText description;
    MicroText availableLeftText;
    MicroText startDateText;
    MicroText endDateText;
    public CardView card;

    public OfferHolder(View view) {
      super(view);
      couponCode = (HeadingMedium) view.findViewById(R.id.dopositoffers_bt_code);
      description = (SubText) view.findViewById(R.id.dopositoffers_bt_discription);
      availableLeftText = (MicroText) view.findViewById(R.id.dopositoffers_bt_avilableofferleft);
      startDateText = (MicroText) view.findViewById(R.id.dopositoffers_bt_startdate);
      endDateText = (MicroText) view.findViewById(R.id.dopositoffers_bt_endtdate);
      card = (CardView) view.findViewById(R.id.dopositoffers_cv);
    }
  }

  public interface OfferListener {
    /**
     * Called with the offer's code and deposit amount when an active card is tapped.
     */
    void onCouponCopy(String couponCode, double depositAmount);
    void onDismiss();
  }

}
