/*
 * A horizontal row of tab labels built from LabelProvider items, with selected tabs drawn
 * highlighted. Three builders fill the shared container. populateTabs chooses the selected tab by
 * matching a type string against each item's subtitle, then scrolls it to the middle. setupMenu
 * selects the first tab and centres short rows; setupMenuLeaderboard also selects the first but
 * left-aligns short rows. A tap goes through onClick, which moves the highlight, records the item
 * and notifies listener. Each label's tag is its index in options, so options must not change
 * between building the row and a tap.
 */
package com.brinelor.fanapp.uiComponents;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.callback.LabelProvider;

import java.util.ArrayList;

public class SubTabMenu extends RelativeLayout implements View.OnClickListener {

    /**
     * The label currently highlighted; its tag is its index in options.
     */
    HeaderTextView selectedTab;
    ArrayList<LabelProvider> options = new ArrayList<>();
    LabelProvider selectedOption;
    /**
     * Must be set before any tab is tapped, because onClick calls it without a null check.
     */
    TabListener listener;
    View rootView;

    private void initView(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.sub_tab_menu_view, this);
    }

    public interface TabListener {

        public void onTabSelected();
    }


    public SubTabMenu(Context context) {
        super(context);
        initView(context);
    }

    public SubTabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubTabMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SubTabMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void populateTabs(Object menu, String type) {

        // The argument must be an ArrayList of LabelProvider. The unchecked cast only checks
        // ArrayList, so a wrong element type fails when the element is used.
        options = (ArrayList<LabelProvider>) menu;

        final HorizontalScrollView scrollView = (HorizontalScrollView) rootView.findViewById(R.id.sub_tab_holder);

        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.subtabs_container);
        container.removeAllViews();
        // Cleared so that a rebuild with no matching tab leaves no tab selected; selectedOption is
        // not cleared and keeps its earlier item.
        selectedTab = null;
        for (int index = 0; index < options.size(); index++) {
            LabelProvider item = options.get(index);
            // The subtitle decides the tab's type; the title is only displayed.
            String option = String.valueOf(item.getSubtitle());

            HeaderTextView label = new HeaderTextView(getContext());
            label.setOnClickListener(this);
            label.setText(item.getTitle());
            label.setTag(index);
            String btnType = option;

            // A subtitle containing one of four resource strings maps to a fixed key. The first
            // match in this order wins, and any other subtitle serves as its own key.
            if (option.contains(getResources().getString(R.string.option_game_this_week))) {
                btnType = "thisweek";
            } else if (option.contains(getResources().getString(R.string.option_game_this_month))) {
                btnType = "thismonth";
            } else if (option.contains(getResources().getString(R.string.option_all))) {
                btnType = "all";
            } else if (option.contains(getResources().getString(R.string.option_game_today))) {
                btnType = "today";
            }

            // A tab is selected when type contains its key, ignoring case; for example, type
            // "ThisWeek_games" selects the tab keyed thisweek. A null or empty type selects
            // nothing. Several tabs can match, and the last one matched becomes selectedTab.
            if (type == null || type.equals("") || !type.toLowerCase().contains(btnType.toLowerCase())) {

                label.setBackground(getResources().getDrawable(R.drawable.sub_tab_unselected));
            } else {

                selectedTab = label;
                selectedOption = item;
                label.setBackground(getResources().getDrawable(R.drawable.sub_tab_selected));

                // Scrolling waits 100 ms so the labels have been laid out and report real
                // positions. It uses whichever tab is selectedTab when it runs.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (selectedTab == null) {
                            return;
                        }
                        int x = selectedTab.getLeft();
                        // Centres the tab: a tab at left 500 px and 120 px wide, in a 360 px
                        // scroll view, scrolls to 500 - (360 - 120) / 2 = 380.
                        int marginAdjust = (scrollView.getWidth() - selectedTab.getWidth()) / 2;
                        x = x - marginAdjust;
                        int y = 0;

                        scrollView.smoothScrollTo(x, y);
                    }
                }, 100);
            }

            container.addView(label);
        }
    }

    public LabelProvider getSelected_menu_option() {

        return selectedOption;
    }

    @Override
    public void onClick(View view) {

        HeaderTextView selection = (HeaderTextView) view;
        // The tag is the index assigned when the label was built.
        int selectedPosition = (int) selection.getTag();

        // Removes the previous highlight. The first tap after a build that selected nothing skips
        // this step.
        if (selectedTab != null) {
            int prevPosition = (int) selectedTab.getTag();
            options.get(prevPosition);
            selectedTab.setBackground(getResources().getDrawable(R.drawable.sub_tab_unselected));

        }

        selectedTab = selection;
        options.get(selectedPosition);
        selectedTab.setBackground(getResources().getDrawable(R.drawable.sub_tab_selected));

        // Recorded before the listener runs, so onTabSelected can read it through
        // getSelected_menu_option.
        selectedOption = options.get(selectedPosition);

        listener.onTabSelected();
    }

    /**
     * Rebuilds the row from titles with the first tab selected. An empty list leaves the earlier
     * selection fields unchanged.
     */
    public void setupMenu(Object items) {
        options = (ArrayList<LabelProvider>) items;

        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.subtabs_container);
        container.removeAllViews();
        for (int index = 0; index < options.size(); index++) {
            LabelProvider item = options.get(index);
            String option = String.valueOf(item.getTitle());

            HeaderTextView label = new HeaderTextView(getContext());
            label.setOnClickListener(this);
            label.setText(option);
            label.setTag(index);

            if (index == 0) {

                selectedTab = label;
                selectedOption = item;
                label.setBackground(getResources().getDrawable(R.drawable.sub_tab_selected));
            } else {

                label.setBackground(getResources().getDrawable(R.drawable.sub_tab_unselected));
            }

            // With fewer than four tabs, the container fills the width and is centred. With four
            // or more it keeps whatever layout params it already has, including ones set by an
            // earlier call.
            if (options.size() < 4) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER;
                container.setLayoutParams(params);
            }

            container.addView(label);

        }
    }

    /**
     * Unlike setupMenu, this neither clears the container nor sets selectedOption, so labels are
     * added after any already present; short rows are left-aligned instead of centred.
     */
    public void setupMenuLeaderboard(Object items) {
        options = (ArrayList<LabelProvider>) items;

        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.subtabs_container);
        for (int index = 0; index < options.size(); index++) {
            LabelProvider item = options.get(index);
            String option = String.valueOf(item.getTitle());

            HeaderTextView label = new HeaderTextView(getContext());
            label.setOnClickListener(this);
            label.setText(option);
            label.setTag(index);

            if (index == 0) {

                selectedTab = label;
                label.setBackground(getResources().getDrawable(R.drawable.sub_tab_selected));
            } else {

                label.setBackground(getResources().getDrawable(R.drawable.sub_tab_unselected));
            }

            if (options.size() < 4) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.LEFT;
                container.setLayoutParams(params);
            }

            container.addView(label);

        }
    }

}
