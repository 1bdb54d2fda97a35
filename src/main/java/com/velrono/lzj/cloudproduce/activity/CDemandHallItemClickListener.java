/*
 * Opens the demand details screen for a tapped hall row. The demand's id, type, end-time name and
 * intention status are passed as extras.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CDemandHallItemClickListener implements AdapterView.OnItemClickListener{
	CDemandHallItemClickListener(CDemandHallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list reports positions one higher than the index into demands, so a tap at position
		// 1 reads demands.get(0).
		position--;
		Intent intent = new Intent(activity,DemantDetailsActivity.class);
		intent.putExtra("DemandID", activity.demands.get(position).getDemandId());
		intent.putExtra("type", activity.demands.get(position).getType());
		intent.putExtra("time", activity.demands.get(position).getEndTimeName());
		intent.putExtra("status", activity.demands.get(position).getIntentionDemandStatus());
		activity.startActivity(intent);
	}
	
	final CDemandHallActivity activity;
}
