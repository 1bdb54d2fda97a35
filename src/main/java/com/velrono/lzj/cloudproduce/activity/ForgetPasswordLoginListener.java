package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class ForgetPasswordLoginListener implements View.OnClickListener {
    final ForgetPasswordActivity.ResetPasswordTask holder;
    ForgetPasswordLoginListener(ForgetPasswordActivity.ResetPasswordTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(holder.context, LoginActivity.class);
        intent.putExtra("islogin", 2);
        holder.activity.startActivity(intent);
        holder.activity.finish();
    }
}
