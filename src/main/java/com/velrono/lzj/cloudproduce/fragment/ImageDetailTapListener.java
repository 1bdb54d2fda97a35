package com.velrono.lzj.cloudproduce.fragment;

import android.view.View;

/**
 * Photo tap handler for ImageDetailFragment.
 */
class ImageDetailTapListener implements uk.co.senab.photoview.d.d_2 {
    final ImageDetailFragment fragment;

    ImageDetailTapListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any tap on the photo closes the hosting activity.
     */
    @Override
    public void a(View view, float x, float y) {
        fragment.getActivity().finish();
    }
}
