/*
 * Drops one selected service type from the hall filter. It removes the type's id and name,
 * rebuilds fieldIds from the ids left, and reloads the service list from page one.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class ServiceHallDeleteListener implements android.view.View.OnClickListener
{

	ServiceHallDeleteListener(ServiceHallActivity.SelectedTypeAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v)
	{
		// selectedTypeIds and names are removed at the same index, so the two lists must stay
		// parallel.
		adapter.activity.selectedTypeIds.remove(position);
		adapter.names.remove(position);
		adapter.activity.typeAdapter.notifyDataSetChanged();
		// rebuild the comma-separated id list from the remaining selections
		adapter.activity.fieldIds = "";
		// For ids 4 and 9 the loop builds "4,9,", and the trailing comma is then cut to give
		// "4,9". With no ids left the string stays empty.
		for (int i = 0; i < adapter.activity.selectedTypeIds.size(); i++)
		{
			adapter.activity.fieldIds = (new StringBuilder(String.valueOf(adapter.activity.fieldIds))).append(adapter.activity.selectedTypeIds.get(i)).append(",").toString();
		}

		if (!adapter.activity.fieldIds.equals(""))
		{
			adapter.activity.fieldIds = adapter.activity.fieldIds.substring(0, adapter.activity.fieldIds.length() - 1);
		}
		// Paging restarts at page one and refreshing is set before a new LoadServiceTask runs with
		// the new filter.
		adapter.activity.currentPage = 1;
		adapter.activity.refreshing = true;
		adapter.activity.maxPage = 1;
		adapter.activity.new LoadServiceTask(adapter.activity).execute(new String[0]);
	}

	final ServiceHallActivity.SelectedTypeAdapter adapter;
	final int position;
}
