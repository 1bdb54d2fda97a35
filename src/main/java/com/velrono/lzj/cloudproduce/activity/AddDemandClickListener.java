/*
 * Closes the add-demand screen on click by calling closeActivity() on the activity held since
 * construction.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class AddDemandClickListener implements android.view.View.OnClickListener
{

	AddDemandClickListener(AddDemandActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.closeActivity();
	}

	final AddDemandActivity activity;
}
