/*
 * Animator listener for expanding the result panel. At the start, it shows the result and panel
 * layouts, hides the tip layout and sizes the list. At the end, a worker thread sends code 2 with
 * the item index to the handler.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.animation.Animator;
import android.view.View;

/**
 * 展开结果面板
 */
class MapPanelExpandListener implements Animator.AnimatorListener {
    final MapActivity activity;
    final int index;

    MapPanelExpandListener(MapActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        new Thread(new MapPanelExpandMessenger(this)).start();

    }

    public void onAnimationRepeat(Animator animation) {

    }

    public void onAnimationStart(Animator animation) {
        activity.resultLayout.setVisibility(View.VISIBLE);
        activity.panelLayout.setVisibility(View.VISIBLE);
        activity.tipLayout.setVisibility(View.GONE);
        android.view.ViewGroup.LayoutParams params = activity.listView
                .getLayoutParams();
        // Each product is truncated separately: a screen height of 1920 gives 758 - 86 = 672
        // pixels.
        params.height =(int) (activity.screenHeight * 0.395)-(int) (activity.screenHeight * 0.045);
        activity.listView.setLayoutParams(params);
    }
};
