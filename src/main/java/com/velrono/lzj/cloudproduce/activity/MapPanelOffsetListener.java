/*
 * Moves the result panel vertically on each animation frame by setting its Y to the animated
 * value, which must be an Integer for the cast to work.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.animation.ValueAnimator;

class MapPanelOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final MapActivity activity;

    MapPanelOffsetListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        int valueY = (int) animation.getAnimatedValue();
        activity.panelLayout.setY(valueY);

    }
};
