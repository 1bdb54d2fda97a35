/*
 * Closes whichever BaseActivity it was built with on click, through that activity's
 * closeActivity().
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class BaseBackClickListener implements View.OnClickListener{
	BaseBackClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
	final BaseActivity activity;
}
