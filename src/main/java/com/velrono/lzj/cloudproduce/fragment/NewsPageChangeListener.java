/*
 * Keeps the news fragment's tab highlight in step with the page the pager settles on. The scroll
 * callbacks are empty.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.support.v4.view.ViewPager;

class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewsFragment fragment;

    NewsPageChangeListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 to 2 each highlight the tab of the same index, and other positions are ignored.
        // Unlike the article listener, nothing is written to MainActivity.selectedTab.
        switch (position) {
            case 0:
                fragment.selectTab(0);
                break;
            case 1:
                fragment.selectTab(1);
                break;
            case 2:
                fragment.selectTab(2);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
