/*
 * Holds one mutable Selection per server endpoint as public static fields and fills them from a
 * JSON configuration. initEndpoints keeps the configuration object, builds the list of tracking
 * keys from the session's AppConfig, then passes every field through bindEndpoint, which writes
 * the URL found under the field's snake_case key and sets the addsUtmFields flag when that key is
 * in the list. Because bindEndpoint mutates and returns the same instance, each field keeps its
 * object identity across calls, so a Selection reference taken earlier sees the new URL. Within
 * this class URLs are assigned only by initEndpoints, and flags only when the session's adConfig
 * is already set.
 */
package com.brinelor.fanapp.model;

import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

// ============================================================================
// Container class to hold all API endpoints
// ============================================================================
public final class ApiEndpoints {

    /**
     * Each field starts as a separate Selection created when the class loads, and no URL or flag
     * is assigned to it until initEndpoints binds it. The fields are public and not final, so any
     * code can replace one; bindEndpoint works on whatever instance the field holds at the moment
     * of the call.
     */
    public static Selection getPoolAll = new Selection();
    public static Selection getPoolDetails = new Selection();
    public static Selection getAuthorizeProfile = new Selection();
    public static Selection getAdAll = new Selection();
    public static Selection postAuthorizeRegister = new Selection();
    public static Selection postAppintelligenceClicks = new Selection();
    public static Selection postAuthorizeSignup = new Selection();
    public static Selection postAuthorizeSignin = new Selection();
    public static Selection getLeaderboardAll = new Selection();
    public static Selection postWinnerResendotp = new Selection();
    public static Selection postAuthorizePreferences = new Selection();
    public static Selection getSportsAll = new Selection();
    public static Selection getPoolList = new Selection();
    public static Selection getTournamentRules = new Selection();
    public static Selection getMatchSquad = new Selection();
    public static Selection getMatchList = new Selection();
    public static Selection postMatchLineup = new Selection();
    public static Selection getVerifyAddress = new Selection();
    public static Selection getMoneyBalance = new Selection();
    public static Selection postMoneyStart = new Selection();
    public static Selection putAuthorizePassword = new Selection();
    public static Selection postAuthorizePasswordotp = new Selection();
    public static Selection postVerifyPan = new Selection();
    public static Selection postVerifyBank = new Selection();
    public static Selection getVerifyBank = new Selection();
    public static Selection postAuthorizePassword = new Selection();
    public static Selection getAuthorizePasswordotp = new Selection();
    public static Selection postMoneyCancel = new Selection();
    public static Selection postMoneyComplete = new Selection();
    public static Selection getLineupList = new Selection();
    public static Selection postAuthorizeLoginotp = new Selection();
    public static Selection getAuthorizeResendotp = new Selection();
    public static Selection postVerifyOtp = new Selection();
    public static Selection getVerifyPan = new Selection();
    public static Selection postUploadPan = new Selection();
    public static Selection postPoolSubmit = new Selection();

    /**
     * Declaration order and grouping have no effect on binding, because initEndpoints binds each
     * field by its own key in its own statement.
     */
    public static Selection getWinnerLineup = new Selection();
    public static Selection getPoolMine = new Selection();
    public static Selection getPoolPoints = new Selection();
    public static Selection getPoolLineup = new Selection();
    public static Selection getMatchMine = new Selection();
    public static Selection getWinnerValidate = new Selection();
    public static Selection postVerifyAddress = new Selection();
    public static Selection getMatchDetails = new Selection();
    public static Selection putAuthorizeNickname = new Selection();
    public static Selection getTestimonialsAll = new Selection();
    public static Selection postUploadBank = new Selection();
    public static Selection postVerifyResend = new Selection();
    public static Selection getPoolSubmission = new Selection();
    public static Selection getMoneyPassbook = new Selection();
    public static Selection postTrackTou = new Selection();
    public static Selection postMoneyPromotion = new Selection();
    public static Selection postInvoiceRequest = new Selection();
    public static Selection postTrackDownload = new Selection();
    public static Selection postReferralSubmit = new Selection();
    public static Selection getTourleaderboardAll = new Selection();
    public static Selection postPrivateRegister = new Selection();
    public static Selection postCashfreeChecksum = new Selection();
    public static Selection getCorporateList = new Selection();
    public static Selection getTourleaderboardDetails = new Selection();
    public static Selection postUploadProfilepic = new Selection();
    public static Selection getTourleaderboardList = new Selection();
    public static Selection getPlayerStats = new Selection();
    public static Selection getChatBox = new Selection();
    public static Selection postTaxInitialize = new Selection();
    public static Selection postPrivateFees = new Selection();
    public static Selection putPrivateCreate = new Selection();
    public static Selection postPrivatePrize = new Selection();
    public static Selection postUnlockProfilepic = new Selection();
    public static Selection getMatchLineup = new Selection();
    public static Selection getPrivateMine = new Selection();
    public static Selection getExpiryFancash = new Selection();
    public static Selection postCallbackPaytm = new Selection();
    public static Selection getPrivateMaxLineup = new Selection();
    public static Selection getAuthorizeHighlights = new Selection();
    public static Selection getPromotionsAll = new Selection();
    public static Selection getBankValidate = new Selection();
    public static Selection getBankLookup = new Selection();
    public static Selection getStateAll = new Selection();
    public static Selection getStateBanned = new Selection();
    public static Selection getFantasyPoints = new Selection();
    public static Selection getFootballPoints = new Selection();
    public static Selection getKabaddiPoints = new Selection();
    public static Selection getPoolWinnerdetail = new Selection();
    public static Selection postWinnerValidate = new Selection();
    public static Selection getPoolTournament = new Selection();
    public static Selection getWinnerList = new Selection();
    public static Selection getContentData = new Selection();
    public static Selection getContestList = new Selection();
    public static Selection getContestMatches = new Selection();
    public static Selection getContestPools = new Selection();
    public static Selection getContestSquad = new Selection();
    public static Selection getContestTournament = new Selection();
    public static Selection postContestLineup = new Selection();
    public static Selection getContestLineup = new Selection();
    public static Selection getDugoutData = new Selection();
    public static Selection getContestRules = new Selection();
    public static Selection postContestLineupAgain = new Selection();
    public static Selection getContestLineupdetail = new Selection();
    public static Selection getContestPooldetail = new Selection();
    public static Selection getContestEditlineupdetail = new Selection();
    public static Selection postMmpoolSubmit = new Selection();
    public static Selection getMmleaderboardAll = new Selection();
    public static Selection getMmpoolPoints = new Selection();
    public static Selection getMymatchPools = new Selection();
    public static Selection getMymatchTeams = new Selection();
    public static Selection postUpiVerify = new Selection();
    public static Selection postUpiVerifystatus = new Selection();
    public static Selection getInstrumentList = new Selection();
    public static Selection postTransactionStatus = new Selection();
    public static Selection postMoneyGateway = new Selection();
    public static Selection postPromotionVerify = new Selection();
    public static Selection postWithdrawRequest = new Selection();
    /**
     * Refers to the exact JSONObject given to the most recent initEndpoints call, null included;
     * it is public, so keys that have no Selection field stay readable through it.
     */
    public static JSONObject endpointConfig;
    public static String latestVersionMessage;

    /**
     * Binds every endpoint from userConfig by its snake_case key and flags those whose key is in
     * the tracking key list. It can be called again: values are overwritten, but a selected (UTM) flag
     * once set is never cleared here, so a key dropped from the list stays flagged.
     */
    public static void initEndpoints(JSONObject userConfig) {
        // Everything runs inside one try block, so the first exception ends the run: fields bound
        // before it carry the new URLs, fields after it keep whatever they held before, and the
        // caller never sees the exception.
        try {
            // Assigned before the tracking setup and the bindings, so it reflects the new
            // configuration even when a later step throws.
            endpointConfig = userConfig;
            // Stays null when there is no AppConfig; bindEndpoint then sets no flags in this run,
            // while flags set by an earlier run stay set.
            List<String> keys = null;
            // The tracking keys come from the session singleton at call time, not from userConfig,
            // so if adConfig is assigned only after this call, no endpoint is flagged until
            // initEndpoints runs again.
            AppConfig config = AppSession.getInstance().adConfig;
            // Without an AppConfig no key list is built or read, and the bindings below still run
            // and set URLs.
            if (config != null) {
                // The comma list is parsed only while utmTrackKeys is null or empty; once it holds
                // keys they are reused on every later call, so a changed getUtmTrackApiList value
                // is not picked up on this config object.
                if (config.utmTrackKeys == null || config.utmTrackKeys.size() == 0) {
                    // A null or empty string leaves utmTrackKeys as it was, null or empty, and
                    // either way no endpoint matches.
                    if (config.getUtmTrackApiList() != null && config.getUtmTrackApiList().length() > 0) {
                        // Splitting on a comma with any whitespace around it turns "get_ad_all ,
                        // post_track_tou" into the keys get_ad_all and post_track_tou. Whitespace
                        // before the first key or after the last is not stripped, so " get_ad_all"
                        // keeps its leading space and never equals a binding key. Arrays.asList
                        // returns a fixed-size list backed by the split array, so a later add or
                        // remove on utmTrackKeys throws UnsupportedOperationException.
                        config.utmTrackKeys = Arrays.asList(config.getUtmTrackApiList().split("\\s*,\\s*"));
                    }
                }

                // The list is shared with the config, not copied; bindEndpoint only reads it
                // through contains.
                keys = config.utmTrackKeys;
            }

            // Each statement passes the current field, its JSON key and the shared inputs to
            // bindEndpoint and stores the returned instance back into the same field. Since that
            // is the same object, the assignment changes nothing, except that a field set to null
            // elsewhere makes bindEndpoint throw and the try block ends the run there.
            getAuthorizeProfile = bindEndpoint(getAuthorizeProfile, "get_authorize_profile", endpointConfig, keys);
            getAdAll = bindEndpoint(getAdAll, "get_ad_all", endpointConfig, keys);
            postAuthorizeRegister = bindEndpoint(postAuthorizeRegister, "post_authorize_register", endpointConfig, keys);
            postAppintelligenceClicks = bindEndpoint(postAppintelligenceClicks, "post_appintelligence_clicks", endpointConfig, keys);
            postAuthorizeSignup = bindEndpoint(postAuthorizeSignup, "post_authorize_signup", endpointConfig, keys);
            postAuthorizeSignin = bindEndpoint(postAuthorizeSignin, "post_authorize_signin", endpointConfig, keys);
            // Worked example: with userConfig holding a URL string under get_leaderboard_all and
            // keys containing get_leaderboard_all, getLeaderboardAll ends with that URL and
            // addsUtmFields true; with keys null, the URL is still written and the flag keeps its
            // earlier value.
            getLeaderboardAll = bindEndpoint(getLeaderboardAll, "get_leaderboard_all", endpointConfig, keys);
            postWinnerResendotp = bindEndpoint(postWinnerResendotp, "post_winner_resendotp", endpointConfig, keys);
            postAuthorizePreferences = bindEndpoint(postAuthorizePreferences, "post_authorize_preferences", endpointConfig, keys);
            getSportsAll = bindEndpoint(getSportsAll, "get_sports_all", endpointConfig, keys);
            getPoolList = bindEndpoint(getPoolList, "get_pool_list", endpointConfig, keys);
            getTournamentRules = bindEndpoint(getTournamentRules, "get_tournament_rules", endpointConfig, keys);
            getMatchSquad = bindEndpoint(getMatchSquad, "get_match_squad", endpointConfig, keys);
            getMatchList = bindEndpoint(getMatchList, "get_match_list", endpointConfig, keys);
            postMatchLineup = bindEndpoint(postMatchLineup, "post_match_lineup", endpointConfig, keys);
            getVerifyAddress = bindEndpoint(getVerifyAddress, "get_verify_address", endpointConfig, keys);
            getMoneyBalance = bindEndpoint(getMoneyBalance, "get_money_balance", endpointConfig, keys);
            postMoneyStart = bindEndpoint(postMoneyStart, "post_money_start", endpointConfig, keys);
            putAuthorizePassword = bindEndpoint(putAuthorizePassword, "put_authorize_password", endpointConfig, keys);
            postAuthorizePasswordotp = bindEndpoint(postAuthorizePasswordotp, "post_authorize_passwordotp", endpointConfig, keys);
            postVerifyPan = bindEndpoint(postVerifyPan, "post_verify_pan", endpointConfig, keys);
            postVerifyBank = bindEndpoint(postVerifyBank, "post_verify_bank", endpointConfig, keys);
            getVerifyBank = bindEndpoint(getVerifyBank, "get_verify_bank", endpointConfig, keys);
            postAuthorizePassword = bindEndpoint(postAuthorizePassword, "post_authorize_password", endpointConfig, keys);
            getAuthorizePasswordotp = bindEndpoint(getAuthorizePasswordotp, "get_authorize_passwordotp", endpointConfig, keys);
            postMoneyCancel = bindEndpoint(postMoneyCancel, "post_money_cancel", endpointConfig, keys);
            postMoneyComplete = bindEndpoint(postMoneyComplete, "post_money_complete", endpointConfig, keys);
            getLineupList = bindEndpoint(getLineupList, "get_lineup_list", endpointConfig, keys);
            postAuthorizeLoginotp = bindEndpoint(postAuthorizeLoginotp, "post_authorize_loginotp", endpointConfig, keys);
            getAuthorizeResendotp = bindEndpoint(getAuthorizeResendotp, "get_authorize_resendotp", endpointConfig, keys);
            postVerifyOtp = bindEndpoint(postVerifyOtp, "post_verify_otp", endpointConfig, keys);
            getVerifyPan = bindEndpoint(getVerifyPan, "get_verify_pan", endpointConfig, keys);
            postUploadPan = bindEndpoint(postUploadPan, "post_upload_pan", endpointConfig, keys);
            postPoolSubmit = bindEndpoint(postPoolSubmit, "post_pool_submit", endpointConfig, keys);
            getWinnerLineup = bindEndpoint(getWinnerLineup, "get_winner_lineup", endpointConfig, keys);
            getPoolMine = bindEndpoint(getPoolMine, "get_pool_mine", endpointConfig, keys);
            getPoolPoints = bindEndpoint(getPoolPoints, "get_pool_points", endpointConfig, keys);
            getPoolLineup = bindEndpoint(getPoolLineup, "get_pool_lineup", endpointConfig, keys);
            getMatchMine = bindEndpoint(getMatchMine, "get_match_mine", endpointConfig, keys);
            getWinnerValidate = bindEndpoint(getWinnerValidate, "get_winner_validate", endpointConfig, keys);
            postVerifyAddress = bindEndpoint(postVerifyAddress, "post_verify_address", endpointConfig, keys);
            getMatchDetails = bindEndpoint(getMatchDetails, "get_match_details", endpointConfig, keys);
            putAuthorizeNickname = bindEndpoint(putAuthorizeNickname, "put_authorize_nickname", endpointConfig, keys);
            getTestimonialsAll = bindEndpoint(getTestimonialsAll, "get_testimonials_all", endpointConfig, keys);
            postUploadBank = bindEndpoint(postUploadBank, "post_upload_bank", endpointConfig, keys);
            postVerifyResend = bindEndpoint(postVerifyResend, "post_verify_resend", endpointConfig, keys);
            getPoolSubmission = bindEndpoint(getPoolSubmission, "get_pool_submission", endpointConfig, keys);
            getMoneyPassbook = bindEndpoint(getMoneyPassbook, "get_money_passbook", endpointConfig, keys);
            postTrackTou = bindEndpoint(postTrackTou, "post_track_tou", endpointConfig, keys);
            postMoneyPromotion = bindEndpoint(postMoneyPromotion, "post_money_promotion", endpointConfig, keys);
            postInvoiceRequest = bindEndpoint(postInvoiceRequest, "post_invoice_request", endpointConfig, keys);
            postTrackDownload = bindEndpoint(postTrackDownload, "post_track_download", endpointConfig, keys);
            postReferralSubmit = bindEndpoint(postReferralSubmit, "post_referral_submit", endpointConfig, keys);
            getTourleaderboardAll = bindEndpoint(getTourleaderboardAll, "get_tourleaderboard_all", endpointConfig, keys);
            postPrivateRegister = bindEndpoint(postPrivateRegister, "post_private_register", endpointConfig, keys);
            postCashfreeChecksum = bindEndpoint(postCashfreeChecksum, "post_cashfree_checksum", endpointConfig, keys);
            getCorporateList = bindEndpoint(getCorporateList, "get_corporate_list", endpointConfig, keys);
            getTourleaderboardDetails = bindEndpoint(getTourleaderboardDetails, "get_tourleaderboard_details", endpointConfig, keys);
            postUploadProfilepic = bindEndpoint(postUploadProfilepic, "post_upload_profilepic", endpointConfig, keys);
            getTourleaderboardList = bindEndpoint(getTourleaderboardList, "get_tourleaderboard_list", endpointConfig, keys);
            getPlayerStats = bindEndpoint(getPlayerStats, "get_player_stats", endpointConfig, keys);
            getChatBox = bindEndpoint(getChatBox, "get_chat_box", endpointConfig, keys);
            postTaxInitialize = bindEndpoint(postTaxInitialize, "post_tax_initialize", endpointConfig, keys);
            postPrivateFees = bindEndpoint(postPrivateFees, "post_private_fees", endpointConfig, keys);
            putPrivateCreate = bindEndpoint(putPrivateCreate, "put_private_create", endpointConfig, keys);
            postPrivatePrize = bindEndpoint(postPrivatePrize, "post_private_prize", endpointConfig, keys);
            postUnlockProfilepic = bindEndpoint(postUnlockProfilepic, "post_unlock_profilepic", endpointConfig, keys);
            getMatchLineup = bindEndpoint(getMatchLineup, "get_match_lineup", endpointConfig, keys);
            getPrivateMine = bindEndpoint(getPrivateMine, "get_private_mine", endpointConfig, keys);
            getExpiryFancash = bindEndpoint(getExpiryFancash, "get_expiry_fancash", endpointConfig, keys);
            postCallbackPaytm = bindEndpoint(postCallbackPaytm, "post_callback_paytm", endpointConfig, keys);
            getPrivateMaxLineup = bindEndpoint(getPrivateMaxLineup, "get_private_max_lineup", endpointConfig, keys);
            getAuthorizeHighlights = bindEndpoint(getAuthorizeHighlights, "get_authorize_highlights", endpointConfig, keys);
            getPromotionsAll = bindEndpoint(getPromotionsAll, "get_promotions_all", endpointConfig, keys);
            getBankValidate = bindEndpoint(getBankValidate, "get_bank_validate", endpointConfig, keys);
            getBankLookup = bindEndpoint(getBankLookup, "get_bank_lookup", endpointConfig, keys);
            getStateAll = bindEndpoint(getStateAll, "get_state_all", endpointConfig, keys);
            getStateBanned = bindEndpoint(getStateBanned, "get_state_banned", endpointConfig, keys);
            getFantasyPoints = bindEndpoint(getFantasyPoints, "get_fantasy_points", endpointConfig, keys);
            getKabaddiPoints = bindEndpoint(getKabaddiPoints, "get_kabaddi_points", endpointConfig, keys);
            getFootballPoints = bindEndpoint(getFootballPoints, "get_football_points", endpointConfig, keys);
            getPoolWinnerdetail = bindEndpoint(getPoolWinnerdetail, "get_pool_winnerdetail", endpointConfig, keys);
            postWinnerValidate = bindEndpoint(postWinnerValidate, "post_winner_validate", endpointConfig, keys);
            getPoolTournament = bindEndpoint(getPoolTournament, "get_pool_tournament", endpointConfig, keys);
            getWinnerList = bindEndpoint(getWinnerList, "get_winner_list", endpointConfig, keys);
            // The order of these calls does not change the result, except that a failure skips
            // every call after it; getPoolAll and getPoolDetails, declared first, are bound near
            // the end.
            getPoolAll = bindEndpoint(getPoolAll, "get_pool_all", endpointConfig, keys);
            getPoolDetails = bindEndpoint(getPoolDetails, "get_pool_details", endpointConfig, keys);
            getContentData = bindEndpoint(getContentData, "get_content_data", endpointConfig, keys);
            postPromotionVerify = bindEndpoint(postPromotionVerify, "post_promotion_verify", endpointConfig, keys);
            getContestList = bindEndpoint(getContestList, "get_contest_list", endpointConfig, keys);
            getContestMatches = bindEndpoint(getContestMatches, "get_contest_matches", endpointConfig, keys);
            getContestSquad = bindEndpoint(getContestSquad, "get_contest_squad", endpointConfig, keys);
            getContestPools = bindEndpoint(getContestPools, "get_contest_pools", endpointConfig, keys);
            getContestLineup = bindEndpoint(getContestLineup, "get_contest_lineup", endpointConfig, keys);
            postContestLineup = bindEndpoint(postContestLineup, "post_contest_lineup", endpointConfig, keys);
            getContestTournament = bindEndpoint(getContestTournament, "get_contest_tournament", endpointConfig, keys);
            getContestRules = bindEndpoint(getContestRules, "get_contest_rules", endpointConfig, keys);
            // postContestLineupAgain is bound with the same key, post_contest_lineup, as
            // postContestLineup, so on every call both fields get the same URL and the same flag.
            postContestLineupAgain = bindEndpoint(postContestLineupAgain, "post_contest_lineup", endpointConfig, keys);
            getContestRules = bindEndpoint(getContestRules, "get_contest_rules", endpointConfig, keys);
            getContestLineupdetail = bindEndpoint(getContestLineupdetail, "get_contest_lineupdetail", endpointConfig, keys);
            getContestPooldetail = bindEndpoint(getContestPooldetail, "get_contest_pooldetail", endpointConfig, keys);
            getContestEditlineupdetail = bindEndpoint(getContestEditlineupdetail, "get_contest_editlineupdetail", endpointConfig, keys);
            postMmpoolSubmit = bindEndpoint(postMmpoolSubmit, "post_mmpool_submit", endpointConfig, keys);
            getMmleaderboardAll = bindEndpoint(getMmleaderboardAll, "get_mmleaderboard_all", endpointConfig, keys);
            getMmpoolPoints = bindEndpoint(getMmpoolPoints, "get_mmpool_points", endpointConfig, keys);
            getMymatchPools = bindEndpoint(getMymatchPools, "get_mymatch_pools", endpointConfig, keys);
            getMymatchTeams = bindEndpoint(getMymatchTeams, "get_mymatch_teams", endpointConfig, keys);
            getDugoutData = bindEndpoint(getDugoutData, "get_dugout_data", endpointConfig, keys);
            postUpiVerify = bindEndpoint(postUpiVerify, "post_upi_verify", endpointConfig, keys);
            getInstrumentList = bindEndpoint(getInstrumentList, "get_instrument_list", endpointConfig, keys);
            postTransactionStatus = bindEndpoint(postTransactionStatus, "post_transaction_status", endpointConfig, keys);
            postUpiVerifystatus = bindEndpoint(postUpiVerifystatus, "post_upi_verifystatus", endpointConfig, keys);
            postMoneyGateway = bindEndpoint(postMoneyGateway, "post_money_gateway", endpointConfig, keys);
            postWithdrawRequest = bindEndpoint(postWithdrawRequest, "post_withdraw_request", endpointConfig, keys);

        } catch (Exception e) {
            new StringBuilder("Error setting up endpoints: ").append(e.getMessage());
        }
    }

    /**
     * Mutates the given Selection in place; a null endpoint throws NullPointerException on the
     * first field write. addsUtmFields is only ever set to true here, never back to false.
     */
    private static Selection bindEndpoint(Selection endpoint, String key, JSONObject source, List<String> headerKeys) {
        // The URL is overwritten on every call with whatever getString returns, including for a
        // missing key.
        endpoint.url = JsonParser.getString(source, key);
        // Matching is an exact, case-sensitive contains on the whole key: with headerKeys holding
        // get_ad_all, only the field bound under "get_ad_all" is flagged, while "GET_AD_ALL" or
        // "get_ad_all " would not match. A null list flags nothing.
        if (headerKeys != null && headerKeys.contains(key))
            endpoint.addsUtmFields = true;
        // No new Selection is created; the returned object is the argument itself.
        return endpoint;
    }
}
