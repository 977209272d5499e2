package com.app.outLine.Utils;

import android.content.Context;
import android.util.AttributeSet;

import com.app.outLine.modules.base.BaseViewPager;

/**
 * A BaseViewPager whose paging by swipe is off; setCurrentItem still changes pages.
 */
public class NonSwipeableViewPager extends BaseViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPagingEnabled(false);
    }
}
