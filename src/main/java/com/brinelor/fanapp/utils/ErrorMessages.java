/*
 * Maps server error-code strings to string resource ids so the caller can show a localized
 * message. The constructor fills one HashMap with codes F001–F005 and E001–E169, except E158. The
 * static lookup builds a new instance on every call and returns 0 for any code that has no entry.
 */
package com.brinelor.fanapp.utils;

import com.brinelor.fanapp.R;

import java.util.HashMap;
import java.util.Map;

public final class ErrorMessages {

    /**
     * Builds the full map on each call, about 170 puts, then looks up the code. For a code with no
     * entry (an unknown code, E158, or null, which HashMap accepts as a key), get returns null.
     * Unboxing that null to int throws NullPointerException, the catch swallows it, and the method
     * returns 0. Callers must treat 0 as "no message" rather than as a resource id.
     */
    public static int lookupMessageId(String errorCode) {
        try {
            Map<String, Integer> ids = new ErrorMessages().messageIds;
            return ids.get(errorCode);
        }catch (Exception ignore){

        }
        return 0;
    }

    /**
     * Written only by the constructor; every key is distinct, so no put overwrites another.
     */
    Map<String, Integer> messageIds = new HashMap<>();

    public ErrorMessages() {
        // The F-prefixed codes come first, F001 to F005.
        messageIds.put("F001", R.string.ec_relogin);
        messageIds.put("F002", R.string.ec_argument_mismatch);
        messageIds.put("F003", R.string.ec_fan_infomration_missing);
        messageIds.put("F004", R.string.ec_banned_user);
        messageIds.put("F005", R.string.ec_brinelor_key_missing);
        // E-prefixed codes, zero-padded to three digits; a lookup must use the same form, so "E1"
        // does not match "E001".
        messageIds.put("E001", R.string.error_code_e001_message);
        messageIds.put("E002", R.string.error_code_e002_message);
        messageIds.put("E003", R.string.error_code_e003_message);
        messageIds.put("E004", R.string.error_code_e004_message);
        messageIds.put("E005", R.string.error_code_e005_message);
        messageIds.put("E006", R.string.error_code_e006_message);
        messageIds.put("E007", R.string.error_code_e007_message);
        messageIds.put("E008", R.string.error_code_e008_message);
        messageIds.put("E009", R.string.error_code_e009_message);
        // Not every code uses an error_code_eNNN_message resource; some, like this one, point at
        // resources with other names.
        messageIds.put("E010", R.string.pool_join_e010);
        messageIds.put("E011", R.string.error_code_e011_message);
        messageIds.put("E012", R.string.error_code_e012_message);
        messageIds.put("E013", R.string.error_code_e013_message);
        messageIds.put("E014", R.string.error_code_e014_message);
        messageIds.put("E015", R.string.error_code_e015_message);
        messageIds.put("E016", R.string.pool_join_e016);
        messageIds.put("E017", R.string.error_code_e017_message);
        messageIds.put("E018", R.string.error_code_e018_message);
        messageIds.put("E019", R.string.error_code_e019_message);
        messageIds.put("E020", R.string.error_code_e020_message);
        messageIds.put("E021", R.string.error_code_e021_message);
        messageIds.put("E022", R.string.error_code_e022_message);
        messageIds.put("E023", R.string.pool_join_e023);
        messageIds.put("E024", R.string.error_code_e024_message);
        messageIds.put("E025", R.string.error_code_e025_message);
        messageIds.put("E026", R.string.error_code_e026_message);
        messageIds.put("E027", R.string.error_code_e027_message);
        messageIds.put("E028", R.string.error_code_e028_message);
        messageIds.put("E029", R.string.error_code_e029_message);
        messageIds.put("E030", R.string.e030);
        messageIds.put("E031", R.string.already_registered_with_email);
        messageIds.put("E032", R.string.already_registered_with_social);
        messageIds.put("E033", R.string.already_registered_mobile);
        messageIds.put("E034", R.string.error_code_e034_message);
        messageIds.put("E035", R.string.no_fan_detail_found);
        messageIds.put("E036", R.string.fan_not_found);
        messageIds.put("E037", R.string.error_claimprize_coupon_not_allowed);
        messageIds.put("E038", R.string.error_claimprize_otp_validated);
        messageIds.put("E039", R.string.error_claimprize_otp_validation_failed);
        messageIds.put("E040", R.string.error_claimprize_form_coupon_not_available);
        messageIds.put("E041", R.string.otp_expired);

        // E042 to E047 continue the sequence with no gaps.
        messageIds.put("E042", R.string.error_claimprize_not_winner);
        messageIds.put("E043", R.string.error_claimprize_details_not_submitted);
        messageIds.put("E044", R.string.e044);
        messageIds.put("E045", R.string.e045);
        messageIds.put("E046", R.string.e046);
        messageIds.put("E047", R.string.e047);

        // E048 to E060 map to resources with varied names; E050 to E052, E054 and E055 use
        // resources named after the code.
        messageIds.put("E048", R.string.error_new_user);
        messageIds.put("E049", R.string.error_new_user_phone);
        messageIds.put("E050", R.string.E050);
        messageIds.put("E051", R.string.E051);
        messageIds.put("E052", R.string.E052);
        messageIds.put("E053", R.string.password_alreday_created);
        messageIds.put("E054", R.string.E054);
        messageIds.put("E055", R.string.E055);
        messageIds.put("E056", R.string.phone_email_notverified);
        messageIds.put("E057", R.string.reward_error_otp_generic);
        messageIds.put("E058", R.string.error_code_e058_message);
        messageIds.put("E059", R.string.error_code_e059_message);
        messageIds.put("E060", R.string.google_signin_verification_failed);

        // From here, most codes map to a resource that has the code's own name.
        messageIds.put("E061", R.string.E061);
        messageIds.put("E062", R.string.E062);
        messageIds.put("E063", R.string.E063);
        messageIds.put("E064", R.string.E064);
        messageIds.put("E065", R.string.E065);
        messageIds.put("E066", R.string.E066);

        // E067 to E099 mix resources named after the code with resources named for their topic.
        messageIds.put("E067", R.string.unverified_fan);
        messageIds.put("E068", R.string.transaction_unknown);
        messageIds.put("E069", R.string.transaction_e069);
        messageIds.put("E070", R.string.not_enough_balance);
        messageIds.put("E071", R.string.E071);
        messageIds.put("E072", R.string.E072);
        messageIds.put("E073", R.string.E073);
        messageIds.put("E074", R.string.facebook_signin_verification_failed);
        messageIds.put("E075", R.string.phone_already_verified);
        messageIds.put("E076", R.string.email_already_verified);
        messageIds.put("E077", R.string.pool_join_e077);
        messageIds.put("E078", R.string.EO78);
        messageIds.put("E079", R.string.EO79);
        messageIds.put("E080", R.string.E080);
        messageIds.put("E081", R.string.E081);
        messageIds.put("E082", R.string.error_code_e082_message);
        messageIds.put("E083", R.string.E083);
        messageIds.put("E084", R.string.E084);
        messageIds.put("E085", R.string.E085);
        messageIds.put("E086", R.string.E086);
        messageIds.put("E087", R.string.E087);
        messageIds.put("E088", R.string.E088);
        messageIds.put("E089", R.string.E089);
        messageIds.put("E090", R.string.E090);
        messageIds.put("E091", R.string.E091);
        messageIds.put("E092", R.string.E092);
        messageIds.put("E093", R.string.E093);
        messageIds.put("E094", R.string.E094);
        messageIds.put("E095", R.string.E095);
        messageIds.put("E096", R.string.E096);
        messageIds.put("E097", R.string.E097);
        messageIds.put("E098", R.string.E098);
        messageIds.put("E099", R.string.E099);

        // E100 to E157 each map to a resource with the same name as the code.
        messageIds.put("E100", R.string.E100);
        messageIds.put("E101", R.string.E101);
        messageIds.put("E102", R.string.E102);
        messageIds.put("E103", R.string.E103);
        messageIds.put("E104", R.string.E104);
        messageIds.put("E105", R.string.E105);
        messageIds.put("E106", R.string.E106);
        messageIds.put("E107", R.string.E107);
        messageIds.put("E108", R.string.E108);
        messageIds.put("E109", R.string.E109);

        messageIds.put("E110", R.string.E110);
        messageIds.put("E111", R.string.E111);
        messageIds.put("E112", R.string.E112);
        messageIds.put("E113", R.string.E113);
        messageIds.put("E114", R.string.E114);
        messageIds.put("E115", R.string.E115);
        messageIds.put("E116", R.string.E116);
        messageIds.put("E117", R.string.E117);
        messageIds.put("E118", R.string.E118);
        messageIds.put("E119", R.string.E119);

        messageIds.put("E120", R.string.E120);
        messageIds.put("E121", R.string.E121);
        messageIds.put("E122", R.string.E122);
        messageIds.put("E123", R.string.E123);
        messageIds.put("E124", R.string.E124);
        messageIds.put("E125", R.string.E125);
        messageIds.put("E126", R.string.E126);
        messageIds.put("E127", R.string.E127);
        messageIds.put("E128", R.string.E128);
        messageIds.put("E129", R.string.E129);

        messageIds.put("E130", R.string.E130);
        messageIds.put("E131", R.string.E131);
        messageIds.put("E132", R.string.E132);
        messageIds.put("E133", R.string.E133);
        messageIds.put("E134", R.string.E134);
        messageIds.put("E135", R.string.E135);
        messageIds.put("E136", R.string.E136);
        messageIds.put("E137", R.string.E137);
        messageIds.put("E138", R.string.E138);
        messageIds.put("E139", R.string.E139);

        messageIds.put("E140", R.string.E140);
        messageIds.put("E141", R.string.E141);
        messageIds.put("E142", R.string.E142);
        messageIds.put("E143", R.string.E143);
        messageIds.put("E144", R.string.E144);
        messageIds.put("E145", R.string.E145);
        messageIds.put("E146", R.string.E146);
        messageIds.put("E147", R.string.E147);
        messageIds.put("E148", R.string.E148);
        messageIds.put("E149", R.string.E149);

        messageIds.put("E150", R.string.E150);
        messageIds.put("E151", R.string.E151);
        messageIds.put("E152", R.string.E152);
        messageIds.put("E153", R.string.E153);
        messageIds.put("E154", R.string.E154);
        messageIds.put("E155", R.string.E155);
        messageIds.put("E156", R.string.E156);
        messageIds.put("E157", R.string.E157);

        // The sequence skips E158, so lookupMessageId("E158") returns 0; E159 to E169 close the
        // table.
        messageIds.put("E159", R.string.E159);
        messageIds.put("E160", R.string.E160);
        messageIds.put("E161", R.string.E161);
        messageIds.put("E162", R.string.E162);
        messageIds.put("E163", R.string.E163);
        messageIds.put("E164", R.string.E164);
        messageIds.put("E165", R.string.E165);
        messageIds.put("E166", R.string.E166);
        messageIds.put("E167", R.string.E167);
        messageIds.put("E168", R.string.E168);
        messageIds.put("E169", R.string.E169);
    }
}
