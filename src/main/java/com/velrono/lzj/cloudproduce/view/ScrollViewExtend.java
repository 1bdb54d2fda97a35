/*
 * Vertical scroll view that leaves mostly horizontal drags to its children by declining to
 * intercept them.
 */
package com.velrono.lzj.cloudproduce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {
	
	private float lastX;  
    private float lastY;  
    private float totalDeltaX=0;  
    private float totalDeltaY=0;  
    public ScrollViewExtend(Context context, AttributeSet attrs) {  
            super(context, attrs);  
    }  
  
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
            float x=ev.getX();  
            float y=ev.getY();  
              
            switch(ev.getAction()){  
            case MotionEvent.ACTION_DOWN:  
            	// Totals restart at each press, so each gesture is judged on its own.
            	totalDeltaY=totalDeltaX=0;
            	lastX = x ;  
                lastY = y ;  
                break;  
            case MotionEvent.ACTION_MOVE:  
            	totalDeltaX+=Math.abs(x-lastX);  
                totalDeltaY+=Math.abs(y-lastY);  
                lastX = x ;  
                lastY = y ;  
                 
                // 横向滑动为主时不拦截
                if(totalDeltaX>totalDeltaY){  
                    return false;  
                }  
                break;  
            default:  
                break;  
            }  
              
            // Vertical-leaning moves and other actions use ScrollView's own interception.
            return super.onInterceptTouchEvent(ev);  
    }  
};
