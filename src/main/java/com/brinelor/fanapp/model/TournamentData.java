/*
 * Parses one page of tournament contests from the "data" object of a response, keeping limit,
 * offset, total and the load-more and load-previous flags beside the contest list built by
 * TournamentContestList, and parcels the same six values.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.JsonParser;

public final class TournamentData implements Parcelable {
    public int total;
    boolean loadMore;
    boolean loadPrev;
    public int offset;
    int limit;
    public ArrayList<TournamentContestList> contests;

    public TournamentData() {
    }

    public static TournamentData parse(JSONObject tournamentDataObject) {

        TournamentData tournamentData = new TournamentData();
        try {
            // Fields are read as limit, offset, loadPrev, loadMore, total, contests; a failure is
            // logged, the fields read before it are kept and the rest stay 0, false or null. The
            // method never returns null.
            JSONObject dataObject = JsonParser.getJsonObject(tournamentDataObject, "data");
            tournamentData.limit = JsonParser.getInt(dataObject, "limit");
            tournamentData.offset = JsonParser.getInt(dataObject, "offset");
            tournamentData.loadPrev = JsonParser.getBoolean(dataObject, "loadprev");
            tournamentData.loadMore = JsonParser.getBoolean(dataObject, "loadmore");
            tournamentData.total = JsonParser.getInt(dataObject, "total");
            JSONArray contestsArray = JsonParser.getJsonArray(dataObject, "contests");
            tournamentData.contests = TournamentContestList.listFromJson(contestsArray);
        } catch (Exception e) {
            CrashLogger.logException("tournament models parsing failed", e);
        }
        return tournamentData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes as a single byte between the ints; the Parcel constructor must read
        // total, loadMore, loadPrev, offset, limit, contests in this order.
        dest.writeInt(total);
        dest.writeByte((byte) (loadMore ? 1 : 0));
        dest.writeByte((byte) (loadPrev ? 1 : 0));
        dest.writeInt(offset);
        dest.writeInt(limit);
        dest.writeTypedList(contests);
    }

    protected TournamentData(Parcel in) {
        total = in.readInt();
        loadMore = in.readByte() != 0;
        loadPrev = in.readByte() != 0;
        offset = in.readInt();
        limit = in.readInt();
        contests = in.createTypedArrayList(TournamentContestList.CREATOR);
    }

    public static final Creator<TournamentData> CREATOR = new Creator<TournamentData>() {
        @Override
        public TournamentData createFromParcel(Parcel in) {
            return new TournamentData(in);
        }

        @Override
        public TournamentData[] newArray(int size) {
            return new TournamentData[size];
        }
    };
}
