/*
 * A tap anywhere on the photo finishes the hosting activity, so the detail view closes on a single
 * touch.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.view.View;

class ImageDetailTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final ImageDetailFragment fragment;

    ImageDetailTapListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        fragment.getActivity().finish();
    }
}
