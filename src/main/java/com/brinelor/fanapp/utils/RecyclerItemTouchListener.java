/*
 * Reports taps and long presses on RecyclerView rows to an ItemClickListener, passing the touched
 * child view and its position. onInterceptTouchEvent feeds events to a GestureDetector. A
 * completed single tap fires the callback there, and a long press fires it from the detector's own
 * callback. The listener never claims the touch stream, so the RecyclerView and its children still
 * receive every event.
 */
package com.brinelor.fanapp.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    ItemClickListener listener;
    private GestureDetector gestureDetector;
    public RecyclerItemTouchListener(Context context, 
    		final RecyclerView recyclerView, 
    		ItemClickListener listener)
    {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, 
        		new GestureDetector.SimpleOnGestureListener() {
            
            @Override 
            public final boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent report the up event of a tap, and that
                // triggers the callback in onInterceptTouchEvent.
                return true;
            }

            @Override
            public final void onLongPress(MotionEvent e) {
                if (recyclerView != null) {
                    View child = recyclerView.findChildViewUnder(e.getX(), 
                    		e.getY());

                    if (child != null && listener != null) {
                    	listener.onItemClick(child, 
                    			recyclerView.getChildPosition(child));
                    }
                }
            }
        });
    }

    @Override 
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector sees an event only when a child lies under it and a listener is set, so
        // touches over empty space never reach it.
        if (child != null && listener != null 
        		&& gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildPosition(child));
        }
        return false;
    }

    @Override 
    public final void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
    	// empty
    }

	@Override
	public final void onRequestDisallowInterceptTouchEvent(boolean b) {
		// empty
	}

	public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
