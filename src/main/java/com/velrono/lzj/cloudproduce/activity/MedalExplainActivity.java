/*
 * Shows the medal explanation layout with a back icon that only finishes this screen, so the
 * activity beneath it comes back, plus an options menu whose single handled item does nothing.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;

public class MedalExplainActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_explain);
        ActivityCollector.getInstance().addActivity(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击返回按钮
            case R.id.back:
                // Unlike LoginActivity, no other screen is started here; finishing alone returns
                // to whatever started this one.
                finish();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_medal_explain, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimpleIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; other items go to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
