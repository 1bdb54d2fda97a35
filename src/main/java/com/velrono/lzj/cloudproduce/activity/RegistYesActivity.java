/*
 * Shows the post-registration screen with four shortcut tiles and a back button, each of which
 * opens another activity and then finishes this one. Back and the view6 tile both start
 * MainActivity with index extra 0, and view8 starts it with index 3. view7 opens
 * AddDemandActivity, and view9 opens ServiceHallActivity with an empty "str" extra.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.zhy.android.percent.support.PercentLinearLayout;

public class RegistYesActivity extends BaseActivity implements View.OnClickListener {

    public PercentLinearLayout homeLayout;
    public PercentLinearLayout addDemandLayout;
    public PercentLinearLayout serviceHallLayout;
    public PercentLinearLayout personalLayout;
    public ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_yes);
        ActivityCollector.getInstance().addActivity(this);
        // initViews relies on the layout set above for findViewById.
        initViews();
    }

    /**
     * Binds the four tile layouts and the back image and makes this activity their click listener;
     * an id without a case in onClick does nothing.
     */
    public void initViews() {
        homeLayout = (PercentLinearLayout) findViewById(R.id.view6);
        addDemandLayout = (PercentLinearLayout) findViewById(R.id.view7);
        serviceHallLayout = (PercentLinearLayout) findViewById(R.id.view9);
        personalLayout = (PercentLinearLayout) findViewById(R.id.view8);
        backButton = (ImageView) findViewById(R.id.back);

        homeLayout.setOnClickListener(this);
        addDemandLayout.setOnClickListener(this);
        serviceHallLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Every handled click calls finish() after starting its target, so going back from the
     * destination skips this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back does not simply close the screen; it goes to MainActivity the same way the
                // view6 tile does.
                Intent intent = new Intent(RegistYesActivity.this, MainActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.view6:
                Intent homeIntent = new Intent(RegistYesActivity.this, MainActivity.class);
                homeIntent.putExtra("index", 0);
                startActivity(homeIntent);
                finish();
                break;
            case R.id.view7:
                startActivity(new Intent(RegistYesActivity.this, AddDemandActivity.class));
                finish();
                break;
            case R.id.view9:
                // From here ServiceHallActivity always receives an empty "str" extra.
                startActivity(new Intent(RegistYesActivity.this, ServiceHallActivity.class).putExtra("str", ""));
                finish();
                break;
            case R.id.view8:
                Intent personalIntent = new Intent(RegistYesActivity.this, MainActivity.class);
                personalIntent.putExtra("index", 3);
                startActivity(personalIntent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates menu_regist_yes; the settings item is consumed without any action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_regist_yes, menu);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
