/*
 * Handles a tap on the city list of GetAddressActivity. It records the chosen city, drops any
 * earlier area choice and clears the area rows, highlights the tapped row, and starts AreaLoadTask
 * to fill the area list for the new city.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final GetAddressActivity activity;

    CityItemClickListener(GetAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedCity = this.activity.cities.get(position);
        this.activity.selectedArea = "";
        this.activity.cityAdapter.setSelectedPosition(position);
        this.activity.cityAdapter.notifyDataSetInvalidated();

        if (this.activity.areas.size() > 0) {
            this.activity.areas.clear();
            this.activity.areaAdapter.notifyDataSetChanged();
        }

        this.activity.new AreaLoadTask(this.activity).execute(new String[]{""});
    }
}
