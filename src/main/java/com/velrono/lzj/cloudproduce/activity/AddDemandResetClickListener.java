/*
 * Resets the add-demand form on click: it calls clearAll on the activity's demandDao, empties the
 * text of EditText children found in fileGroupLayout, and then calls refreshView on the activity.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.view.View;
import android.widget.EditText;

class AddDemandResetClickListener implements View.OnClickListener {
    final AddDemandActivity activity;

    AddDemandResetClickListener(AddDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.demandDao.clearAll();
        for (int i = 0; i < activity.scrollView.getChildCount(); i++) {
            if (activity.fileGroupLayout.getChildAt(i) instanceof EditText) {
                ((EditText) activity.fileGroupLayout.getChildAt(i)).setText("");
            }
        }
        activity.refreshView();
    }
}
