/*
 * Feeds a spinner with RestrictedState entries, showing each state's name in a spinner_item_layout
 * row; item ids are simply list positions.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.model.RestrictedState;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;

import java.util.ArrayList;

public final class StateSpinnerAdapter extends BaseAdapter {
    private ArrayList<RestrictedState> items;
    private Context context;

    public StateSpinnerAdapter(Context context, ArrayList<RestrictedState> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public final int getCount() {
        // The list is read on each call, so the caller must supply a non-null list.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row with no parent and does not reuse convertView.
        // BaseAdapter's default drop-down view is also built by this method.
        final View view = LayoutInflater.from(context).inflate(R.layout.spinner_item_layout, null);
        BodyText stateName = (BodyText) view.findViewById(R.id.state_name);
        stateName.setText(items.get(position).name);
        return view;
    }
}
