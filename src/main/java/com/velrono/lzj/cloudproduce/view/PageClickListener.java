/*
 * Passes a carousel click to the callback, folding the endless pager position to an image index:
 * position 5 with 2 images reports 1.
 */
package com.velrono.lzj.cloudproduce.view;

import android.view.View;

class PageClickListener implements View.OnClickListener { 
    final ImageCycleViewTo.ImagePagerAdapter adapter; 
     
    final int position; 
     
    PageClickListener(ImageCycleViewTo.ImagePagerAdapter adapter, int position) { 
        this.adapter = adapter; 
        this.position = position; 
    } 
  
    @Override 
    public void onClick(View view) { 
        adapter.callback 
          .onItemClick(position%adapter.imageUrls.size(), view); 
    } 
}
