/*
 * Supplies image loading to the index fragment's cycling banner. Each banner url is turned into a
 * full image address by DateUtils.getImageUrl and shown through the shared ImageLoader with the
 * logo02 display options.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.view.View;
import android.widget.ImageView;

import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.view.ImageCycleViewTo;
import com.nostra13.universalimageloader.core.ImageLoader;

class IndexBannerListener implements ImageCycleViewTo.ImageCycleCallback {
    final IndexFragment fragment;

    IndexBannerListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Tapping a banner has no effect.
     */
    @Override
    public void onItemClick(int position, View imageView) {

    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(
                DateUtils.getImageUrl(url),
                imageView, ImageOptions.logo02Options);
    }
}
