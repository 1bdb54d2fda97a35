/*
 * Resets a forgotten password in two server round trips, each started by a button tap. Getting a
 * code records the mobile typed at that moment and runs GetCodeTask, which posts it to
 * GetMobileCode and keeps the returned VCode in verificationCode. Submit then requires that code,
 * the same mobile and two non-empty password fields before ResetPasswordTask posts the mobile and
 * both passwords to ResetUserPwdByMobile. On success a dialog opens, and each of its two buttons
 * gets a listener built from the task. Both replies are parsed as JSON: a "Result" of "Yes" means
 * success, and otherwise the "Message" is shown.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements
		OnClickListener {
	public ImageView back;
	public EditText usernameInput, codeInput, passwordInput, confirmPasswordInput;
	public Button loginButton, getCodeButton;
	// code returned by the server; checked locally against the user's input
	public String verificationCode = "";
	// the mobile that verificationCode was sent to
	public String codeMobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		ActivityCollector.getInstance().addActivity(this);
		usernameInput = (EditText) findViewById(R.id.username);
		codeInput = (EditText) findViewById(R.id.code);
		passwordInput = (EditText) findViewById(R.id.password);
		confirmPasswordInput = (EditText) findViewById(R.id.Ypassword);
		loginButton = (Button) findViewById(R.id.login);
		getCodeButton = (Button) findViewById(R.id.getcode);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode:
			// The button shows a busy label until handleCodeResponse restores it. That happens
			// before parsing, so a failed request also restores it.
			getCodeButton.setText("获取中");
			// Clearing the old code first means a submit during the request is refused as if no
			// code had been fetched.
			verificationCode = "";
			// This snapshot of the mobile is what callCodeService sends, and submit later rejects
			// the input if the mobile field has changed since.
			codeMobile = usernameInput.getText().toString();
			// The "" argument only fills params[0]; requestCode ignores it.
			new GetCodeTask(this).execute("");
			break;
		case R.id.login:
			// The checks run in order: a code must exist, then the code and mobile must match,
			// then both password fields must be non-empty. Only the first failing check shows its
			// toast.
			if (verificationCode.equals("")) {
				showToast("请先获取验证码");
			} else if (!codeInput.getText().toString().equals(verificationCode)
					|| !usernameInput.getText().toString().equals(codeMobile)) {
				showToast("验证码错误");
			} else if (passwordInput.getText().toString().equals("") || confirmPasswordInput.getText().toString().equals("")) {
				showToast("请将信息填写完整");
			} else {
				new ResetPasswordTask(this).execute();
			}
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_forget_password, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	class GetCodeTask extends AsyncTask<Object, Void, String> {
		Context context;

		public GetCodeTask(Context context) {
			this.context = context;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String result) {
			handleCodeResponse(result);
		}

		@Override
		protected String doInBackground(Object... params) {
			// Runs off the main thread; any failure yields an empty or null string here rather
			// than an exception.
			return requestCode((String) params[0]);
		}

		protected String requestCode(String unused) {
			String response = null;
			try {
				response = callCodeService();
			} catch (Exception e) {
			}
			return response;
		}

		@SuppressLint("SimpleDateFormat")
		protected void handleCodeResponse(String jsonString) {
			try {
				getCodeButton.setText("获取验证码");
				JSONObject json = new JSONObject(jsonString);
				// Any other Result value takes the else branch and clears the stored code.
				boolean result = json.getString("Result").equals("Yes");
				if (result) {
					verificationCode = json.getString("VCode");
					showToast("验证码已发送至您手机中");
				} else {
					verificationCode = "";
					showToast(json.getString("Message"));
				}
			} catch (Exception e) {
				// A null or unparsable response throws above and ends here with the network toast.
				System.out.println(e.getMessage());
				showToast("网络不稳定,请稍后再试");
			}
		}

		protected String callCodeService() {
			JSONObject json = new JSONObject();
			String responseString = "";
			try {
				json.put("mobile", codeMobile);
				json.put("type", "4");
				json.put("userId", "0");
				responseString = WebServiceClient.callWebService(
						"AccountService.asmx", "GetMobileCode", json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseString;
		}
	}

	class ResetPasswordTask extends AsyncTask<Object, Void, String> {
		Context context;
		final ForgetPasswordActivity activity = ForgetPasswordActivity.this;

		public ResetPasswordTask(Context context) {
			this.context = context;
			// The loading indicator is shown when the task is built on the UI thread, before
			// execute. It is hidden in the finally of handleResetResponse whatever the outcome.
			showLoading(context);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String result) {
			handleResetResponse(result);
		}

		@Override
		protected String doInBackground(Object... params) {
			return requestReset();
		}

		protected String requestReset() {
			String response = null;
			try {
				response = callResetService();
			} catch (Exception e) {
			}
			return response;
		}

		@SuppressLint("SimpleDateFormat")
		protected void handleResetResponse(String jsonString) {
			try {
				JSONObject json = new JSONObject(jsonString);
				boolean result = json.getString("Result").equals("Yes");
				if (result) {
					View dialogView = LayoutInflater.from(
							ForgetPasswordActivity.this).inflate(
							R.layout.login_dialog, null);
					Button yes = (Button) dialogView.findViewById(R.id.yes);
					Button no = (Button) dialogView.findViewById(R.id.no);
					TextView tv = (TextView) dialogView.findViewById(R.id.tv);
					tv.setText("密码修改成功！");
					yes.setText("取消");
					no.setText("确定");
					// The listeners receive this task, not the activity, and the yes and no
					// buttons carry each other's usual texts.
					yes.setOnClickListener(new ForgetPasswordActionListener(
							this));
					no.setOnClickListener(new ForgetPasswordLoginListener(this));
					showCustomDialog(ForgetPasswordActivity.this, dialogView, 0, 0);
				} else {
					showToast(json.getString("Message"));
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
				showToast("网络不稳定,请稍后再试");
			} finally {
				hideLoading(context);
			}
		}

		protected String callResetService() {
			JSONObject json = new JSONObject();
			String responseString = "";
			try {
				// The field text is read when the background request runs, not when submit was
				// tapped.
				json.put("mobile", usernameInput.getText().toString());
				json.put("pwd", passwordInput.getText().toString());
				json.put("sPwd", confirmPasswordInput.getText().toString());
				responseString = WebServiceClient.callWebService(
						"AccountService.asmx", "ResetUserPwdByMobile",
						json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseString;
		}
	}
}
