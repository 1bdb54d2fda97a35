package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

import com.velrono.lzj.cloudproduce.util.SoftwareUpdater;

class VersionsPopupListener implements android.view.View.OnClickListener
{

	VersionsPopupListener(VersionsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// latestVersionInfo must already be set when the button is clicked, since its URL is read
		// here.
		new SoftwareUpdater(activity, activity.latestVersionInfo.getUrl());
	}

	final VersionsActivity activity;
}
