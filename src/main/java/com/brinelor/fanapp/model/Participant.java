/*
 * Holds one participant of a match, parsed from server JSON and passed between components as a
 * Parcelable. parseList sends each array element to parse, and the Parcel constructor reads fields
 * back in the order writeToParcel writes them.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POJO model class for holding participant details for a specific match.
 */
public final class Participant implements Parcelable {

    /**
     * avatarUrl is not read from JSON by parse; it only gets a value through the Parcel
     * constructor.
     */
    public String nickName, profileUrl, avatarUrl;
    private String fanId;
    private int salary;
    public long submittedTime;

    /**
     * Stays false unless the JSON carries a "me" key.
     */
    public boolean isCurrentUser = false;

    /**
     * Must mirror writeToParcel field by field, or every later value is read from the wrong
     * position.
     */
    protected Participant(Parcel in) {
        nickName = in.readString();
        fanId = in.readString();
        profileUrl = in.readString();
        avatarUrl = in.readString();
        submittedTime = in.readLong();
        salary = in.readInt();
        isCurrentUser = in.readByte() != 0;
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };

    /**
     * An exception here still returns the participant with whichever fields were set before it, so
     * this method never returns null.
     */
    private static Participant parse(JSONObject object) {

        Participant item = new Participant();

        try {

            item.nickName = JsonParser.getString(object, "nick_name");
            item.submittedTime = JsonParser.getLong(object, "submitted_time");
            item.fanId = JsonParser.getString(object, "fan_id");
            item.salary = JsonParser.getInt(object, "salary");
            item.profileUrl = JsonParser.getString(object, "profile_url");
            if (object.has("me")) {
                item.isCurrentUser = JsonParser.getBoolean(object, "me");
            }

        } catch (Exception e) {

        }
        return item;
    }

    /**
     * A JSONException from the array drops the partial list and returns null; otherwise the list
     * matches the array element for element.
     */
    public static ArrayList<Participant> parseList(JSONArray array) {

        ArrayList<Participant> items = new ArrayList<>();

        try {

            for (int i = 0; i < array.length(); i++) {

                Participant item = parse(((JSONObject) array.get(i)));
                items.add(item);

            }

            return items;

        } catch (JSONException e) {
            new StringBuilder().append("Some JSON exception occurred parsing incoming JSON from Participants: ").append(e.getMessage());
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(fanId);
        dest.writeString(profileUrl);
        dest.writeString(avatarUrl);
        dest.writeLong(submittedTime);
        dest.writeInt(salary);
        dest.writeByte((byte) (isCurrentUser ? 1 : 0));
    }

    public Participant() {

    }
}
