/*
 * Sends the user from the password reset flow to LoginActivity with islogin set to 2. It builds
 * the intent from the task's context, starts it from the task's activity, and then closes that
 * activity.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class ForgetPasswordLoginListener implements View.OnClickListener {
    final ForgetPasswordActivity.ResetPasswordTask task;
    ForgetPasswordLoginListener(ForgetPasswordActivity.ResetPasswordTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(task.context, LoginActivity.class);
        intent.putExtra("islogin", 2);
        task.activity.startActivity(intent);
        task.activity.finish();
    }
}
