/*
 * Maps layout resource ids and root-view tags to binding classes for the data-binding runtime.
 * getDataBinder switches on the layout id, checks the root view's tag through checkTag and builds
 * the matching binding. getLayoutId goes the other way by scanning LAYOUTS, and
 * convertBrIdToString turns BR ids back into field names by reflection. LAYOUTS and the switch
 * must list the same layouts under the same names. Otherwise a tag that getLayoutId resolves could
 * still get null from getDataBinder, or checkTag could reject a view of a known layout. The View[]
 * overload returns null for every id, so no multi-root layout is bound here.
 */
package android.databinding;

import android.view.View;

import com.brinelor.fanapp.BR;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.databinding.ActivityPoolDetailsBinding;
import com.brinelor.fanapp.databinding.ActivityProfileBinding;
import com.brinelor.fanapp.databinding.CardItemBinding;
import com.brinelor.fanapp.databinding.DownloadProgressBinding;
import com.brinelor.fanapp.databinding.FragmentLineupBinding;
import com.brinelor.fanapp.databinding.LeaderPlayerItemBinding;
import com.brinelor.fanapp.databinding.LineupPlayerItemBinding;
import com.brinelor.fanapp.databinding.LiveTileBinding;
import com.brinelor.fanapp.databinding.LoginOptionsBinding;
import com.brinelor.fanapp.databinding.NavMenuBinding;
import com.brinelor.fanapp.databinding.NotificationsBinding;
import com.brinelor.fanapp.databinding.PanDetailsBinding;
import com.brinelor.fanapp.databinding.PassbookItemBinding;
import com.brinelor.fanapp.databinding.PlayerItemBinding;
import com.brinelor.fanapp.databinding.PlayerOfMatchBinding;
import com.brinelor.fanapp.databinding.PlayerPointsItemBinding;
import com.brinelor.fanapp.databinding.PoolStatsBinding;
import com.brinelor.fanapp.databinding.PoolTileBinding;
import com.brinelor.fanapp.databinding.ProfileDetailsBinding;
import com.brinelor.fanapp.databinding.QuoteBinding;
import com.brinelor.fanapp.databinding.RowItemPoolListBinding;
import com.brinelor.fanapp.databinding.TileCountBinding;
import com.brinelor.fanapp.databinding.WebTermsBinding;
import com.brinelor.fanapp.databinding.WinnersListItemBinding;
import com.brinelor.fanapp.databinding.WinnerItemBinding;
import com.brinelor.fanapp.databinding.WinningLineupBinding;

import java.lang.reflect.Field;

/**
 * What the data-binding compiler would generate for this app: DataBindingUtil asks it for the binding class of a
 * layout. Each binding layout (res/layout, processed form) has the root tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Pairs of tag name and R.layout id that getLayoutId scans in order. Each name must equal the
     * one passed to checkTag for the same id in getDataBinder. Names do not follow the binding
     * class names, e.g. "notification_list_item" is bound by CardItemBinding, so that pairing
     * exists only in the switch.
     */
    private static final Object[][] LAYOUTS = {
        {"activity_pooldetails", R.layout.activity_pooldetails},
        {"activity_profile", R.layout.activity_profile},
        {"notification_list_item", R.layout.notification_list_item},
        {"download_progress_layout", R.layout.download_progress_layout},
        {"fragment_lineup", R.layout.fragment_lineup},
        {"rowitem_leaders", R.layout.rowitem_leaders},
        {"rowitem_lineuplist_bottomsheet", R.layout.rowitem_lineuplist_bottomsheet},
        {"live_tile", R.layout.live_tile},
        {"fragment_page_login", R.layout.fragment_page_login},
        {"nav_menu", R.layout.nav_menu},
        {"fragment_brinelor_notifications", R.layout.fragment_brinelor_notifications},
        {"pan_details_fragment", R.layout.pan_details_fragment},
        {"adapter_passbook_individual", R.layout.adapter_passbook_individual},
        {"player_item", R.layout.player_item},
        {"rowitem_viewlineup_bottomsheet", R.layout.rowitem_viewlineup_bottomsheet},
        {"row_points_list_adapter", R.layout.row_points_list_adapter},
        {"pool_stats", R.layout.pool_stats},
        {"pool_tile", R.layout.pool_tile},
        {"profile_details_fragment", R.layout.profile_details_fragment},
        {"quote", R.layout.quote},
        {"rowitem_pool_list", R.layout.rowitem_pool_list},
        {"position_counter_view", R.layout.position_counter_view},
        {"web_terms", R.layout.web_terms},
        {"row_item_winnerslist_lineup_adapter", R.layout.row_item_winnerslist_lineup_adapter},
        {"rowitem_winnerslist_all", R.layout.rowitem_winnerslist_all},
        {"activity_winning_lineup", R.layout.activity_winning_lineup},
    };

    /**
     * Returns the view unchanged only when its tag is exactly "layout/" + name + "_0". For name
     * "quote" the tag must be "layout/quote_0"; a null tag or "layout/quote_1" throws, so a
     * binding is never built over a root inflated from another layout.
     */
    private static View checkTag(View view, String name) {
        Object tag = view.getTag();
        // The built string is the receiver of equals, so a null tag yields false instead of a
        // NullPointerException.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        return view;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each case checks the tag before constructing, so a view with the wrong tag throws
        // IllegalArgumentException from inside the case rather than returning a binding.
        switch (layoutId) {
            case R.layout.activity_pooldetails: return new ActivityPoolDetailsBinding(component, checkTag(view, "activity_pooldetails"));
            case R.layout.activity_profile: return new ActivityProfileBinding(component, checkTag(view, "activity_profile"));
            case R.layout.notification_list_item: return new CardItemBinding(component, checkTag(view, "notification_list_item"));
            case R.layout.download_progress_layout: return new DownloadProgressBinding(component, checkTag(view, "download_progress_layout"));
            case R.layout.fragment_lineup: return new FragmentLineupBinding(component, checkTag(view, "fragment_lineup"));
            case R.layout.rowitem_leaders: return new LeaderPlayerItemBinding(component, checkTag(view, "rowitem_leaders"));
            case R.layout.rowitem_lineuplist_bottomsheet: return new LineupPlayerItemBinding(component, checkTag(view, "rowitem_lineuplist_bottomsheet"));
            case R.layout.live_tile: return new LiveTileBinding(component, checkTag(view, "live_tile"));
            case R.layout.fragment_page_login: return new LoginOptionsBinding(component, checkTag(view, "fragment_page_login"));
            case R.layout.nav_menu: return new NavMenuBinding(component, checkTag(view, "nav_menu"));
            case R.layout.fragment_brinelor_notifications: return new NotificationsBinding(component, checkTag(view, "fragment_brinelor_notifications"));
            case R.layout.pan_details_fragment: return new PanDetailsBinding(component, checkTag(view, "pan_details_fragment"));
            case R.layout.adapter_passbook_individual: return new PassbookItemBinding(component, checkTag(view, "adapter_passbook_individual"));
            case R.layout.player_item: return new PlayerItemBinding(component, checkTag(view, "player_item"));
            case R.layout.rowitem_viewlineup_bottomsheet: return new PlayerOfMatchBinding(component, checkTag(view, "rowitem_viewlineup_bottomsheet"));
            case R.layout.row_points_list_adapter: return new PlayerPointsItemBinding(component, checkTag(view, "row_points_list_adapter"));
            case R.layout.pool_stats: return new PoolStatsBinding(component, checkTag(view, "pool_stats"));
            case R.layout.pool_tile: return new PoolTileBinding(component, checkTag(view, "pool_tile"));
            case R.layout.profile_details_fragment: return new ProfileDetailsBinding(component, checkTag(view, "profile_details_fragment"));
            case R.layout.quote: return new QuoteBinding(component, checkTag(view, "quote"));
            case R.layout.rowitem_pool_list: return new RowItemPoolListBinding(component, checkTag(view, "rowitem_pool_list"));
            case R.layout.position_counter_view: return new TileCountBinding(component, checkTag(view, "position_counter_view"));
            case R.layout.web_terms: return new WebTermsBinding(component, checkTag(view, "web_terms"));
            case R.layout.row_item_winnerslist_lineup_adapter: return new WinnerItemBinding(component, checkTag(view, "row_item_winnerslist_lineup_adapter"));
            case R.layout.rowitem_winnerslist_all: return new WinnersListItemBinding(component, checkTag(view, "rowitem_winnerslist_all"));
            case R.layout.activity_winning_lineup: return new WinningLineupBinding(component, checkTag(view, "activity_winning_lineup"));
        }
        // Layout ids not listed fall through to null, which callers take as "not a data-binding
        // layout".
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Always null, for any id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Linear scan over the 26 entries, building the candidate tag for each. The first match
        // wins, so a repeated name would always resolve to the earlier entry.
        for (Object[] layout : LAYOUTS) {
            if (("layout/" + layout[0] + "_0").equals(tag)) {
                // The cast holds because every second element is an autoboxed int from R.layout.
                return (Integer) layout[1];
            }
        }
        // 0 means no match; a null tag also ends here, since equals(null) is false for every
        // entry.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Returns the name of the first public BR field whose value equals id, e.g. 93 gives
        // "tile". getFields returns fields in no set order, so the answer is only well defined
        // while BR's values stay distinct, as they are now.
        for (Field field : BR.class.getFields()) {
            try {
                // getInt(null) reads a static field, so no BR instance is needed.
                if (field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // An access failure ends the whole lookup with null instead of trying the
                // remaining fields.
                return null;
            }
        }
        // An id that no BR field holds, e.g. 14, gives null.
        return null;
    }
}
