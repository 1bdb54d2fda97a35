/*
 * Shows a loading dialog with a text line and an icon spun by the rotate animation.
 */
package com.velrono.lzj.cloudproduce.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;

public class LoadingDialog extends Dialog {
	/**
	 * Default text, replaced through the three-argument constructor and applied only when the
	 * window focus changes.
	 */
	String message="加载中...";

	private ImageView loadingIcon;
	private TextView loadingText;
	Context context;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading);
		this.context=context;
		loadingIcon = (ImageView) findViewById(R.id.loading_icon);
		loadingText = (TextView) findViewById(R.id.loading_text);

	}

	public LoadingDialog(Context context) {
		this(context, R.style.dialogNeed);
		this.context=context;
	}
	public LoadingDialog(Context context,int theme,String message) {
		this(context, R.style.dialogNeed);
		this.message=message;
		this.context=context;
	}

	/**
	 * Runs on both gaining and losing focus, so the text is set again and the animation restarts
	 * each time.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {

		loadingText.setText(message);

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.rotate);

		loadingIcon.startAnimation(hyperspaceJumpAnimation);

		super.onWindowFocusChanged(hasFocus);

	}

	

}
