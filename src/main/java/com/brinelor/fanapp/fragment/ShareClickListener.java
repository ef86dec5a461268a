package com.brinelor.fanapp.fragment;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final CricketDugoutFragment fragment;

    ShareClickListener(CricketDugoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Shares only when requestStoragePermissions allows it for the host activity; any exception is printed
            // and swallowed.
            if (CricketDugoutFragment.requestStoragePermissions(fragment.getActivity())) {
                fragment.shareDugout();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
