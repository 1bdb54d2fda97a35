/*
 * Lets the user choose a demand status filter and returns it to the screen that started this one.
 * Tapping "all", "in progress" or "ended" stores the code "-1", "1" or "0" together with the
 * option's label and colours that option red while greying the other two. Submit returns both
 * values as "status" and "statusname" with RESULT_OK; back finishes without a result.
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

public class DemandStatusActivity extends BaseActivity implements
		View.OnClickListener {
	public TextView allText, inProgressText, finishedText;
	public ImageView  backButton;
	public Button submitButton;
	/**
	 * Defaults to "-1" with an empty name, so submitting before any choice returns "all" and an
	 * empty label, which the caller then shows as its status text.
	 */
	public String status = "-1", statusName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand_status);
		ActivityCollector.getInstance().addActivity(this);
		
		/**
		 * 初始化
		 */
		allText = (TextView) findViewById(R.id.qb);
		inProgressText = (TextView) findViewById(R.id.jx);
		finishedText = (TextView) findViewById(R.id.js);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit);
		
		allText.setOnClickListener(this);
		inProgressText.setOnClickListener(this);
		finishedText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_demand_status, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			// The result is set before finish so the caller receives it in onActivityResult under
			// the request code it used (2 in DemandHallActivity).
			Intent intent = new Intent();
			intent.putExtra("status", status);
			intent.putExtra("statusname", statusName);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.qb:
			status = "-1";
			statusName = allText.getText().toString();
			allText.setTextColor(getResources().getColor(R.color.red));
			inProgressText.setTextColor(getResources().getColor(R.color.hinttext));
			finishedText.setTextColor(getResources().getColor(R.color.hinttext));
			break;
		case R.id.jx:
			status = "1";
			statusName = inProgressText.getText().toString();
			allText.setTextColor(getResources().getColor(R.color.hinttext));
			inProgressText.setTextColor(getResources().getColor(R.color.red));
			finishedText.setTextColor(getResources().getColor(R.color.hinttext));
			break;
		case R.id.js:
			status = "0";
			statusName = finishedText.getText().toString();
			allText.setTextColor(getResources().getColor(R.color.hinttext));
			inProgressText.setTextColor(getResources().getColor(R.color.hinttext));
			finishedText.setTextColor(getResources().getColor(R.color.red));
			break;
		}
	}

}
