package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

/**
 * Removes the view given at construction from group, not the view that was clicked.
 */
class AddQuoteRemoveViewListener implements android.view.View.OnClickListener
{

	AddQuoteRemoveViewListener(AddQuoteActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	public void onClick(View v)
	{
		activity.group.removeView(view);
	}

	final AddQuoteActivity activity;
	final View view;
}
