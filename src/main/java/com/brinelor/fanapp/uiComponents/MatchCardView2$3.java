package com.brinelor.fanapp.uiComponents;

import android.content.Intent;
import android.view.View;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.model.TournamentContestList;

public final class MatchCardView2$3 implements View.OnClickListener {
  final MatchCardView2 cardView;
  
  final TournamentContestList tournament;
  
  public MatchCardView2$3(MatchCardView2 paramMatchCardView2, TournamentContestList paramTournamentContestList) {
    this.cardView = paramMatchCardView2;
    this.tournament = paramTournamentContestList;
  }
  
  @Override
  public final void onClick(View paramView) {
    // tournament.state must be non-null. A coming_soon tournament shows a toast; any other state
    // opens match details on the upcoming section for its mmgroup.
    if (this.cardView.getSafeContext() != null && !this.tournament.state.equals("coming_soon")) {
      Intent intent = new Intent(this.cardView.getSafeContext(), MatchDetailsActivity.class);
      intent.putExtra("section_number", "upcoming");
      intent.putExtra("tournament_fantasy", this.tournament.mmgroup);
      this.cardView.getSafeContext().startActivity(intent);
    } else {
      ToastUtils.makeStyledToast(this.cardView.getSafeContext(), this.cardView.getSafeContext().getString(R.string.coming_soon_new), 0, false).show();
    } 
  }
}
