/*
 * Lists contest participants in a RecyclerView; an entry whose avatarUrl is exactly "Placeholder"
 * becomes a banner ad slot instead of a person. Normal rows show the nickname, a formatted
 * submission time, either a profile photo or initials, and a striped background that the current
 * user's row overrides. getItemViewType returns the position itself, so RecyclerView treats each
 * row as its own view type and reuses a holder only at the position it was made for.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.brinelor.fanapp.R;
import com.brinelor.fanapp.api.RequestManager;
import com.brinelor.fanapp.model.Participant;
import com.brinelor.fanapp.uiComponents.CircularNetworkImageView;
import com.brinelor.fanapp.uiComponents.uiElements.BodyText;
import com.brinelor.fanapp.uiComponents.uiElements.FanInitials;
import com.brinelor.fanapp.uiComponents.uiElements.MicroText;
import com.brinelor.fanapp.utils.AdFactory;
import com.brinelor.fanapp.utils.AppSession;
import com.brinelor.fanapp.utils.AppUtils;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ParticipantsAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<Participant> participants;
    /**
     * Most recently created banner; each ad bind overwrites it, while each holder keeps its own in
     * adView.
     */
    ViewGroup adContainer;

    AppSession appState = AppSession.getInstance();

    public ParticipantsAdapter(android.support.v4.app.FragmentActivity context, ArrayList<Participant> participants) {
        this.context = context;
        this.participants = participants;
    }


    @Override
    public final int getItemViewType(int position) {
        // With 20 participants this yields 20 view types, all inflated from the same layout.
        return position;
    }

    public final class ParticipantViewHolder extends RecyclerView.ViewHolder {
        BodyText nameTextView;
        MicroText timeSalaryTextView;
        LinearLayout containerLayout;
        CircularNetworkImageView photoImageView;
        FanInitials initialsView;
        /**
         * Alias of containerLayout.
         */
        public LinearLayout rowContainer;
        /**
         * Banner this holder last attached to rootLayout.
         */
        public ViewGroup adView;

        RelativeLayout rootLayout;

        public ParticipantViewHolder(View itemView) {
            super(itemView);
            nameTextView = (BodyText) itemView.findViewById(R.id.rowItem_participants_list_nameTextView);
            timeSalaryTextView = (MicroText) itemView.findViewById(R.id.rowItem_participantsList_timeSalaryTextView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.rowItem_participantsList_containerLinearLayout);
            rowContainer = containerLayout;
            photoImageView = (CircularNetworkImageView) itemView.findViewById(R.id.rowItem_participantsList_photoImageView);
            initialsView = (FanInitials) itemView.findViewById(R.id.rowItem_participantsList_initials);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rowItem_participants_list_rootRelativeLayout);

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowitem_participants_list, parent, false);

        return new ParticipantViewHolder(v) ;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ParticipantViewHolder participantViewHolder = (ParticipantViewHolder) holder;

        Participant currentParticipant = participants.get(position);

        if (currentParticipant.avatarUrl != null && currentParticipant.avatarUrl.equals("Placeholder")) {
            participantViewHolder.containerLayout.setVisibility(View.GONE);
            // No banner is made while appState.adConfig is null; the row then shows nothing, since
            // containerLayout is already hidden.
            if (appState.adConfig != null) {
                String provider = appState.adConfig.getAdvertType();
                String adId = "";
                // The ad unit id is chosen by the provider name from getAdvertType; a provider
                // other than "ADMOB" or "DFP" gets null from the map.
                Map<String, String> bannerIds = new HashMap<>();
                bannerIds.put("ADMOB", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                bannerIds.put("DFP", "/XXXX/example/lobby/banner");
                adId = bannerIds.get(provider);
                adContainer = AdFactory.createBanner(context, adId, AdSize.LARGE_BANNER);

                // The previous banner is removed before the new one is added, so adView tracks the
                // one banner this holder has attached.
                if (adContainer != null) {
                    if (participantViewHolder.adView != null) {
                        participantViewHolder.rootLayout.removeView(participantViewHolder.adView);
                    }
                    participantViewHolder.adView = adContainer;
                    participantViewHolder.rootLayout.addView(adContainer);
                }
            }
        }
        else {
            participantViewHolder.containerLayout.setVisibility(View.VISIBLE);

            // A normal row drops any banner left in the holder and shows the participant views
            // again.
            if (participantViewHolder.adView != null) {
                participantViewHolder.rootLayout.removeView(participantViewHolder.adView);
            }
            participantViewHolder.nameTextView.setText(currentParticipant.nickName);
            // submittedTime is rendered with a fixed day-month-year, 12-hour pattern and slotted
            // into the participantsListTimerSalary format string.
            String timeSalary = String.format(context.getString(R.string.participantsListTimerSalary),
                    AppUtils.formatDateTimeWithPattern(context, currentParticipant.submittedTime,"dd-MMM-yyyy hh:mm:ss a"));
            participantViewHolder.timeSalaryTextView.setText(timeSalary);

            // A non-empty profileUrl shows the network photo; otherwise the photo is hidden and
            // FanInitials is given the nickname.
            if (currentParticipant.profileUrl != null && !currentParticipant.profileUrl.equals("")) {
                ImageLoader imageCache = RequestManager.getInstance(context).imageLoader;
                participantViewHolder.photoImageView.setImageUrl(currentParticipant.profileUrl, imageCache);
                participantViewHolder.photoImageView.setVisibility(View.VISIBLE);
                participantViewHolder.initialsView.setVisibility(View.GONE);
            } else {
                participantViewHolder.photoImageView.setVisibility(View.GONE);
                participantViewHolder.initialsView.setVisibility(View.VISIBLE);
                participantViewHolder.initialsView.setText(currentParticipant.nickName);
            }

            // Odd positions get colorLight and even ones alternate_color, so position 3 is
            // colorLight. The current user's colour is applied afterwards, so it wins over the
            // stripe.
            if(position % 2 == 1) {
                participantViewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLight));
            }else {
                participantViewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.alternate_color));
            }
            if(currentParticipant.isCurrentUser) {
                participantViewHolder.containerLayout.setBackgroundColor(context.getResources().getColor(R.color.selected_player));
            }
        }
    }

    @Override
    public final int getItemCount() {
        return participants.size();
    }
}
