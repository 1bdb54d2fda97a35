/*
 * Dialog that shows a given view at a pixel offset over a transparent background and closes on a
 * touch outside it.
 */
package com.velrono.lzj.cloudproduce.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velrono.lzj.cloudproduce.R;

public class PositionedDialog extends Dialog {

	private Window w=null;

	public PositionedDialog(Context context) {
		super(context);
	}
	public void showView(View view,int x,int y)
	{
		setContentView(view);
		setPosition(x,y);
		setCanceledOnTouchOutside(true);
		show();
	}
	
	public void setPosition(int x,int y)
	{
		w = getWindow();
		w.setBackgroundDrawableResource(R.color.transparent);
		// These x and y are window offsets, read relative to the window's gravity.
		WindowManager.LayoutParams wmlp = w.getAttributes();
		wmlp.x =x ;// x轴偏移量
		wmlp.y = y;// y轴偏移量
		w.setAttributes(wmlp);
	}
}
