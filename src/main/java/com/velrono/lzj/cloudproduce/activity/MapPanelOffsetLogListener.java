/*
 * Moves the result panel to each animated Y value, which must be an Integer, and logs that value
 * under the tag offset.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.animation.ValueAnimator;
import android.util.Log;

class MapPanelOffsetLogListener implements ValueAnimator.AnimatorUpdateListener {
    final MapActivity activity;

    MapPanelOffsetLogListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        int valueY = (int) animation.getAnimatedValue();
        activity.panelLayout.setY(valueY);
        Log.d("offset", valueY + "");

    }
};
