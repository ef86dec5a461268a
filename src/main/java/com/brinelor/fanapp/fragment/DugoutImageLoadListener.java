/*
 * Reacts to the background-image request made in CricketDugoutFragment.onLineupLoaded. It reads
 * and sets the fragment's imageLoaded flag. On the first call it lays out players only if a cached
 * bitmap arrives immediately; on any later call it lays them out, hides the progress and shows the
 * captain block and share button.
 */
package com.brinelor.fanapp.fragment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.uiComponents.DialogHelper;
import com.brinelor.fanapp.uiComponents.ToastUtils;
import com.brinelor.fanapp.utils.CrashLogger;

final class DugoutImageLoadListener implements ImageLoader.ImageListener {
    final CricketDugoutFragment fragment;

    DugoutImageLoadListener(CricketDugoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        try {
            // Volley's first, immediate call may come without a bitmap, and the following call
            // then lays out.
            if (fragment.imageLoaded) {
                fragment.layoutPlayers();
                DialogHelper.hideProgress("dugout_cricket_background");
                fragment.captainLayout.setVisibility(View.VISIBLE);
                fragment.shareButton.setVisibility(View.VISIBLE);
            } else
                if (response != null && response.getBitmap() != null && isImmediate) {
                fragment.layoutPlayers();
                DialogHelper.hideProgress("dugout_cricket_background");
                fragment.captainLayout.setVisibility(View.VISIBLE);
                fragment.shareButton.setVisibility(View.VISIBLE);
            }

            fragment.imageLoaded = true;
        } catch (Exception e) {
            // Any layout failure is logged and the dialog is dismissed.
            CrashLogger.logException("cricket-dugout",e);
            fragment.dismiss();
        }

    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ToastUtils.makeStyledToast(fragment.getActivity(), this.fragment.getString(R.string.dialog_header_error), Toast.LENGTH_LONG, false).show();
        fragment.dismiss();
    }
}
