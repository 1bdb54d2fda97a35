/*
 * When clicked, closes the dialog of the activity that the given ResetPasswordTask refers to.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class ForgetPasswordActionListener implements View.OnClickListener {
    final ForgetPasswordActivity.ResetPasswordTask task;

    ForgetPasswordActionListener(ForgetPasswordActivity.ResetPasswordTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.activity.closeDialog();
    }
}
