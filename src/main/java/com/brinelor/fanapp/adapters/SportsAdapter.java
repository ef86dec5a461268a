/*
 * Binds a list of SportInfo entries to rows that each show an icon loaded through the shared
 * Volley ImageLoader, the sport name and a check mark. The check mark appears on a row when its
 * sport value equals the sport stored in the session user's personalisation. Tapping a row passes
 * its SportInfo to the SportsMenu's listener, if one is set, and then asks the menu to show that
 * sport. The menu must be non-null when binding, because its context supplies both the image
 * loader and the personalisation lookup.
 */
package com.brinelor.fanapp.adapters;

import android.os.Handler;
import android.util.Log;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.PersonalisationTask;
import com.brinelor.fanapp.model.SportInfo;
import com.brinelor.fanapp.uiComponents.AnimatedNetworkImageView;
import com.brinelor.fanapp.uiComponents.SportsMenu;
import com.brinelor.fanapp.uiComponents.uiElements.HeadingSmall;
import com.brinelor.fanapp.utils.AppSession;

import java.util.ArrayList;

public final class SportsAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read on every bind, count and click; the caller's list object is stored as
     * given, so later changes to it appear after the next notify call.
     */
    ArrayList<SportInfo> sports;
    /**
     * Session singleton, read on each bind to get the user's personalisation.
     */
    AppSession appState = AppSession.getInstance();

    SportsMenu menu;

    int selectedPosition = 0;

    public SportsAdapter(ArrayList<SportInfo> sports,SportsMenu menu) {
        this.sports = sports;
        this.menu = menu;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sports_details_item, parent, false);
        return new SportsViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SportsViewHolder sportsViewHolder = (SportsViewHolder) holder;
        // Every exception thrown during binding is caught and logged. A null profile or
        // personalisation task leaves the row with only the fields set before the failure and
        // no check mark.
        try
        {
            // Every row uses the same ImageLoader from the RequestManager singleton, obtained with
            // the menu's context.
            ImageLoader imageCache = RequestManager.getInstance(menu.getContext()).imageLoader;
            if(sports.get(position).iconUrl != null && !sports.get(position).iconUrl.equals(""))   {
                sportsViewHolder.image.setImageUrl(sports.get(position).iconUrl, imageCache);
            }
            else    {
                sportsViewHolder.image.setImageUrl(sports.get(position).iconUrl, imageCache);
            }

            sportsViewHolder.description.setText(sports.get(position).name);
            // The listener captures the bind-time position, so a tap reads whatever SportInfo sits
            // at that index when the tap happens.
            sportsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The external listener is told about the selection before the menu updates
                    // its own display.
                    if (menu != null && sports.get(position) != null) {
                        SportInfo sport = sports.get(position);
                        if (menu.listener != null) {
                            menu.listener.onSportSelected(sport);
                        }
                        menu.showSelectedSport(sport);
                    }
                }
            });

            PersonalisationTask task = appState.getUserProfile().personalisation;

            // The personalised sport, resolved with the menu's context, is compared with equals
            // against this row's sport; only a match shows the check mark.
            if(task.getSports(menu.getContext()).equals(sports.get(position).sport))
            {
                sportsViewHolder.selectionIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                sportsViewHolder.selectionIcon.setVisibility(View.GONE);

            }
            // Pop-in animation for the sport icon
            sportsViewHolder.image.setScaleX(0.4f);
            sportsViewHolder.image.setScaleY(0.4f);
            // The Handler posts to the Looper of the thread doing the binding. The 20 ms delay
            // lets the 0.4 scale take effect first, and then a 300 ms animation grows the icon
            // back to full size. For example, an icon 100 px wide starts at 40 px and reaches 100
            // px about 320 ms after binding.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sportsViewHolder.image.animate().setDuration(300).scaleX(1f).scaleY(1f);
                }
            }, 20);
        }
        catch (Exception e){
            sportsViewHolder.selectionIcon.setVisibility(View.GONE);
            Log.e("SportsAdapter", "Could not bind sport row at " + position, e);
        }
    }

    @Override
    public final int getItemCount() {
        return sports.size();
    }


    public final class SportsViewHolder extends RecyclerView.ViewHolder {

        AnimatedNetworkImageView image;
        HeadingSmall description;
        ImageView selectionIcon;

        /**
         * Looks up the three child views once per holder, so each bind only sets values on them.
         */
        private SportsViewHolder(View itemView) {
            super(itemView);

            image = (AnimatedNetworkImageView) itemView.findViewById(R.id.sports_image);
            description = (HeadingSmall) itemView.findViewById(R.id.sports_image_desc);
            selectionIcon = (ImageView) itemView.findViewById(R.id.sports_selection_image_icon);
        }


    }
}
