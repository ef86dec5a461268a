/*
 * Holds app-wide constants: string keys, two float sizes, two fan-type labels, arrays of string
 * resource ids for tab titles, content types and contest rules, and two tables of FilterSelection
 * ranges. Every member is static, so callers read them without creating an instance.
 */
package com.brinelor.fanapp.utils;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.FilterSelection;

/**
 * Final, so it cannot be subclassed, and it has no instance state.
 */
public final class AppConstants {
    public static String SHARE_PAGE_KEY = "share_page";
    public static String POST_CALLBACK_PAYTM_KEY = "post_callback_paytm";
    public static String ACTIVITY_KEY = "activity";
    public static String ALL_FANZONE_DEVICES_KEY = "AllFanzoneDevices";
    public static String LANGUAGE_KEY = "lanaguage";
    public static String MESSAGE_ID_KEY = "message_id";
    public static String COLLAPSE_KEY = "collapse_key";
    public static String FROM_KEY = "from";
    public static String SENT_TIME_KEY = "sent_time";
    public static String MESSAGE_TITLE_KEY = "message_title";
    public static String MESSAGE_BODY_KEY = "message_body";
    public static String MESSAGE_IMAGE_KEY = "message_image";
    public static String MESSAGE_NEW_ACTION_URL_KEY = "message_new_action_url";
    public static String MAX_POOL_START_TIME_KEY = "max_pool_start_time";
    public static String NOTIFICATION_REMINDER_KEY = "notification_reminder";
    public static String BADGE_KEY = "badge";
    public static String IS_PRIVATE_KEY = "isprivate";
    public static float SMALL_DIMENSION = 70.0F;
    public static float LARGE_DIMENSION = 80.0F;
    public static String FREE_FAN_TYPE = "Free_Fan";
    public static String PAID_FAN_TYPE = "Paid_Fan";
    public static String GET_EXPIRY_FANCASH_KEY = "get_expiry_fancash";

    /**
     * Entries are R.string ids, not text, so callers turn them into labels through a Context or
     * Resources. The array order is the order of the titles listed here, and the other id arrays
     * below work the same way.
     */
    public static final int[] LOBBY_TAB_TITLES = new int[]{
            R.string.lobby_upcoming,
            R.string.lobby_live,
            R.string.lobby_result
    };

    public static final int[] PROFILE_TAB_TITLES = new int[]{
            R.string.personal,
            R.string.pan,
            R.string.bank
    };

    public static final int[] PASSBOOK_TAB_TITLES = new int[]{
            R.string.passbook_fancash,
            R.string.passbook_winning,
            R.string.passbook_deposit
    };


    public static final int[] CONTENT_TYPE_TITLES = new int[]{
            R.string.contenttype_experscorner,
            R.string.contenttype_podcast,
            R.string.contenttype_updates,
            R.string.contenttype_fantalk
    };


    public static final int[] MATCH_DETAILS_TAB_TITLES = new int[]{
            R.string.matchDetails_content_pools,
            R.string.matchDetails_content_stats,
            R.string.matchDetails_content_news
    };

    public static final int[] POOL_FILTER_TITLES = new int[]{
            R.string.poolFilter_allContest,
            R.string.poolFilter_availableContest
    };

    /**
     * Each entry pairs a display label with two bounds that match it. The bands meet without gaps
     * or overlap: 0-100, 101-500, 501-1000, then 1001 up to 100000, so the open-ended last label
     * gets a fixed upper bound in code. A fee of 100 falls only in the first band, and a fee of
     * 101 falls only in the second.
     */
    public static final FilterSelection[] FEE_RANGES = new FilterSelection[]{
            new FilterSelection("₹0 - ₹100", 0, 100),
            new FilterSelection("₹101 - ₹500", 101, 500),
            new FilterSelection("₹501 - ₹1000", 501, 1000),
            new FilterSelection("₹1001+", 1001, 100000)
    };

    /**
     * Same layout as FEE_RANGES. The first band has both bounds set to 2 for a two-entrant
     * contest, and the rest run 3-10, 11-50 and 51 up to 100000.
     */
    public static final FilterSelection[] ENTRANT_RANGES = new FilterSelection[]{
            new FilterSelection("Head - Head", 2, 2),
            new FilterSelection("3 - 10", 3, 10),
            new FilterSelection("11 - 50", 11, 50),
            new FilterSelection("51+", 51, 100000)
    };

    /**
     * This array holds six rule ids and SINGLE_MATCH_RULES holds five, so code that walks either
     * one needs its length, not a fixed count.
     */
    public static final int[] MULTI_MATCH_RULES = new int[]{
            R.string.multi_match_rule1,
            R.string.multi_match_rule2,
            R.string.multi_match_rule3,
            R.string.multi_match_rule4,
            R.string.multi_match_rule5,
            R.string.multi_match_rule6,
    };

    public static final int[] SINGLE_MATCH_RULES = new int[]{
            R.string.single_match_rule1,
            R.string.single_match_rule2,
            R.string.single_match_rule3,
            R.string.single_match_rule4,
            R.string.single_match_rule5,
    };
}
