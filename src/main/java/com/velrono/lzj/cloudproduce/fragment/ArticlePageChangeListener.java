/*
 * Keeps the article fragment's tab highlight and the shared static MainActivity.selectedTab in
 * step with the page the user swipes to. Only page selection does anything; both scroll callbacks
 * are empty.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.support.v4.view.ViewPager;

import com.velrono.lzj.cloudproduce.activity.MainActivity;

class ArticlePageChangeListener implements ViewPager.OnPageChangeListener {
    final ArticleFragment fragment;

    ArticlePageChangeListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 and 1 each store their index and then highlight the matching tab. Any other
        // position changes nothing.
        switch (position) {
            case 0:
                MainActivity.selectedTab = 0;
                fragment.selectTab(0);
                break;
            case 1:
                MainActivity.selectedTab = 1;
                fragment.selectTab(1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
