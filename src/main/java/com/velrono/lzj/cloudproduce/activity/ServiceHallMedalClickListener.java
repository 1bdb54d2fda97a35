package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the medal explanation screen from a service list row.
 */
class ServiceHallMedalClickListener implements android.view.View.OnClickListener
{

	ServiceHallMedalClickListener(ServiceHallActivity.ServiceListAdapter servicelistadapter)
	{
		holder = servicelistadapter;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(holder.activity,MedalExplainActivity.class);
		holder.activity.startActivity(intent);
	}

	final ServiceHallActivity.ServiceListAdapter holder;
}
