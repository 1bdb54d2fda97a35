package com.velrono.lzj.cloudproduce.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

class AddDemandResetClickListener implements View.OnClickListener {
    final AddDemandActivity activity;

    AddDemandResetClickListener(AddDemandActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the stored demand data, then empties the text fields, and refreshes last so the view
     * reflects both changes.
     */
    @Override
    public void onClick(View v) {
        activity.demandDao.clearAll();
        ViewGroup form = (ViewGroup) activity.scrollView.getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) {
                ((EditText) form.getChildAt(i)).setText("");
            }
        }
        activity.refreshView();
    }
}
