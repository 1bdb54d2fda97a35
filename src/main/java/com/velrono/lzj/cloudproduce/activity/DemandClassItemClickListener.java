/*
 * Moves the parent-category selection to the tapped row. It updates the selection flags, records
 * the new parent id and position, filters the sub-items for that parent and redraws both lists.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;
import android.widget.AdapterView;

class DemandClassItemClickListener implements AdapterView.OnItemClickListener {

	DemandClassItemClickListener(DemandClassActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The old row is cleared before the new one is set, so tapping the row that is already
		// selected leaves it selected.
		activity.categories.get(activity.selectedPosition).setSelected("0");
        activity.currentParentId = activity.categories.get(position).getId();
        activity.categories.get(position).setSelected("1");
        activity.selectedPosition = position;
        // filterSubItems() runs before the adapters redraw, so the sub-category list shows the new
        // parent's items.
        activity.filterSubItems(activity.currentParentId);
        activity.categoryAdapter.notifyDataSetChanged();
        activity.subCategoryAdapter.notifyDataSetChanged();
	}
	
	final DemandClassActivity activity;
}
