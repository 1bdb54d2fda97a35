package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class ForgetPasswordActionListener implements View.OnClickListener {
    final ForgetPasswordActivity.ResetPasswordTask holder;

    ForgetPasswordActionListener(ForgetPasswordActivity.ResetPasswordTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.activity.closeDialog();
    }
}
