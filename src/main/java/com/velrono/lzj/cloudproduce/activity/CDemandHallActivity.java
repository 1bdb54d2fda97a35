/*
 * Shows a paged list of demands fetched from a web service, filtered by a date range and a status
 * that are chosen in two other screens. onCreate wires the views and starts a LoadDemandTask. The
 * task requests the page at currentPage on a background thread, then on the UI thread parses the
 * JSON reply into DemandItem objects in the demands list, which HallAdapter reads directly. A
 * filter picked in DemandDateActivity or CjDemandStatusActivity comes back through
 * onActivityResult. That method resets the paging fields and sets reloading, so the next reply
 * replaces the rows instead of adding to them.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.DemandItem;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDemandHallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public ImageView backButton;

	public HorizontalScrollView hScrollView;
	public PullToRefreshListView listView;
	public PercentRelativeLayout layout;
	public TextView tvLocation;
	public TextView tvTime;
	public TextView tvStatus;
	public TextView tvType;
	public TextView tvName;
	public HallAdapter adapter;

	/**
	 * HallAdapter holds this same list object, so rows appended by parseDemands and rows cleared
	 * by showResult are what the adapter shows, without handing it a new list.
	 */
	public List<DemandItem> demands = new ArrayList<DemandItem>();
	public List<String> names = new ArrayList<String>();

	public View footerView;

	/**
	 * Status sent with every request. The default "0" is the code CjDemandStatusActivity returns
	 * for its first label, and onActivityResult replaces it with whatever that screen returns.
	 */
	public String statusFilter = "0";
	/**
	 * Next page to request, starting at 1. totalPages also starts at 1, so the first request is
	 * allowed before the server's real page count is known.
	 */
	public int currentPage = 1;
	public int totalPages = 1;

	/**
	 * True until the first successful reply, which creates and attaches the adapter; later replies
	 * reuse that adapter.
	 */
	public boolean firstLoad = true;
	/**
	 * When true, the next successful reply clears the old rows and scrolls to the top instead of
	 * appending; showResult sets it back to false.
	 */
	public boolean reloading = false;
	/**
	 * Sent as is with every request; stays empty until DemandDateActivity returns a range.
	 */
	public String beginDate = "";
	public String endDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cdemand_hall);
		ActivityCollector.getInstance().addActivity(this);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables the pull gesture at the top and at the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Inflated once and reused; showResult detaches and re-attaches this same view on every
		// page.
		footerView = getLayoutInflater().inflate(R.layout.footer, null);


		hScrollView = (HorizontalScrollView) findViewById(R.id.hv);
		hScrollView.setVisibility(View.GONE);
		layout = (PercentRelativeLayout) findViewById(R.id.v1);
		layout.setVisibility(View.GONE);
		tvLocation = (TextView) findViewById(R.id.didian);
		tvLocation.setOnClickListener(this);
		tvTime = (TextView) findViewById(R.id.textView1);
		tvTime.setText("承接时间：");
		tvTime.setOnClickListener(this);
		tvStatus = (TextView) findViewById(R.id.textView2);
		tvStatus.setOnClickListener(this);
		tvType = (TextView) findViewById(R.id.xqtype);
		tvType.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.t_name);
		
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		// Row taps go to CDemandHallItemClickListener, not to this activity's onItemClick.
		listView.setOnItemClickListener(new CDemandHallItemClickListener(this));

		listView.setOnRefreshListener(new CDemandHallRefreshListener(this));

		// First load with the default filters. The task shows a progress indicator as soon as it
		// is constructed.
		new LoadDemandTask(this).execute(new String[0]);

	}


	/**
	 * An entry whose fields fail to read, or whose budget fails to parse as a number, is skipped
	 * before it is added.
	 */
	public void parseDemands(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject object = array.getJSONObject(i);
			
				DemandItem demand = new DemandItem();
				demand.setTruthValid(object.getString("TruthValid"));
				// Both bounds are compared as strings, so only an exact "0.0" for both gives the
				// negotiable label. A value such as "0" or "0.00" falls into the numeric branch.
				if (object.getString("BudgetMin").equals("0.0")
						&& object.getString("BudgetMax").equals("0.0")) {
					demand.setBudget("预算：议价");
				} else {
					// Pattern "0" formats with no decimals, rounding half to even: "1500.6" gives
					// "1501" and "2.5" gives "2". Integer.parseInt throws NumberFormatException
					// for results beyond the int range, and the entry is then skipped.
					DecimalFormat df = new DecimalFormat("0");
					demand.setBudget("预算："
							+ "￥"
							+ Integer.parseInt(df.format(Double
									.parseDouble(object
											.getString("BudgetMin"))))
							+ "~"
							+ "￥"
							+ Integer.parseInt(df.format(Double
									.parseDouble(object
											.getString("BudgetMax")))));
				}
				demand.setEndTimeName(object.getString("EndTimeName"));
				// DemandID is stored twice: once with a label prefix for display, and once raw as
				// the id.
				demand.setDemandNumber("需求编号："
						+ object.getString("DemandID"));
				demand.setDemandName(object.getString("DemandName"));
				demand.setDemandId(object
						.getString("DemandID"));
				demand.setQuoteCount(object.getString("QuoteCnt"));
				demand.setIntentionCount(object.getString("IntentionCnt"));
				demand.setAddTime(DateUtils.formatTime(object.getString("AddTime")));
				demand.setQuoteId(object.getString("QuoteID"));
				demand.setIntentionDemandStatus(object.getString("IntentionDemandStatus"));
				// Reached only if every read above succeeded, so a partly filled item is never
				// added.
				demands.add(demand);

			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The location and time labels both open the date screen with request code 1. The type and
		// status labels both open the status screen with code 2. onActivityResult tells the
		// replies apart by these codes.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.didian:
			Intent dateIntent = new Intent(CDemandHallActivity.this,
                    DemandDateActivity.class);
            startActivityForResult(dateIntent, 1);
			break;
		case R.id.textView1:
			Intent timeIntent = new Intent(CDemandHallActivity.this,
                    DemandDateActivity.class);
            startActivityForResult(timeIntent, 1);
			break;
		case R.id.xqtype:
			Intent statusIntent = new Intent(CDemandHallActivity.this,
                    CjDemandStatusActivity.class);
			startActivityForResult(statusIntent, 2);
			break;
		case R.id.textView2:
			Intent statusLabelIntent = new Intent(CDemandHallActivity.this,
                    CjDemandStatusActivity.class);
			startActivityForResult(statusLabelIntent, 2);
			break;

		default:
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with data is handled, so leaving a picker through back keeps the current
		// filters and rows.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

			if (data != null) {

				beginDate = data.getExtras().getString("beginDate");
				endDate = data.getExtras().getString("endDate");
				Log.d("beginDate", beginDate);
				Log.d("endDate", endDate);
				// The date screen's "statusname" extra becomes the location label's text.
				tvLocation.setText(data.getExtras().getString("statusname"));
				// Going back to page 1 with reloading set makes the next reply replace the rows.
				// totalPages returns to 1 so loadPage lets the request through before the new
				// count arrives.
				currentPage = 1;
				totalPages = 1;
				reloading = true;
				new LoadDemandTask(this).execute(new String[0]);

	}
	}else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {

		if (data != null) {

			// Whatever the status screen returns is sent as the next request's status, including
			// its initial "-1" when submit is pressed with nothing picked.
			statusFilter = data.getExtras().getString("status");
			tvType.setText(data.getExtras().getString("statusname"));
			currentPage = 1;
			totalPages = 1;
			reloading = true;
			new LoadDemandTask(this).execute(new String[0]);

		}
	}
	}

	/**
	 * Raw AsyncTask: the network call runs in doInBackground and the reply is handled on the UI
	 * thread in onPostExecute. An AsyncTask instance runs only once, so every load creates a new
	 * task.
	 */
	class LoadDemandTask extends AsyncTask {

		Context context;

		public LoadDemandTask(Context context) {
			this.context = context;
			// Runs on the thread that creates the task; the finally block in showResult dismisses
			// the indicator.
			showProgress(context);
		}

		@Override
		protected String doInBackground(Object[] params) {
			// The cast holds because callers pass execute(new String[0]). A bare execute() on this
			// raw type passes an Object[], and the cast would throw.
			return loadPage((String[]) params);
		}

		// Requests the next page only while pages remain
		protected String loadPage(String... params) {
			String result = null;
			try {

				// Past the last page it returns "" without any request, and showResult fails to
				// parse that and reports no more data. Example: if totalPages is 3, pages 1 to 3
				// load, currentPage becomes 4, and the next load returns "".
				if (currentPage <= totalPages) {
					result = requestDemands();
				} else {
					result = "";
				}

			} catch (Exception e) {

			}
			return result;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);

		}

		@SuppressLint("SimpleDateFormat")
		protected void showResult(String result) {

			try {

				// A reply that is empty, or is not an object with "array" and "max", throws here
				// or on the next lines. The catch then shows the no-more-data toast and skips
				// every update below.
				JSONObject object = new JSONObject(result);
				JSONArray array = object.getJSONArray("array");
				// Server's page count, which the next loadPage checks currentPage against.
				totalPages = DateUtils.toInt(object.getString("max"));
				// Clearing happens only after the reply has parsed, so a failed reload keeps the
				// old rows and leaves reloading set.
				if (reloading && demands.size() > 0) {
					demands.clear();
				}
				// The footer is detached before new rows are added and re-attached after them.
				if (listView.getRefreshableView()
						.getFooterViewsCount() > 0) {
					listView.getRefreshableView()
							.removeFooterView(footerView);
				}
				parseDemands(array);
				// The adapter is bound to demands itself, so items appended from later pages land
				// in the list it already reads.
				if (firstLoad) {

					adapter = new HallAdapter(context, demands);
					listView.setAdapter(adapter);
					firstLoad = false;

				}
				// After a filter change the view is told the data changed and is scrolled back to
				// the first row.
				if (reloading) {
					adapter.notifyDataSetChanged();
					listView.getRefreshableView().setSelection(0);

				}

				// Passing false makes the footer not selectable.
				listView.getRefreshableView().addFooterView(
						footerView, null, false);

				reloading = false;

				// Advanced only after a successful parse, so a failed load asks for the same page
				// next time.
				currentPage++;

			} catch (Exception e) {
				e.printStackTrace();
				showToast("没有更多相关信息");
				return;
			}finally{

			// Runs even after the return in the catch, so the progress indicator and the
			// pull-to-refresh state are cleared on success and on failure.
			dismissProgress(context);
				listView.onRefreshComplete();
			}
		}

		/**
		 * Builds the request from the user id stored under "userid" (empty if unset), the date
		 * range, the status, a page size of 10 and currentPage. If anything throws, it returns "",
		 * which showResult reports as no more data.
		 */
		protected String requestDemands() {
			JSONObject object = new JSONObject();
			String result = "";
			try {
				object.put("userId", AppContext.getPreference("userid", ""));
				object.put("beginDate", beginDate);
				object.put("endDate", endDate);
				object.put("status", statusFilter);
				object.put("pagesize", 10);
				object.put("currentpage", currentPage);
				result = WebServiceClient.callWebService(
						"DemandService.asmx", "GetMyIntentionDemandList",
						object.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		

	}
	
	/**
	 * Adapter over the activity's demands list (the same object), inflating one row per item and
	 * reusing rows through a ViewHolder kept in each row's tag.
	 */
	class HallAdapter extends BaseAdapter {
		public ViewHolder holder = null;
		private Context context;
		final CDemandHallActivity activity = CDemandHallActivity.this;

		List<DemandItem> items;

		public HallAdapter(Context context,
				List<DemandItem> items) {

			this.context = context;
			this.items = items;
		}

		public Context getContext() {
			return context;
		}

		public List<DemandItem> getItems() {
			return items;
		}

		public void setItems(List<DemandItem> items) {
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A row is inflated only when none is recycled. A recycled row's holder comes from its
			// tag, so the findViewById lookups run once per row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AppContext.getInstance2()).inflate(
						R.layout.demand2_hall_itme, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.budget = (TextView) convertView
						.findViewById(R.id.budget);
				holder.stopTime = (TextView) convertView
						.findViewById(R.id.stoptime);
				holder.cooperation = (TextView) convertView
						.findViewById(R.id.cjyx);
				holder.bidCount = (TextView) convertView.findViewById(R.id.bjd);
				holder.image = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	
			// Listeners are created on every bind, not only on inflate, so a recycled row does not
			// keep the listener of the position it showed before.
			holder.image.setOnClickListener(new CDemandHallMedalListener(this));
			holder.title.setText(items.get(position).getDemandName());
			holder.budget.setText(items.get(position).getBudget());
			holder.cooperation.setText(items.get(position).getIntentionDemandStatus());
			holder.date.setText(items.get(position).getAddTime());
			holder.num.setText(items.get(position).getDemandNumber());
			holder.stopTime.setText(items.get(position).getEndTimeName());
			// TruthValid "1" shows the image and any other value hides it. Both branches are
			// needed because recycled rows keep their previous visibility.
			if (items.get(position).getTruthValid().equals("1")) {
				holder.image.setVisibility(View.VISIBLE);
			} else {
				holder.image.setVisibility(View.GONE);
			}
			// A QuoteId other than "0" shows the bid-count view; exactly "0" hides it.
			if ((!items.get(position).getQuoteId().equals("0"))) {
				holder.bidCount.setVisibility(View.VISIBLE);
			} else {
				holder.bidCount.setVisibility(View.GONE);
			}

			// Built with the current position, so a recycled row's tap refers to the item it now
			// shows.
			holder.bidCount.setOnClickListener(new CDemandHallQuoteClickListener(this, position));
			
			return convertView;

		}

		class ViewHolder {
			TextView title;
			TextView num;
			TextView date;
			TextView budget;
			TextView stopTime;
			TextView cooperation;
			TextView bidCount;
			ImageView image;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sdemand_hall, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
