/*
 * Horizontal swipes are tied to removal: the swiped row is taken out of the adapter's
 * notifications list, removed from storage through PushNotification, and then the RecyclerView is
 * told the row is gone.
 */
package com.brinelor.fanapp.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.brinelor.fanapp.adapters.NotificationAdapter;
import com.brinelor.fanapp.model.PushNotification;

/**
 * Swipe-to-dismiss for the notification list: a row swiped left or right is removed from the list
 * and deleted from the database.
 */
public final class ListItemTouchCallback extends ItemTouchHelper.SimpleCallback {
    private final NotificationAdapter adapter;

    public ListItemTouchCallback(NotificationAdapter adapter) {
        // Drag directions 0 turn drag-and-drop off; swipe directions LEFT|RIGHT accept a swipe
        // either way.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // With dragging disabled no move ever happens, so nothing is reordered.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read before removal, and the list entry is removed before
        // notifyItemRemoved, so the adapter's count already matches when the RecyclerView asks.
        int position = viewHolder.getAdapterPosition();
        PushNotification notification = adapter.notifications.remove(position);
        PushNotification.deleteNotification(notification, adapter.context);
        adapter.notifyItemRemoved(position);
    }
}
