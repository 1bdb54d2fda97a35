/*
 * Lets the user pick one demand status from five labels and returns it to the screen that started
 * it. Tapping a label stores its code and displayed text, turns it red and turns the other four to
 * the hint color. Submit returns both values as the "status" and "statusname" extras with
 * RESULT_OK and closes the screen, while back closes it without setting a result.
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

public class CjDemandStatusActivity extends BaseActivity implements View.OnClickListener {
	public ImageView backButton;
	public TextView tvAll;
	public TextView tvBidding;
	public TextView tvDealt;
	public TextView tvNotWon;
	public TextView tvTendering;
	public Button submitButton;
	/**
	 * Code returned on submit: "0" to "4" for the five label cases in order. It stays "-1", with
	 * an empty statusName, when submit is pressed before any label is tapped, and
	 * CDemandHallActivity then sends "-1" as its status filter.
	 */
	public String statusValue = "-1";
    public String statusName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cj_demand_status);
		ActivityCollector.getInstance().addActivity(this);
		tvAll = (TextView) findViewById(R.id.qb);
		tvBidding = (TextView) findViewById(R.id.jj);
		tvDealt = (TextView) findViewById(R.id.cj);
		tvNotWon = (TextView) findViewById(R.id.wzb);
		tvTendering = (TextView) findViewById(R.id.zbz);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit);
		// The five labels, the back button and submit all share this activity as their listener,
		// and onClick tells them apart by view id.
		tvAll.setOnClickListener(this);
		tvBidding.setOnClickListener(this);
		tvDealt.setOnClickListener(this);
		tvNotWon.setOnClickListener(this);
		tvTendering.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {

            switch (v.getId()) {
                case R.id.back:
                    // Finishing without setResult gives the caller RESULT_CANCELED, which
                    // CDemandHallActivity ignores, so its filter stays as it was.
                    finish();
                    break;
                // Sends whatever is selected at this moment; tapping several labels before
                // submitting returns only the last one.
                case R.id.submit:
                	Intent intent = new Intent();
                    intent.putExtra("status", statusValue);
                    intent.putExtra("statusname", statusName);
					setResult(RESULT_OK, intent);
					finish();

                    break;
                // Each label case sets the code and the name together and repaints all five
                // labels. After any tap, exactly one label is red, whatever was picked before.
                case R.id.qb:
					statusValue = "0";
					// The name is taken from the label's own text, so the caller displays the same
					// wording this screen showed.
					statusName = tvAll.getText().toString();
                    tvAll.setTextColor(getResources().getColor(R.color.red));
                    tvBidding.setTextColor(getResources().getColor(R.color.hinttext));
                    tvDealt.setTextColor(getResources().getColor(R.color.hinttext));
                    tvNotWon.setTextColor(getResources().getColor(R.color.hinttext));
                    tvTendering.setTextColor(getResources().getColor(R.color.hinttext));
                    break;
                case R.id.jj:
					statusValue = "1";
					statusName = tvBidding.getText().toString();
					tvAll.setTextColor(getResources().getColor(R.color.hinttext));
                    tvBidding.setTextColor(getResources().getColor(R.color.red));
                    tvDealt.setTextColor(getResources().getColor(R.color.hinttext));
                    tvNotWon.setTextColor(getResources().getColor(R.color.hinttext));
                    tvTendering.setTextColor(getResources().getColor(R.color.hinttext));
                    break;
                case R.id.cj:
					statusValue = "2";
					statusName = tvDealt.getText().toString();
				    tvAll.setTextColor(getResources().getColor(R.color.hinttext));
                    tvBidding.setTextColor(getResources().getColor(R.color.hinttext));
                    tvDealt.setTextColor(getResources().getColor(R.color.red));
                    tvNotWon.setTextColor(getResources().getColor(R.color.hinttext));
                    tvTendering.setTextColor(getResources().getColor(R.color.hinttext));
                    break;
                case R.id.wzb:
					statusValue = "3";
					statusName = tvNotWon.getText().toString();
					tvAll.setTextColor(getResources().getColor(R.color.hinttext));
                    tvBidding.setTextColor(getResources().getColor(R.color.hinttext));
                    tvDealt.setTextColor(getResources().getColor(R.color.hinttext));
                    tvNotWon.setTextColor(getResources().getColor(R.color.red));
                    tvTendering.setTextColor(getResources().getColor(R.color.hinttext));
                    break;
                case R.id.zbz:
					statusValue = "4";
					statusName = tvTendering.getText().toString();
					tvAll.setTextColor(getResources().getColor(R.color.hinttext));
                    tvBidding.setTextColor(getResources().getColor(R.color.hinttext));
                    tvDealt.setTextColor(getResources().getColor(R.color.hinttext));
                    tvNotWon.setTextColor(getResources().getColor(R.color.hinttext));
                    tvTendering.setTextColor(getResources().getColor(R.color.red));
                    break;
                default:
                    break;

            }

        }
}
