/*
 * Describes one sport (code, name, image and icon URLs, description, and the active and multimatch
 * flags) for data binding and Parcels. listFromJson parses each array object through fromJson.
 * writeToParcel and the Parcel constructor move all seven fields in one fixed order.
 */
package com.brinelor.fanapp.model;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class holding the information of a sport.
 */
public class SportInfo extends BaseObservable implements Parcelable
{
    public String sport;
    public String iconUrl;
    public String imageUrl;
    public String name = "";
    /**
     * Not read from JSON here; it changes only through a parcel, so parsed objects keep false.
     */
    boolean active=false;
    String description;
    public boolean multimatch=false;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SportInfo> CREATOR = new Creator() {
        public Object createFromParcel(Parcel in) {
            return new SportInfo(in);
        }
        public Object[] newArray(int size) {
            return new SportInfo[size];
        }
    };

    /**
     * Must read in the order writeToParcel writes: sport, name, imageUrl, iconUrl, description,
     * active, multimatch.
     */
    protected SportInfo(Parcel in) {
        this.sport=in.readString();
        this.name=in.readString();
        this.imageUrl=in.readString();
        this.iconUrl=in.readString();
        this.description=in.readString();
        this.active=in.readByte()!=0;
        this.multimatch=in.readByte()!=0;
    }
    public SportInfo(){}
    private static SportInfo fromJson(JSONObject jsonObject)
    {
        SportInfo SportInfo = new SportInfo();

        // Fields are read in order, and an exception is printed and stops the rest. For example, a
        // failure on name leaves description, iconUrl and multimatch unset, and the object is
        // still returned.
        try
        {
            SportInfo.sport = JsonParser.getString(jsonObject, "sport");

            SportInfo.imageUrl = JsonParser.getString(jsonObject, "image_url");
            SportInfo.name = JsonParser.getString(jsonObject, "name");
            SportInfo.description = JsonParser.getString(jsonObject, "desc");
            // icon_url is optional; without it iconUrl stays null.
            if (jsonObject.has("icon_url")){
                SportInfo.iconUrl = JsonParser.getString(jsonObject, "icon_url");
            }
            // Read last, so it keeps false if any earlier field throws.
            SportInfo.multimatch = JsonParser.getBoolean(jsonObject, "multimatch");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return SportInfo;
    }

    /**
     * Creates a list of model objects parsed from the incoming JSON.
     * @param jsonData The incoming JSON Array.
     * @return A created list of the model objects.
     */
    public static ArrayList<SportInfo> listFromJson(JSONArray jsonData)
    {
        ArrayList<SportInfo> sportInfoModels = new ArrayList<>();

        for (int count = 0; count < jsonData.length(); count++)
        {
            try
            {
                JSONObject jsonObject = (JSONObject) jsonData.get(count);
                SportInfo sportInfo = SportInfo.fromJson(jsonObject);
                sportInfoModels.add(sportInfo);
            }
            catch (JSONException je)
            {
                new StringBuilder("Json errror in sportsmodel").append(je.getMessage());
                // A JSONException on any element drops the list built so far and returns null. An
                // element that is not a JSONObject fails the cast with a ClassCastException, which
                // this catch does not handle.
                return null;
            }
        }

        return sportInfoModels;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sport);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.iconUrl);
        dest.writeString(this.description);
        dest.writeByte((byte) (this.active ? 1 : 0));
        dest.writeByte((byte) (this.multimatch ? 1 : 0));
    }
}
