/*
 * Carries the data for starting a payment: the customer's contact details, the provider name, and
 * the provider-specific fields read from a nested "provider_data" object. fromJson fills an
 * instance from a server response, and the Parcelable methods let it pass between Android
 * components. The Parcel constructor and writeToParcel handle the same 35 strings in the same
 * order, and that shared order is the only link between them.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinelor.fanapp.utils.JsonParser;

import org.json.JSONObject;

/**
 * The fields read from "provider_data" fall into several groups, each holding a different
 * provider's set of names; fields a response does not supply keep what JsonParser returns for a
 * missing key.
 */
public final class PaymentRequest implements Parcelable {

    public String successUrl;
    public String failureUrl;
    public String merchant;
    public String orderHash;
    public String txnId;
    public String merchantKey;
    public String provider;
    public String firstName;
    public String productName;
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
    public String udf5;
    /**
     * The fields without public access, such as amount, description, fanId, redirectUrl and
     * startUrl, can be read only from this package.
     */
    String amount;
    public String email;
    public String phone;
    String description;
    String fanId;
    public String note;
    String redirectUrl;
    public String mid;
    public String orderId;
    public String custId;
    public String channelId;
    public String industryTypeId;
    public String txnAmount;
    public String website;
    public String checksumHash;
    public String callbackUrl;
    String startUrl;
    public String url;
    public String requestData;
    public String apiUrl;
    public String callMode;

    /**
     * note starts as an empty string; fromJson never sets it, so a parsed request keeps that
     * value.
     */
    public PaymentRequest() {
        this.note = "";
    }

    /**
     * Reads all 35 strings in the order writeToParcel writes them; note is reset to "" first, then
     * replaced by the parcelled value.
     */
    protected PaymentRequest(Parcel in) {
        this.note = "";
        successUrl = in.readString();
        failureUrl = in.readString();
        merchant = in.readString();
        orderHash = in.readString();
        txnId = in.readString();
        merchantKey = in.readString();
        provider = in.readString();
        firstName = in.readString();
        productName = in.readString();
        udf1 = in.readString();
        udf2 = in.readString();
        udf3 = in.readString();
        udf4 = in.readString();
        udf5 = in.readString();
        // description comes right after amount here and in writeToParcel, even though its field is
        // declared further down.
        amount = in.readString();
        description = in.readString();
        email = in.readString();
        phone = in.readString();
        fanId = in.readString();
        note = in.readString();
        mid = in.readString();
        orderId = in.readString();
        custId = in.readString();
        channelId = in.readString();
        industryTypeId = in.readString();
        txnAmount = in.readString();
        website = in.readString();
        checksumHash = in.readString();
        callbackUrl = in.readString();
        startUrl = in.readString();
        url = in.readString();
        requestData = in.readString();
        apiUrl = in.readString();
        // redirectUrl is read second to last, matching its place in writeToParcel and not its
        // place in the field list.
        redirectUrl = in.readString();
        callMode = in.readString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Every field, including the ones that are not public, is written, so a rebuilt request
        // matches the one that was sent.
        dest.writeString(successUrl);
        dest.writeString(failureUrl);
        dest.writeString(merchant);
        dest.writeString(orderHash);
        dest.writeString(txnId);
        dest.writeString(merchantKey);
        dest.writeString(provider);
        dest.writeString(firstName);
        dest.writeString(productName);
        dest.writeString(udf1);
        dest.writeString(udf2);
        dest.writeString(udf3);
        dest.writeString(udf4);
        dest.writeString(udf5);
        dest.writeString(amount);
        dest.writeString(description);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(fanId);
        dest.writeString(note);
        dest.writeString(mid);
        dest.writeString(orderId);
        dest.writeString(custId);
        dest.writeString(channelId);
        dest.writeString(industryTypeId);
        dest.writeString(txnAmount);
        dest.writeString(website);
        dest.writeString(checksumHash);
        dest.writeString(callbackUrl);
        dest.writeString(startUrl);
        dest.writeString(url);
        dest.writeString(requestData);
        dest.writeString(apiUrl);
        dest.writeString(redirectUrl);
        dest.writeString(callMode);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild a request from a parcel; newArray returns an empty array of
     * the requested size.
     */
    public static final Creator<PaymentRequest> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel in) {
            return new PaymentRequest(in);
        }

        @Override
        public final Object[] newArray(int size) {
            return new PaymentRequest[size];
        }
    };

    /**
     * Returns the same instance whether or not parsing finishes; any exception stops filling at
     * that point, and the fields set before it are kept.
     */
    public static PaymentRequest fromJson(JSONObject data) {
        PaymentRequest item = new PaymentRequest();
        try {
            // Common data
            item.description = JsonParser.getString(data, "description");
            item.provider = JsonParser.getString(data, "provider");

            // The email, phone and fan id come from the nested "customer" object.
            JSONObject customerObj = JsonParser.getJsonObject(data, "customer");
            item.email = JsonParser.getString(customerObj, "email");
            item.phone = JsonParser.getString(customerObj, "phone");
            item.fanId = JsonParser.getString(customerObj, "fan_id");

            // Every provider-specific value comes from "provider_data", not from the top level.
            JSONObject providerObj = JsonParser.getJsonObject(data, "provider_data");
            item.merchant = JsonParser.getString(providerObj, "merchant");
            item.orderHash = JsonParser.getString(providerObj, "order_hash");
            item.txnId = JsonParser.getString(providerObj, "txn_id");
            item.failureUrl = JsonParser.getString(providerObj, "failure_url");
            item.merchantKey = JsonParser.getString(providerObj, "merchant_key");
            item.productName = JsonParser.getString(providerObj, "product_name");
            item.firstName = JsonParser.getString(providerObj, "first_name");
            item.url = JsonParser.getString(providerObj, "url");
            item.udf1 = JsonParser.getString(providerObj, "udf1");
            item.udf2 = JsonParser.getString(providerObj, "udf2");
            item.udf3 = JsonParser.getString(providerObj, "udf3");
            item.udf4 = JsonParser.getString(providerObj, "udf4");
            item.udf5 = JsonParser.getString(providerObj, "udf5");
            item.amount = JsonParser.getString(providerObj, "amount");
            item.successUrl = JsonParser.getString(providerObj, "success_url");

            // This group of keys has names of its own, such as "checksumhash" with no underscore,
            // and the JSON has to use them exactly.
            item.mid = JsonParser.getString(providerObj, "mid");
            item.orderId = JsonParser.getString(providerObj, "order_id");
            item.custId = JsonParser.getString(providerObj, "cust_id");
            item.channelId = JsonParser.getString(providerObj, "channel_id");
            item.industryTypeId = JsonParser.getString(providerObj, "industry_type_id");
            item.txnAmount = JsonParser.getString(providerObj, "txn_amount");
            item.website = JsonParser.getString(providerObj, "website");
            item.checksumHash = JsonParser.getString(providerObj, "checksumhash");
            item.callbackUrl = JsonParser.getString(providerObj, "callback_url");
            item.startUrl = JsonParser.getString(providerObj, "start_url");

            // The last group holds the request payload, the endpoints and the call mode.
            item.requestData = JsonParser.getString(providerObj, "request_data");
            item.apiUrl = JsonParser.getString(providerObj, "api_url");
            item.redirectUrl = JsonParser.getString(providerObj, "redirect_url");
            item.callMode = JsonParser.getString(providerObj, "call_mode");

            return item;
        }
        catch (Exception e) {
            // The message is only placed in a builder and goes no further, so a failed parse shows
            // up only as fields left unset.
            new StringBuilder("Parsing data for Match model failed ").append(e.getMessage());
        }

        return item;
    }
}
