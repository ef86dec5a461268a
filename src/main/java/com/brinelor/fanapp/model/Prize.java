/*
 * Models one entry of a prize or lineup listing parsed from server JSON: lineup id and title,
 * rank, points, cost, a nested prize description, the first submission, and substitute window
 * fields. listFromJson maps each array element through the private fromJson, which reads optional
 * keys only when they are present and leaves the rest at their defaults. The Parcel constructor
 * and writeToParcel keep the same positional order.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.JsonParser;

public final class Prize implements Parcelable {

    public String title;

    public String lineupId;

    /**
     * fromJson never assigns tag; it is carried only through the parcel.
     */
    String tag;

    public String rank;

    public String lineup;

    public double points;
    /**
     * Filled from "salary" or "cost" and stays 0 when neither key is present.
     */
    public double salary = 0;

    public boolean won;

    // PRIZE DETAILS
    public String prizeTitle;
    public double prizeValue;
    public boolean redeemWorkflow;
    public String imageUrl;

    public long createdOn;
    public long submittedOn;
    /**
     * Taken from "submitted_on" inside the first element of "submissions", which is separate from
     * submittedOn, read from the top-level key of the same name.
     */
    long submissionTime;

    public String note = "";

    public String prizeType;

    public String submissionId;

    public boolean tatkalEligible;

    long substituteStart;

    long substituteEnd;

    public int substituteCount = 0;
    /**
     * When "mmlineup__title" is present it is used for the title in place of the plain "title"
     * key.
     */
    private static final String COL_TITLE = "mmlineup__title";

    private static final String COL_LINEUP_ID = "lineup_id";

    private static final String COL_RANK = "rank";
    private static final String COL_LINEUP_DESC = "lineup";
    public static final Creator<Prize> CREATOR = new Creator<Prize>() {
        @Override
        public Prize createFromParcel(Parcel in) {
            return new Prize(in);
        }

        @Override
        public Prize[] newArray(int size) {
            return new Prize[size];
        }
    };

    public Prize() {
    }

    /**
     * Reads in the same order writeToParcel writes; note that salary comes before points on both
     * sides.
     */
    protected Prize(Parcel in) {
        title = in.readString();
        lineupId = in.readString();
        tag = in.readString();
        rank = in.readString();
        lineup = in.readString();
        imageUrl = in.readString();
        prizeTitle = in.readString();
        salary = in.readDouble();
        points = in.readDouble();
        prizeValue = in.readDouble();
        won = in.readByte() != 0;
        redeemWorkflow = in.readByte() != 0;
        createdOn = in.readLong();
        submittedOn = in.readLong();
        submissionTime = in.readLong();
        note = in.readString();
        prizeType = in.readString();
        submissionId = in.readString();
        tatkalEligible = in.readByte() != 0;
        substituteStart = in.readLong();
        substituteEnd = in.readLong();
        substituteCount = in.readInt();
    }

    /**
     * All reads share one try block, so if any read throws, the Prize is returned with every later
     * field at its default.
     */
    private static Prize fromJson(JSONObject jsonObj) {
        Prize prize = new Prize();
        try {
            prize.lineupId = JsonParser.getString(jsonObj, COL_LINEUP_ID);
            prize.title = jsonObj.has(COL_TITLE) ? JsonParser.getString(jsonObj, COL_TITLE)
                    : JsonParser.getString(jsonObj, "title");
            prize.points = JsonParser.getDouble(jsonObj, "points");
            // Read without a has() check, ahead of all the optional keys; if this read throws,
            // none of the fields below are filled.
            prize.tatkalEligible = JsonParser.getBoolean(jsonObj, "tatkal_eligible");
            if (jsonObj.has(COL_RANK)) {
                prize.rank = JsonParser.getString(jsonObj, COL_RANK);
            }
            if (jsonObj.has(COL_LINEUP_DESC)) {
                prize.lineup = JsonParser.getString(jsonObj, COL_LINEUP_DESC);
            }
            if (jsonObj.has("won")) {
                prize.won = JsonParser.getBoolean(jsonObj, "won");
            }
            if (jsonObj.has("prize")) {
                // The nested "prize" object supplies prizeTitle, prizeValue, imageUrl,
                // redeemWorkflow and prizeType; without it they stay null, 0 or false.
                JSONObject jsonObjPrize = JsonParser.getJsonObject(jsonObj, "prize");
                prize.prizeTitle = JsonParser.getString(jsonObjPrize, "title");
                prize.prizeValue = JsonParser.getDouble(jsonObjPrize, "value");
                prize.imageUrl = JsonParser.getString(jsonObjPrize, "image_url");
                prize.redeemWorkflow = JsonParser.getBoolean(jsonObjPrize, "redeem_workflow");
                prize.prizeType = JsonParser.getString(jsonObjPrize, "type");
            }

            if (jsonObj.has("submissions")) {
                final JSONArray submissionsArray = JsonParser.getJsonArray(jsonObj, "submissions");
                // Only the first submission is used. An empty array leaves submissionId null and
                // submissionTime 0.
                if (submissionsArray != null && submissionsArray.length() > 0) {
                    final JSONObject firstSubObj = (JSONObject) submissionsArray.get(0);
                    prize.submissionId = JsonParser.getString(firstSubObj, "submission_id");
                    prize.submissionTime = JsonParser.getLong(firstSubObj, "submitted_on");
                }
            }

            if (jsonObj.has("created_on")) {
                prize.createdOn = JsonParser.getLong(jsonObj, "created_on");
            }
            if (jsonObj.has("submitted_on")) {
                prize.submittedOn = JsonParser.getLong(jsonObj, "submitted_on");
            }

            // Example: with "salary" 8.5 and "cost" 9.0, salary is first set to 8.5 and then
            // replaced by 9.0; with only "salary" 8.5 it stays 8.5.
            if (jsonObj.has("salary")) {
                prize.salary = JsonParser.getDouble(jsonObj, "salary");
            }

            // "cost" takes precedence over "salary" when both are present
            if (jsonObj.has("cost")) {
                prize.salary = JsonParser.getDouble(jsonObj, "cost");
            }

            // The substitute start, end and count fields are each set only when their key is
            // present, otherwise they stay 0.
            if (jsonObj.has("substitute_start")) {
                prize.substituteStart = JsonParser.getLong(jsonObj, "substitute_start");
            }

            if (jsonObj.has("substitute_end")) {
                prize.substituteEnd = JsonParser.getLong(jsonObj, "substitute_end");
            }

            if (jsonObj.has("substitute_count")) {
                prize.substituteCount = JsonParser.getInt(jsonObj, "substitute_count");
            }
        } catch (Exception exc) {
            exc.toString();
        }
        return prize;
    }

    // Returns null if any element cannot be read as a JSON object
    public static ArrayList<Prize> listFromJson(JSONArray jsonArray) {
        // Keeps the order of the array. A malformed entry that still fetches as an object yields a
        // partly filled Prize and does not end the loop, because fromJson catches its own errors.
        ArrayList<Prize> myContests = new ArrayList<Prize>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                myContests.add(fromJson((JSONObject) jsonArray.get(i)));
            } catch (JSONException jsexc) {
                new StringBuilder().append("Some JSON exception occurred parsing incoming JSON from Prizes: ")
                        .append(jsexc.getMessage());
                return null;
            }
        }
        return myContests;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; changing the order of the three doubles
        // would swap salary, points and prizeValue without raising any error.
        dest.writeString(title);
        dest.writeString(lineupId);
        dest.writeString(tag);
        dest.writeString(rank);
        dest.writeString(lineup);
        dest.writeString(imageUrl);
        dest.writeString(prizeTitle);
        dest.writeDouble(salary);
        dest.writeDouble(points);
        dest.writeDouble(prizeValue);
        dest.writeByte((byte) (won ? 1 : 0));
        dest.writeByte((byte) (redeemWorkflow ? 1 : 0));
        dest.writeLong(createdOn);
        dest.writeLong(submittedOn);
        dest.writeLong(submissionTime);
        dest.writeString(note);
        dest.writeString(prizeType);
        dest.writeString(submissionId);
        dest.writeByte((byte) (tatkalEligible ? 1 : 0));
        dest.writeLong(substituteStart);
        dest.writeLong(substituteEnd);
        dest.writeInt(substituteCount);
    }
}
