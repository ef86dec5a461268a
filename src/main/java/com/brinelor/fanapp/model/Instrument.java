/*
 * Parcelable holder for three strings (instrument, description, image) read from the objects of a
 * JSON response's "data" array. parseInstruments builds the list from JSON, and the Parcel
 * constructor reads the strings back in the order writeToParcel writes them, so the two must stay
 * aligned.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Instrument implements Parcelable {

    public String instrument;
    public String description;
    public String image;

    public Instrument() {

    }

    /**
     * Reads in writeToParcel's exact order; a new field has to be added at the same position in
     * both.
     */
    protected Instrument(Parcel in) {
        instrument = in.readString();
        description = in.readString();
        image = in.readString();
    }

    public static final Creator<Instrument> CREATOR = new Creator<Instrument>() {
        @Override
        public Instrument createFromParcel(Parcel in) {
            return new Instrument(in);
        }

        @Override
        public Instrument[] newArray(int size) {
            return new Instrument[size];
        }
    };

    /**
     * Returns an empty list, never null, when JsonParser.getJsonArray yields null. An element that
     * is not a JSON object makes getJSONObject throw JSONException; the trace is printed and that
     * element is left out, so the list can be shorter than the array.
     */
    public static ArrayList<Instrument> parseInstruments(JSONObject data) {

        ArrayList<Instrument> instruments = new ArrayList<Instrument>();

        JSONArray contents = JsonParser.getJsonArray(data, "data");

        if (contents != null) {
            for (int i = 0; i < contents.length(); i++) {
                JSONObject jsonObject;
                Instrument instrument = new Instrument();
                try {
                    jsonObject = contents.getJSONObject(i);

                    instrument.instrument = JsonParser.getString(jsonObject, "instrument");
                    instrument.description = JsonParser.getString(jsonObject, "description");
                    instrument.image = JsonParser.getString(jsonObject, "image");

                    instruments.add(instrument);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return instruments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(instrument);
        parcel.writeString(description);
        parcel.writeString(image);

    }
}
