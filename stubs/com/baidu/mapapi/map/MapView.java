/*
 * Stand-in for MapView of the Baidu map SDK: a plain FrameLayout (inflatable from XML) holding a
 * BaiduMap. It draws no map. A tap is passed to the map as a marker tap; a press held for the long
 * press timeout without moving is passed as a long click at that point. The shown info window's
 * view is a child placed above its map point.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final int touchSlop;
    private final float markerRadius;
    private float downX, downY;
    private boolean pressed;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            pressed = false;
            map.longPress(downX, downY);
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        markerRadius = 24 * context.getResources().getDisplayMetrics().density;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
        pressed = false;
        removeCallbacks(longPress);
    }

    public void onDestroy() {
        pressed = false;
        removeCallbacks(longPress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressed = true;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressed && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    pressed = false;
                    removeCallbacks(longPress);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (pressed) {
                    pressed = false;
                    map.tap(downX, downY, markerRadius);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                removeCallbacks(longPress);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.getInfoWindow();
        if (window != null && window.view.getParent() == this) {
            // The window's bottom centre sits on its map point, moved by yOffset.
            Point p = map.getProjection().toScreenLocation(window.position);
            View v = window.view;
            int l = p.x - v.getMeasuredWidth() / 2;
            int t = p.y + window.yOffset - v.getMeasuredHeight();
            v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
        }
    }
}
