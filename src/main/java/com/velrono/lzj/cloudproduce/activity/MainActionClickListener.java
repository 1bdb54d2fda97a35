/*
 * Click handler whose only effect is to dismiss the main activity's dialog; it starts no other
 * screen.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class MainActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissDialog();
    }
};
