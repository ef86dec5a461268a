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
     * Each endpoint starts as an empty instance, so callers never see null before initEndpoints
     * runs. Binding fills these same instances in place and assigns them back, so references taken
     * earlier also see the bound values.
     */
    public static Endpoint getPoolAll = new Endpoint();
    public static Endpoint getPoolDetails = new Endpoint();
    public static Endpoint getAuthorizeProfile = new Endpoint();
    public static Endpoint getAdAll = new Endpoint();
    public static Endpoint postAuthorizeRegister = new Endpoint();
    public static Endpoint postAppintelligenceClicks = new Endpoint();
    public static Endpoint postAuthorizeSignup = new Endpoint();
    public static Endpoint postAuthorizeSignin = new Endpoint();
    public static Endpoint getLeaderboardAll = new Endpoint();
    public static Endpoint postWinnerResendotp = new Endpoint();
    public static Endpoint postAuthorizePreferences = new Endpoint();
    public static Endpoint getSportsAll = new Endpoint();
    public static Endpoint getPoolList = new Endpoint();
    public static Endpoint getTournamentRules = new Endpoint();
    public static Endpoint getMatchSquad = new Endpoint();
    public static Endpoint getMatchList = new Endpoint();
    public static Endpoint postMatchLineup = new Endpoint();
    public static Endpoint getVerifyAddress = new Endpoint();
    public static Endpoint getMoneyBalance = new Endpoint();
    public static Endpoint postMoneyStart = new Endpoint();
    public static Endpoint putAuthorizePassword = new Endpoint();
    public static Endpoint postAuthorizePasswordotp = new Endpoint();
    public static Endpoint postVerifyPan = new Endpoint();
    public static Endpoint postVerifyBank = new Endpoint();
    public static Endpoint getVerifyBank = new Endpoint();
    public static Endpoint postAuthorizePassword = new Endpoint();
    public static Endpoint getAuthorizePasswordotp = new Endpoint();
    public static Endpoint postMoneyCancel = new Endpoint();
    public static Endpoint postMoneyComplete = new Endpoint();
    public static Endpoint getLineupList = new Endpoint();
    public static Endpoint postAuthorizeLoginotp = new Endpoint();
    public static Endpoint getAuthorizeResendotp = new Endpoint();
    public static Endpoint postVerifyOtp = new Endpoint();
    public static Endpoint getVerifyPan = new Endpoint();
    public static Endpoint postUploadPan = new Endpoint();
    public static Endpoint postPoolSubmit = new Endpoint();

    public static Endpoint getWinnerLineup = new Endpoint();
    public static Endpoint getPoolMine = new Endpoint();
    public static Endpoint getPoolPoints = new Endpoint();
    public static Endpoint getPoolLineup = new Endpoint();
    public static Endpoint getMatchMine = new Endpoint();
    public static Endpoint getWinnerValidate = new Endpoint();
    public static Endpoint postVerifyAddress = new Endpoint();
    public static Endpoint getMatchDetails = new Endpoint();
    public static Endpoint putAuthorizeNickname = new Endpoint();
    public static Endpoint getTestimonialsAll = new Endpoint();
    public static Endpoint postUploadBank = new Endpoint();
    public static Endpoint postVerifyResend = new Endpoint();
    public static Endpoint getPoolSubmission = new Endpoint();
    public static Endpoint getMoneyPassbook = new Endpoint();
    public static Endpoint postTrackTou = new Endpoint();
    public static Endpoint postMoneyPromotion = new Endpoint();
    public static Endpoint postInvoiceRequest = new Endpoint();
    public static Endpoint postTrackDownload = new Endpoint();
    public static Endpoint postReferralSubmit = new Endpoint();
    public static Endpoint getTourleaderboardAll = new Endpoint();
    public static Endpoint postPrivateRegister = new Endpoint();
    public static Endpoint postCashfreeChecksum = new Endpoint();
    public static Endpoint getCorporateList = new Endpoint();
    public static Endpoint getTourleaderboardDetails = new Endpoint();
    public static Endpoint postUploadProfilepic = new Endpoint();
    public static Endpoint getTourleaderboardList = new Endpoint();
    public static Endpoint getPlayerStats = new Endpoint();
    public static Endpoint getChatBox = new Endpoint();
    public static Endpoint postTaxInitialize = new Endpoint();
    public static Endpoint postPrivateFees = new Endpoint();
    public static Endpoint putPrivateCreate = new Endpoint();
    public static Endpoint postPrivatePrize = new Endpoint();
    public static Endpoint postUnlockProfilepic = new Endpoint();
    public static Endpoint getMatchLineup = new Endpoint();
    public static Endpoint getPrivateMine = new Endpoint();
    public static Endpoint getExpiryFancash = new Endpoint();
    public static Endpoint postCallbackPaytm = new Endpoint();
    public static Endpoint getPrivateMaxLineup = new Endpoint();
    public static Endpoint getAuthorizeHighlights = new Endpoint();
    public static Endpoint getPromotionsAll = new Endpoint();
    public static Endpoint getBankValidate = new Endpoint();
    public static Endpoint getBankLookup = new Endpoint();
    public static Endpoint getStateAll = new Endpoint();
    public static Endpoint getStateBanned = new Endpoint();
    public static Endpoint getFantasyPoints = new Endpoint();
    public static Endpoint getFootballPoints = new Endpoint();
    public static Endpoint getKabaddiPoints = new Endpoint();
    public static Endpoint getPoolWinnerdetail = new Endpoint();
    public static Endpoint postWinnerValidate = new Endpoint();
    public static Endpoint getPoolTournament = new Endpoint();
    public static Endpoint getWinnerList = new Endpoint();
    public static Endpoint getContentData = new Endpoint();
    public static Endpoint getContestList = new Endpoint();
    public static Endpoint getContestMatches = new Endpoint();
    public static Endpoint getContestPools = new Endpoint();
    public static Endpoint getContestSquad = new Endpoint();
    public static Endpoint getContestTournament = new Endpoint();
    public static Endpoint postContestLineup = new Endpoint();
    public static Endpoint getContestLineup = new Endpoint();
    public static Endpoint getDugoutData = new Endpoint();
    public static Endpoint getContestRules = new Endpoint();
    public static Endpoint postContestLineupAgain = new Endpoint();
    public static Endpoint getContestLineupdetail = new Endpoint();
    public static Endpoint getContestPooldetail = new Endpoint();
    public static Endpoint getContestEditlineupdetail = new Endpoint();
    public static Endpoint postMmpoolSubmit = new Endpoint();
    public static Endpoint getMmleaderboardAll = new Endpoint();
    public static Endpoint getMmpoolPoints = new Endpoint();
    public static Endpoint getMymatchPools = new Endpoint();
    public static Endpoint getMymatchTeams = new Endpoint();
    public static Endpoint postUpiVerify = new Endpoint();
    public static Endpoint postUpiVerifystatus = new Endpoint();
    public static Endpoint getInstrumentList = new Endpoint();
    public static Endpoint postTransactionStatus = new Endpoint();
    public static Endpoint postMoneyGateway = new Endpoint();
    public static Endpoint postPromotionVerify = new Endpoint();
    public static Endpoint postWithdrawRequest = new Endpoint();
    /**
     * Holds the config from the last initEndpoints call. It is assigned before any binding, so it
     * is kept even if binding then throws.
     */
    public static JSONObject endpointConfig;
    public static String baseUrl;

    /**
     * Binds every endpoint from userConfig by its snake_case key and flags those whose key is in
     * the tracking key list. It can be called again: values are overwritten, but a required flag
     * once set is never cleared here, so a key dropped from the list stays flagged.
     */
    public static void initEndpoints(JSONObject userConfig) {
        try {
            // A null userConfig is stored as is and passed to every binding.
            endpointConfig = userConfig;
            List<String> keys = null;
            AppConfig config = AppSession.getInstance().adConfig;
            // The ad config is read from the session at call time. Without it, keys stays null and
            // no endpoint is flagged on this call.
            if (config != null) {
                // The split list is cached on the shared config. Once it has entries it is reused,
                // and later changes to the comma list are ignored while the cache is non-empty.
                if (config.utmTrackKeys == null || config.utmTrackKeys.size() == 0) {
                    // A null or empty list string leaves the cache as it was, so keys may end up
                    // null or empty and nothing gets flagged.
                    if (config.getUtmTrackApiList() != null && config.getUtmTrackApiList().length() > 0) {
                        // Whitespace around commas is dropped but not at the ends: " a , b " gives
                        // [" a", "b "], and neither matches a key. Trailing empty items vanish:
                        // "a,b," gives ["a", "b"]. Arrays.asList is fixed size, so adding to the
                        // cached list later throws UnsupportedOperationException.
                        config.utmTrackKeys = Arrays.asList(config.getUtmTrackApiList().split("\\s*,\\s*"));
                    }
                }

                // A reference to the shared cached list, not a copy.
                keys = config.utmTrackKeys;
            }

            // Bindings run one at a time in this order. The order only matters when one throws,
            // because every endpoint after it stays unbound for this call.
            getAuthorizeProfile = bindEndpoint(getAuthorizeProfile, "get_authorize_profile", endpointConfig, keys);
            getAdAll = bindEndpoint(getAdAll, "get_ad_all", endpointConfig, keys);
            postAuthorizeRegister = bindEndpoint(postAuthorizeRegister, "post_authorize_register", endpointConfig, keys);
            postAppintelligenceClicks = bindEndpoint(postAppintelligenceClicks, "post_appintelligence_clicks", endpointConfig, keys);
            postAuthorizeSignup = bindEndpoint(postAuthorizeSignup, "post_authorize_signup", endpointConfig, keys);
            postAuthorizeSignin = bindEndpoint(postAuthorizeSignin, "post_authorize_signin", endpointConfig, keys);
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
            // These two are declared first but bound here. Without an exception, the position has
            // no effect.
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
            // Any exception ends binding at that point. Endpoints bound earlier keep their new
            // values, later ones keep their previous values, and nothing is rethrown.
            new StringBuilder("Error setting up endpoints: ").append(e.getMessage());
        }
    }

    /**
     * Mutates and returns the same endpoint, so the caller's reassignment keeps the identical
     * instance. The endpoint must be non-null, which the field initialisers guarantee.
     */
    private static Endpoint bindEndpoint(Endpoint endpoint, String key, JSONObject source, List<String> headerKeys) {
        // The value is overwritten on every call with whatever getString3 returns, including for a
        // missing key.
        endpoint.value = JsonParser.getString3(source, key);
        // Exact, case-sensitive match on the config key: "get_ad_all" is flagged only if that
        // exact string is in the list. The flag is only ever set here, never reset to false.
        if (headerKeys != null && headerKeys.contains(key))
            endpoint.required = true;
        return endpoint;
    }
}
