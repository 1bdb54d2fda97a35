package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

/**
 * Removes one selected category chip and reloads the hall with the remaining filter.
 */
class DemandHallDeleteListener implements android.view.View.OnClickListener
{

	DemandHallDeleteListener(DemandHallActivity.SelectedTypeAdapter selectedtypeadapter, int i)
	{
		holder = selectedtypeadapter;
		position = i;
	}

	public void onClick(View v)
	{
		// typeIds and items are removed at the same index, so the two lists must stay parallel.
		holder.activity.typeIds.remove(position);
		holder.items.remove(position);
		holder.activity.typeAdapter.notifyDataSetChanged();
		// rebuild the comma-separated id list from the remaining selections
		holder.activity.categoryIds = "";
		for (int i = 0; i < holder.activity.typeIds.size(); i++)
		{
			holder.activity.categoryIds = (new StringBuilder(String.valueOf(holder.activity.categoryIds))).append((String)holder.activity.typeIds.get(i)).append(",").toString();
		}

		// Drops the trailing comma, so ["3","7"] gives "3,7". With no selections the result stays
		// "".
		if (!holder.activity.categoryIds.equals(""))
		{
			holder.activity.categoryIds = holder.activity.categoryIds.substring(0, holder.activity.categoryIds.length() - 1);
		}
		// The filter changed, so paging restarts before reloading.
		holder.activity.currentPage = 1;
		holder.activity.maxPage = 1;
		holder.activity.refreshing = true;
		holder.activity.new LoadDemandTask(holder.activity).execute(new String[0]);
	}

	final DemandHallActivity.SelectedTypeAdapter holder;
	final int position;
}
