/*
 * Lets the user pick one of up to four invoice types loaded from the server and returns the choice
 * to the caller. onCreate binds the views and starts InvoiceTypeTask. That task stores each
 * entry's DetailId in typeIds in server order and writes the first four DetailText values into
 * labels t1 to t4. Tapping a label records its id and text and highlights it in red. Submit
 * returns both values with RESULT_OK.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceTypeActivity extends BaseActivity implements View.OnClickListener {
	public ImageView backButton;
	public Button submitButton;
	public TextView typeView1,typeView2,typeView3,typeView4;
	/**
	 * Both stay "" until a label is tapped, so submitting first returns two empty strings.
	 */
	public String invoiceType="",invoiceText="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_type);
		ActivityCollector.getInstance().addActivity(InvoiceTypeActivity.this);
		backButton=(ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitButton=(Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		typeView1=(TextView) findViewById(R.id.t1);
		typeView2=(TextView) findViewById(R.id.t2);
		typeView3=(TextView) findViewById(R.id.t3);
		typeView4=(TextView) findViewById(R.id.t4);
		typeView1.setOnClickListener(this);
		typeView2.setOnClickListener(this);
		typeView3.setOnClickListener(this);
		typeView4.setOnClickListener(this);
		new InvoiceTypeTask(InvoiceTypeActivity.this).execute(new String[]{""});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_invoice_type, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The key "invoiceType" carries the DetailId, and the key "invoiceid" carries the label
		// text.
		case R.id.submit:
			Intent intent=new Intent();
			intent.putExtra("invoiceType", invoiceType);
			intent.putExtra("invoiceid", invoiceText);
			setResult(RESULT_OK, intent);
			finish();
			break;
		// finish without setResult, so the caller sees the default RESULT_CANCELED.
		case R.id.back:
			finish();
			break;
		case R.id.t1:
			// Index 0 to 3 lines up with t1 to t4, because both are filled from the server's list
			// in the same order. A label with no type loaded behind it takes no tap.
			if(typeIds.size()<1) break;
			invoiceType=typeIds.get(0);
			invoiceText=typeView1.getText().toString();
			typeView1.setTextColor(getResources().getColor(R.color.red));
			typeView2.setTextColor(getResources().getColor(R.color.hinttext));
			typeView3.setTextColor(getResources().getColor(R.color.hinttext));
			typeView4.setTextColor(getResources().getColor(R.color.hinttext));
			break;
		case R.id.t2:
			if(typeIds.size()<2) break;
			invoiceType=typeIds.get(1);
			invoiceText=typeView2.getText().toString();
			typeView1.setTextColor(getResources().getColor(R.color.hinttext));
			typeView2.setTextColor(getResources().getColor(R.color.red));
			typeView3.setTextColor(getResources().getColor(R.color.hinttext));
			typeView4.setTextColor(getResources().getColor(R.color.hinttext));
			break;
		case R.id.t3:
			if(typeIds.size()<3) break;
			invoiceType=typeIds.get(2);
			invoiceText=typeView3.getText().toString();
			typeView1.setTextColor(getResources().getColor(R.color.hinttext));
			typeView2.setTextColor(getResources().getColor(R.color.hinttext));
			typeView3.setTextColor(getResources().getColor(R.color.red));
			typeView4.setTextColor(getResources().getColor(R.color.hinttext));
			break;
		case R.id.t4:
			if(typeIds.size()<4) break;
			invoiceType=typeIds.get(3);
			invoiceText=typeView4.getText().toString();
			typeView1.setTextColor(getResources().getColor(R.color.hinttext));
			typeView2.setTextColor(getResources().getColor(R.color.hinttext));
			typeView3.setTextColor(getResources().getColor(R.color.hinttext));
			typeView4.setTextColor(getResources().getColor(R.color.red));
			break;
		}
	}
	/**
	 * Fetches the type list off the UI thread and fills typeIds and the four labels.
	 */
	class InvoiceTypeTask extends AsyncTask{
		Context context;

		@Override
		protected Object doInBackground(Object[] params) {
			return runInBackground((String[]) params);
		}

		/**
		 * Progress begins here, on the UI thread, and ends in the finally of showInvoiceTypes.
		 */
		public InvoiceTypeTask(Context c) {
			context=c;
			showProgress(context);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object result) {
			showInvoiceTypes((String) result);
		}

		protected String runInBackground(String... params) {
			String result=null;
			try {
				result=fetchInvoiceTypes();
			} catch (Exception e) {
				// failures leave the result null
			}
			return result;

		}

		@SuppressLint("SimpleDateFormat")
		protected void showInvoiceTypes(String result) {
			JSONArray list;
			try {
				try {
					list = new JSONArray(result);
					for(int i=0;i<list.length();i++){
				         JSONObject obj=list.getJSONObject(i);
				         typeIds.add(obj.getString("DetailId"));
				    }
					typeView1.setText(list.getJSONObject(0).getString("DetailText"));
					typeView2.setText(list.getJSONObject(1).getString("DetailText"));
					typeView3.setText(list.getJSONObject(2).getString("DetailText"));
					typeView4.setText(list.getJSONObject(3).getString("DetailText"));
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} finally{
				// Runs on success and on parse failure alike, closing the progress opened in the
				// constructor.
				hideProgress(context);
				
				
			}

		}

		/**
		 * Sends an empty JSON object, since the method takes no arguments. If the call throws,
		 * this returns "", which showInvoiceTypes then fails to parse.
		 */
		protected String fetchInvoiceTypes() {
			JSONObject params = new JSONObject();
			String results="";
			   try {
				
				results=WebServiceClient.callWebService("ServiceService.asmx", "GetInvoiceType", params.toString());
				

			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

	}
	/**
	 * Ids in server order, only appended to. The size checks in onClick depend on it, and it stays
	 * empty until a response parses.
	 */
	public List<String> typeIds=new ArrayList<String>();
}
