/*
 * Opens ServerResourceActivity for a tapped resource row, passing the resource id along with the
 * phone and QQ numbers the activity holds.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProviderDetailsResourceClickListener implements AdapterView.OnItemClickListener {
    final ProviderDetailsActivity activity;

    ProviderDetailsResourceClickListener(ProviderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ServerResourceActivity.class);
        // The raw position is used as the resources index, so list rows must match that list one
        // to one.
        intent.putExtra("ResourceID", activity.resources.get(position).getId());
        intent.putExtra("tel", activity.phoneNumber);
        intent.putExtra("t_qq", activity.qqNumber);
        activity.startActivity(intent);
    }
}
