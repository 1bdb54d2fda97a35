/*
 * Handles a tap on the province list of GetAddressActivity. It highlights the row and clears the
 * selected province, city and area strings and the city and area lists. For any row but 0 it then
 * records the province and starts CityLoadTask to load its cities.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final GetAddressActivity activity;

    ProvinceItemClickListener(GetAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.provinceAdapter.setSelectedPosition(position);
        this.activity.provinceAdapter.notifyDataSetInvalidated();
        this.activity.selectedProvince = "";
        this.activity.selectedCity = "";
        this.activity.selectedArea = "";

        if (this.activity.cities.size() > 0) {
            this.activity.cities.clear();
            this.activity.cityAdapter.notifyDataSetChanged();
        }

        if (this.activity.areas.size() > 0) {
            this.activity.areas.clear();
            this.activity.areaAdapter.notifyDataSetChanged();
        }

        // Row 0 leaves no province chosen, so tapping it only resets the lower levels.
        if (position != 0) {
            this.activity.selectedProvince = this.activity.provinces.get(position);
            this.activity.new CityLoadTask(this.activity).execute(new String[]{""});
        }
    }
}
