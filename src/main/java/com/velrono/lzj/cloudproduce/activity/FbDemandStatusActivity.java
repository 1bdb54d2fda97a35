/*
 * Lets the user pick one of six demand status filters and returns the choice to the calling
 * activity. A tap on a status label stores its code and label text, then recolors all six labels
 * so only that one is red. Submit sends both values back in an Intent with RESULT_OK and finishes,
 * while back finishes with no result. With no tap first, submit returns "-1" and an empty label.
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

public class FbDemandStatusActivity extends BaseActivity implements
		OnClickListener {

	public TextView qb, cg, sh, jx, js, cj;
	public Button submit;
	public ImageView back;
	// selected status code and its label, returned to the caller on submit
	public String status = "-1", statusname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb_demand_status);
		ActivityCollector.getInstance().addActivity(this);
		qb = (TextView) findViewById(R.id.qb);
		cj = (TextView) findViewById(R.id.cj);
		jx = (TextView) findViewById(R.id.jx);
		js = (TextView) findViewById(R.id.js);
		cg = (TextView) findViewById(R.id.cg);
		sh = (TextView) findViewById(R.id.sh);
		back = (ImageView) findViewById(R.id.back);
		// This activity is the single listener for back, submit and all six labels; onClick
		// dispatches on the view id.
		back.setOnClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		qb.setOnClickListener(this);
		cj.setOnClickListener(this);
		jx.setOnClickListener(this);
		js.setOnClickListener(this);
		cg.setOnClickListener(this);
		sh.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_demand_status, menu);
		// Returning true keeps the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Settings is swallowed with no action; other items go to the superclass.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// There is no setResult call here, so the caller receives the cancelled default and no
			// extras.
			finish();
			break;

		case R.id.submit:
			Intent intent = new Intent();
			// Both extras are strings; the code is "0" to "5", or "-1" if nothing was picked.
			intent.putExtra("status", status);
			intent.putExtra("statusname", statusname);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.qb:
			// Codes do not follow the field order: qb 0, cg 1, jx 2, js 3, cj 4, sh 5. Adding a
			// status means giving it its own code and adding a hinttext reset for it in every
			// other branch.
			status = "0";
			// statusname comes from the label text, so it matches whatever the layout shows.
			statusname = qb.getText().toString();
			// Each branch paints all six labels, so whichever label was red before is reset.
			qb.setTextColor(getResources().getColor(R.color.red));
			jx.setTextColor(getResources().getColor(R.color.hinttext));
			js.setTextColor(getResources().getColor(R.color.hinttext));
			cg.setTextColor(getResources().getColor(R.color.hinttext));
			sh.setTextColor(getResources().getColor(R.color.hinttext));
			cj.setTextColor(getResources().getColor(R.color.hinttext));
			break;
		case R.id.cj:
			// cj is bound second in onCreate but maps to code 4.
			status = "4";
			statusname = cj.getText().toString();
			qb.setTextColor(getResources().getColor(R.color.hinttext));
			jx.setTextColor(getResources().getColor(R.color.hinttext));
			js.setTextColor(getResources().getColor(R.color.hinttext));
			cg.setTextColor(getResources().getColor(R.color.hinttext));
			sh.setTextColor(getResources().getColor(R.color.hinttext));
			cj.setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.jx:
			status = "2";
			statusname = jx.getText().toString();
			qb.setTextColor(getResources().getColor(R.color.hinttext));
			jx.setTextColor(getResources().getColor(R.color.red));
			js.setTextColor(getResources().getColor(R.color.hinttext));
			cg.setTextColor(getResources().getColor(R.color.hinttext));
			sh.setTextColor(getResources().getColor(R.color.hinttext));
			cj.setTextColor(getResources().getColor(R.color.hinttext));
			break;
		case R.id.js:
			status = "3";
			statusname = js.getText().toString();
			qb.setTextColor(getResources().getColor(R.color.hinttext));
			jx.setTextColor(getResources().getColor(R.color.hinttext));
			js.setTextColor(getResources().getColor(R.color.red));
			cg.setTextColor(getResources().getColor(R.color.hinttext));
			sh.setTextColor(getResources().getColor(R.color.hinttext));
			cj.setTextColor(getResources().getColor(R.color.hinttext));
			break;
		case R.id.cg:
			status = "1";
			statusname = cg.getText().toString();
			qb.setTextColor(getResources().getColor(R.color.hinttext));
			jx.setTextColor(getResources().getColor(R.color.hinttext));
			js.setTextColor(getResources().getColor(R.color.hinttext));
			cg.setTextColor(getResources().getColor(R.color.red));
			sh.setTextColor(getResources().getColor(R.color.hinttext));
			cj.setTextColor(getResources().getColor(R.color.hinttext));
			break;
		case R.id.sh:
			// sh maps to 5, the highest code.
			status = "5";
			statusname = sh.getText().toString();
			qb.setTextColor(getResources().getColor(R.color.hinttext));
			jx.setTextColor(getResources().getColor(R.color.hinttext));
			js.setTextColor(getResources().getColor(R.color.hinttext));
			cg.setTextColor(getResources().getColor(R.color.hinttext));
			sh.setTextColor(getResources().getColor(R.color.red));
			cj.setTextColor(getResources().getColor(R.color.hinttext));
			break;

		default:
			// Unknown ids are ignored.
			break;
		}
	}

}
