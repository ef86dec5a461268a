/*
 * Shows push notifications in a RecyclerView by data-binding each row to its PushNotification plus
 * a title derived from the notification's activity string. onBindViewHolder binds the view, sets
 * the item and presenter, then picks a localized action message; any exception is logged rather
 * than thrown.
 */
package com.brinelor.fanapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelor.fanapp.R;
import com.brinelor.fanapp.databinding.CardItemBinding;
import com.brinelor.fanapp.model.PushNotification;
import com.brinelor.fanapp.utils.CrashLogger;
import com.brinelor.fanapp.utils.NotificationMessages;

import java.util.ArrayList;

public final class NotificationAdapter extends RecyclerView.Adapter {

    public ArrayList<PushNotification> notifications;
    public Context context;
    /**
     * Holds only the binding of the most recently bound row; each bind replaces it.
     */
    CardItemBinding binding;

    public NotificationAdapter(ArrayList<PushNotification> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
        return new NotificationAdapter.NotificationViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;

        try {
            PushNotification pushNotification = notifications.get(position);
            // Bound afresh on every bind call rather than cached in the view holder.
            this.binding = (CardItemBinding) android.databinding.DataBindingUtil.bind(notificationViewHolder.itemView);
            binding.setItem(pushNotification);
            binding.presenter = this;

            // Pick the action message that matches the notification's target
            String notificationDesc = "";
            // Clearing the title first means a recycled row shows an empty title, not the previous
            // notification's, if the lookup below throws.
            binding.setTitle(notificationDesc);
            if (pushNotification.activity.contains("https:")) {
                notificationDesc = context.getResources().getString(R.string.notification_action_message_url);
            } else if (pushNotification.activity.contains("fanapp://pool_winners")) {
                notificationDesc = context.getResources().getString(R.string.notification_action_message_poolWinners);
            } else if (pushNotification.activity.contains("fanapp://claim_prize")) {
                notificationDesc = context.getResources().getString(R.string.notification_action_message_claimPrize);
            } else if (pushNotification.activity.contains("fanapp://pool_details")) {
                notificationDesc = context.getResources().getString(R.string.notification_action_message_poolDetails);
            } else if (pushNotification.activity.contains("fanapp://matches")) {
                notificationDesc = context.getResources().getString(R.string.notification_action_message_matches);
            } else if (pushNotification.activity.contains("fanapp://match_details")) {
                notificationDesc = context.getResources().getString(R.string.notification_action_message_matches);
            } else {
                notificationDesc = context.getResources().getString(NotificationMessages.getMessageResId(pushNotification.activity));
            }
            binding.setTitle(notificationDesc);

        } catch (Exception e) {
            CrashLogger.logException("Some error when clicking notification", e);
        }
    }

    @Override
    public final int getItemCount() {
        return notifications.size();
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {


        private NotificationViewHolder(View itemView) {
            super(itemView);
        }
    }
}
