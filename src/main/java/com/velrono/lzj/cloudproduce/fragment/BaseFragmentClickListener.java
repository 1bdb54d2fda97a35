/*
 * Click handler that closes the fragment's custom dialog. It ignores which view was clicked.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.view.View;

class BaseFragmentClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    BaseFragmentClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissCustomDialog();
    }
}
