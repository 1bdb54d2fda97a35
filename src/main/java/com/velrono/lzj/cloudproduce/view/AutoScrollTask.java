/*
 * Moves the carousel's pager one page forward per run, once images are set, and reposts itself
 * after six seconds only while paused is clear.
 */
package com.velrono.lzj.cloudproduce.view;

class AutoScrollTask implements Runnable { 
    final ImageCycleViewTo view; 
  
    AutoScrollTask(ImageCycleViewTo view) { 
        this.view = view; 
    } 
  
    @Override 
    public void run() { 
        if (view.dots != null) { 
            view.pager.setCurrentItem(view.pager.getCurrentItem() + 1); 
            if (!view.paused) { 
                view.handler.postDelayed(view.autoScrollTask, 6 * 1000); 
            } 
        } 
    } 
}
