/*
 * Sends the user from the main activity's dialog to LoginActivity, passing loginFlag as the
 * islogin extra, and then dismisses the dialog.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Context context;
    final int loginFlag;

    LoginClickListener(MainActivity activity, Context context, int loginFlag) {
        this.activity = activity;
        this.context = context;
        this.loginFlag = loginFlag;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("islogin", loginFlag);
        activity.startActivity(intent);
        // Dismissal comes after startActivity, so the launch is requested while the dialog is
        // still showing.
        activity.dismissDialog();
    }
};
