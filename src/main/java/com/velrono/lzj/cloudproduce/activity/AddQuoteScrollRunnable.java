package com.velrono.lzj.cloudproduce.activity;

class AddQuoteScrollRunnable implements Runnable
{

	AddQuoteScrollRunnable(AddQuoteActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		// 130 is View.FOCUS_DOWN, so this scrolls the form to its bottom.
		activity.scrollView.fullScroll(130);
	}

	final AddQuoteActivity activity;
}
