package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class ServiceDetailsThumbnailClickListener implements View.OnClickListener {

    final ServiceDetailsActivity activity;

    final int position;

    ServiceDetailsThumbnailClickListener(ServiceDetailsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Tapping a thumbnail marks it at once and scrolls the pager to that image with animation.
        activity.highlightThumbnail(position);
        activity.imagePager.setCurrentItem(position, true);
    }
}
