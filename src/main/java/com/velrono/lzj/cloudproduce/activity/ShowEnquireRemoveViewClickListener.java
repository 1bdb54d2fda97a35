/*
 * Removes from groupLayout the view passed at construction, not the view that was clicked.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class ShowEnquireRemoveViewClickListener implements android.view.View.OnClickListener
{

	ShowEnquireRemoveViewClickListener(ShowEnquireActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	public void onClick(View v)
	{
		activity.groupLayout.removeView(view);
	}

	final ShowEnquireActivity activity;
	final View view;
}
