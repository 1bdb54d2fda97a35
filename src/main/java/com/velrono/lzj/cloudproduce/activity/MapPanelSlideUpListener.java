/*
 * When the slide-up animation ends, including after a cancel, the status icon's background
 * switches to dt_s. The start, repeat and cancel callbacks do nothing.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.animation.Animator;

import com.velrono.lzj.cloudproduce.R;

class MapPanelSlideUpListener implements Animator.AnimatorListener {
    final MapActivity activity;

    MapPanelSlideUpListener(MapActivity activity) {
        this.activity = activity;
    }

    public void onAnimationCancel(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {
        activity.statusIcon.setBackgroundResource(R.mipmap.dt_s);

    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationStart(Animator animation) {

    }
};
