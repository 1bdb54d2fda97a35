/*
 * Runs an image carousel: a ViewPager whose adapter reports an effectively endless page count and
 * folds each position onto the image list, with a row of dots marking the current image. setImages
 * builds the dots and adapter and starts a six-second timer on a shared Handler. Each tick of
 * AutoScrollTask moves one page forward. Every start goes through scheduleNext, which cancels the
 * pending tick first. Loading images and handling clicks are left to the ImageCycleCallback.
 */
package com.velrono.lzj.cloudproduce.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;

import java.util.ArrayList;

/**
 * 幻灯片轮播控件
 * ImageCycleViewTo只是一个容器，真正显示的内容由ImageCycleCallback的loadImage方法控制。
 */
 public class ImageCycleViewTo extends LinearLayout { 
     private Context context; 
     private float density; 
     //广告图片的轮播组件 
     ViewPager pager = null; 
      
     //滚动图片右下指示器视图 
     private ViewGroup overlayGroup; 
     @SuppressWarnings("unused")  
     private TextView titleView, pageCountView; 
     private ImageView dotView = null; 
     private TextView[] titleViews; 
     /**
      * Stays null until setImages runs; AutoScrollTask checks it to skip ticks before any images
      * exist.
      */
     ImageView[] dots = null; 
      
     private ViewGroup dotContainer; 
     //当前轮换显示的图片序号 
     private int currentIndex = 0; 
     private ArrayList<String> descriptions; 
     private ImagePagerAdapter adapter; 
     /**
      * Built with the constructing thread's Looper, so ticks run on that thread.
      */
     Handler handler = new Handler(); 
     Runnable autoScrollTask = new AutoScrollTask(this); 
     /**
      * Set by every cancelScheduled, including the one inside scheduleNext, and not cleared in
      * this class. So AutoScrollTask does not repost itself, and the next tick is queued when the
      * page change settles and the listener calls scheduleNext.
      */
     boolean paused; 
  
     public ImageCycleViewTo(Context context) { 
         super(context); 
     } 
  
     public ImageCycleViewTo(final Context context, AttributeSet attrs) { 
         super(context, attrs); 
         this.context = context; 
         density = context.getResources().getDisplayMetrics().density;
         // The layout must be inflated into this view before the lookups below, which search
         // inside it.
         LayoutInflater.from(context).inflate(R.layout.ad_cycleto_view, this); 
         pager = (ViewPager) findViewById(R.id.adv_pager);
         pager.setOnPageChangeListener(new PageChangeListener());  
         pager.setOnTouchListener(new PagerTouchListener(this) );
         dotContainer = (ViewGroup)findViewById(R.id.viewGroup);
     } 
     
     /**
      * 设置轮播图片及其显示和相关动作 
      * @param imageUrlList 需要显示的轮播图片下载地址列表 
      * @param imageDescList 轮播图片的说明列表 
      * @param callback 轮播对外的相应函数 
      */
     public void setImages(ArrayList<String> imageUrlList,ArrayList<String> imageDescList,ImageCycleCallback callback){ 
         descriptions = imageDescList; 
         // Drops dots from an earlier call so repeated calls don't stack indicators.
         dotContainer.removeAllViews(); 
         int size = imageUrlList.size(); 
         //图片指示器 
         dots = new ImageView[size]; 
          
         for (int i = 0; i < size; i++) { 
             dotView = new ImageView(context); 
             // 圆点长、宽：10dp 
             int iconSize = (int) (10 * density + 0.5f); 
             // 内边距：上下左右：5dp 
             int padding = (int) (5 * density + 0.5f); 
             LayoutParams params = new LayoutParams(iconSize, iconSize); 
             // Unlike the size and padding, this margin is in raw pixels.
             params.leftMargin = 10; 
                                     
             dotView.setScaleType(ImageView.ScaleType.CENTER_CROP); 
             dotView.setLayoutParams(params); 
             dotView.setPadding(padding, padding, padding, padding); 
             dots[i] = dotView; 
              
             if (i == 0) { 
                 dots[i].setBackgroundResource(R.mipmap.banner_dian_focus); 
             } else { 
                 dots[i].setBackgroundResource(R.mipmap.banner_dian_blur); 
             } 
             dotContainer.addView(dots[i]); 
         } 
         //设置滚动控件要其显示的内容 
         adapter = new ImagePagerAdapter(context, imageUrlList,imageDescList, callback); 
         pager.setAdapter(adapter); 
         scheduleNext();       
     } 
     public void startCycle()
     {
    	 scheduleNext(); 
     }
     public void stopCycle()
     {
    	 cancelScheduled();
     }
     /**
      * Cancelling first keeps a single pending tick, so repeated calls from startCycle or the idle
      * state restart the countdown instead of adding ticks.
      */
     private void scheduleNext() { 
         cancelScheduled(); 
         handler.postDelayed(autoScrollTask, 6 * 1000); 
     } 
  
     /**
      * Also sets paused, which AutoScrollTask reads before reposting.
      */
     final void cancelScheduled() { 
         paused = true; 
         handler.removeCallbacks(autoScrollTask); 
     } 
  
     /**
      * Pools page views: destroyItem moves a removed ImageView into recycledViews, and
      * instantiateItem reuses it before building a new one.
      */
     class ImagePagerAdapter extends PagerAdapter { 
         //轮播图片地址列表 
         ArrayList<String> imageUrls = new ArrayList<String>(); 
         private ArrayList<String> sourceUrls = new ArrayList<String>(); 
          
         private Context context; 
         ImageCycleCallback callback; 
         private ArrayList<ImageView> recycledViews; 
          
         public ImagePagerAdapter( 
                 Context context, 
                 ArrayList<String> imageUrls, 
                 ArrayList<String> sourceUrls, 
                 ImageCycleCallback callback) 
         { 
             this.context = context; 
             this.imageUrls = imageUrls; 
             this.callback = callback; 
             recycledViews = new ArrayList<ImageView>(); 
         } 
         //返回一个极大值使得轮播能循环不停。
         @Override
         public int getCount() { 
             // Positions run far past the list size and are folded back with %. With 3 images,
             // page 7 shows image 1. With no images there is no page to fold back to.
             return imageUrls.isEmpty() ? 0 : Integer.MAX_VALUE; 
         } 
         /**
          * instantiateItem returns the ImageView itself as the page key, so identity is enough.
          */
         @Override 
         public boolean isViewFromObject(View view, Object object) { 
             return view == object; 
         } 
         //显示图片
         @Override 
         public Object instantiateItem(ViewGroup view, final int position) {
        	 //position % imageUrls.size()将无限的页序号映射到实际的图片
             final String url = imageUrls.get(position % imageUrls.size()); 
             ImageView imageView = null;
             if(recycledViews.isEmpty()) 
             { 
                 imageView = new ImageView(context); 
                 LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                 imageView.setLayoutParams(params); 
                 imageView.setScaleType(ImageView.ScaleType.FIT_XY); 
             } 
             else
             { 
                 // A reused view keeps its previous image until loadImage sets the new one.
                 imageView = recycledViews.remove(0); 
             } 
             // The raw pager position is stored; PageClickListener folds it to an image index when
             // clicked.
             imageView.setOnClickListener(new PageClickListener(this, position)); 
             imageView.setTag(url); 
             view.addView(imageView); 
             // The view is attached before loadImage, and its tag already holds the url it is
             // meant to show.
             callback.loadImage(url, imageView);
             return imageView; 
         }
         public void destroyItem(ViewGroup container, int position, Object object) 
         { 
             ImageView view = (ImageView)object; 
             ImageCycleViewTo.this.pager.removeView(view); 
             recycledViews.add(view); 
         } 
     } 
  
     public interface ImageCycleCallback{ 
          
         public void loadImage(String url, ImageView imageView); 
         public void onItemClick(int position, View imageView);  
     } 
      
     @SuppressWarnings("deprecation")
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
         @Override
         public void onPageScrollStateChanged(int state) {  
             // The timer is restarted only when scrolling comes to rest.
             switch (state) { 
	             case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动
	             case ViewPager.SCROLL_STATE_SETTLING:// 界面切换 
	                 break; 
	             case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕 
	                 // 开始下次计时 
	                 scheduleNext(); 
	                 break; 
             } 
         } 
          
         /**
          * While pages move, the pager's parent is told not to intercept touches, so an enclosing
          * scroll view cannot take over the swipe.
          */
         @Override 
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
             //现对竖向进行处理
        	 ImageCycleViewTo.this.pager.getParent().requestDisallowInterceptTouchEvent(true);
         } 
  
         @Override 
         public void onPageSelected(int position) {
             // Folds the endless position onto the dots: with 4 images, position 10 marks dot 2.
             int newPosition = position % dots.length;  
             //当前轮换显示的图片序号 
             currentIndex = newPosition;  
             dots[newPosition] 
                  .setBackgroundResource(R.mipmap.banner_dian_focus); 
              
             // All other dots are reset, leaving exactly one focused.
             for (int i = 0; i < dots.length; i++) {
                 if(newPosition != i) { 
                     dots[i].setBackgroundResource(R.mipmap.banner_dian_blur); 
                 } 
             }
         } 
     }
 }
