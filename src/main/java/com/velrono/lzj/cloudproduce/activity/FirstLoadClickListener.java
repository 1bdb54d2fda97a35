/*
 * Handles the buttons of FirstLoadActivity by action code. Code 0 stores isfirstload as "1" in
 * preferences, opens MainActivity and closes the current screen; any other code only closes the
 * screen.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

import com.velrono.lzj.cloudproduce.util.AppContext;

class FirstLoadClickListener implements View.OnClickListener {
    final FirstLoadActivity activity;
    final int action;

    FirstLoadClickListener(FirstLoadActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if(action == 0) {
            AppContext.putPreference("isfirstload", "1");
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
