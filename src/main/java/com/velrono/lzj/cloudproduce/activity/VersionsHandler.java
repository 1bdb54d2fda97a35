/*
 * Hands update-check results, sent as messages, to VersionsActivity. Delivery runs on the thread
 * whose Looper backs this Handler, which for this constructor is the thread that created it.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Handler;
import android.os.Message;

class VersionsHandler extends Handler
{

	VersionsHandler(VersionsActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * what == 1 triggers onUpdateChecked(), what == 2 onUpdateFailed(). Every other message is ignored.
	 */
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			activity.onUpdateChecked();
			return;
		case 2:
			activity.onUpdateFailed();
		default:
			return;
		}
	}

	final VersionsActivity activity;
}
