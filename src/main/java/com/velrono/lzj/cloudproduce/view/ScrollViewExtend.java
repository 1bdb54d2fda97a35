package com.velrono.lzj.cloudproduce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {
	
	private float lastX;  
    private float lastY;  
    /**
     * These are sums of absolute moves since ACTION_DOWN, not net distance, so back-and-forth
     * motion adds up.
     */
    private float totalDelaX=0;  
    private float totalDelaY=0;  
    public ScrollViewExtend(Context context, AttributeSet attrs) {  
            super(context, attrs);  
    }  
  
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
            float x=ev.getX();  
            float y=ev.getY();  
              
            switch(ev.getAction()){  
            case MotionEvent.ACTION_DOWN:  
            	totalDelaY=totalDelaX=0;
            	lastX = x ;  
                lastY = y ;  
                break;  
            case MotionEvent.ACTION_MOVE:  
            	totalDelaX+=Math.abs(x-lastX);  
                totalDelaY+=Math.abs(y-lastY);  
                lastX = x ;  
                lastY = y ;  
                 
                // 横向滑动为主时不拦截
                if(totalDelaX>totalDelaY){  
                    return false;  
                }  
                break;  
            default:  
                break;  
            }  
              
            return super.onInterceptTouchEvent(ev);  
    }  
};
