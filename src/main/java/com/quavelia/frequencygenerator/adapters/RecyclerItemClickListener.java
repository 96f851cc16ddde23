/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks that carry the
 * child view and its adapter position. Each intercepted event is fed to a GestureDetector. A
 * tap-up makes its onTouchEvent return true, which fires onItemClick, while a long press is
 * reported from the detector's own callback.
 */
package com.quavelia.frequencygenerator.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView,
                      OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Returning true here is what makes gestureDetector.onTouchEvent report
                        // the tap in onInterceptTouchEvent.
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // The child is found from the press coordinates, so presses outside any
                        // row are ignored.
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null && listener != null) {
                            listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                        }
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        // Returning false leaves the event with the children, so rows still get their own touch
        // handling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


}
