/*
 * Turns a JSON array of posts into a ContentList of ContentItem entries holding a plain-text title
 * and excerpt, the link and a featured image URL, and records the paging offset and total found on
 * the array's last element. parseList calls parseItem once per element; offset and total are
 * static, so each parse overwrites the values every instance sees. Only items and source travel
 * through a Parcel; the paging values do not.
 */
package com.brinelor.fanapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.JsonParser;

public final class ContentList implements Parcelable {
    public ArrayList<ContentItem> items;
    String source;
    /**
     * Shared by every instance; last written by parseList, and keeps its earlier value when a
     * parse fails before reaching it.
     */
    public static int total;
    public static int offset;

    public ContentList() {
    }

    /**
     * Never returns null: any failure is logged and the item comes back with none of its four
     * fields assigned, because they are set only after every read has succeeded.
     */
    private static ContentItem parseItem(JSONObject item) {
        ContentItem contentItem = new ContentItem();
        try {
            JSONObject excerptObject = JsonParser.getJsonObject(item, "excerpt");
            String excerpt = JsonParser.getString(excerptObject, "rendered");
            JSONObject titleObject = JsonParser.getJsonObject(item, "title");
            String title = JsonParser.getString(titleObject, "rendered");
            String link = JsonParser.getString(item, "link");
            JSONObject imagesObject = JsonParser.getJsonObject(item, "_embedded");
            // Stays empty when the post has no featured media or its first media entry cannot be
            // read.
            String url = "";
            JSONArray imagesArray = JsonParser.getJsonArray(imagesObject, "wp:featuredmedia");
            if (imagesArray.length() > 0) {
                try {
                    if (imagesArray.length() > 0) {
                        JSONObject image1Object = imagesArray.getJSONObject(0);
                        url = JsonParser.getString(image1Object, "source_url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Html.fromHtml turns the rendered HTML into plain text, so a rendered title of "A
            // &amp; B" becomes "A & B".
            contentItem.title = Html.fromHtml(title).toString();
            contentItem.sourceUrl = link;
            contentItem.imageUrl = url;
            contentItem.description = Html.fromHtml(excerpt).toString();
        } catch (Exception e) {
            CrashLogger.logException("ContentDataModel_getContentDataModel", e);
        }
        return contentItem;
    }

    /**
     * parsing json array to a ContentList of ContentItem entries
     */
    public static ContentList parseList(JSONArray jsonArray, String source) {
        ContentList contentList = new ContentList();
        ArrayList<ContentItem> itemList = new ArrayList<>();
        JSONObject jsonObject;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                    itemList.add(parseItem(jsonObject));
                } catch (JSONException ex) {
                    new StringBuilder("Some JSON exception occurred parsing incoming JSON from ContentsModel: ")
                            .append(ex.getMessage());
                    // A JSONException on any element returns null for the whole list; other
                    // failures are absorbed inside parseItem, which still yields an item.
                    return null;
                }

            }
            contentList.items = itemList;
            contentList.source = source;
            // Paging values come from the last element. For an empty array the index is -1 and
            // the lookup throws, so the result keeps its empty items and the paging values stay.
            JSONObject lastObject = jsonArray.getJSONObject(jsonArray.length() - 1);
            offset = JsonParser.getInt(lastObject, "offset");
            total = JsonParser.getInt(lastObject, "total");
        } catch (Exception e) {
            CrashLogger.logException("ContentModel_getArrayListFromJson", e);
        }
        return contentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only items and source, in this order, matching the Parcel constructor; total and offset
        // are not carried across.
        dest.writeTypedList(items);
        dest.writeString(source);
    }

    protected ContentList(Parcel in) {
        items = in.createTypedArrayList(ContentItem.CREATOR);
        source = in.readString();
    }

    public static final Creator<ContentList> CREATOR = new Creator<ContentList>() {
        @Override
        public ContentList createFromParcel(Parcel in) {
            return new ContentList(in);
        }

        @Override
        public ContentList[] newArray(int size) {
            return new ContentList[size];
        }
    };
}
