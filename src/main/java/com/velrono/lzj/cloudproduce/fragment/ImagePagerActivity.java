/*
 * Full-screen pager of images. It reads a start index and a URL list from the launching intent,
 * and ImagePagerAdapter creates one ImageDetailFragment per URL. An indicator text shows a
 * position and the total count, and the page-change listener receives this activity. The current
 * page is saved in onSaveInstanceState and restored over the intent's index when the activity is
 * recreated.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.HackyViewPager;

import java.util.ArrayList;

/**
 * 大图轮播的Activity
 */
public class ImagePagerActivity extends FragmentActivity {
    private static final String KEY_STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    HackyViewPager viewPager;
    private int currentIndex;
    TextView indicator;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        //获取传过来的图片下标和地址
        currentIndex= getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(adapter);
        indicator = (TextView)findViewById(R.id.indicator);
        // Always formatted with 1 and the adapter count, so a missing URL list gives a count of 0.
        // For example, five URLs starting at index 3 still format this first text with 1 and 5.
        CharSequence text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicator.setText(text);
        viewPager.setOnPageChangeListener(new ImagePagerPageListener(this));
        //恢复前一个Activity销毁时存储的当前图片
        if (savedInstanceState != null) {
        	// A saved position replaces the intent's index. For example, if the pager was on page
        	// 4 when saved, the activity reopens on page 4 even if it was launched with index 0.
        	currentIndex = savedInstanceState.getInt(KEY_STATE_POSITION);
        }
        //装载图片
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STATE_POSITION, viewPager.getCurrentItem());
    }

    /**
     * The state adapter frees off-screen page fragments and keeps only their saved state, which
     * limits memory use for long image lists.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> urls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // A missing URL list gives an empty pager instead of an exception.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls.get(position);
            return ImageDetailFragment.newInstance(url);
        }
    }
   
}
