/*
 * Shows a splash screen that fades its root layout in and passes the end of the animation to
 * SplashAnimationListener. LoginTask sends the stored user name and password to the UserLogin
 * service. It then either saves the returned user fields in preferences or blanks them. Whatever
 * the outcome, it leaves the splash for MainActivity or FirstLoadActivity, depending on the
 * "isfirstload" preference.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	AlphaAnimation animation;
	private LinearLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ActivityCollector.getInstance().addActivity(this);
		rootLayout = (LinearLayout) findViewById(R.id.splash_root);

		// Fades from 30% to full opacity over 1200 ms.
		animation = new AlphaAnimation(0.3F, 1.0F);
		animation.setDuration(1200);
		rootLayout.startAnimation(animation);
		animation.setAnimationListener(new SplashAnimationListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running fade when the activity is destroyed.
		rootLayout.clearAnimation();
		animation = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	//自动登录
	class LoginTask extends AsyncTask {
		Context context;

		public LoginTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[]) params);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object rawInfo) {
			this.handleResult((String) rawInfo);
		}

		protected String fetch(String... params) {
			String info = null;
			try {
				info = requestData();
			} catch (Exception e) {
			}
			return info;
		}

		@SuppressLint("SimpleDateFormat")
		protected void handleResult(String result) {
			Intent intent;
			try {
				// Parsing comes first, so a response that is not a JSON object, including an empty
				// one, goes straight to the catch and its toast.
				JSONObject resultJson = new JSONObject(result);

				// Any response text containing "Result" counts as a failed login. All six stored
				// fields, the password included, are blanked.
				if (result.indexOf("Result") != -1) {
					AppContext.putPreference("userid", "");
					AppContext.putPreference("username", "");
					AppContext.putPreference("email", "");
					AppContext.putPreference("mobile", "");
					AppContext.putPreference("userlogo", "");
					AppContext.putPreference("password", "");
				} else {
					// On success, five fields are copied from the response. The stored password is
					// left untouched so it can be reused later.
					AppContext.putPreference("userid", resultJson.getString("UserID"));
					AppContext.putPreference("username", resultJson.getString("UserName"));
					AppContext.putPreference("email", resultJson.getString("Email"));
					AppContext.putPreference("mobile", resultJson.getString("Mobile"));
					AppContext.putPreference("userlogo", resultJson.getString("UserLogo"));
				}

			} catch (Exception e) {
				System.out.println(e.getMessage());
				SplashActivity.this.showToast("自动登录失败，请尝试手动登录！");
			} finally {
				// The finally runs after both success and failure, so the splash always navigates
				// away. "isfirstload" equal to "1" opens MainActivity, and any other value,
				// including the "" default, opens FirstLoadActivity.
				if ((AppContext.getPreference("isfirstload", "").equals("1"))) {
					intent = new Intent(SplashActivity.this, MainActivity.class);
					SplashActivity.this.startActivity(intent);
					SplashActivity.this.finish();
				} else {
					intent = new Intent(SplashActivity.this, FirstLoadActivity.class);
					SplashActivity.this.startActivity(intent);
					SplashActivity.this.finish();
				}
			}
		}

		protected String requestData() {
			JSONObject params = new JSONObject();
			String responseStr = "";
			try {

				// The credentials come from preferences. Fields that were never saved are sent as
				// the "" default.
				params.put("userName", AppContext.getPreference("username", ""));
				params.put("pwd", AppContext.getPreference("password", ""));
				responseStr = WebServiceClient.callWebService("AccountService.asmx", "UserLogin",
						params.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseStr;
		}
	}

}
