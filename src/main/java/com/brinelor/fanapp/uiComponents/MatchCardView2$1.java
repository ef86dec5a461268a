package com.brinelor.fanapp.uiComponents;

import android.content.Intent;
import android.view.View;

import com.brinelor.fanapp.activity.FixturesActivity;
import com.brinelor.fanapp.utils.AppSession;

public final class MatchCardView2$1 implements View.OnClickListener {
  final MatchCardView2 cardView;
  
  public MatchCardView2$1(MatchCardView2 paramMatchCardView2) {
    this.cardView = paramMatchCardView2;
  }
  
  @Override
  public final void onClick(View paramView) {
    AppSession appSession = AppSession.getInstance();
    // Opens fixtures only when the session, its preferences and a context are all present;
    // otherwise the click does nothing.
    if (appSession != null && appSession.preferences != null && this.cardView.getSafeContext() != null) {
      Intent intent = FixturesActivity.createIntent(this.cardView.getSafeContext(), appSession.preferences.sport, appSession.preferences.multimatch);
      this.cardView.getSafeContext().startActivity(intent);
    } 
  }
}
