/*
 * Opens the medal explanation screen on click, starting it from the hall adapter's activity; no
 * row data is passed.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;

class CDemandHallMedalListener implements android.view.View.OnClickListener
{

	CDemandHallMedalListener(CDemandHallActivity.HallAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.activity, MedalExplainActivity.class);
		adapter.activity.startActivity(intent);
	}

	final CDemandHallActivity.HallAdapter adapter;
}
