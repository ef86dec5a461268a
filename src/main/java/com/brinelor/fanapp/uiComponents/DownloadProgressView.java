/*
 * Wraps an inflated download layout in a RelativeLayout and forwards max and progress values to
 * its progress bar. The layout's background view is exposed for callers to style.
 */
package com.brinelor.fanapp.uiComponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;

public final class DownloadProgressView extends RelativeLayout {
    Context context;
    ProgressBar progressBar;
    public RelativeLayout background;

    public DownloadProgressView(Context context) {
        super(context);
        this.context = context;
        // Inflates into this view, so the finds below search the inflated children. setMax and
        // setProgress rely on download_progressbar being present.
        LayoutInflater.from(context).inflate(R.layout.download_progress_layout, this);
        this.progressBar = findViewById(R.id.download_progressbar);
        this.background = findViewById(R.id.download_background);
    }

    public final void setMax(int max) {
        this.progressBar.setMax(max);
    }

    public final void setProgress(int progress) {
        this.progressBar.setProgress(progress);
    }
}
