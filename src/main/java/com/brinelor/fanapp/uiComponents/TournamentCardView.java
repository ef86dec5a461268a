/*
 * Card view for a tournament whose three nested click listeners each open a screen from it:
 * fixtures for the session's sport, a web page with fantasy info, or the upcoming matches of one
 * tournament. Each listener reaches its Context through getSafeContext and reads app-wide settings
 * from the AppSession singleton. The public view fields are not assigned anywhere in this class.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.FixturesActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.model.AppConfig;
import com.brinelor.fanapp.model.TournamentContestList;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HyperLinkButton;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;
import com.brinelor.fanapp.utils.AppSession;

public final class TournamentCardView extends LinearLayout {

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
     * Reads the session's adConfig once, when the card is created; if the session later replaces
     * that object, this card keeps the old one.
     */
    AppConfig tournamentModel = AppSession.getInstance().adConfig;
    public Context context;

    public TournamentCardView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Falls back to the View's own context when the stored one is null; the constructor passes the
     * same context to super, so the two normally match.
     */
    public final Context getSafeContext() {
        if (context != null)
            return context;

        return getContext();
    }

    public static final class FixturesClickListener implements View.OnClickListener {
        final TournamentCardView cardView;

        public FixturesClickListener(TournamentCardView cardView) {
            this.cardView = cardView;
        }

        @Override
        public final void onClick(View view) {
            AppSession appSession = AppSession.getInstance();
            // Opens fixtures only when the session and its preferences exist; otherwise the click
            // does nothing.
            if (appSession != null && appSession.preferences != null && this.cardView.getSafeContext() != null) {
                Intent intent = FixturesActivity.createIntent(this.cardView.getSafeContext(), appSession.preferences.sport, appSession.preferences.multimatch);
                this.cardView.getSafeContext().startActivity(intent);
            }
        }
    }

    public static final class FantasyInfoClickListener implements View.OnClickListener {
        final TournamentCardView cardView;

        public FantasyInfoClickListener(TournamentCardView cardView) {
            this.cardView = cardView;
        }

        @Override
        public final void onClick(View view) {
            // Skips the click when there is no config or the info URL is null or empty, so no
            // blank web page opens.
            if (this.cardView.getSafeContext() != null && this.cardView.tournamentModel != null && this.cardView.tournamentModel.getTournamentFantasyInfoUrl() != null && !this.cardView.tournamentModel.getTournamentFantasyInfoUrl().equals("")) {
                Intent intent = new Intent(this.cardView.getSafeContext(), WebViewActivity.class);
                intent.putExtra("source_url", this.cardView.tournamentModel.getTournamentFantasyInfoUrl());
                intent.putExtra("page_name", "TournamentAdapter");
                this.cardView.getSafeContext().startActivity(intent);
            }
        }
    }

    public static final class TournamentClickListener implements View.OnClickListener {
        final TournamentCardView cardView;

        final TournamentContestList tournament;

        public TournamentClickListener(TournamentCardView cardView, TournamentContestList tournament) {
            this.cardView = cardView;
            this.tournament = tournament;
        }

        @Override
        public final void onClick(View view) {
            // Any state other than coming_soon opens the tournament's upcoming matches, keyed by
            // its mmgroup.
            if (this.cardView.getSafeContext() != null && !this.tournament.state.equals("coming_soon")) {
                Intent intent = new Intent(this.cardView.getSafeContext(), MatchDetailsActivity.class);
                intent.putExtra("section_number", "upcoming");
                intent.putExtra("tournament_fantasy", this.tournament.mmgroup);
                this.cardView.getSafeContext().startActivity(intent);
            } else {
                // Coming-soon tournaments get only a short toast instead of navigation.
                ToastUtils.makeStyledToast(this.cardView.getSafeContext(), this.cardView.getSafeContext().getString(R.string.coming_soon_new), Toast.LENGTH_SHORT, false).show();
            }
        }
    }
}
