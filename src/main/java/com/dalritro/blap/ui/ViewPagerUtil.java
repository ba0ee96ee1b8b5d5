/*
 * Adapts a ViewPager listener to the app's OnPageScrollListener.
 */
package com.dalritro.blap.ui;

import android.support.v4.view.ViewPager;

/**
 * Connects a ViewPager's page events to an OnPageScrollListener.
 */
public class ViewPagerUtil {

    /**
     * Each call adds a listener and replaces none, so binding the same pager twice delivers every
     * event twice.
     */
    public static void bind(ViewPager viewPager, final OnPageScrollListener listener) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The argument order differs from the ViewPager callback: the pixel offset comes
                // before the fraction.
                listener.onPageScroll(position, positionOffsetPixels, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}
