package com.velrono.lzj.cloudproduce.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the banner's timer while a finger is on the pager and starts it again when the finger is
 * lifted. The touch is not consumed, so the pager still scrolls.
 */
class PagerTouchListener implements View.OnTouchListener {
    final ImageCycleViewTo view;

    PagerTouchListener(ImageCycleViewTo view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                view.startCycle();
                break;
            default:
                view.cancelScheduled();
                break;
        }
        return false;
    }
}
