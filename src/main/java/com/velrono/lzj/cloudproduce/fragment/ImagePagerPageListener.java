/*
 * Rewrites the image pager's position text each time a new page becomes current. It reads the
 * viewPager and indicator fields of the activity it was given.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.support.v4.view.ViewPager;

import com.velrono.lzj.cloudproduce.R;

class ImagePagerPageListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    ImagePagerPageListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions start at zero, so one is added for display. For example, the third page
        // of a five-item adapter passes 3 and 5 to the format string.
        String text = activity.getString(R.string.viewpager_indicator, position+1, activity.viewPager.getAdapter().getCount());
        activity.indicator.setText(text);
    }
}
