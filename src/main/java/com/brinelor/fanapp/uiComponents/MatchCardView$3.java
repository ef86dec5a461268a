package com.brinelor.fanapp.uiComponents;

import android.content.Intent;
import android.view.View;

import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.model.Match;

/**
 * Opens match details when the card is tapped.
 */
public final class MatchCardView$3 implements View.OnClickListener {
    final MatchCardView matchCard;
    final Match match;

    public MatchCardView$3(MatchCardView matchCard, Match match) {
        super();

        this.matchCard = matchCard;
        this.match = match;
    }

    @Override
    public final void onClick(View view) {
        if(view != null) {
            try {
                // Taps on cards whose venue is "PLACEHOLDER" do nothing. venue must be non-null,
                // or the exception is logged.
                if((this.match != null) && !this.match.venue.equals("PLACEHOLDER")) {
                    // The analytics event fires before the state check, so it is also logged for
                    // "coming_soon" matches that do not open.
                    if((this.match.featured != null) && (this.match.featured.equals("LP"))) {
                        com.brinelor.fanapp.utils.AnalyticsHelper.logLakhpathiLinkClick();
                    }

                    // "coming_soon" matches have no details screen. state must be non-null.
                    if((this.match != null) && !this.match.state.equals("coming_soon")) {
                        Intent intent = new Intent(this.matchCard.getSafeContext(), MatchDetailsActivity.class);
                        intent.putExtra(MatchDetailsActivity.CONTEST_MODEL, match);
                        this.matchCard.getSafeContext().startActivity(intent);
                    }
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                com.brinelor.fanapp.utils.CrashLogger.logException("match_adapter_cardView.setOnClickListener", e);
            }
        }
    }
}
