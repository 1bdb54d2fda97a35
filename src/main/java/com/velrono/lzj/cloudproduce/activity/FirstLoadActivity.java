/*
 * Shows a single image and hands taps on it to FirstLoadClickListener, together with this activity
 * and an int "type" read from the starting Intent.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;

public class FirstLoadActivity extends BaseActivity {
	public ImageView splashImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_load);
		ActivityCollector.getInstance().addActivity(this);
		// An Intent without a "type" extra yields 0.
		int type = getIntent().getIntExtra("type", 0);
		splashImage = (ImageView) findViewById(R.id.img);
		splashImage.setOnClickListener(new FirstLoadClickListener(
				FirstLoadActivity.this, type));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_first_load, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed with no action; other items fall through to the
			// default handling.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
