/*
 * Opens ServerResourceActivity for a tapped resource on the service details page, sending the
 * resource id plus the activity's phone and QQ numbers, as the provider details page does.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ServiceDetailsResourceClickListener implements AdapterView.OnItemClickListener {
    final ServiceDetailsActivity activity;

    ServiceDetailsResourceClickListener(ServiceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ServerResourceActivity.class);
        // The raw position indexes resources, so list rows must match that list one to one.
        intent.putExtra("ResourceID", activity.resources.get(position).getId());
        intent.putExtra("tel", activity.phoneNumber);
        intent.putExtra("t_qq", activity.qqNumber);
        activity.startActivity(intent);
    }
}
