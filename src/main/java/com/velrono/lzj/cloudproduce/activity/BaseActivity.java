/*
 * Gives every subclass one reused toast, a loading dialog, a positioned custom dialog and the
 * steps that lead to the login screen. The loading dialog is kept in a static field, so all
 * activities share it, and each show replaces it. The custom dialog belongs to each activity and
 * is rebuilt on every showDialogView. The many show and hide names all forward to
 * showLoadingDialog and dismissLoadingDialog. showLoginDialog builds its view and hands it to
 * showDialogView, and closeActivity dismisses that dialog before finishing.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.view.LoadingDialog;
import com.velrono.lzj.cloudproduce.view.PositionedDialog;

/**
 * Base for the app's activities: the shared toast, the loading dialog, the custom dialog and the
 * way to the login screen, as BaseFragment gives them to the fragments.
 */
public class BaseActivity extends Activity {

	/**
	 * Static, so one reference is shared by all activities, and a hide from any of them closes
	 * whichever dialog was shown last.
	 */
	private static LoadingDialog loadingDialog = null;
	public PositionedDialog customDialog = null;
	/**
	 * Created on first use and then only given new text, so a later message replaces the text of
	 * the one toast rather than making another.
	 */
	private Toast toast = null;

	public void showToast(String str) {
		if (toast == null) {
			toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(str);
		}
		toast.show();
	}

	public void showMessage(String str) {
		showToast(str);
	}

	//显示加载对话框
	public void showLoadingDialog(Context context) {
		// A new dialog is built on every call, and the field then points to it.
		loadingDialog = new LoadingDialog(context, R.style.dialogNeed, "正在加载...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	public void dismissLoadingDialog(Context context) {
		// The null check covers a hide before any show, and isShowing skips a dialog that is
		// already closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showLoading(Context context) {
		showLoadingDialog(context);
	}

	public void showProgress(Context context) {
		showLoadingDialog(context);
	}

	public void showProgressDialog(Context context) {
		showLoadingDialog(context);
	}

	public void hideLoading(Context context) {
		dismissLoadingDialog(context);
	}

	public void hideProgress(Context context) {
		dismissLoadingDialog(context);
	}

	public void dismissLoading(Context context) {
		dismissLoadingDialog(context);
	}

	public void dismissProgress(Context context) {
		dismissLoadingDialog(context);
	}

	public void dismissProgressDialog(Context context) {
		dismissLoadingDialog(context);
	}

	//显示自定义对话框，可传入自定义的view对象并显示在适当的地方
	public void showDialogView(Context context, View view, int x, int y) {
		customDialog = new PositionedDialog(context);
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.showView(view, x, y);
	}

	public void showCustomDialog(Context context, View view, int x, int y) {
		showDialogView(context, view, x, y);
	}

	//弹出是否需要登录的对话框
	public void showLoginDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.login_dialog, null);
		Button yesBtn = (Button) view.findViewById(R.id.yes);
		Button noBtn = (Button) view.findViewById(R.id.no);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText("您还未登录，是否登录？");
		yesBtn.setText("是");
		noBtn.setText("否");
		yesBtn.setOnClickListener(new LoginRedirectListener(this, context));
		noBtn.setOnClickListener(new BaseBackClickListener(this));
		showDialogView(context, view, 0, 0);
	}

	//转到登录界面
	public void toLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("islogin", 0);
		startActivity(intent);
	}

	public void redirectToLogin(Context context) {
		toLogin(context);
	}

	public void closeActivity() {
		// The dialog is dismissed first so that it does not outlive the activity's window when
		// finish runs.
		closeDialog();
		finish();
	}

	public void closeDialog() {
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
		}
	}
}
