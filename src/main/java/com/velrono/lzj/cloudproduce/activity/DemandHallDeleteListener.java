/*
 * Drops one selected demand type from the hall filter. It removes the type's id and entry,
 * rebuilds categoryIds from the ids left, and reloads the demand list from page one.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class DemandHallDeleteListener implements android.view.View.OnClickListener
{

	DemandHallDeleteListener(DemandHallActivity.SelectedTypeAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v)
	{
		// typeIds and items are removed at the same index, so the two lists must stay parallel.
		adapter.activity.typeIds.remove(position);
		adapter.items.remove(position);
		adapter.activity.typeAdapter.notifyDataSetChanged();
		// rebuild the comma-separated id list from the remaining selections
		adapter.activity.categoryIds = "";
		// For ids 3 and 7 the loop builds "3,7,", and the trailing comma is then cut to give
		// "3,7". With no ids left the string stays empty.
		for (int i = 0; i < adapter.activity.typeIds.size(); i++)
		{
			adapter.activity.categoryIds += adapter.activity.typeIds.get(i) + ",";
		}

		if (!adapter.activity.categoryIds.equals(""))
		{
			adapter.activity.categoryIds = adapter.activity.categoryIds.substring(0, adapter.activity.categoryIds.length() - 1);
		}
		// Paging restarts at page one and refreshing is set before a new LoadDemandTask runs with
		// the new filter.
		adapter.activity.currentPage = 1;
		adapter.activity.maxPage = 1;
		adapter.activity.refreshing = true;
		adapter.activity.new LoadDemandTask(adapter.activity).execute(new String[0]);
	}

	final DemandHallActivity.SelectedTypeAdapter adapter;
	final int position;
}
