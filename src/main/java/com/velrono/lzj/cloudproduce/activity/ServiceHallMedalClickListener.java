/*
 * Starts MedalExplainActivity from the adapter's activity. The intent carries no extras, so the
 * row that was clicked does not change what opens.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the medal explanation screen from a service list row.
 */
class ServiceHallMedalClickListener implements android.view.View.OnClickListener
{

	ServiceHallMedalClickListener(ServiceHallActivity.ServiceListAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.activity,MedalExplainActivity.class);
		adapter.activity.startActivity(intent);
	}

	final ServiceHallActivity.ServiceListAdapter adapter;
}
