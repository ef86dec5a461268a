package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.TeamBadge;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;

import java.util.List;

/**
 * <pre>
 * class {@link InstalledAppAdapter} to hold and set
 * the data into the views of list items
 * </pre>
 */
public final class InstalledAppAdapter extends BaseAdapter {

  private List<TeamBadge> items;
  private LayoutInflater inflater;
  boolean showFirstSubtext;

  /**
   * The list is kept as passed in and read on every getCount and getView call. showFirstSubtext
   * only affects the row at position 0.
   */
  public InstalledAppAdapter(Context context, List<TeamBadge> appList, boolean showFirstSubtext) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    items = appList;
    this.showFirstSubtext = showFirstSubtext;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  /**
   * Returns the position itself, not the TeamBadge, so callers that need the item must index the
   * list they passed in.
   */
  @Override
  public Object getItem(int i) {
    return i;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  /**
   * <pre>
   * This method is used by system automatically to determine
   * the data to be set in the {@link InstalledAppAdapter.InstalledAppHolder}
   *
   * {@see InstalledAppHolder}
   *
   * </pre>
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    InstalledAppHolder holder;

    // Views are inflated and looked up only when no recycled row is passed in. A recycled row
    // carries its holder in the tag set below.
    if (convertView == null) {
      holder = new InstalledAppHolder();
      convertView = inflater.inflate(R.layout.installed_app_list, parent, false);
      holder.appName = (HeadingSmall) convertView.findViewById(R.id.list_app_name);
      holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
      holder.subtext = (BodyText) convertView.findViewById(R.id.list_app_subtext);
      holder.subtextDefaultVisibility = holder.subtext.getVisibility();
      convertView.setTag(holder);
    } else {
      holder = (InstalledAppHolder) convertView.getTag();
    }

    holder.appName.setText(items.get(position).name);
    holder.icon.setImageDrawable(items.get(position).icon);
    // The subtext is made visible for the first row only; every other row is reset to the
    // visibility set in the layout.
    if (position == 0 && showFirstSubtext) {
      holder.subtext.setVisibility(View.VISIBLE);
    } else {
      holder.subtext.setVisibility(holder.subtextDefaultVisibility);
    }
    return convertView;
  }

  /**
   * Holder class
   *
   * <pre>
   * This class is used as the holder object which encapsulates
   * and maintains reference to the views across various
   * iterations and renderings of the list view as long as the
   * adapter is not destroyed
   * </pre>
   */
  static final class InstalledAppHolder {
    HeadingSmall appName;
    ImageView icon;
    BodyText subtext;
    int subtextDefaultVisibility;
  }
}
