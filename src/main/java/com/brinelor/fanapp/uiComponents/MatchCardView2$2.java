package com.brinelor.fanapp.uiComponents;

import android.content.Intent;
import android.view.View;

import com.brinelor.fanapp.activity.WebViewActivity;

public final class MatchCardView2$2 implements View.OnClickListener {
  final MatchCardView2 cardView;
  
  public MatchCardView2$2(MatchCardView2 paramMatchCardView2) {
    this.cardView = paramMatchCardView2;
  }
  
  @Override
  public final void onClick(View paramView) {
    // Opens the fantasy info page only when the config has a non-empty URL. The page name is
    // passed as the fixed string "TournamentAdapter".
    if (this.cardView.getSafeContext() != null && this.cardView.tournamentModel != null && this.cardView.tournamentModel.getTournamentFantasyInfoUrl() != null && !this.cardView.tournamentModel.getTournamentFantasyInfoUrl().equals("")) {
      Intent intent = new Intent(this.cardView.getSafeContext(), WebViewActivity.class);
      intent.putExtra("source_url", this.cardView.tournamentModel.getTournamentFantasyInfoUrl());
      intent.putExtra("page_name", "TournamentAdapter");
      this.cardView.getSafeContext().startActivity(intent);
    } 
  }
}
