package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.widget.LinearLayout;

import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

/**
 * Card for one match. Fields are public so the code that fills the card can reach its views, and
 * the listeners and timer below can too.
 */
public final class MatchCardView extends LinearLayout {

    public LinearLayout matchLayout;
    public CardView matchCard;
    public CardView viewAllCard;
    public SubText teamAText;
    public SubText teamBText;
    public RoundedCorner teamAImage;
    public RoundedCorner teamBImage;
    public HyperLinkButton viewAllButton;
    public BodyText dateScoreText;
    public BodyText timeText;
    public MicroText featuredWinningText;
    public MicroText seriesText;
    public MicroText featuredWinningTitle;
    public Context context;
    /**
     * Read once, when the card is created. The fixtures click handler only checks it for null.
     */
    com.brinelor.fanapp.utils.AppSession appManager = com.brinelor.fanapp.utils.AppSession.getInstance();
    public CountDownTimer countDownTimer;

    public MatchCardView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Falls back to the View's own context when the stored one is null, so callers always get a
     * context from the card.
     */
    public final Context getSafeContext() {
        return this.context != null ? this.context : this.getContext();
    }

}
