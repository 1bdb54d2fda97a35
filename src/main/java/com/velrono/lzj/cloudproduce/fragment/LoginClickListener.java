/*
 * Click handler that sends the user to the login screen and then closes the fragment's custom
 * dialog. It builds the intent from the context passed in, not from the fragment.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velrono.lzj.cloudproduce.activity.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final BaseFragment fragment;
    final Context context;

    LoginClickListener(BaseFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The login screen is started before the dialog is dismissed. The clicked view is ignored.
        fragment.startActivity(intent);
        fragment.dismissCustomDialog();
    }
}
