/*
 * Opens EnquireDetailsActivity for a tapped enquiry, passing its id as EnquireID.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PutEnquireItemClickListener implements AdapterView.OnItemClickListener {
    final PutEnquireListActivity activity;

    PutEnquireItemClickListener(PutEnquireListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, EnquireDetailsActivity.class);
        // position - 1 skips the pull-to-refresh header row, so list position 1 maps to enquires
        // index 0.
        intent.putExtra("EnquireID", activity.enquires.get(position - 1).getEnquireId());
        activity.startActivity(intent);
    }
}
