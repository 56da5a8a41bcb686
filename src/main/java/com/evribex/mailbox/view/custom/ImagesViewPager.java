/*
 * Adds no behavior to ViewPager; its two constructors only pass the context, and the layout
 * attributes, on to the framework pager.
 */
package com.evribex.mailbox.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the full-screen scans (ImagesActivity).
 */
public class ImagesViewPager extends ViewPager {

    public ImagesViewPager(Context context) {
        super(context);
    }

    public ImagesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
