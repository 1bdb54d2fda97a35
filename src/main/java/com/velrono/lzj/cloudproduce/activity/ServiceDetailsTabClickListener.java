package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class ServiceDetailsTabClickListener implements View.OnClickListener {

    final ServiceDetailsActivity activity;

    final int position;

    ServiceDetailsTabClickListener(ServiceDetailsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Tapping a dot marks it at once and scrolls the pager to that image with animation.
        activity.highlightDot(position);
        activity.imagePager.setCurrentItem(position, true);
    }
}
