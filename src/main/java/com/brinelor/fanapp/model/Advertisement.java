/*
 * Builds advertisement banner models from a JSON array of ad objects and carries them between
 * Android components as Parcelables. parseList walks the array and hands each object to parse,
 * which reads the text, color, image and call-to-action fields and fires data-binding change
 * notifications for some of them. writeToParcel and the Parcel constructor move thirteen values in
 * one fixed order, so a field added to one must be added to the other at the same position.
 */
package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

/**
 * View model that holds the properties of an advertisement banner.
 *
 * Banners come in different layouts.
 */
public final class Advertisement extends BaseObservable implements Parcelable, NamedItem {
    public String message;
    public String layout;
    public String textColor;
    public String androidCta;
    public String heroImg;
    public String backgroundImg;
    public String backgroundColor;
    private String brand;
    public float textSize;
    /**
     * Starts as the same constant that getName returns; the Parcel constructor overwrites it with
     * whatever value was written.
     */
    String adType = "brinelor_ad";
    private String priority;
    private String startDate;
    private String endDate;

    // Each assignment notifies its generated data-binding property id.
    private Advertisement(String priority, String message, String startDate, String endDate, String layout, String textColor) {
        this.priority = priority;
        notifyPropertyChanged(95);
        this.message = message;
        notifyPropertyChanged(70);
        this.startDate = startDate;
        notifyPropertyChanged(106);
        this.endDate = endDate;
        notifyPropertyChanged(28);
        this.layout = layout;
        notifyPropertyChanged(61);
        this.textColor = textColor;
        notifyPropertyChanged(110);
    }

    /**
     * Returns null instead of throwing when any read fails, including the reads passed to the
     * constructor, so a caller never gets a half-filled banner from here.
     */
    private static Advertisement parse(JSONObject adJsonObject) {
        try {
            Advertisement advertisement = new Advertisement(JsonParser.getString(adJsonObject, "priority"),
                    JsonParser.getString(adJsonObject, "message"),
                    JsonParser.getString(adJsonObject, "start_dt"),
                    JsonParser.getString(adJsonObject, "end_dt"),
                    JsonParser.getString(adJsonObject, "layout"),
                    JsonParser.getHexColor(adJsonObject, "text_color"));
            advertisement.brand = JsonParser.getString(adJsonObject, "brand");
            advertisement.notifyPropertyChanged(11);
            advertisement.backgroundImg = JsonParser.getString(adJsonObject, "background_img");
            advertisement.heroImg = JsonParser.getString(adJsonObject, "hero_img");
            advertisement.notifyPropertyChanged(47);
            advertisement.androidCta = JsonParser.getString(adJsonObject, "android_cta");
            advertisement.textSize = JsonParser.getFloat(adJsonObject, "text_size");
            // Set only when the key exists; without it backgroundColor stays null, while every
            // other field is read whether or not its key is present.
            if (adJsonObject.has("background_color")) {
                advertisement.backgroundColor = JsonParser.getHexColor(adJsonObject, "background_color");
            }
            return advertisement;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Produces one entry per array element, in array order; when parse fails it returns null and
     * that null is added as an entry rather than skipped, so callers must check entries for null.
     */
    public static ArrayList<Advertisement> parseList(JSONArray ads) {
        ArrayList<Advertisement> adList = new ArrayList<>();

        for (int i = 0; i < ads.length(); i++) {
            try {
                JSONObject obj = (JSONObject) ads.get(i);
                adList.add(parse(obj));
            } catch (JSONException ex) {
                new StringBuilder("Some JSON exception occurred parsing incoming JSON for advertisement: ")
                        .append(ex.getMessage());
                // A JSONException on any element discards the entries built so far and returns
                // null, not the partial list.
                return null;
            }
        }

        return adList;
    }

    @Override
    public String getName() {
        // Fixed value, independent of the adType field.
        return "brinelor_ad";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written as heroImg first, textSize as a float in twelfth place and adType last; the
        // Parcel constructor must read in exactly this order or every later value shifts.
        parcel.writeString(heroImg);
        parcel.writeString(brand);
        parcel.writeString(priority);
        parcel.writeString(message);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeString(layout);
        parcel.writeString(textColor);
        parcel.writeString(backgroundImg);
        parcel.writeString(androidCta);
        parcel.writeString(backgroundColor);
        parcel.writeFloat(textSize);
        parcel.writeString(adType);
    }

    /**
     * Rebuilds from a parcel without firing any property-change notification, unlike the parsing
     * constructor.
     */
    protected Advertisement(Parcel in) {

        heroImg = in.readString();
        brand = in.readString();
        priority = in.readString();
        message = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        layout = in.readString();
        textColor = in.readString();
        backgroundImg = in.readString();
        androidCta = in.readString();
        backgroundColor = in.readString();
        textSize = in.readFloat();
        adType = in.readString();
    }

    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel in) {
            return new Advertisement(in);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
}
