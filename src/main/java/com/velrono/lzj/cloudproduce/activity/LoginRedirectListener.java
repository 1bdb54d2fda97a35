/*
 * Sends the user to the login screen on click with islogin set to 0, then closes the current
 * activity.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class LoginRedirectListener implements android.view.View.OnClickListener
{

	LoginRedirectListener(BaseActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	public void onClick(View v)
	{
		 Intent intent = new Intent(context, LoginActivity.class);
	        intent.putExtra("islogin", 0);
	        // The login screen is started before the current activity closes.
	        activity.startActivity(intent);
	        activity.closeActivity();
	}

	final BaseActivity activity;
	final Context context;
}
