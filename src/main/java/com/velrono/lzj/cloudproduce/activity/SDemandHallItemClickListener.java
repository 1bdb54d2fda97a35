/*
 * Opens DemantDetailsActivity for a tapped demand, passing its id, type, stop time and status.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SDemandHallItemClickListener implements AdapterView.OnItemClickListener {

    final SDemandHallActivity activity;

    SDemandHallItemClickListener(SDemandHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header occupies position 0
        position -= 1;
        // After the decrement, a tap on list position 1 reads demands index 0.
        Intent intent = new Intent(activity, DemantDetailsActivity.class);
        intent.putExtra("DemandID", activity.demands.get(position).getDemandId());
        intent.putExtra("type", activity.demands.get(position).getType());
        intent.putExtra("time", activity.demands.get(position).getStopTime());
        intent.putExtra("status", activity.demands.get(position).getStatus());
        // fabu is always the int 1 from this hall, unlike the string extras above it.
        intent.putExtra("fabu", 1);
        activity.startActivity(intent);
    }
}
