/*
 * Picks the next screen when the splash animation ends. A saved username starts an automatic login
 * through LoginTask. Otherwise the isfirstload setting chooses between the main screen and the
 * first-load screen.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.velrono.lzj.cloudproduce.util.AppContext;

class SplashAnimationListener implements android.view.animation.Animation.AnimationListener{
	SplashAnimationListener(SplashActivity activity)
	{
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation)
	{
		// An empty or absent username skips the login and falls through to the isfirstload check.
		if (!AppContext.getString("username", "").equals(""))
            activity.new LoginTask(activity).execute(new String[] {
                ""
            });
        else
        if (AppContext.getString("isfirstload", "").equals("1"))
        {
            // Only "1" in isfirstload leads here; any other value, absent included, goes to
            // FirstLoadActivity.
            Intent mainIntent = new Intent(activity, MainActivity.class);
            activity.startActivity(mainIntent);
            // finish() drops the splash screen, so going back does not return to it.
            activity.finish();
        } else
        {
            Intent firstLoadIntent = new Intent(activity, FirstLoadActivity.class);
            activity.startActivity(firstLoadIntent);
            activity.finish();
        }
	}

	public void onAnimationRepeat(Animation animation)
	{
	}

	public void onAnimationStart(Animation animation)
	{
	}

	final SplashActivity activity;
}
