/*
 * Toggles the selected flag of a tapped sub-category, then passes the item to updateSelected() and
 * redraws both lists.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;
import android.widget.AdapterView;

class DemandClassSelectListener implements AdapterView.OnItemClickListener{
	DemandClassSelectListener(DemandClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only an item at "0" can become "1", and only if checkLimit() allows it. A selected item,
		// or an unselected one over the limit, ends at "0". checkLimit() is called only for
		// unselected items.
		if(activity.subItems.get(position).getSelected().equals("0") && activity.checkLimit()){
            activity.subItems.get(position).setSelected("1");
        }
        else{
        	activity.subItems.get(position).setSelected("0");
        }

        activity.updateSelected(activity.subItems.get(position));
        activity.subCategoryAdapter.notifyDataSetChanged();
        activity.selectedAdapter.notifyDataSetChanged();
	}

	final DemandClassActivity activity;
}
