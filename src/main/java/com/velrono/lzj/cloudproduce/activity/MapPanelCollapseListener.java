package com.velrono.lzj.cloudproduce.activity;

import android.animation.Animator;

import com.velrono.lzj.cloudproduce.R;

/**
 * 收起结果面板
 */
class MapPanelCollapseListener implements Animator.AnimatorListener {
    final MapActivity activity;

    MapPanelCollapseListener(MapActivity activity) {
        this.activity = activity;
    }

    public void onAnimationCancel(Animator animation) {

    }

    /**
     * The icon changes immediately, while the code 3 message is sent from another thread and is
     * handled later by the activity's handler.
     */
    public void onAnimationEnd(Animator animation) {
        new Thread(new MapPanelCollapseMessenger(this)).start();
        activity.statusIcon.setBackgroundResource(R.mipmap.dt_k);
    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationStart(Animator animation) {

    }
};
