package com.velrono.lzj.cloudproduce.activity;

import android.support.v4.view.ViewPager;

class ServiceDetailsPageChangeListener implements ViewPager.OnPageChangeListener {

    final ServiceDetailsActivity activity;

    ServiceDetailsPageChangeListener(ServiceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swiping keeps the highlighted thumbnail in step with the image pager; the scroll callbacks
     * need no action.
     */
    @Override
    public void onPageSelected(int position) {
        activity.highlightThumbnail(position);
    }

}
