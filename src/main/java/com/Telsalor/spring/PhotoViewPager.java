/*
 * A ViewPager that adds a nullable pendingItem field; null means no page is pending.
 */
package com.Telsalor.spring;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    // The page that is to be shown next, cleared once a page is selected
    public Integer pendingItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * The attribute constructor lets the pager be inflated from XML layouts.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
