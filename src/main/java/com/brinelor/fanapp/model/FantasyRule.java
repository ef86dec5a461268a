/*
 * Describes a squad position rule with a position, icon, title, abbreviation and minimum and
 * maximum counts. It is parsed from JSON and is parcelled with a matching read and write order. It
 * extends BaseObservable for data binding and serves as a LabelProvider, with the upper-cased
 * title as label and the position as subtitle.
 */
package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import com.brinelor.fanapp.callback.LabelProvider;
import com.brinelor.fanapp.utils.JsonParser;

public final class FantasyRule extends BaseObservable implements Parcelable, LabelProvider {
    public String position;
    public String iconUrl;
    public String title;
    public int minPlayers;
    public int maxPlayers;
    /**
     * Not filled by fromJson; it stays an empty list unless set elsewhere, and it travels in the
     * parcel as a typed list.
     */
    public ArrayList<SquadPlayer> ruleDetails = new ArrayList<>();
    private String abbr;

    public FantasyRule() {
    }

    protected FantasyRule(Parcel in) {
        position = in.readString();
        iconUrl = in.readString();
        title = in.readString();
        abbr = in.readString();
        minPlayers = in.readInt();
        maxPlayers = in.readInt();
        // createTypedArrayList returns null when the writer wrote a null list, so after
        // unparcelling ruleDetails can be null even though it starts as an empty list.
        ruleDetails = in.createTypedArrayList(SquadPlayer.CREATOR);
    }

    public static final Creator<FantasyRule> CREATOR = new Creator<FantasyRule>() {
        @Override
        public FantasyRule createFromParcel(Parcel in) {
            return new FantasyRule(in);
        }

        @Override
        public FantasyRule[] newArray(int size) {
            return new FantasyRule[size];
        }
    };

    /**
     * Failures are only logged into a discarded builder, so a partial rule comes back. minPlayers and
     * maxPlayers stay 0 when absent.
     */
    public static FantasyRule fromJson(JSONObject jsonObject) {
        // Each getter runs in order, so a failure at "abbr" leaves position, iconUrl and both
        // counts at their defaults.
        FantasyRule rule = new FantasyRule();
        try {
            rule.title = JsonParser.getString(jsonObject, "title");
            rule.abbr = JsonParser.getString(jsonObject, "abbr");
            rule.position = JsonParser.getString(jsonObject, "position");
            rule.iconUrl = JsonParser.getString(jsonObject, "icon_url");
            rule.minPlayers = JsonParser.getInt(jsonObject, "minimum");
            rule.maxPlayers = JsonParser.getInt(jsonObject, "maximum");
        } catch (Exception e) {
            new StringBuilder("Parsing data for FANTASY RULES :").append(e.getMessage());
        }
        return rule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(position);
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeString(abbr);
        dest.writeInt(minPlayers);
        dest.writeInt(maxPlayers);
        dest.writeTypedList(ruleDetails);
    }

    @Override
    public String getTitle() {
        // Requires a non-null title, since toUpperCase on null throws NullPointerException; the
        // case change follows the default locale.
        return title.toUpperCase();
    }

    @Override
    public String getSubtitle() {
        return position;
    }
}
