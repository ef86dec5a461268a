/*
 * Holds app-wide remote settings (ad placement flags, help and share URLs, limits and promotion
 * values), parsed from a JSON object and mirrored into key-value storage through
 * SharedPrefsHelper. The intended path is fromJson. It first runs the Context constructor, which
 * writes default or blank values for many keys, then overwrites each key present in the JSON and
 * sets the matching field. Most public getters read back from SharedPrefsHelper by key rather than
 * from the fields, so they return the last value written for that key. The Parcelable members copy
 * the fields, never the context, in one fixed order that the reading constructor and writeToParcel
 * must share.
 */
package com.brinelor.fanapp.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.utils.AppConstants;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.JsonParser;
import com.brinelor.fanapp.utils.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Instances share state through the storage keys: building a new one with a Context resets several
 * keys, and older instances' getters see that too.
 */
public class AppConfig implements Parcelable {
    private boolean isLeaderboardTournamentAdRequired;
    private boolean isPoolWinnerListAdRequired;
    private boolean isFantasyPointsAdRequired;
    private boolean isContestListAdRequired;
    private boolean isStartupBannerAdRequired;
    private boolean isStartupInterstitialAdRequired;
    private boolean isHomeAdvertGalleryAdRequired;
    private boolean isFollowNewsAdRequired;
    private boolean isFollowSocialAdRequired;
    private boolean isFollowGalleryAdRequired;
    /**
     * The Context constructor writes this default under advert_type; fromJson replaces it only
     * when the JSON has that key.
     */
    private String advertType = "ADMOB";
    private boolean rewardsAvailable;
    private boolean isLeaderboardRequired;
    private boolean isPoolLeaderboardRequired;
    private boolean isPoolListAdRequired;
    private boolean isParticipantsListAdRequired;
    /**
     * fromJson never makes this true: the key's presence stores false, and its absence keeps this
     * false initializer, which the constructor has already written.
     */
    private boolean isWinnersListLineUpAdRequired = false;
    private boolean isLeaderboardWinnersAdRequired;
    private boolean isPointsListAdRequired;
    private boolean isLeaderboardUserMatchesAdRequired;
    String helpVideoId;
    /**
     * The Context constructor writes 4 to max_lineup_limit, so getMaxLineupLimit returns 4 after a
     * parse that lacks the key.
     */
    int maxLineupLimit = 4;
    String payParticipateHelp;
    String supportUrl;
    String brinelorPaidAppUrl;
    String paidApk;
    String fancashHelpUrl;
    String statesNotAllowed;
    String cricketMatchStatUrl;
    String matchNewsUrl;
    String cricketMatchScoreUrl;
    String tournamentFantasyInfoUrl;
    String rulesSingleMatchUrl;
    String rulesMultiMatchUrl;
    private boolean multiMatchPriority;
    String brinelorNewsUrl;
    String promotionCode;
    String promotionCodeNotificationDate;
    public String termsUrl;
    public String version;
    String appShareLink;
    String appShareImage;
    String contactUs;
    String invitePrivatePool;
    String pointsShareImage;
    String tournamentShareImage;
    /**
     * Nothing in this class assigns the two update flags except the Parcel constructor.
     */
    public boolean isUpdateAvailable;
    public boolean isUpdateForced;
    boolean isStatsAvailable = false;
    /**
     * Starts true; fromJson always stores a value for it through setFantasyPointsRequired, and
     * stores true when the key is absent.
     */
    public boolean fantasyPointsRequired = true;
    boolean isProfilePictureSizeValidationNeeded = false;
    String sportsStats = "Cricket";
    String footballMatchStatUrl;
    String footballMatchScoreUrl;
    String privatePoolCreatedMessage;
    public String customNotice;
    public String withdrawalProcessDays;
    String dugoutCricketBackground;
    String dugoutFootballBackground;
    String dugoutKabaddiBackground;
    /**
     * The constructor writes 2 as the stored default for internal_ad_roll_interval_count.
     */
    int internalAdRollIntervalCount = 2;
    int referalAvailableDays;
    int minDepositAmount;
    long upiPaymentWaitTime;
    String utmTrackApiList;
    String tournamentFantasyCricketImageUrl;
    String tournamentFantasyCricketIconUrl;
    /**
     * Each instance starts with its own ArrayList, so the clear() in the Context constructor never
     * runs on the fixed-size list that Arrays.asList returns.
     */
    List<String> utmTrackKeys = new ArrayList<>();
    private boolean showUnlimitedInfoCard = true;
    private boolean showTatkalInfoCard = true;
    private boolean showTatkalTab;
    private boolean lineupCardLiveCompleted = true;
    long promotionCodeTriggerTime = 0;
    /**
     * Only the Context constructor sets this. It is not parceled, so instances from the no-arg
     * constructor or from CREATOR hold null here and pass null to each getter's SharedPrefsHelper
     * call.
     */
    public Context context;

    /**
     * Leaves context null and writes nothing to storage; later getter calls on this instance pass
     * a null context.
     */
    public AppConfig() {

    }

    /**
     * Stores the field initializers' values before any JSON is read, for example advert_type
     * ADMOB, max_lineup_limit 4, internal_ad_roll_interval_count 2, most flags false and
     * showUnlimitedInfoCard true. Each key written here therefore falls back to that default when
     * the JSON omits it.
     */
    public AppConfig(Context context) {

        this.context = context;
        // Keys the constructor never writes keep their old stored value when the JSON leaves them
        // out. These include support_url, pay_participate_help, brinelor_paidapp_url, paid_apk,
        // fancash_help_url, app_share_link, brinelor_news_url, states_not_allowed, app_share_image,
        // points_share_image, tournament_share_image, sports_stats, football urls,
        // invite_private_pool, the rules and tournament urls, multi_match_priority and
        // upi_payment_wait_time.
        SharedPrefsHelper.putString(this.context, "advert_type", advertType);
        // isLeaderboardTournamentAdRequired is stored under this snake-case key and again under a
        // camel-case key further down; fromJson updates only the snake-case key.
        SharedPrefsHelper.putBoolean(this.context, "is_leaderboard_tournament_ad_required", isLeaderboardTournamentAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_pool_winner_list_ad_required", isPoolWinnerListAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_fantasy_points_ad_required", isFantasyPointsAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_contest_list_ad_required", isContestListAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_startup_banner_ad_required", isStartupBannerAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_startup_interstital_ad_required", isStartupInterstitialAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_home_advert_gallery_ad_required", isHomeAdvertGalleryAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_follow_news_ad_required", isFollowNewsAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_follow_social_ad_required", isFollowSocialAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_follow_gallery_ad_required", isFollowGalleryAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_rewards_available", rewardsAvailable);
        SharedPrefsHelper.putBoolean(this.context, "is_leaderboard_required", isLeaderboardRequired);
        // Blank strings, not the fields, are stored for help_video_id, the cricket urls,
        // match_news_url and contact_us, so a JSON without those keys clears whatever an earlier
        // parse kept.
        SharedPrefsHelper.putString(this.context, "help_video_id", "");
        SharedPrefsHelper.putInt(this.context, "max_lineup_limit", maxLineupLimit);
        SharedPrefsHelper.putBoolean(this.context, "is_stats_available", isStatsAvailable);
        SharedPrefsHelper.putString(this.context, "cricket_match_stat_url", "");
        SharedPrefsHelper.putString(this.context, "cricket_match_score_url", "");
        SharedPrefsHelper.putString(this.context, "match_news_url", "");
        SharedPrefsHelper.putString(this.context, "contact_us", "");
        SharedPrefsHelper.putBoolean(this.context, "is_profile_picture_size_validation_needed", isProfilePictureSizeValidationNeeded);
        // privatePoolCreatedMessage and customNotice are still unset on a new instance, so both
        // keys receive the fields' initial null; fromJson later stores only the first of them.
        SharedPrefsHelper.putString(this.context, "private_pool_successfully_created", privatePoolCreatedMessage);
        SharedPrefsHelper.putString(this.context, AppConstants.SHARE_PAGE_KEY, customNotice);
        SharedPrefsHelper.putBoolean(this.context, "fantasy_points_required", fantasyPointsRequired);
        // Each dugout key gets its own key name as a placeholder value until fromJson supplies
        // one.
        SharedPrefsHelper.putString(this.context, "dugout_cricket_background", "dugout_cricket_background");
        SharedPrefsHelper.putString(this.context, "dugout_football_background", "dugout_football_background");
        SharedPrefsHelper.putString(this.context, "dugout_kabaddi_background", "dugout_kabaddi_background");
        SharedPrefsHelper.putInt(this.context, "internal_ad_roll_interval_count", internalAdRollIntervalCount);
        SharedPrefsHelper.putBoolean(this.context, "isPoolListAdRequired", isPoolListAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "isParticipantsListAdRequired", isParticipantsListAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "isLeaderboardTournamentAdRequired", isLeaderboardTournamentAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "isWinnersListLineUpAdRequired", isWinnersListLineUpAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_pool_leaderboard_required", isPoolLeaderboardRequired);
        SharedPrefsHelper.putBoolean(this.context, "is_leaderboardwinners_ad_required", isLeaderboardWinnersAdRequired);
        SharedPrefsHelper.putBoolean(this.context, "isPointsListAdRequired", isPointsListAdRequired);
        SharedPrefsHelper.putInt(this.context, "referal_available_days", referalAvailableDays);
        // utmTrackApiList is also unset here, so its initial value is what gets stored; the list
        // below is built from whatever getUtmTrackApiList reads back.
        SharedPrefsHelper.putString(this.context, "utm_track_apilist", utmTrackApiList);
        SharedPrefsHelper.putBoolean(this.context, "showUnlimitedInfoCard", showUnlimitedInfoCard);
        SharedPrefsHelper.putBoolean(this.context, "showTatkalInfoCard", showTatkalInfoCard);
        SharedPrefsHelper.putBoolean(this.context, "showTatkalTab", showTatkalTab);
        // Promotion code, notification date and trigger time are reset to blank and 0 on every
        // Context construction.
        SharedPrefsHelper.putString(this.context, "promotion_code", "");
        SharedPrefsHelper.putString(this.context, "promotion_code_notification_date", "");
        SharedPrefsHelper.putLong(this.context, "promotion_code_trigger_time", 0L);
        SharedPrefsHelper.putBoolean(this.context, "lineup_card_live_completed", lineupCardLiveCompleted);
        SharedPrefsHelper.putInt(this.context, "min_deposit_amount", minDepositAmount);
        // The stored list is split on commas with any surrounding whitespace, e.g. "home ,
        // pool,leaderboard" gives [home, pool, leaderboard]. It is built here, before fromJson
        // stores a new utm_track_apilist, so that later write does not refresh it.
        utmTrackKeys.clear();
        try {
            // A null or empty stored list skips the split, leaving utmTrackKeys empty.
            if (getUtmTrackApiList() != null && getUtmTrackApiList().length() > 0)
                utmTrackKeys = Arrays.asList(getUtmTrackApiList().split("\\s*,\\s*"));
        } catch (Exception e) {
            // A failure during the split is logged, and utmTrackKeys keeps the empty list from
            // clear().
            e.printStackTrace();
            CrashLogger.logException("getUtmtrackkeys", e);

        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding, removing or moving one
     * read without the matching write shifts every later value into the wrong field. The context
     * is not read, so it stays null.
     */
    protected AppConfig(Parcel in) {
        // Each boolean arrives as one byte; any non-zero byte reads as true, matching the 1 or 0
        // written.
        isLeaderboardTournamentAdRequired = in.readByte() != 0;
        isPoolWinnerListAdRequired = in.readByte() != 0;
        isFantasyPointsAdRequired = in.readByte() != 0;
        isContestListAdRequired = in.readByte() != 0;
        isStartupBannerAdRequired = in.readByte() != 0;
        isStartupInterstitialAdRequired = in.readByte() != 0;
        isHomeAdvertGalleryAdRequired = in.readByte() != 0;
        isFollowNewsAdRequired = in.readByte() != 0;
        isFollowSocialAdRequired = in.readByte() != 0;
        isFollowGalleryAdRequired = in.readByte() != 0;
        rewardsAvailable = in.readByte() != 0;
        isLeaderboardRequired = in.readByte() != 0;
        isPoolLeaderboardRequired = in.readByte() != 0;
        isLeaderboardWinnersAdRequired = in.readByte() != 0;
        isPointsListAdRequired = in.readByte() != 0;
        isLeaderboardUserMatchesAdRequired = in.readByte() != 0;
        multiMatchPriority = in.readByte() != 0;
        // advertType is the first string, read right after the seventeen leading flag bytes.
        advertType = in.readString();
        helpVideoId = in.readString();
        payParticipateHelp = in.readString();
        supportUrl = in.readString();
        brinelorPaidAppUrl = in.readString();
        paidApk = in.readString();
        fancashHelpUrl = in.readString();
        statesNotAllowed = in.readString();
        cricketMatchStatUrl = in.readString();
        matchNewsUrl = in.readString();
        cricketMatchScoreUrl = in.readString();
        tournamentFantasyInfoUrl = in.readString();
        rulesSingleMatchUrl = in.readString();
        rulesMultiMatchUrl = in.readString();
        // maxLineupLimit is an int placed among the strings, matching its slot in writeToParcel.
        maxLineupLimit = in.readInt();
        brinelorNewsUrl = in.readString();
        promotionCode = in.readString();
        promotionCodeNotificationDate = in.readString();

        // version is read before termsUrl because it is written in that order, which
        // differs from the order the fields are declared.
        version = in.readString();
        termsUrl = in.readString();
        appShareLink = in.readString();
        appShareImage = in.readString();
        contactUs = in.readString();
        invitePrivatePool = in.readString();
        pointsShareImage = in.readString();
        tournamentShareImage = in.readString();
        // These five flag bytes follow the share-image strings, in the same order as the writer.
        isUpdateAvailable = in.readByte() != 0;
        isUpdateForced = in.readByte() != 0;
        isStatsAvailable = in.readByte() != 0;
        fantasyPointsRequired = in.readByte() != 0;
        isProfilePictureSizeValidationNeeded = in.readByte() != 0;
        sportsStats = in.readString();
        footballMatchStatUrl = in.readString();
        footballMatchScoreUrl = in.readString();
        privatePoolCreatedMessage = in.readString();
        customNotice = in.readString();
        withdrawalProcessDays = in.readString();
        dugoutCricketBackground = in.readString();
        dugoutFootballBackground = in.readString();
        dugoutKabaddiBackground = in.readString();
        // Three ints and then one long, matching the writeInt and writeLong calls at the same
        // position.
        internalAdRollIntervalCount = in.readInt();
        referalAvailableDays = in.readInt();
        minDepositAmount = in.readInt();
        upiPaymentWaitTime = in.readLong();
        utmTrackApiList = in.readString();
        tournamentFantasyCricketImageUrl = in.readString();
        tournamentFantasyCricketIconUrl = in.readString();
        // Pairs with writeStringList in the writer and yields an ArrayList, which the Context
        // constructor's clear() and later edits can modify.
        utmTrackKeys = in.createStringArrayList();
        isPoolListAdRequired = in.readByte() != 0;
        isParticipantsListAdRequired = in.readByte() != 0;
        isWinnersListLineUpAdRequired = in.readByte() != 0;
        showUnlimitedInfoCard = in.readByte() != 0;
        showTatkalInfoCard = in.readByte() != 0;
        showTatkalTab = in.readByte() != 0;
        lineupCardLiveCompleted = in.readByte() != 0;
        // promotionCodeTriggerTime is the last value read; it must stay last unless writeToParcel
        // changes in step.
        promotionCodeTriggerTime = in.readLong();
    }

    /**
     * Starts from a Context-constructed instance, so storage already holds defaults, then checks
     * each key with has() and, when present, sets the field and usually stores it. All parsing
     * sits in one try block whose catch does nothing. A value of the wrong type stops the
     * remaining keys, keeps the writes already made and still returns the partly filled instance.
     * For example, "is_leaderboard_required": "maybe" makes getBoolean throw, so every later key,
     * such as cricket_match_stat_url, keeps the constructor's blank value.
     */
    public static AppConfig fromJson(JSONObject jsonObject, Context context) {
        AppConfig appConfig = new AppConfig(context);
        try {
            // For these eight ad flags only the key's presence counts. The JSON value is never
            // read, so "is_fantasy_points_ad_required": false still stores true, and absent keys
            // keep the false the constructor wrote.
            if (jsonObject.has("is_home_advert_gallery_ad_required")) {
                appConfig.isHomeAdvertGalleryAdRequired = true;
                SharedPrefsHelper.putBoolean(appConfig.context, "is_home_advert_gallery_ad_required", true);
            }
            if (jsonObject.has("is_fantasy_points_ad_required")) {
                appConfig.isFantasyPointsAdRequired = true;
                SharedPrefsHelper.putBoolean(appConfig.context, "is_fantasy_points_ad_required", true);
            }
            if (jsonObject.has("is_follow_social_ad_required")) {
                appConfig.isFollowSocialAdRequired = true;
                SharedPrefsHelper.putBoolean(appConfig.context, "is_follow_social_ad_required", true);
            }
            if (jsonObject.has("is_startup_banner_ad_required")) {
                appConfig.isStartupBannerAdRequired = true;
                SharedPrefsHelper.putBoolean(appConfig.context, "is_startup_banner_ad_required", true);
            }
            if (jsonObject.has("is_follow_news_ad_required")) {
                appConfig.isFollowNewsAdRequired = true;
                SharedPrefsHelper.putBoolean(appConfig.context, "is_follow_news_ad_required", true);
            }
            // The key is spelled is_startup_interstital_ad_required in the JSON check, in storage
            // and in the constructor; all three must change together.
            if (jsonObject.has("is_startup_interstital_ad_required")) {
                appConfig.isStartupInterstitialAdRequired = true;
                SharedPrefsHelper.putBoolean(appConfig.context, "is_startup_interstital_ad_required", true);
            }
            if (jsonObject.has("is_contest_list_ad_required")) {
                appConfig.isContestListAdRequired = true;
                SharedPrefsHelper.putBoolean(appConfig.context, "is_contest_list_ad_required", true);
            }
            if (jsonObject.has("is_follow_gallery_ad_required")) {
                appConfig.isFollowGalleryAdRequired = true;
                SharedPrefsHelper.putBoolean(appConfig.context, "is_follow_gallery_ad_required", true);
            }

            // Whatever string the JSON gives replaces the ADMOB default.
            if (jsonObject.has("advert_type")) {
                appConfig.advertType = jsonObject.getString("advert_type");
                SharedPrefsHelper.putString(appConfig.context, "advert_type", appConfig.advertType);
            }
            if (jsonObject.has("help_video_id")) {
                appConfig.helpVideoId = jsonObject.getString("help_video_id");
                SharedPrefsHelper.putString(appConfig.context, "help_video_id", appConfig.helpVideoId);
            }
            // getInt throws on a non-numeric value, and the outer catch then skips every later
            // key.
            if (jsonObject.has("max_lineup_limit")) {
                appConfig.maxLineupLimit = jsonObject.getInt("max_lineup_limit");
                SharedPrefsHelper.putInt(appConfig.context, "max_lineup_limit", appConfig.maxLineupLimit);
            }
            if (jsonObject.has("support_url")) {
                appConfig.supportUrl = jsonObject.getString("support_url");
                SharedPrefsHelper.putString(appConfig.context, "support_url", appConfig.supportUrl);
            }
            if (jsonObject.has("pay_participate_help")) {
                appConfig.payParticipateHelp = jsonObject.getString("pay_participate_help");
                SharedPrefsHelper.putString(appConfig.context, "pay_participate_help", appConfig.payParticipateHelp);
            }
            // These keys also skip an explicit JSON null, so a null leaves the stored value in
            // place. The keys above and below check only has().
            if (jsonObject.has("brinelor_paidapp_url") && !jsonObject.isNull("brinelor_paidapp_url")) {
                appConfig.brinelorPaidAppUrl = jsonObject.getString("brinelor_paidapp_url");
                SharedPrefsHelper.putString(appConfig.context, "brinelor_paidapp_url", appConfig.brinelorPaidAppUrl);
            }
            if (jsonObject.has("paid_apk") && !jsonObject.isNull("paid_apk")) {
                appConfig.paidApk = jsonObject.getString("paid_apk");
                SharedPrefsHelper.putString(appConfig.context, "paid_apk", appConfig.paidApk);
            }
            if (jsonObject.has("fancash_help_url") && !jsonObject.isNull("fancash_help_url")) {
                appConfig.fancashHelpUrl = jsonObject.getString("fancash_help_url");
                SharedPrefsHelper.putString(appConfig.context, "fancash_help_url", appConfig.fancashHelpUrl);
            }
            if (jsonObject.has("app_share_link") && !jsonObject.isNull("app_share_link")) {
                appConfig.appShareLink = jsonObject.getString("app_share_link");
                SharedPrefsHelper.putString(appConfig.context, "app_share_link", appConfig.appShareLink);
            }
            if (jsonObject.has("brinelor_news_url") && !jsonObject.isNull("brinelor_news_url")) {
                appConfig.brinelorNewsUrl = jsonObject.getString("brinelor_news_url");
                SharedPrefsHelper.putString(appConfig.context, "brinelor_news_url", appConfig.brinelorNewsUrl);
            }
            if (jsonObject.has("states_not_allowed") && !jsonObject.isNull("states_not_allowed")) {
                appConfig.statesNotAllowed = jsonObject.getString("states_not_allowed");
                SharedPrefsHelper.putString(appConfig.context, "states_not_allowed", appConfig.statesNotAllowed);
            }
            if (jsonObject.has("app_share_image") && !jsonObject.isNull("app_share_image")) {
                appConfig.appShareImage = jsonObject.getString("app_share_image");
                SharedPrefsHelper.putString(appConfig.context, "app_share_image", appConfig.appShareImage);
            }
            // Unlike the presence-only flags, this one reads the JSON boolean, so false is stored
            // as false.
            if (jsonObject.has("is_leaderboard_required")) {
                appConfig.isLeaderboardRequired = jsonObject.getBoolean("is_leaderboard_required");
                SharedPrefsHelper.putBoolean(appConfig.context, "is_leaderboard_required", appConfig.isLeaderboardRequired);
            }
            // Presence alone stores true here, as for the first eight ad flags.
            if (jsonObject.has("is_stats_available")) {
                appConfig.isStatsAvailable = true;
                SharedPrefsHelper.putBoolean(appConfig.context, "is_stats_available", true);
            }
            if (jsonObject.has("is_profile_picture_size_validation_needed")) {
                appConfig.isProfilePictureSizeValidationNeeded =
                        jsonObject.getBoolean("is_profile_picture_size_validation_needed");
                SharedPrefsHelper.putBoolean(appConfig.context, "is_profile_picture_size_validation_needed",
                        appConfig.isProfilePictureSizeValidationNeeded);

            }
            // These four check only has() and replace the blank strings the constructor stored.
            if (jsonObject.has("cricket_match_stat_url")) {
                appConfig.cricketMatchStatUrl = jsonObject.getString("cricket_match_stat_url");
                SharedPrefsHelper.putString(appConfig.context, "cricket_match_stat_url", appConfig.cricketMatchStatUrl);
            }
            if (jsonObject.has("cricket_match_score_url")) {
                appConfig.cricketMatchScoreUrl = jsonObject.getString("cricket_match_score_url");
                SharedPrefsHelper.putString(appConfig.context, "cricket_match_score_url", appConfig.cricketMatchScoreUrl);
            }
            if (jsonObject.has("match_news_url")) {
                appConfig.matchNewsUrl = jsonObject.getString("match_news_url");
                SharedPrefsHelper.putString(appConfig.context, "match_news_url", appConfig.matchNewsUrl);
            }
            if (jsonObject.has("contact_us")) {
                appConfig.contactUs = jsonObject.getString("contact_us");
                SharedPrefsHelper.putString(appConfig.context, "contact_us", appConfig.contactUs);
            }
            if (jsonObject.has("points_share_image")) {
                appConfig.pointsShareImage = jsonObject.getString("points_share_image");
                SharedPrefsHelper.putString(appConfig.context, "points_share_image", appConfig.pointsShareImage);
            }
            if (jsonObject.has("tournament_share_image")) {
                appConfig.tournamentShareImage = jsonObject.getString("tournament_share_image");
                SharedPrefsHelper.putString(appConfig.context, "tournament_share_image", appConfig.tournamentShareImage);
            }
            // sports_stats is stored only from the JSON; the Cricket field initializer is never
            // written to storage.
            if (jsonObject.has("sports_stats")) {
                appConfig.sportsStats = jsonObject.getString("sports_stats");
                SharedPrefsHelper.putString(appConfig.context, "sports_stats", appConfig.sportsStats);
            }
            if (jsonObject.has("football_match_score_url")) {
                appConfig.footballMatchScoreUrl = jsonObject.getString("football_match_score_url");
                SharedPrefsHelper.putString(appConfig.context, "football_match_score_url", appConfig.footballMatchScoreUrl);

            }
            if (jsonObject.has("football_match_stat_url")) {
                appConfig.footballMatchStatUrl = jsonObject.getString("football_match_stat_url");
                SharedPrefsHelper.putString(appConfig.context, "football_match_stat_url", appConfig.footballMatchStatUrl);

            }
            if (jsonObject.has("invite_private_pool")) {
                appConfig.invitePrivatePool = jsonObject.getString("invite_private_pool");
                SharedPrefsHelper.putString(appConfig.context, "invite_private_pool", appConfig.invitePrivatePool);

            }
            if (jsonObject.has("private_pool_successfully_created")) {
                appConfig.privatePoolCreatedMessage = jsonObject.getString("private_pool_successfully_created");
                SharedPrefsHelper.putString(appConfig.context, "private_pool_successfully_created", appConfig.privatePoolCreatedMessage);
            }
            // customNotice and withdrawal_process_days set only the fields. Nothing here writes
            // them to storage, so they live only on this instance and in its Parcel.
            if (jsonObject.has(AppConstants.SHARE_PAGE_KEY)) {
                appConfig.customNotice = jsonObject.getString(AppConstants.SHARE_PAGE_KEY);
            }
            if (jsonObject.has("withdrawal_process_days")) {
                appConfig.withdrawalProcessDays = jsonObject.getString("withdrawal_process_days");
            }
            // Replaces the placeholder the constructor stored, which is the key name itself.
            if (jsonObject.has("dugout_cricket_background")) {
                appConfig.dugoutCricketBackground = jsonObject.getString("dugout_cricket_background");
                SharedPrefsHelper.putString(appConfig.context, "dugout_cricket_background", appConfig.dugoutCricketBackground);
            }
            if (jsonObject.has("dugout_football_background")) {
                appConfig.dugoutFootballBackground = jsonObject.getString("dugout_football_background");
                SharedPrefsHelper.putString(appConfig.context, "dugout_football_background", appConfig.dugoutFootballBackground);

            }
            if (jsonObject.has("dugout_kabaddi_background")) {
                appConfig.dugoutKabaddiBackground = jsonObject.getString("dugout_kabaddi_background");
                SharedPrefsHelper.putString(appConfig.context, "dugout_kabaddi_background", appConfig.dugoutKabaddiBackground);
            }
            // referal_available_days goes through JsonParser.getInt rather than jsonObject.getInt.
            if (jsonObject.has("referal_available_days")) {
                appConfig.referalAvailableDays = JsonParser.getInt(jsonObject, "referal_available_days");
                SharedPrefsHelper.putInt(appConfig.context, "referal_available_days", appConfig.referalAvailableDays);
            }
            // Storing a new list here does not rebuild utmTrackKeys, which the constructor has
            // already built.
            if (jsonObject.has("utm_track_apilist")) {
                appConfig.utmTrackApiList = jsonObject.getString("utm_track_apilist");
                SharedPrefsHelper.putString(appConfig.context, "utm_track_apilist", appConfig.utmTrackApiList);

            }
            // fantasy_points_required is the only key with an else branch, so absence stores true
            // rather than relying on the constructor's write.
            if (jsonObject.has("fantasy_points_required")) {
                appConfig.setFantasyPointsRequired(jsonObject.getBoolean("fantasy_points_required"));
            } else {
                appConfig.setFantasyPointsRequired(true);
            }
            if (jsonObject.has("internal_ad_roll_interval_count")) {
                appConfig.internalAdRollIntervalCount = jsonObject.getInt("internal_ad_roll_interval_count");
                SharedPrefsHelper.putInt(appConfig.context, "internal_ad_roll_interval_count", appConfig.internalAdRollIntervalCount);

            }
            if (jsonObject.has("isPoolListAdRequired")) {
                appConfig.isPoolListAdRequired = jsonObject.getBoolean("isPoolListAdRequired");
                SharedPrefsHelper.putBoolean(appConfig.context, "isPoolListAdRequired", appConfig.isPoolListAdRequired);
            }
            if (jsonObject.has("isParticipantsListAdRequired")) {
                appConfig.isParticipantsListAdRequired = jsonObject.getBoolean("isParticipantsListAdRequired");
                SharedPrefsHelper.putBoolean(appConfig.context, "isParticipantsListAdRequired", appConfig.isParticipantsListAdRequired);
            }
            // Presence stores false whatever the value. Combined with the constructor's false,
            // this flag is false after every parse.
            if (jsonObject.has("isWinnersListLineUpAdRequired")) {
                appConfig.isWinnersListLineUpAdRequired = false;
                SharedPrefsHelper.putBoolean(appConfig.context, "isWinnersListLineUpAdRequired", false);
            }
            if (jsonObject.has("is_pool_leaderboard_required")) {
                appConfig.isPoolLeaderboardRequired = jsonObject.getBoolean("is_pool_leaderboard_required");
                SharedPrefsHelper.putBoolean(appConfig.context, "is_pool_leaderboard_required", appConfig.isPoolLeaderboardRequired);
            }
            if (jsonObject.has("is_leaderboardwinners_ad_required")) {
                appConfig.isLeaderboardWinnersAdRequired = jsonObject.getBoolean("is_leaderboardwinners_ad_required");
                SharedPrefsHelper.putBoolean(appConfig.context, "is_leaderboardwinners_ad_required", appConfig.isLeaderboardWinnersAdRequired);
            }
            if (jsonObject.has("isPointsListAdRequired")) {
                appConfig.isPointsListAdRequired = jsonObject.getBoolean("isPointsListAdRequired");
                SharedPrefsHelper.putBoolean(appConfig.context, "isPointsListAdRequired", appConfig.isPointsListAdRequired);
            }
            if (jsonObject.has("is_pool_winner_list_ad_required")) {
                appConfig.isPoolWinnerListAdRequired = jsonObject.getBoolean("is_pool_winner_list_ad_required");
                SharedPrefsHelper.putBoolean(appConfig.context, "is_pool_winner_list_ad_required", appConfig.isPoolWinnerListAdRequired);
            }
            if (jsonObject.has("is_leaderboard_tournament_ad_required")) {
                appConfig.isLeaderboardTournamentAdRequired = jsonObject.getBoolean("is_leaderboard_tournament_ad_required");
                SharedPrefsHelper.putBoolean(appConfig.context, "is_leaderboard_tournament_ad_required", appConfig.isLeaderboardTournamentAdRequired);
            }
            // The constructor does not write this key. When the JSON omits it, the stored value
            // from an earlier parse remains, while the field stays false.
            if (jsonObject.has("is_leaderboard_user_matches_ad_required")) {
                appConfig.isLeaderboardUserMatchesAdRequired = jsonObject.getBoolean("is_leaderboard_user_matches_ad_required");
                SharedPrefsHelper.putBoolean(appConfig.context, "is_leaderboard_user_matches_ad_required", appConfig.isLeaderboardUserMatchesAdRequired);
            }

            if (jsonObject.has("showUnlimitedInfoCard")) {
                appConfig.showUnlimitedInfoCard = jsonObject.getBoolean("showUnlimitedInfoCard");
                SharedPrefsHelper.putBoolean(appConfig.context, "showUnlimitedInfoCard", appConfig.showUnlimitedInfoCard);
            }

            if (jsonObject.has("showTatkalInfoCard")) {
                appConfig.showTatkalInfoCard = jsonObject.getBoolean("showTatkalInfoCard");
                SharedPrefsHelper.putBoolean(appConfig.context, "showTatkalInfoCard", appConfig.showTatkalInfoCard);
            }

            if (jsonObject.has("showTatkalTab")) {
                appConfig.showTatkalTab = jsonObject.getBoolean("showTatkalTab");
                SharedPrefsHelper.putBoolean(appConfig.context, "showTatkalTab", appConfig.showTatkalTab);
            }
            if (jsonObject.has("tournamentfantasy_cricket_image_url")) {
                appConfig.tournamentFantasyCricketImageUrl = jsonObject.getString("tournamentfantasy_cricket_image_url");
                SharedPrefsHelper.putString(appConfig.context, "tournamentfantasy_cricket_image_url", appConfig.tournamentFantasyCricketImageUrl);
            }
            if (jsonObject.has("tournamentfantasy_cricket_icon_url")) {
                appConfig.tournamentFantasyCricketIconUrl = jsonObject.getString("tournamentfantasy_cricket_icon_url");
                SharedPrefsHelper.putString(appConfig.context, "tournamentfantasy_cricket_icon_url", appConfig.tournamentFantasyCricketIconUrl);
            }
            if (jsonObject.has("tournament_fantasy_info_url")) {
                appConfig.tournamentFantasyInfoUrl = jsonObject.getString("tournament_fantasy_info_url");
                SharedPrefsHelper.putString(appConfig.context, "tournament_fantasy_info_url", appConfig.tournamentFantasyInfoUrl);
            }
            if (jsonObject.has("rules_single_match_url")) {
                appConfig.rulesSingleMatchUrl = jsonObject.getString("rules_single_match_url");
                SharedPrefsHelper.putString(appConfig.context, "rules_single_match_url", appConfig.rulesSingleMatchUrl);
            }
            if (jsonObject.has("rules_multi_match_url")) {
                appConfig.rulesMultiMatchUrl = jsonObject.getString("rules_multi_match_url");
                SharedPrefsHelper.putString(appConfig.context, "rules_multi_match_url", appConfig.rulesMultiMatchUrl);
            }
            if (jsonObject.has("multi_match_priority")) {
                appConfig.multiMatchPriority = jsonObject.getBoolean("multi_match_priority");
                SharedPrefsHelper.putBoolean(appConfig.context, "multi_match_priority", appConfig.multiMatchPriority);
            }
            // These replace the blank and 0 reset from the constructor. A missing key leaves them
            // cleared rather than keeping the previous parse's value.
            if (jsonObject.has("promotion_code")) {
                appConfig.promotionCode = jsonObject.getString("promotion_code");
                SharedPrefsHelper.putString(appConfig.context, "promotion_code", appConfig.promotionCode);
            }
            if (jsonObject.has("promotion_code_notification_date")) {
                appConfig.promotionCodeNotificationDate = jsonObject.getString("promotion_code_notification_date");
                SharedPrefsHelper.putString(appConfig.context, "promotion_code_notification_date", appConfig.promotionCodeNotificationDate);
            }
            // Read as a long to match the putLong reset to 0L in the constructor and the getLong
            // in getPromotionCodeTriggerTime.
            if (jsonObject.has("promotion_code_trigger_time")) {
                appConfig.promotionCodeTriggerTime = jsonObject.getLong("promotion_code_trigger_time");
                SharedPrefsHelper.putLong(appConfig.context, "promotion_code_trigger_time", appConfig.promotionCodeTriggerTime);
            }
            if (jsonObject.has("upi_payment_wait_time")) {
                appConfig.upiPaymentWaitTime = jsonObject.getLong("upi_payment_wait_time");
                SharedPrefsHelper.putLong(appConfig.context, "upi_payment_wait_time", appConfig.upiPaymentWaitTime);
            }
            if (jsonObject.has("lineup_card_live_completed")) {
                appConfig.lineupCardLiveCompleted = jsonObject.getBoolean("lineup_card_live_completed");
                SharedPrefsHelper.putBoolean(appConfig.context, "lineup_card_live_completed", appConfig.lineupCardLiveCompleted);
            }
            // Without this key, min_deposit_amount keeps the 0 the constructor wrote from the int
            // field's default.
            if (jsonObject.has("min_deposit_amount")) {
                appConfig.minDepositAmount = jsonObject.getInt("min_deposit_amount");
                SharedPrefsHelper.putInt(appConfig.context, "min_deposit_amount", appConfig.minDepositAmount);
            }
        } catch (Exception e) {
        }
        // Returned even after an exception, so callers cannot tell a complete parse from a partial
        // one.
        return appConfig;
    }

    /**
     * Keeps the field and the fantasy_points_required key in step. It uses this.context, so it
     * relies on the Context constructor having run.
     */
    private void setFantasyPointsRequired(boolean isFantasyPointsRequired) {
        this.fantasyPointsRequired = isFantasyPointsRequired;
        SharedPrefsHelper.putBoolean(this.context, "fantasy_points_required", this.fantasyPointsRequired);
    }

    /**
     * Reads storage, not maxLineupLimit. After fromJson with {"max_lineup_limit":6} it returns 6,
     * and with {} it returns the 4 the constructor wrote.
     */
    public final int getMaxLineupLimit() {
        return SharedPrefsHelper.getInt(context, "max_lineup_limit");
    }

    /**
     * Returns the stored flag, which fromJson sets to true whenever the key exists, regardless of
     * its value.
     */
    public final boolean isHomeAdvertGalleryAdRequired() {
        return SharedPrefsHelper.getBoolean(context, "is_home_advert_gallery_ad_required");
    }

    /**
     * Returns the stored advert_type: ADMOB unless the latest parse supplied another value.
     */
    public final String getAdvertType() {
        return SharedPrefsHelper.getString(context, "advert_type");
    }

    /**
     * The constructor does not reset support_url, so this can return a value from an earlier
     * parse.
     */
    public final String getSupportUrl() {
        return SharedPrefsHelper.getString(context, "support_url");
    }

    /**
     * 0 means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Like support_url, fancash_help_url is stored only from non-null JSON values and is never
     * reset by the constructor.
     */
    public final String getFancashHelpUrl() {
        return SharedPrefsHelper.getString(context, "fancash_help_url");
    }

    public final String getPaidApk() {
        return SharedPrefsHelper.getString(context, "paid_apk");
    }

    /**
     * app_share_link keeps its previous stored value when the JSON omits it or sends null.
     */
    public final String getAppShareLink() {
        return SharedPrefsHelper.getString(context, "app_share_link");
    }

    public final String getAppShareImage() {
        return SharedPrefsHelper.getString(context, "app_share_image");
    }

    public final String getInvitePrivatePool() {
        return SharedPrefsHelper.getString(context, "invite_private_pool");
    }

    /**
     * Blank after any parse without contact_us, because the constructor resets it.
     */
    public final String getContactUs() {
        return SharedPrefsHelper.getString(context, "contact_us");
    }

    /**
     * Returns only what a parse stored, never the field's Cricket initializer.
     */
    public final String getSportsStats() {
        return SharedPrefsHelper.getString(context, "sports_stats");
    }

    /**
     * The constructor calls this to build utmTrackKeys right after writing the utm_track_apilist
     * key itself.
     */
    public final String getUtmTrackApiList() {
        return SharedPrefsHelper.getString(context, "utm_track_apilist");
    }

    /**
     * Returns 2 after a parse without internal_ad_roll_interval_count, because the constructor
     * writes that default.
     */
    public final int getInternalAdRollIntervalCount() {
        return SharedPrefsHelper.getInt(context, "internal_ad_roll_interval_count");
    }

    /**
     * The constructor does not reset tournament_fantasy_info_url, so an omitted key keeps an
     * earlier parse's value.
     */
    public final String getTournamentFantasyInfoUrl() {
        return SharedPrefsHelper.getString(context, "tournament_fantasy_info_url");
    }

    public final String getRulesSingleMatchUrl() {
        return SharedPrefsHelper.getString(context, "rules_single_match_url");
    }


    public final String getRulesMultiMatchUrl() {
        return SharedPrefsHelper.getString(context, "rules_multi_match_url");
    }

    /**
     * Blank after any parse that lacks promotion_code, since the constructor resets it.
     */
    public final String getPromotionCode() {
        return SharedPrefsHelper.getString(context, "promotion_code");
    }

    /**
     * 0 after any parse without promotion_code_trigger_time.
     */
    public final long getPromotionCodeTriggerTime() {
        return SharedPrefsHelper.getLong(context, "promotion_code_trigger_time");
    }

    /**
     * 0 unless the latest parse supplied min_deposit_amount.
     */
    public final int getMinDepositAmount() {
        return SharedPrefsHelper.getInt(context, "min_deposit_amount");
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor, so restored
     * instances have a null context.
     */
    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        // Returns an array of nulls of the requested size for the platform to fill.
        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    /**
     * Writes the fields, never the context, in the order the Parcel constructor reads them. A
     * restored copy's getters read storage, not these parceled fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 or 0, matching the != 0 test on read.
        dest.writeByte((byte) (isLeaderboardTournamentAdRequired ? 1 : 0));
        dest.writeByte((byte) (isPoolWinnerListAdRequired ? 1 : 0));
        dest.writeByte((byte) (isFantasyPointsAdRequired ? 1 : 0));
        dest.writeByte((byte) (isContestListAdRequired ? 1 : 0));
        dest.writeByte((byte) (isStartupBannerAdRequired ? 1 : 0));
        dest.writeByte((byte) (isStartupInterstitialAdRequired ? 1 : 0));
        dest.writeByte((byte) (isHomeAdvertGalleryAdRequired ? 1 : 0));
        dest.writeByte((byte) (isFollowNewsAdRequired ? 1 : 0));
        dest.writeByte((byte) (isFollowSocialAdRequired ? 1 : 0));
        dest.writeByte((byte) (isFollowGalleryAdRequired ? 1 : 0));
        dest.writeByte((byte) (rewardsAvailable ? 1 : 0));
        dest.writeByte((byte) (isLeaderboardRequired ? 1 : 0));
        dest.writeByte((byte) (isPoolLeaderboardRequired ? 1 : 0));
        dest.writeByte((byte) (isLeaderboardWinnersAdRequired ? 1 : 0));
        dest.writeByte((byte) (isPointsListAdRequired ? 1 : 0));
        dest.writeByte((byte) (isLeaderboardUserMatchesAdRequired ? 1 : 0));
        dest.writeByte((byte) (multiMatchPriority ? 1 : 0));
        // Strings follow the seventeen leading flag bytes; writeString carries null through as
        // null.
        dest.writeString(advertType);
        dest.writeString(helpVideoId);
        dest.writeString(payParticipateHelp);
        dest.writeString(supportUrl);
        dest.writeString(brinelorPaidAppUrl);
        dest.writeString(paidApk);
        dest.writeString(fancashHelpUrl);
        dest.writeString(statesNotAllowed);
        dest.writeString(cricketMatchStatUrl);
        dest.writeString(matchNewsUrl);
        dest.writeString(cricketMatchScoreUrl);
        dest.writeString(tournamentFantasyInfoUrl);
        dest.writeString(rulesSingleMatchUrl);
        dest.writeString(rulesMultiMatchUrl);
        // maxLineupLimit is written as an int in the middle of the strings and must keep this
        // slot.
        dest.writeInt(maxLineupLimit);
        dest.writeString(brinelorNewsUrl);
        dest.writeString(promotionCode);
        dest.writeString(promotionCodeNotificationDate);

        dest.writeString(version);
        dest.writeString(termsUrl);
        dest.writeString(appShareLink);
        dest.writeString(appShareImage);
        dest.writeString(contactUs);
        dest.writeString(invitePrivatePool);
        dest.writeString(pointsShareImage);
        dest.writeString(tournamentShareImage);
        // The update, stats, fantasy-points and picture-validation flags follow the share strings
        // as bytes.
        dest.writeByte((byte) (isUpdateAvailable ? 1 : 0));
        dest.writeByte((byte) (isUpdateForced ? 1 : 0));
        dest.writeByte((byte) (isStatsAvailable ? 1 : 0));
        dest.writeByte((byte) (fantasyPointsRequired ? 1 : 0));
        dest.writeByte((byte) (isProfilePictureSizeValidationNeeded ? 1 : 0));
        dest.writeString(sportsStats);
        dest.writeString(footballMatchStatUrl);
        dest.writeString(footballMatchScoreUrl);
        dest.writeString(privatePoolCreatedMessage);
        dest.writeString(customNotice);
        dest.writeString(withdrawalProcessDays);
        dest.writeString(dugoutCricketBackground);
        dest.writeString(dugoutFootballBackground);
        dest.writeString(dugoutKabaddiBackground);
        dest.writeInt(internalAdRollIntervalCount);
        dest.writeInt(referalAvailableDays);
        dest.writeInt(minDepositAmount);
        dest.writeLong(upiPaymentWaitTime);
        dest.writeString(utmTrackApiList);
        dest.writeString(tournamentFantasyCricketImageUrl);
        dest.writeString(tournamentFantasyCricketIconUrl);
        // Pairs with createStringArrayList in the reader.
        dest.writeStringList(utmTrackKeys);
        dest.writeByte((byte) (isPoolListAdRequired ? 1 : 0));
        dest.writeByte((byte) (isParticipantsListAdRequired ? 1 : 0));
        dest.writeByte((byte) (isWinnersListLineUpAdRequired ? 1 : 0));
        dest.writeByte((byte) (showUnlimitedInfoCard ? 1 : 0));
        dest.writeByte((byte) (showTatkalInfoCard ? 1 : 0));
        dest.writeByte((byte) (showTatkalTab ? 1 : 0));
        dest.writeByte((byte) (lineupCardLiveCompleted ? 1 : 0));
        // Last value written; any new field belongs after it here and in the reader, in the same
        // order.
        dest.writeLong(promotionCodeTriggerTime);
    }
}
