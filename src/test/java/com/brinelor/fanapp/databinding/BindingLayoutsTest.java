/*
 * Inflates each entry in a table of layout ids and expected binding classes through
 * DataBindingUtil. For each one it checks the class that comes back and that the binding is
 * registered on its root view. One Activity and one FrameLayout parent serve every row. Inflating
 * with attachToRoot false uses the parent only for layout params, so the inflated views are not
 * added to it.
 */
package com.brinelor.fanapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.brinelor.fanapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every data-binding layout inflates through DataBindingUtil into its own binding class: the processed layout's root tag
 * leads DataBinderMapperImpl to the class, and each view sits at the slot, and has the type, its binding casts to.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void eachBindingLayoutInflatesIntoItsBinding() {
        // Each row pairs an R.layout id with its binding class. Layout and class names do not
        // always match (notification_list_item gives CardItemBinding), so a new binding layout
        // needs its own row here.
        Object[][] layouts = {
            {R.layout.activity_pooldetails, ActivityPoolDetailsBinding.class},
            {R.layout.activity_profile, ActivityProfileBinding.class},
            {R.layout.notification_list_item, CardItemBinding.class},
            {R.layout.download_progress_layout, DownloadProgressBinding.class},
            {R.layout.fragment_lineup, FragmentLineupBinding.class},
            {R.layout.rowitem_leaders, LeaderPlayerItemBinding.class},
            {R.layout.rowitem_lineuplist_bottomsheet, LineupPlayerItemBinding.class},
            {R.layout.live_tile, LiveTileBinding.class},
            {R.layout.fragment_page_login, LoginOptionsBinding.class},
            {R.layout.nav_menu, NavMenuBinding.class},
            {R.layout.fragment_brinelor_notifications, NotificationsBinding.class},
            {R.layout.pan_details_fragment, PanDetailsBinding.class},
            {R.layout.adapter_passbook_individual, PassbookItemBinding.class},
            {R.layout.player_item, PlayerItemBinding.class},
            {R.layout.rowitem_viewlineup_bottomsheet, PlayerOfMatchBinding.class},
            {R.layout.row_points_list_adapter, PlayerPointsItemBinding.class},
            {R.layout.pool_stats, PoolStatsBinding.class},
            {R.layout.pool_tile, PoolTileBinding.class},
            {R.layout.profile_details_fragment, ProfileDetailsBinding.class},
            {R.layout.quote, QuoteBinding.class},
            {R.layout.rowitem_pool_list, RowItemPoolListBinding.class},
            {R.layout.position_counter_view, TileCountBinding.class},
            {R.layout.web_terms, WebTermsBinding.class},
            {R.layout.row_item_winnerslist_lineup_adapter, WinnerItemBinding.class},
            {R.layout.rowitem_winnerslist_all, WinnersListItemBinding.class},
            {R.layout.activity_winning_lineup, WinningLineupBinding.class},
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        for (Object[] layout : layouts) {
            // The cast unboxes the layout id from the Object row; a wrongly typed row fails here
            // with a ClassCastException.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity), (Integer) layout[0], parent, false);
            // The classes are compared exactly, so a subclass of the expected binding would fail.
            assertEquals(layout[1], binding.getClass());
            // The root must return this very instance, which shows the binding is attached to that
            // view rather than built separately.
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        }
    }
}
