package com.brinelor.fanapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.activity.ClaimPrizeActivity;
import com.brinelor.fanapp.activity.FanHighlightsActivity;
import com.brinelor.fanapp.activity.FixturesActivity;
import com.brinelor.fanapp.activity.MainHomeActivity;
import com.brinelor.fanapp.activity.MatchDetailsActivity;
import com.brinelor.fanapp.activity.PoolDetailsActivity;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.activity.WinningLineUpsActivity;

import java.util.Locale;

/**
 * An in-app link, "fanapp://ACTION?key=value&...", as pushed notifications, ads and deep links
 * carry it. buildIntent turns a link into the Intent of the screen it names; the screen reads the
 * parcelled link back from the "LocalLink" extra.
 */
public final class ActionUrl implements Parcelable {
    /** The link's host, e.g. "match_details" or "MULTI_MATCH". */
    public String action;
    /** The raw query, e.g. "pool_code=P1&match_code=M1"; "" when there is none. */
    public String query;

    public ActionUrl(Uri uri) {
        action = uri.getHost() != null ? uri.getHost() : "";
        query = uri.getEncodedQuery() != null ? uri.getEncodedQuery() : "";
    }

    /** The decoded value of the first key=value pair with this key, or "" when it is absent. */
    public String getQueryParam(String key) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return Uri.decode(pair.substring(eq + 1));
            }
        }
        return "";
    }

    /**
     * Returns null for a link that is empty or not a web or fanapp link. Web links open in
     * WebViewActivity. The extra "is_login_required" is set for a guest on screens that need a
     * signed-in user (claim_prize, highlights); the caller shows the login sheet instead.
     */
    public static Intent buildIntent(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("source_url", url);
            return intent;
        }
        if (!"fanapp".equalsIgnoreCase(scheme)) {
            return null;
        }
        ActionUrl link = new ActionUrl(uri);
        Intent intent;
        boolean loginRequired = false;
        switch (link.action.toLowerCase(Locale.ROOT)) {
            case "matches":
            case "multi_match":
                intent = new Intent(context, FixturesActivity.class);
                break;
            case "match_details":
                intent = new Intent(context, MatchDetailsActivity.class);
                break;
            case "pool_details":
                intent = new Intent(context, PoolDetailsActivity.class);
                break;
            case "pool_winners":
                intent = new Intent(context, WinningLineUpsActivity.class);
                break;
            case "claim_prize":
                intent = new Intent(context, ClaimPrizeActivity.class);
                intent.putExtra(ClaimPrizeActivity.contestShortCodeKey, link.getQueryParam("pool_code"));
                intent.putExtra(ClaimPrizeActivity.lineUpIdKey, link.getQueryParam("lineup_id"));
                loginRequired = true;
                break;
            case "highlights":
                intent = new Intent(context, FanHighlightsActivity.class);
                loginRequired = true;
                break;
            default:
                intent = new Intent(context, MainHomeActivity.class);
                break;
        }
        intent.putExtra("LocalLink", link);
        intent.putExtra("is_login_required", loginRequired && !AppSession.getInstance().getUserProfile().isSocialLinked());
        return intent;
    }

    protected ActionUrl(Parcel in) {
        action = in.readString();
        query = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(query);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActionUrl> CREATOR = new Creator<ActionUrl>() {
        @Override
        public ActionUrl createFromParcel(Parcel in) {
            return new ActionUrl(in);
        }

        @Override
        public ActionUrl[] newArray(int size) {
            return new ActionUrl[size];
        }
    };
}
