/*
 * Holds a state's code, name and banned flag, either parsed from a JSON array or built directly,
 * and carried through Parcels. listFromJson turns each array object into a RestrictedState through
 * fromJson. States made with the two-argument constructor start unbanned.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A state with its code, its name and whether it is banned.
 */
public final class RestrictedState implements Parcelable {

    public String name;
    public boolean banned;
    String code;

    /**
     * Reads code, name, then banned as one byte, matching writeToParcel, so the two methods must
     * change together.
     */
    protected RestrictedState(Parcel in) {
        code = in.readString();
        name = in.readString();
        banned = in.readByte() != 0;
    }

    public static final Creator<RestrictedState> CREATOR = new Creator<RestrictedState>() {
        @Override
        public RestrictedState createFromParcel(Parcel in) {
            return new RestrictedState(in);
        }

        @Override
        public RestrictedState[] newArray(int size) {
            return new RestrictedState[size];
        }
    };

    public RestrictedState() {
        // Dummy constructor.
    }

    /**
     * code is package-private, so code outside the package can set it only here, through JSON, or
     * from a parcel.
     */
    public RestrictedState(String code, String name) {
        this.code = code;
        this.name = name;
        this.banned = false;
    }

    /**
     * banned is read first, so an exception there leaves code and name null. Any exception is
     * caught and the partly filled object is returned.
     */
    private static RestrictedState fromJson(JSONObject jsonObject) {
        RestrictedState restrictedState = new RestrictedState();
        try {
            restrictedState.banned = JsonParser.getBoolean(jsonObject, "banned");
            restrictedState.code = JsonParser.getString(jsonObject, "code");
            restrictedState.name = JsonParser.getString(jsonObject, "name");
        } catch (Exception e) {
        }

        return restrictedState;
    }

    public static ArrayList<RestrictedState> listFromJson(JSONArray jsonData) {
        ArrayList<RestrictedState> restrictedStates = new ArrayList<>();
        for (int count = 0; count < jsonData.length(); count++) {
            try {
                JSONObject jsonObject = jsonData.getJSONObject(count);
                RestrictedState restrictedState = RestrictedState.fromJson(jsonObject);
                restrictedStates.add(restrictedState);
            } catch (JSONException je) {
                // A JSONException, for example from an element that is not an object, discards the
                // list built so far and returns null.
                return null;
            }
        }
        return restrictedStates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeByte((byte) (banned ? 1 : 0));
    }
}
