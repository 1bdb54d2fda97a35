/*
 * Opens EnquireDetailsActivity for a tapped enquiry and passes its id as EnquireID.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class EnquireItemClickListener implements AdapterView.OnItemClickListener {
    final GetEnquireListActivity activity;

    EnquireItemClickListener(GetEnquireListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, EnquireDetailsActivity.class);
        // The enquiry list is read at position - 1, so row 0 of the list view is treated as a row
        // ahead of the first enquiry.
        intent.putExtra("EnquireID", this.activity.enquires.get(position - 1).getEnquireId());
        this.activity.startActivity(intent);
    }
}
