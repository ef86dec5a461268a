/*
 * Binds a list of ContentItem records into RecyclerView cards, filling each card according to the
 * category string given once at construction. onCreateViewHolder inflates a row layout and wraps
 * it in ContentHolder, which looks up the title, subtitle, two image views and the card.
 * onBindViewHolder then fills those views for the item at the given position and sets a tap that
 * opens WebViewActivity with that item's source URL. Images load through the shared Volley
 * ImageLoader held by RequestManager.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.activity.WebViewActivity;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.ContentItem;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.SubText;

import java.util.ArrayList;

/**
 *
 *<pre>
 * adapter class to hold and set
 * the data into the views of list items
 * </pre>
 */

public final class ContentAdapter extends RecyclerView.Adapter {

  /**
   * Used both to reach the shared RequestManager and to start WebViewActivity from card taps.
   */
  Context context;
  ArrayList<ContentItem> items;
  /**
   * Compared by exact, case-sensitive match against "Experts Corner" and "Podcast" in
   * onBindViewHolder. Any other value leaves every card unfilled, and a null value would throw
   * there.
   */
  String category;

  public ContentAdapter(Context context, String categoryName, ArrayList<ContentItem> items){
    this.context = context;
    category = categoryName;
    this.items = items;
  }

  /**
   * viewType 0 inflates the featured layout and 1 the plain row. Because getItemViewType returns 1
   * for every position, each holder built here gets rowitems_content.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = null;
    switch (viewType) {
      case 0:
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_content_featured, parent, false);
        break;
      case 1:
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitems_content, parent, false);
        break;
    }
    return new ContentHolder(v);
  }

  @Override
  public int getItemViewType(int position) {
    return 1;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {

    final ContentHolder holder = (ContentHolder) h;
    // Holders are marked non-recyclable, so a bound card, with its click listener and loaded
    // images, is not reused for another position.
    holder.setIsRecyclable(false);
    // The subtitle is fixed at two lines with a trailing ellipsis before the category is checked,
    // so both categories share this look.
    holder.subtitleText.getTextView().setSingleLine(false);
    holder.subtitleText.getTextView().setEllipsize(TextUtils.TruncateAt.END);
    holder.subtitleText.getTextView().setLines(2);
    com.android.volley.toolbox.ImageLoader imageCache = RequestManager.getInstance(context).imageLoader;
    if (category.equals("Experts Corner")) {

      if (items.get(position).title != null){
        // Titles longer than 30 characters are cut to their first 30 with no ellipsis; for
        // example, a 45-character title keeps characters 0 to 29. A null title leaves the title
        // view as it was inflated.
        if(items.get(position).title.length() >30) {
          String title = items.get(position).title.substring(0,30);
          holder.titleText.setText(title);
        } else {
          holder.titleText.setText(items.get(position).title);
        }
      }

      holder.subtitleText.setText(items.get(position).description);
      holder.image.setImageUrl(items.get(position).imageUrl,imageCache);
      // Only this category loads the fixed watermark image into the second image view.
      holder.defaultImage.setImageUrl("https://static.cdn.example/images/app/ic_water_mark_dp.png", imageCache);

      holder.card.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(context, WebViewActivity.class);
          // The position is captured at bind time and the item is looked up again on tap, so the
          // list must still hold that index when the card is tapped.
          intent.putExtra("source_url", items.get(position).sourceUrl);
          context.startActivity(intent);
        }
      });

    } else if (category.equals("Podcast")) {

      holder.titleText.setText(items.get(position).title);
      holder.subtitleText.setText(items.get(position).description);
      holder.image.setImageUrl(items.get(position).imageUrl,imageCache);
      holder.card.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(context, WebViewActivity.class);
          intent.putExtra("source_url", items.get(position).sourceUrl);
          context.startActivity(intent);
        }
      });

    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int i) {
    return i;
  }


  public final class ContentHolder extends RecyclerView.ViewHolder {

    BodyText titleText;
    SubText subtitleText;
    AnimatedNetworkImageView image;
    AnimatedNetworkImageView defaultImage;
    CardView card;

    public ContentHolder(View view) {

      super(view);
      titleText = (BodyText) view.findViewById(R.id.content_title);
      subtitleText = (SubText) view.findViewById(R.id.content_sub_title);
      image = (AnimatedNetworkImageView) view.findViewById(R.id.image_content);
      card = (CardView) view.findViewById(R.id.card_content);
      defaultImage = (AnimatedNetworkImageView) view.findViewById(R.id.image_content_defult);
    }
  }
}
