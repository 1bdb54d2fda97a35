/*
 * Lets the user pick one of four status filters and hands the choice back to the activity that
 * started this one. Each tap on a status label stores its code and label text in the status
 * fields, then recolors the four labels so only the tapped one is red. Submit packs both fields
 * into a result Intent with RESULT_OK and closes; back closes without setting a result. Submitting
 * before any tap returns the initial "-1" and an empty label.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;

public class EnquireResultActivity extends BaseActivity implements
        OnClickListener {

    public TextView qb, ddbj, ckbj, ycj;
    public Button submit;
    public ImageView back;
    // selected status code and its label, returned to the caller on submit
    public String status="-1",statusname="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquire_result);
        ActivityCollector.getInstance().addActivity(this);
        qb = (TextView) findViewById(R.id.qb);
        ddbj = (TextView) findViewById(R.id.ddbj);
        ckbj = (TextView) findViewById(R.id.ckbj);
        ycj = (TextView) findViewById(R.id.ycj);
        back = (ImageView) findViewById(R.id.back);
        // All five views share this activity as their listener; onClick tells them apart by view
        // id.
        back.setOnClickListener(this);
        submit=(Button) findViewById(R.id.submit);
        qb.setOnClickListener(this);
        ddbj.setOnClickListener(this);
        ckbj.setOnClickListener(this);
        ycj.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_enquire_result, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no action; any other item falls through to
            // the default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaves without calling setResult, so the caller gets the default cancelled
                // result and no status extras.
                finish();
                break;
            case R.id.submit:
                Intent intent=new Intent();
                // The caller reads the extras by the keys "status" and "statusname"; both are
                // strings, even the numeric code.
                intent.putExtra("status",status);
                intent.putExtra("statusname",statusname);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.qb:
                // Codes run 0 to 3 in view order: qb 0, ddbj 1, ckbj 2, ycj 3. The label's own
                // text becomes statusname, so it always matches the layout's wording.
                status="0";
                statusname=qb.getText().toString();
                // Every selection branch sets all four colors, so the previous highlight is
                // cleared whichever label held it.
                qb.setTextColor(getResources().getColor(R.color.red));
                ddbj.setTextColor(getResources().getColor(R.color.hinttext));
                ckbj.setTextColor(getResources().getColor(R.color.hinttext));
                ycj.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.ddbj:
                status="1";
                statusname=ddbj.getText().toString();
                qb.setTextColor(getResources().getColor(R.color.hinttext));
                ddbj.setTextColor(getResources().getColor(R.color.red));
                ckbj.setTextColor(getResources().getColor(R.color.hinttext));
                ycj.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.ckbj:
                status="2";
                statusname=ckbj.getText().toString();
                qb.setTextColor(getResources().getColor(R.color.hinttext));
                ddbj.setTextColor(getResources().getColor(R.color.hinttext));
                ckbj.setTextColor(getResources().getColor(R.color.red));
                ycj.setTextColor(getResources().getColor(R.color.hinttext));
                break;
            case R.id.ycj:
                status="3";
                statusname=ycj.getText().toString();
                qb.setTextColor(getResources().getColor(R.color.hinttext));
                ddbj.setTextColor(getResources().getColor(R.color.hinttext));
                ckbj.setTextColor(getResources().getColor(R.color.hinttext));
                ycj.setTextColor(getResources().getColor(R.color.red));
                break;

            // Taps on any other id change nothing.
            default:
                break;
        }

    }

}
