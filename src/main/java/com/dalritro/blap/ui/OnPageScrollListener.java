package com.dalritro.blap.ui;

/**
 * Page events of a ViewPager bound with ViewPagerUtil.
 */
public interface OnPageScrollListener {
    void onPageScroll(int position, int positionOffsetPixels, float positionOffset);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
