/*
 * Wraps a full downward scroll of the activity's scrollView in a Runnable, so the scroll can be
 * queued and run later.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class AddQuoteScrollRunnable implements Runnable
{

	AddQuoteScrollRunnable(AddQuoteActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		// Scrolls the form to its bottom.
		activity.scrollView.fullScroll(View.FOCUS_DOWN);
	}

	final AddQuoteActivity activity;
}
