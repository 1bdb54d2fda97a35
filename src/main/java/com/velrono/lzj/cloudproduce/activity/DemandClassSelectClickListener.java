package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

import com.velrono.lzj.cloudproduce.bean.DemandClassItem;

/**
 * Removes a chip from the selected strip by unchecking its item.
 */
class DemandClassSelectClickListener implements android.view.View.OnClickListener
{

	DemandClassSelectClickListener(DemandClassActivity.SelectedAdapter selectedadapter, int i)
	{
		holder = selectedadapter;
		position = i;
	}

	public void onClick(View v)
	{
		((DemandClassItem)holder.items.get(position)).setSelected("0");
		// The item is unchecked first, so updateSelected sees the new state. Both lists are then
		// refreshed.
		holder.activity.updateSelected((DemandClassItem)holder.items.get(position));
		holder.activity.subCategoryAdapter.notifyDataSetChanged();
		holder.activity.selectedAdapter.notifyDataSetChanged();
	}

	final DemandClassActivity.SelectedAdapter holder;
	final int position;
}
