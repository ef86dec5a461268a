/*
 * Parses a dugout lineup response into player entries, a background image and a list of seat
 * coordinates, and parcels all three. parse reads the players from the "lineup" array inside
 * "data", then the background and coordinates from the "dugout" object inside "data".
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class Lineup implements Parcelable {

    public String background;
    public ArrayList<Coordinate> coordinates;
    public ArrayList<DugoutPlayer> players;

    public Lineup() {
    }

    public static Lineup parse(JSONObject obj) {
        Lineup lineup = new Lineup();
        // A null object yields a Lineup whose three fields are all null.
        if (obj != null) {
            JSONObject dataObject = JsonParser.getJsonObject(obj, "data");
            JSONArray lineups = JsonParser.getJsonArray(dataObject, "lineup");
            ArrayList<DugoutPlayer> players1 = new ArrayList<>();
            for (int i = 0; i < lineups.length(); i++) {
                try {
                    JSONObject lineup1 = lineups.getJSONObject(i);
                    if (lineup1 != null) {
                        DugoutPlayer player = new DugoutPlayer();
                        player.name = JsonParser.getString(lineup1, "name");
                        player.skinTone = JsonParser.getString(lineup1, "skin_tone");
                        player.role = JsonParser.getString(lineup1, "role");
                        player.imageUrl = JsonParser.getString(lineup1, "headshot");
                        player.team = JsonParser.getString(lineup1, "team");
                        player.teamColor = JsonParser.getString(lineup1, "teamcolor");
                        player.designation = JsonParser.getString(lineup1,"title");
                        players1.add(player);
                    }
                } catch (JSONException e) {
                    // A bad player entry is printed and skipped; the loop goes on with the next
                    // one.
                    e.printStackTrace();
                }
            }
            lineup.players = players1;
            JSONObject dugoutObject = JsonParser.getJsonObject(dataObject, "dugout");
            lineup.background = JsonParser.getString(dugoutObject, "background");
            JSONArray coordinates1 = JsonParser.getJsonArray(dugoutObject, "coordinates");
            ArrayList<Coordinate> coordinates = new ArrayList<>();
            for (int p = 0; p < coordinates1.length(); p++) {

                try {

                    // Created before the lookup, so an entry that comes back null still adds a
                    // coordinate with its default x, y and seq.
                    Coordinate coordinate = new Coordinate();
                    JSONObject obj1 = coordinates1.getJSONObject(p);
                    if (obj1 != null) {
                        coordinate.x = JsonParser.getInt(obj1, "x");
                        coordinate.y = JsonParser.getInt(obj1, "y");
                        coordinate.seq = JsonParser.getInt(obj1, "seq");
                    }
                    coordinates.add(coordinate);
                } catch (JSONException ex) {
                    new StringBuilder("Json errror in dugoutCoordinatesModel").append(ex.getMessage());
                    // Unlike a bad player, a bad coordinate entry returns null for the whole
                    // lineup, discarding the players already parsed.
                    return null;
                }

            }
            lineup.coordinates = coordinates;
        }
        return lineup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as background, coordinates, players; the Parcel constructor reads them back in
        // the same order.
        dest.writeString(background);
        dest.writeTypedList(coordinates);
        dest.writeTypedList(players);
    }

    protected Lineup(Parcel in) {
        background = in.readString();
        coordinates = in.createTypedArrayList(Coordinate.CREATOR);
        players = in.createTypedArrayList(DugoutPlayer.CREATOR);
    }

    public static final Creator<Lineup> CREATOR = new Creator<Lineup>() {
        @Override
        public Lineup createFromParcel(Parcel in) {
            return new Lineup(in);
        }

        @Override
        public Lineup[] newArray(int size) {
            return new Lineup[size];
        }
    };
}
