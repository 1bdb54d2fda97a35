/*
 * Builds AlertDialog.Builder and ProgressDialog objects with fixed button labels "确定" (confirm)
 * and "取消" (cancel) and returns them unshown, so callers can add more before show or create. The
 * NoTitle variants pass an empty message, which the TextUtils.isEmpty checks treat as no title.
 */
package com.velrono.lzj.cloudproduce.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;

public class DialogUtils {

	public static AlertDialog.Builder createBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}

	public static ProgressDialog createProgressDialog(Context context, String msg) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		// A null or empty msg leaves the dialog without a message.
		if (!TextUtils.isEmpty(msg)) {
			progressDialog.setMessage(msg);
		}
		return progressDialog;
	}

	public static AlertDialog.Builder createConfirmDialog(Context context, String msg,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = createBuilder(context);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", listener);
		return builder;
	}

	public static AlertDialog.Builder createMessageDialog(Context context, String msg) {
		// A null listener still shows the button; a click just dismisses the dialog.
		return createConfirmDialog(context, msg, null);
	}

	public static AlertDialog.Builder createHtmlDialog(Context context, String html,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = createBuilder(context);
		// Html.fromHtml renders basic tags such as <b> and <br> in the message.
		builder.setMessage(Html.fromHtml(html));
		builder.setPositiveButton("确定", listener);
		builder.setNegativeButton("取消", null);
		return builder;
	}

	public static AlertDialog.Builder createConfirmCancelDialog(Context context, String msg, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = createBuilder(context);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", listener);
		builder.setNegativeButton("取消", cancelListener);
		return builder;
	}

	public static AlertDialog.Builder createListDialog(Context context, String msg, String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = createBuilder(context);
		// The items take the message area, so msg goes to the title; clicking an item passes its
		// index to listener and dismisses the dialog.
		builder.setItems(items, listener);
		if (!TextUtils.isEmpty(msg)) {
			builder.setTitle(msg);
		}
		builder.setPositiveButton("取消", null);
		return builder;
	}

	public static AlertDialog.Builder createListDialogNoTitle(Context context, String[] items, DialogInterface.OnClickListener listener) {
		return createListDialog(context, "", items, listener);
	}

	public static AlertDialog.Builder createSingleChoiceDialog(Context context, String msg, String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = createBuilder(context);
		// checkedItem is the preselected index, or -1 for none; a click passes the index to
		// listener but leaves the dialog open.
		builder.setSingleChoiceItems(items, checkedItem, listener);
		if (!TextUtils.isEmpty(msg)) {
			builder.setTitle(msg);
		}
		builder.setNegativeButton("取消", null);
		return builder;
	}

	public static AlertDialog.Builder createSingleChoiceDialogNoTitle(Context context, String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
		return createSingleChoiceDialog(context, "", items, checkedItem, listener);
	}
}
