/*
 * ViewPager whose swiping can be switched off at runtime through setPagingEnabled; swiping starts
 * enabled.
 */
package com.app.outLine.modules.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {

    private boolean isPagingEnabled = true;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        isPagingEnabled = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is disabled, both touch methods return false, so the pager neither drags nor
        // intercepts and touches reach its children.
        if (isPagingEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isPagingEnabled) {
            // An exception from the superclass is printed, and the event is not intercepted.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        isPagingEnabled = enabled;
    }


}
