package com.brinelor.fanapp.uiComponents;

import android.content.Intent;
import android.view.View;

import com.brinelor.fanapp.activity.FixturesActivity;

/**
 * Opens the fixtures screen for the tournament held in the current session.
 */
public final class MatchCardView$1 implements View.OnClickListener {
    final MatchCardView matchCard;

    public MatchCardView$1(MatchCardView matchCard) {
        super();

        this.matchCard = matchCard;
    }

    @Override
    public final void onClick(View view) {
        // Leaves the click as a no-op if there is no session or no context. The session's
        // tournamentData must be non-null past this check.
        if ((this.matchCard.appManager != null) && (this.matchCard.getSafeContext() != null)) {
            Intent intent = FixturesActivity.createIntent(this.matchCard.getSafeContext(), com.brinelor.fanapp.utils.AppSession.getInstance().preferences.sport, false);
            this.matchCard.getSafeContext().startActivity(intent);
        }
    }
}
