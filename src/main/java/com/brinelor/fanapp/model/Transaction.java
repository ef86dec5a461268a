/*
 * Holds one transaction row parsed from server JSON and passed between components as a Parcelable.
 * parseList builds one EntryStatus from the context and passes it to parse for each array element.
 * It then stamps each row with the list position, list size and highlight flag given by the
 * caller. Date fields are turned into display text during parsing, so the model keeps formatted
 * strings rather than epoch values.
 */
package com.brinelor.fanapp.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.utils.AppUtils;
import com.brinelor.fanapp.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POJO model class for holding transaction data.
 */
public final class Transaction implements Parcelable {
    public double amount;
    public String txnStatus, activityOn, expiry, invoice, pool, activityName;
    public int listSize;
    public boolean highlighted;
    /**
     * activity is resolved from the shared EntryStatus map and is not written to the parcel, so an
     * unparceled copy has it null.
     */
    public EntryStatus activity;
    String transactionId;
    int listIndex;

    public Transaction() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them; both sides must change together.
     */
    protected Transaction(Parcel in) {
        amount = in.readDouble();
        pool = in.readString();
        transactionId = in.readString();
        txnStatus = in.readString();
        activityOn = in.readString();
        activityName = in.readString();
        expiry = in.readString();
        invoice = in.readString();
        listIndex = in.readInt();
        listSize = in.readInt();
        highlighted = in.readByte() != 0;
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };


    /**
     * Empty text gives "--"; otherwise the text must be epoch milliseconds, formatted with the
     * date_format_5 pattern. Non-numeric text throws NumberFormatException up to parse.
     */
    private static String formatDate(String time, Context context) {
        if (time.isEmpty() || time.equals("")) {
            return "--";
        }
        return AppUtils.formatDateTimeWithPattern(context, Long.parseLong(time), context.getString(R.string.date_format_5));
    }

    /**
     * On any exception the transaction is returned with only the fields set before the failure. A
     * bad activity_on, for example, leaves activityName, expiry, invoice and pool unset while
     * amount and txnStatus are kept.
     */
    private static Transaction parse(JSONObject object, Context context, EntryStatus entryStatusList) {

        Transaction transaction = new Transaction();

        try {

            transaction.transactionId = JsonParser.getString(object, "transaction");

            EntryStatus entryStatus = entryStatusList.statusMap.get(JsonParser.getString(object, "activity"));
            // An unknown activity key, or an entry without a label, becomes a blank EntryStatus,
            // so activity is not null once this line has run.
            transaction.activity = entryStatus == null || entryStatus.label == null ? new EntryStatus("", "") : entryStatus;
            transaction.amount = JsonParser.getDouble(object, "amount");
            transaction.txnStatus = JsonParser.getString(object, "txn_status");
            transaction.activityOn = formatDate(JsonParser.getString(object, "activity_on"), context);
            transaction.activityName = JsonParser.getString(object, "activity");
            transaction.expiry = formatDate(JsonParser.getString(object, "expiry"), context);
            transaction.invoice = JsonParser.getString(object, "invoice");
            transaction.pool = JsonParser.getString(object, "pool");

        } catch (Exception e) {
            new StringBuilder().append("Parsing data for Match model failed ").append(e.getMessage());

        }

        return transaction;
    }

    /**
     * The EntryStatus lookup is built once per call and reused for each element. A JSONException
     * from the array returns null instead of a partial list.
     */
    public static ArrayList<Transaction> parseList(JSONArray array, int listIndex, int listSize, boolean isCurrent, Context context) {

        ArrayList<Transaction> transactions = new ArrayList<>();

        EntryStatus entryStatusList = new EntryStatus(context);

        try {

            for (int i = 0; i < array.length(); i++) {

                Transaction transaction = parse(((JSONObject) array.get(i)), context, entryStatusList);

                transaction.listIndex = listIndex;
                transaction.listSize = listSize;
                transaction.highlighted = isCurrent;

                transactions.add(transaction);

            }

            return transactions;

        } catch (JSONException e) {
            new StringBuilder().append("Some JSON exception occurred parsing incoming JSON from Matches: ").append(e.getMessage());
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeString(pool);
        dest.writeString(transactionId);
        dest.writeString(txnStatus);
        dest.writeString(activityOn);
        dest.writeString(activityName);
        dest.writeString(expiry);
        dest.writeString(invoice);
        dest.writeInt(listIndex);
        dest.writeInt(listSize);
        dest.writeByte((byte) (highlighted ? 1 : 0));
    }
}
