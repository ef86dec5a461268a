// Stand-in for com.payumoney.sdkui.ui.widgets.StickyHeaderIndex (PayUmoney plug-n-play UI): the
// floating letter beside a sorted list; it shows the initial of the first visible row while the
// list scrolls. setDataSet gives the initial of each row, in list order.
package com.payumoney.sdkui.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StickyHeaderIndex extends FrameLayout {
    public final TextView headerView;
    private char[] initials = new char[0];

    public StickyHeaderIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new TextView(context);
        headerView.setTextSize(20);
        addView(headerView);
    }

    public void setDataSet(char[] initials) {
        this.initials = initials;
    }

    /** The sticky index and its floating header. */
    public StickyHeaderIndex getStickyHeaderIndex() {
        return this;
    }

    public void setOnScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
                if (first >= 0 && first < initials.length) {
                    headerView.setText(String.valueOf(initials[first]));
                    headerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
