/*
 * Unselects the item at a fixed position of the selected list on click. Its flag becomes "0", the
 * activity updates its selection, and both the sub-category and selected lists redraw.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;

class DemandClassDeselectClickListener implements android.view.View.OnClickListener
{

	DemandClassDeselectClickListener(DemandClassActivity.SelectedAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v)
	{
		adapter.items.get(position).setSelected("0");
		adapter.activity.updateSelected(adapter.items.get(position));
		adapter.activity.subCategoryAdapter.notifyDataSetChanged();
		// Both lists are redrawn after updateSelected() has run.
		adapter.activity.selectedAdapter.notifyDataSetChanged();
	}

	final DemandClassActivity.SelectedAdapter adapter;
	final int position;
}
