/*
 * ViewPager that ignores touch, so pages change only through setCurrentItem. Its private scroller
 * is swapped for FixedScroller, so every animated page change takes 350 ms. Both constructors
 * install that scroller.
 */
package com.example.asp_win_7.lyricalstatus;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScroller();
    }

    public NonSwipeableViewPager(Context context) {
        super(context);
        setupScroller();
    }

    // Swaps the pager's private scroller for one with a fixed scroll duration
    private void setupScroller() {
        try {
            // Reaches the pager's private field "mScroller" by reflection. If that fails, the
            // stack trace is printed and the default scroller stays in place.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Scroller with a decelerating interpolator whose scroll length is fixed.
     */
    public class FixedScroller extends Scroller {
        public FixedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignores the requested duration and always uses 350 ms.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
