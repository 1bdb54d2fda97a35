/*
 * Offers three date ranges for filtering demands: all time, the last seven days and the last
 * thirty days. It returns the chosen range as begin and end strings, plus the tapped view's text
 * as a label. Both range starts are computed once in onCreate from a single clock reading, now. A
 * tap only copies the matching values into the fields and colors that option red, and submit
 * returns them.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.DateUtils;

import java.util.Date;

/**
 * 需求筛选：日期
 */
public class DemandDateActivity extends BaseActivity implements View.OnClickListener {
    public TextView allTimeView, weekView, monthView;
    public Button submitButton;
    public ImageView backButton;
    /**
     * Empty until an option is tapped; the all-time option sets both dates back to empty.
     */
    public String beginDate = "", endDate = "", statusName = "";
    public String weekBegin = "", monthBegin = "";
    public long now = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_date);
        ActivityCollector.getInstance().addActivity(this);

        allTimeView = (TextView) this.findViewById(R.id.qb);
        weekView = (TextView) this.findViewById(R.id.jx);
        monthView = (TextView) this.findViewById(R.id.js);
        backButton = (ImageView) this.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        submitButton = (Button) this.findViewById(R.id.submit);
        allTimeView.setOnClickListener(this);
        weekView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        Log.d("nowtime", new Date().getTime() + "");
        now = new Date().getTime();
        // 604800000 ms is 7 × 24 × 3600 × 1000, so weekBegin lies exactly seven days before now.
        long weekAgo = now - 604800000L;
        weekBegin = DateUtils.formatTimestamp("" + weekAgo);
        // Worked in seconds: now is cut to whole seconds, 2592000 s (30 days) is subtracted, and
        // the result goes back to milliseconds, dropping now's millisecond part. Now =
        // 1000000005123 gives 997408005000.
        monthBegin = DateUtils.formatTimestamp("" + ((now / 1000) - 2592000L) * 1000);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                this.finish();
                break;
            case R.id.qb:
                // The label sent back is the tapped view's own text.
                statusName = allTimeView.getText().toString();
                beginDate = "";
                endDate = "";
                // The tapped option turns red and the other two take the hinttext color.
                allTimeView.setTextColor(getResources().getColor(R.color.red));
                weekView.setTextColor(getResources().getColor(R.color.hinttext));
                monthView.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.jx:

                beginDate = weekBegin;
                // The end is formatted from now, read in onCreate, so both ranges end when the
                // screen opened, not when the option was tapped.
                endDate = DateUtils.formatTimestamp("" + now);
                statusName = weekView.getText().toString();
                allTimeView.setTextColor(getResources().getColor(R.color.hinttext));
                weekView.setTextColor(getResources().getColor(R.color.red));
                monthView.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.js:
                beginDate = monthBegin;
                endDate = DateUtils.formatTimestamp("" + now);
                statusName = monthView.getText().toString();
                allTimeView.setTextColor(getResources().getColor(R.color.hinttext));
                weekView.setTextColor(getResources().getColor(R.color.hinttext));
                monthView.setTextColor(getResources().getColor(R.color.red));
                break;
            case R.id.submit:
                Intent intent = new Intent();
                intent.putExtra("beginDate", beginDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("statusname", statusName);

                // Submitting without picking an option returns three empty strings.
                this.setResult(RESULT_OK, intent);
                this.finish();
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_demand_date, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
