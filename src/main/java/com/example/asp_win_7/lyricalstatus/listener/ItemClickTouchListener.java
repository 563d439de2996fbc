/*
 * Turns raw touches on a RecyclerView into row tap and long-press callbacks that carry the row's
 * adapter position. Every intercepted touch is fed to one GestureDetector. A finished single tap
 * makes the detector report true, which onInterceptTouchEvent reads as a click on the row under
 * the finger, while long presses arrive through the detector's own callback.
 */
package com.example.asp_win_7.lyricalstatus.listener;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap or a long press on a row of a RecyclerView. Taps are found in the RecyclerView
 * that delivers the touch; long presses in the one passed to the constructor. Touches are never
 * consumed, so the rows keep their own click handling.
 */
public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickCallback {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final ItemClickCallback callback;

    public ItemClickTouchListener(Context context, final RecyclerView recyclerView, final ItemClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true on lift makes gestureDetector.onTouchEvent return true for that
                // event, which is the signal onInterceptTouchEvent acts on.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row and its position are looked up when the press fires.
                // getChildAdapterPosition can give RecyclerView.NO_POSITION (-1) for a row that is
                // leaving, so callbacks must cope with -1.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    callback.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // The row is found before the detector sees the event, so a tap lifted over a gap between
        // rows reaches no callback.
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            callback.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false leaves every gesture with the RecyclerView and its children, so
        // scrolling and the rows' own listeners keep working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
