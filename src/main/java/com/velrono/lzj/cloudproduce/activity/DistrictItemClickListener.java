/*
 * Records the tapped area in GetAddressActivity as the selected area and highlights its row.
 * Unlike the province and city lists, it clears nothing and starts no loading task.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;
import android.widget.AdapterView;

class DistrictItemClickListener implements AdapterView.OnItemClickListener {
    final GetAddressActivity activity;

    DistrictItemClickListener(GetAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedArea = this.activity.areas.get(position);
        this.activity.areaAdapter.setSelectedPosition(position);
        this.activity.areaAdapter.notifyDataSetInvalidated();
    }
}
