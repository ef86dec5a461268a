/*
 * Gathers the last-won, playing-today, special-offer and referral lists from one JSON object,
 * handing each optional key to that list type's own parser.
 */
package com.brinelor.fanapp.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Model that holds the last won, playing today, special offer and referral lists.
 */
public final class HomeData {
    public ArrayList<MatchSummary> lastWon;
    public ArrayList<Referral> referrals;
    public ArrayList<PoolSummary> specialOffers;
    public ArrayList<TournamentMatch> playingToday;

    public HomeData() {
    }

    public static HomeData parse(JSONObject obj) {
        HomeData result = new HomeData();

        // A missing key leaves its field null. Keys are read as last_won, playing_today,
        // special_offer, referral; an exception stops at the failing key, keeps the fields already
        // filled, and is swallowed without logging.
        try {
            if (obj.has("last_won")) {
                result.lastWon = MatchSummary.parseMatchSummaries(obj.getJSONArray("last_won"));
            }

            if (obj.has("playing_today")) {
                result.playingToday = TournamentMatch.parseMatches(obj.getJSONArray("playing_today"));
            }

            if (obj.has("special_offer")) {
                result.specialOffers = PoolSummary.listFromJson(obj.getJSONArray("special_offer"));
            }

            if (obj.has("referral")) {
                result.referrals = Referral.parseList(obj.getJSONArray("referral"));
            }
        } catch (Exception ex) {
        }

        return result;
    }
}
