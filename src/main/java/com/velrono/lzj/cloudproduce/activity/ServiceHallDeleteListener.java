package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

/**
 * Removes one selected type chip and reloads the hall filtered by the remaining types.
 */
class ServiceHallDeleteListener implements android.view.View.OnClickListener
{

	/**
	 * The position is fixed when the row is bound, so it must still match the lists when the click
	 * happens.
	 */
	ServiceHallDeleteListener(ServiceHallActivity.SelectedTypeAdapter selectedtypeadapter, int i)
	{
		holder = selectedtypeadapter;
		position = i;
	}

	public void onClick(View v)
	{
		// selectedTypeIds and names are removed at the same index, so the two lists must stay
		// parallel.
		holder.activity.selectedTypeIds.remove(position);
		holder.names.remove(position);
		holder.activity.typeAdapter.notifyDataSetChanged();
		// rebuild the comma-separated id list from the remaining selections
		holder.activity.fieldIds = "";
		for (int i = 0; i < holder.activity.selectedTypeIds.size(); i++)
		{
			holder.activity.fieldIds = (new StringBuilder(String.valueOf(holder.activity.fieldIds))).append((String)holder.activity.selectedTypeIds.get(i)).append(",").toString();
		}

		// Drops the trailing comma, so ["3","7"] gives "3,7". With no selections the result stays
		// "".
		if (!holder.activity.fieldIds.equals(""))
		{
			holder.activity.fieldIds = holder.activity.fieldIds.substring(0, holder.activity.fieldIds.length() - 1);
		}
		// The filter changed, so paging restarts at page one before reloading.
		holder.activity.currentPage = 1;
		holder.activity.refreshing = true;
		holder.activity.maxPage = 1;
		holder.activity.new LoadServiceTask(holder.activity).execute(new String[0]);
	}

	final ServiceHallActivity.SelectedTypeAdapter holder;
	final int position;
}
