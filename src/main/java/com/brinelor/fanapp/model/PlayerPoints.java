/*
 * Turns a match's JSON points payload into one PlayerPoints per player for cricket, kabaddi or
 * football, and parcels the result. Each public parse method maps per-player JSON keys to codes
 * with buildPlayerCodes and walks the team objects. For each player, an add helper builds a
 * per-sport Innings of three stat groups. Cricket processes every first-innings team before any
 * second-innings team, because the second pass finds existing players in the shared list by code
 * and appends to them. The singleInnings flag picks innings_total over total_points and drops the
 * playing entry.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.JsonParser;

public final class PlayerPoints implements Parcelable {

    /**
     * Code taken from match_info for this player's JSON key; null when the key has no entry in
     * that map.
     */
    public String playerCode;
    /**
     * One element per innings: cricket lists "Innings 1" before "Innings 2" when a player has
     * both, while kabaddi and football only ever hold "Innings 1".
     */
    public ArrayList<Innings> innings;
    /**
     * Boxed and parcelled with writeValue, which also carries a null value through the parcel.
     */
    public Double points;

    public PlayerPoints() {
    }


    /**
     * Read order must mirror writeToParcel: playerCode, innings, then points.
     */
    protected PlayerPoints(Parcel in) {
        playerCode = in.readString();
        innings = in.createTypedArrayList(Innings.CREATOR);
        // readValue pairs with writeValue and restores a null Double as null, which readDouble
        // could not do.
        points = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild PlayerPoints from a Parcel and to
     * allocate arrays of it.
     */
    public static final Creator<PlayerPoints> CREATOR = new Creator<PlayerPoints>() {
        @Override
        public PlayerPoints createFromParcel(Parcel in) {
            return new PlayerPoints(in);
        }

        @Override
        public PlayerPoints[] newArray(int size) {
            return new PlayerPoints[size];
        }
    };

    /**
     * Builds one cricket Innings from a player object with Batting, Bowling and Fielding groups.
     * Each PointEntry takes the JSON key, the value JsonParser.getString returns for it, and a
     * short label. Batting, bowling and fielding values come from the "batting", "bowling" and
     * "fielding" sub-objects, while playing_11 is read from the player object itself. Counts: 10
     * batting, 10 bowling and 3 fielding entries, plus Playing first when singleInnings is false,
     * so 24 entries then and 23 with singleInnings. Any exception is logged and null is returned.
     */
    private static Innings parseCricketInnings(JSONObject jsonObject, String inningsName, boolean singleInnings) {
        try {
            Innings inning = new Innings();
            inning.name = inningsName;

            ArrayList<StatGroup> inningGroups = new ArrayList<>();
            StatGroup statGroup = new StatGroup();
            ArrayList<PointEntry> points = new ArrayList<>();

            statGroup.name = "Batting";

            JSONObject statObject = JsonParser.getJsonObject(jsonObject, "batting");

            if (!singleInnings) {
                points.add(new PointEntry("playing_11", JsonParser.getString(jsonObject, "playing_11"), "Playing"));
            }

            points.add(new PointEntry("runs", JsonParser.getString(statObject, "runs"), "Runs"));
            points.add(new PointEntry("four", JsonParser.getString(statObject, "four"), "4's"));
            points.add(new PointEntry("six", JsonParser.getString(statObject, "six"), "6's"));
            points.add(new PointEntry("for_duck", JsonParser.getString(statObject, "for_duck"), "Duck"));
            points.add(new PointEntry("above_50", JsonParser.getString(statObject, "above_50"), "50s"));
            points.add(new PointEntry("above_100", JsonParser.getString(statObject, "above_100"), "100s"));
            points.add(new PointEntry("above_60", JsonParser.getString(statObject, "above_60"), "60s"));
            points.add(new PointEntry("above_30", JsonParser.getString(statObject, "above_30"), "30s"));
            points.add(new PointEntry("str_rate", JsonParser.getString(statObject, "str_rate"), "Str.R"));
            points.add(new PointEntry("above_200", JsonParser.getString(statObject, "above_200"), "200s"));

            statGroup.stats = points;
            inningGroups.add(statGroup);

            // A fresh group and list are needed for each category; reusing the old list would push
            // bowling entries into the batting group already stored in inningGroups.
            statGroup = new StatGroup();
            points = new ArrayList<>();

            statGroup.name = "Bowling";

            // statObject is reassigned, so the bowling keys below read from the bowling
            // sub-object, not from batting.
            statObject = JsonParser.getJsonObject(jsonObject, "bowling");

            points.add(new PointEntry("dots", JsonParser.getString(statObject, "dots"), "Dots"));
            points.add(new PointEntry("wickets", JsonParser.getString(statObject, "wickets"), "W"));
            points.add(new PointEntry("econ_rate", JsonParser.getString(statObject, "econ_rate"), "Ec.R"));
            points.add(new PointEntry("5_wickets", JsonParser.getString(statObject, "5_wickets"), "5W"));
            points.add(new PointEntry("4_wickets", JsonParser.getString(statObject, "4_wickets"), "4W"));
            points.add(new PointEntry("3_wickets", JsonParser.getString(statObject, "3_wickets"), "3W"));
            points.add(new PointEntry("overs", JsonParser.getString(statObject, "overs"), "Ovr"));
            points.add(new PointEntry("maiden_over", JsonParser.getString(statObject, "maiden_over"), "Maiden"));
            points.add(new PointEntry("extras", JsonParser.getString(statObject, "extras"), "Ext"));
            points.add(new PointEntry("2_wickets", JsonParser.getString(statObject, "2_wickets"), "2W"));

            statGroup.stats = points;
            inningGroups.add(statGroup);

            statGroup = new StatGroup();
            points = new ArrayList<>();

            statGroup.name = "Fielding";

            statObject = JsonParser.getJsonObject(jsonObject, "fielding");

            points.add(new PointEntry("catch", JsonParser.getString(statObject, "catch"), "Catch"));
            points.add(new PointEntry("runout", JsonParser.getString(statObject, "runout"), "RO"));
            points.add(new PointEntry("stumps", JsonParser.getString(statObject, "stumps"), "Stumps"));

            statGroup.stats = points;
            inningGroups.add(statGroup);

            inning.categories = inningGroups;

            return inning;
        } catch (Exception e) {
            CrashLogger.logException("inningsobject", e);
            return null;
        }
    }


    /**
     * Parses a cricket match into players, merging both innings of a player into one PlayerPoints.
     * Returns an empty list if no player codes could be built, and null if walking the innings
     * object throws.
     */
    public static ArrayList<PlayerPoints> parseCricketPlayers(JSONObject jsonObject, boolean singleInnings) {
        HashMap<String, String> playerNames = buildPlayerCodes(jsonObject);

        ArrayList<PlayerPoints> player_list = new ArrayList<>();

        JSONObject innings = JsonParser.getJsonObject(jsonObject, "innings");

        JSONObject team_inning;
        try {
            // First pass: only a_team_1 and b_team_1, so every first-innings player exists in
            // player_list before any second-innings data is merged.
            Iterator<String> landingpageKeys = innings.keys();
            while (landingpageKeys.hasNext()) {
                String key = landingpageKeys.next();
                if (key.equals("a_team_1") || key.equals("b_team_1")) {
                    team_inning = JsonParser.getJsonObject(innings, key);

                    if (playerNames != null) {
                        addCricketFirstInnings(team_inning, player_list, playerNames, singleInnings);
                    }
                }
            }

            // keys() is called again because the first iterator is spent. This second pass handles
            // a_team_2 and b_team_2 and must come after the first, since addCricketSecondInnings
            // looks players up in the list the first pass filled.
            landingpageKeys = innings.keys();
            while (landingpageKeys.hasNext()) {
                String key = landingpageKeys.next();
                if (key.equals("a_team_2") || key.equals("b_team_2")) {
                    team_inning = JsonParser.getJsonObject(innings, key);

                    if (playerNames != null) {
                        addCricketSecondInnings(team_inning, player_list, playerNames, singleInnings);
                    }
                }
            }
            return player_list;
        } catch (Exception e) {
            CrashLogger.logException("ParseCricketPlayerlist", e);
            return null;
        }
    }

    /**
     * Maps each player key under match_info.team.<team>.players to that player's "code" value,
     * gathering all teams into one map. A key seen in two teams keeps the code from the last team
     * iterated. Any exception is logged and null is returned, which the callers treat as no
     * players.
     */
    private static HashMap<String, String> buildPlayerCodes(JSONObject jsonObject) {
        try {

            HashMap<String, String> player_keys = new HashMap<>();

            JSONObject match_info = JsonParser.getJsonObject(jsonObject, "match_info");
            JSONObject team = JsonParser.getJsonObject(match_info, "team");

            Iterator<String> landingpageKeys = team.keys();
            while (landingpageKeys.hasNext()) {
                String key = landingpageKeys.next();
                JSONObject team_single = JsonParser.getJsonObject(team, key);
                JSONObject players = JsonParser.getJsonObject(team_single, "players");

                Iterator<String> player_codes = players.keys();
                while (player_codes.hasNext()) {
                    String key2 = player_codes.next();
                    JSONObject player_info = JsonParser.getJsonObject(players, key2);
                    String code = JsonParser.getString(player_info, "code");
                    player_keys.put(key2, code);
                }
            }

            return player_keys;
        } catch (Exception e) {
            CrashLogger.logException("getplayerKeys", e);
            return null;
        }
    }

    /**
     * Adds one new PlayerPoints for each key in a first-innings team object, each with a single
     * "Innings 1". Nothing is deduplicated here, so the same key under both a_team_1 and b_team_1
     * gives two entries. An exception stops this team's loop, but players added before it stay in
     * the shared list, and the caller continues with the next team.
     */
    private static void addCricketFirstInnings(JSONObject jsonObject, ArrayList<PlayerPoints> player_list, HashMap<String, String> player_keys, boolean singleInnings) {
        try {
            Iterator<String> landingpageKeys = jsonObject.keys();
            while (landingpageKeys.hasNext()) {
                String key = landingpageKeys.next();

                JSONObject playerObject = JsonParser.getJsonObject(jsonObject, key);
                PlayerPoints player = new PlayerPoints();

                if (player_keys != null) {
                    player.playerCode = player_keys.get(key);
                }

                ArrayList<Innings> inningList = new ArrayList<>();
                Innings innings = parseCricketInnings(playerObject, "Innings 1", singleInnings);

                inningList.add(innings);

                player.innings = inningList;

                if (singleInnings) {
                    player.points = JsonParser.getDouble(playerObject, "innings_total");
                } else {
                    player.points = JsonParser.getDouble(playerObject, "total_points");
                }

                player_list.add(player);

            }

        } catch (Exception e) {
            CrashLogger.logException("returnplayermodel", e);
        }
    }

    /**
     * Builds one kabaddi Innings with Raiders, Defenders and All-Rounders groups. Unlike cricket,
     * every value is read straight from the player object, with no sub-objects. Raiders holds 3
     * entries plus Playing (playing_7) when singleInnings is false, Defenders holds 4 and
     * All-Rounders holds 3, so 11 or 10 entries in all. Any exception is logged and null is
     * returned.
     */
    private static Innings parseKabaddiInnings(JSONObject jsonObject, String inningsName, boolean singleInnings) {

        try {
            Innings inning = new Innings();
            inning.name = inningsName;

            ArrayList<StatGroup> inningGroups = new ArrayList<>();
            StatGroup statGroup = new StatGroup();
            ArrayList<PointEntry> points = new ArrayList<>();

            statGroup.name = "Raiders";

            if (!singleInnings) {
                points.add(new PointEntry("playing_7", JsonParser.getString(jsonObject, "playing_7"), "Playing"));
            }

            points.add(new PointEntry("raid_bonus", JsonParser.getString(jsonObject, "raid_bonus"), "R-Bonus"));
            points.add(new PointEntry("successful_raid", JsonParser.getString(jsonObject, "successful_raid"), "S-Raid"));
            points.add(new PointEntry("unsuccessful_raid", JsonParser.getString(jsonObject, "unsuccessful_raid"), "Un-Raid"));

            statGroup.stats = points;
            inningGroups.add(statGroup);


            statGroup = new StatGroup();
            points = new ArrayList<>();

            statGroup.name = "Defenders";

            points.add(new PointEntry("red_card", JsonParser.getString(jsonObject, "red_card"), "Red-C"));
            points.add(new PointEntry("yellow_card", JsonParser.getString(jsonObject, "yellow_card"), "Ylw-Card"));
            points.add(new PointEntry("successful_tackle", JsonParser.getString(jsonObject, "successful_tackle"), "S-Tackle"));
            points.add(new PointEntry("super_tackle", JsonParser.getString(jsonObject, "super_tackle"), "Sup-Tackle"));

            statGroup.stats = points;
            inningGroups.add(statGroup);

            statGroup = new StatGroup();
            points = new ArrayList<>();

            statGroup.name = "All-Rounders";

            points.add(new PointEntry("green_card", JsonParser.getString(jsonObject, "green_card"), "GC"));
            points.add(new PointEntry("pushallout", JsonParser.getString(jsonObject, "pushallout"), "P-Out"));
            points.add(new PointEntry("getallout", JsonParser.getString(jsonObject, "getallout"), "All-Out"));

            statGroup.stats = points;
            inningGroups.add(statGroup);

            inning.categories = inningGroups;

            return inning;
        } catch (Exception e) {
            CrashLogger.logException("inningsobjectkabaddi", e);
            return null;
        }
    }


    /**
     * Parses kabaddi players from the player_points object, handling only its a_team and b_team
     * keys in iteration order and skipping any other key. The whole walk is in one try, so an
     * exception here is logged and null is returned. Exceptions inside addKabaddiPlayers are
     * caught there instead and leave a partial list. Returns an empty list if the code map is
     * null.
     */
    public static ArrayList<PlayerPoints> parseKabaddiPlayers(JSONObject jsonObject1, boolean singleInnings) {
        try {
            HashMap<String, String> player_keys = buildPlayerCodes(jsonObject1);

            ArrayList<PlayerPoints> player_list = new ArrayList<>();

            JSONObject player = JsonParser.getJsonObject(jsonObject1, "player_points");
            JSONObject player_team;

            Iterator<String> landingpageKeys = player.keys();
            while (landingpageKeys.hasNext()) {
                String key = landingpageKeys.next();
                if (key.equals("b_team") || key.equals("a_team")) {
                    player_team = JsonParser.getJsonObject(player, key);

                    if (player_keys != null) {
                        addKabaddiPlayers(player_team, player_list, player_keys, singleInnings);
                    }
                }
            }
            return player_list;
        } catch (Exception e) {
            CrashLogger.logException("ParseKabaddiPlayerlist", e);
            return null;
        }
    }

    /**
     * Merges a second-innings team into player_list. For each player key it looks up the code and
     * scans the list linearly for a PlayerPoints with that code. When one is found, "Innings 2" is
     * appended to that player's existing list and points is overwritten with this innings' value.
     * When none is found, or the key has no code, a new PlayerPoints holding only "Innings 2" is
     * added at the end. Example: a player with Innings 1 and 30.0 points who has 45.0 here ends
     * with two innings and points 45.0.
     */
    private static void addCricketSecondInnings(JSONObject jsonObject, ArrayList<PlayerPoints> player_list, HashMap<String, String> player_keys, boolean singleInnings) {
        try {
            ArrayList<Innings> innings_list;
            PlayerPoints player;

            Iterator<String> landingpageKeys = jsonObject.keys();
            while (landingpageKeys.hasNext()) {
                String key = landingpageKeys.next();
                JSONObject playerObject = JsonParser.getJsonObject(jsonObject, key);
                // Reset for each key so that a match found for the previous player is never reused
                // for this one.
                innings_list = null;
                player = null;
                boolean isPresent = false;
                // Reuse the player already added from the first innings, if any
                for (int i = 0; i < player_list.size(); i++) {
                    // A null code is never matched, so players without a code cannot be merged and
                    // always become new entries.
                    if (player_keys.get(key) != null && player_keys.get(key).equals(player_list.get(i).playerCode)) {
                        isPresent = true;
                        innings_list = player_list.get(i).innings;
                        player = player_list.get(i);

                        break;
                    }
                }

                if (innings_list == null) {
                    innings_list = new ArrayList<>();
                    player = new PlayerPoints();
                    player.playerCode = player_keys.get(key);
                }

                Innings innings = parseCricketInnings(playerObject, "Innings 2", singleInnings);

                innings_list.add(innings);

                // Reassigning does no harm for an existing player, since innings_list is already
                // that player's list; for a new player it attaches the fresh list.
                player.innings = innings_list;

                if (singleInnings) {
                    player.points = JsonParser.getDouble(playerObject, "innings_total");
                } else {
                    player.points = JsonParser.getDouble(playerObject, "total_points");
                }

                // Only new players are appended; a matched player is already in the list and would
                // otherwise appear twice.
                if (!isPresent) {
                    player_list.add(player);
                }

            }

        } catch (Exception e1) {
            CrashLogger.logException("returnsecondInningsplayermodel", e1);
        }
    }

    /**
     * Builds one football Innings with Attacking, Defending and Discipline groups, reading every
     * value straight from the player object. Attacking holds 9 entries plus Playing (playing_11)
     * when singleInnings is false, Defending holds 7 and Discipline holds 2, so 19 or 18 entries
     * in all. Any exception is logged and null is returned.
     */
    private static Innings parseFootballInnings(JSONObject jsonObject, String inningsName, boolean singleInnings) {

        try {
            Innings inning = new Innings();
            inning.name = inningsName;

            ArrayList<StatGroup> inningGroups = new ArrayList<>();
            StatGroup statGroup = new StatGroup();
            ArrayList<PointEntry> points = new ArrayList<>();

            statGroup.name = "Attacking";

            if (!singleInnings) {
                points.add(new PointEntry("playing_11", JsonParser.getString(jsonObject, "playing_11"), "Playing"));
            }

            points.add(new PointEntry("dribbles", JsonParser.getString(jsonObject, "dribbles"), "Drbls"));
            points.add(new PointEntry("goal_assist", JsonParser.getString(jsonObject, "goal_assist"), "GA"));
            points.add(new PointEntry("goal_scored", JsonParser.getString(jsonObject, "goal_scored"), "GS"));
            points.add(new PointEntry("minutes_played_above_60", JsonParser.getString(jsonObject, "minutes_played_above_60"), "Min>60"));
            points.add(new PointEntry("minutes_played_upto_60", JsonParser.getString(jsonObject, "minutes_played_upto_60"), "Min<60"));
            points.add(new PointEntry("penality_miss", JsonParser.getString(jsonObject, "penality_miss"), "PM"));
            points.add(new PointEntry("shots_on_target", JsonParser.getString(jsonObject, "shots_on_target"), "SOT"));
            points.add(new PointEntry("successful_passes", JsonParser.getString(jsonObject, "successful_passes"), "Passes"));
            points.add(new PointEntry("tackles", JsonParser.getString(jsonObject, "tackles"), "Tkls"));

            statGroup.stats = points;
            inningGroups.add(statGroup);


            statGroup = new StatGroup();
            points = new ArrayList<>();

            statGroup.name = "Defending";

            points.add(new PointEntry("clean_sheet", JsonParser.getString(jsonObject, "clean_sheet"), "ClnSht"));
            points.add(new PointEntry("fouls_committed", JsonParser.getString(jsonObject, "fouls_committed"), "FC"));
            points.add(new PointEntry("fouls_drawn", JsonParser.getString(jsonObject, "fouls_drawn"), "FD"));
            points.add(new PointEntry("goal_conceded", JsonParser.getString(jsonObject, "goal_conceded"), "GC"));
            points.add(new PointEntry("own_goal", JsonParser.getString(jsonObject, "own_goal"), "Own GL"));
            points.add(new PointEntry("penality_save", JsonParser.getString(jsonObject, "penality_save"), "PS"));
            points.add(new PointEntry("shot_saves", JsonParser.getString(jsonObject, "shot_saves"), "SS"));

            statGroup.stats = points;
            inningGroups.add(statGroup);

            statGroup = new StatGroup();
            points = new ArrayList<>();

            statGroup.name = "Discipline";

            points.add(new PointEntry("red_card", JsonParser.getString(jsonObject, "red_card"), "RC"));
            points.add(new PointEntry("yellow_card", JsonParser.getString(jsonObject, "yellow_card"), "YC"));

            statGroup.stats = points;
            inningGroups.add(statGroup);

            inning.categories = inningGroups;

            return inning;
        } catch (Exception e) {
            CrashLogger.logException("inningsobjectfootball", e);
            return null;
        }
    }


    /**
     * Same walk as parseKabaddiPlayers over the a_team and b_team keys of player_points, but each
     * player's stats are built by the football helpers. Returns null if the walk throws, and an
     * empty list if the code map is null.
     */
    public static ArrayList<PlayerPoints> parseFootballPlayers(JSONObject jsonObject1, boolean singleInnings) {
        try {
            HashMap<String, String> player_keys = buildPlayerCodes(jsonObject1);

            ArrayList<PlayerPoints> player_list = new ArrayList<>();

            JSONObject player = JsonParser.getJsonObject(jsonObject1, "player_points");
            JSONObject player_team;

            Iterator<String> landingpageKeys = player.keys();
            while (landingpageKeys.hasNext()) {
                String key = landingpageKeys.next();
                if (key.equals("b_team") || key.equals("a_team")) {
                    player_team = JsonParser.getJsonObject(player, key);

                    if (player_keys != null) {
                        addFootballPlayers(player_team, player_list, player_keys, singleInnings);
                    }
                }
            }
            return player_list;
        } catch (Exception e) {
            CrashLogger.logException("ParseFootBallPlayerlist", e);
            return null;
        }
    }

    /**
     * Creates a new PlayerPoints for every key in a kabaddi team object, each with a single
     * "Innings 1"; kabaddi has no second-innings merge. A key missing from player_keys yields a
     * null playerCode. An exception ends this team's loop and keeps the players already added.
     */
    private static void addKabaddiPlayers(JSONObject jsonObject, ArrayList<PlayerPoints> player_list, HashMap<String, String> player_keys, boolean singleInnings) {

        try {
            Iterator<String> landingpageKeys = jsonObject.keys();
            while (landingpageKeys.hasNext()) {
                String key = landingpageKeys.next();

                JSONObject playerObject = JsonParser.getJsonObject(jsonObject, key);
                PlayerPoints player = new PlayerPoints();

                player.playerCode = player_keys.get(key);
                ArrayList<Innings> inningList = new ArrayList<>();
                Innings innings = parseKabaddiInnings(playerObject, "Innings 1", singleInnings);

                inningList.add(innings);

                player.innings = inningList;

                if (singleInnings) {
                    player.points = JsonParser.getDouble(playerObject, "innings_total");
                } else {
                    player.points = JsonParser.getDouble(playerObject, "total_points");
                }

                player_list.add(player);

            }

        } catch (Exception e) {
            CrashLogger.logException("ParseKabaddiPlayerlist", e);
        }
    }

    /**
     * Football counterpart of addKabaddiPlayers: one new PlayerPoints with a single "Innings 1"
     * for each key, points taken from innings_total or total_points according to singleInnings,
     * and a partial list kept if the loop throws.
     */
    private static void addFootballPlayers(JSONObject jsonObject, ArrayList<PlayerPoints> player_list, HashMap<String, String> player_keys, boolean singleInnings) {

        try {
            Iterator<String> landingpageKeys = jsonObject.keys();
            while (landingpageKeys.hasNext()) {
                String key = landingpageKeys.next();

                JSONObject playerObject = JsonParser.getJsonObject(jsonObject, key);
                PlayerPoints player = new PlayerPoints();

                player.playerCode = player_keys.get(key);
                ArrayList<Innings> inningList = new ArrayList<>();
                Innings innings = parseFootballInnings(playerObject, "Innings 1", singleInnings);

                inningList.add(innings);

                player.innings = inningList;

                if (singleInnings) {
                    player.points = JsonParser.getDouble(playerObject, "innings_total");
                } else {
                    player.points = JsonParser.getDouble(playerObject, "total_points");
                }

                player_list.add(player);

            }

        } catch (Exception e) {
            CrashLogger.logException("returnfootballplayermodel", e);
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor: playerCode, innings, then points.
        parcel.writeString(playerCode);
        // writeTypedList nests each Innings, and through it each StatGroup, inside this parcel.
        parcel.writeTypedList(innings);
        parcel.writeValue(points);
    }
}
