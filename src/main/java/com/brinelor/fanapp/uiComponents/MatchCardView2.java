package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;

public final class MatchCardView2 extends LinearLayout {

    public BodyText countdownTimer;
    public SubText description;
    public HyperLinkButton viewAllContestsButton;
    public CardView tournamentCard;
    public CardView viewAllCard;
    public CardView infoCard;
    public MicroText matchesCount;
    public MicroText comingSoon;
    public ViewGroup loadedView;
    public LinearLayout parentLayout;
    public LinearLayout infoFantasyLayout;
    /**
     * The config is read once when the card is built, so later changes to the session config are
     * not seen by this card.
     */
    AppConfig tournamentModel = AppSession.getInstance().adConfig;
    public Context context;

    public MatchCardView2(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Click listeners use this context. It prefers the context given to the constructor and falls
     * back to the view's own context.
     */
    public final Context getSafeContext() {
        if (context != null)
            return context;

        return getContext();
    }

}
