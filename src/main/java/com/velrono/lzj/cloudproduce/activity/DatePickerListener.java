/*
 * Writes a date picked in a DatePickerDialog into the activity's end-time text.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    final AddDemandActivity activity;

    DatePickerListener(AddDemandActivity activity) {
        this.activity = activity;
    }

    // 选中的日期
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Months arrive zero-based, hence the +1, and nothing is padded, so month index 2 with day
        // 7 gives -3-7.
        activity.endTimeText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
};
