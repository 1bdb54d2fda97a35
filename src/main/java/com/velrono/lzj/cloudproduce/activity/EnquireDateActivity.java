/*
 * Lets the user choose one of three time ranges and returns the choice to the caller. Each tab tap
 * stores a code and its label, then recolors the tabs so only the chosen one is red. Submit sends
 * both values back as the extras time and name with RESULT_OK.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;

public class EnquireDateActivity extends BaseActivity implements View.OnClickListener{

    public ImageView backButton;
    public TextView allTab,weekTab,monthTab;
    public Button submitButton;
    /**
     * The defaults match the first tab, so submitting without tapping a tab returns code 0 and
     * that tab's label.
     */
    public String timeRange = "0";
    public String timeRangeName = "全部";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquire_date);
        ActivityCollector.getInstance().addActivity(this);

        allTab = (TextView)findViewById(R.id.qb);
        weekTab = (TextView)findViewById(R.id.jx);
        monthTab = (TextView)findViewById(R.id.js);

        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(this);
        submitButton = (Button)findViewById(R.id.submit);

        allTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving through the back button sets no result, so the caller receives
            // RESULT_CANCELED and no extras.
            case R.id.back:
                finish();
                break;
            case R.id.qb:
                // Each tab case sets the same pair of fields, colors its own tab red and gives the
                // other two the hint color. Adding a tab means updating the coloring in every
                // case.
                timeRange = "0";
                timeRangeName = "全部";
                allTab.setTextColor(getResources().getColor(R.color.red));
                weekTab.setTextColor(getResources().getColor(R.color.hinttext));
                monthTab.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.jx:
                timeRange = "1";
                timeRangeName = "一周内";
                allTab.setTextColor(getResources().getColor(R.color.hinttext));
                weekTab.setTextColor(getResources().getColor(R.color.red));
                monthTab.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.js:
                timeRange = "2";
                timeRangeName = "一月内";
                allTab.setTextColor(getResources().getColor(R.color.hinttext));
                weekTab.setTextColor(getResources().getColor(R.color.hinttext));
                monthTab.setTextColor(getResources().getColor(R.color.red));
                break;
            case R.id.submit:
                // The caller reads the extras time and name. Only this path reports RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("time",timeRange);
                intent.putExtra("name",timeRangeName);
                setResult(RESULT_OK, intent);
                finish();
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_enquire_date, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
