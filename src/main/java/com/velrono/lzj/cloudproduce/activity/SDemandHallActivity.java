/*
 * Shows the signed-in user's own demands as a paged, pull-to-refresh list, loaded from the
 * DemandService web service and filtered by a date range and a status. onCreate wires the views
 * and starts a LoadDemandsTask. The task fetches the page held in page off the UI thread, then
 * parses the JSON back on the UI thread. addDemands converts each entry into a DemandItem and
 * appends it to the shared demands list, which DemandAdapter renders. Results from the date and
 * status pickers reset paging, set isRefresh and start a new task, so that a successful reply
 * replaces the list instead of extending it.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.DemandItem;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发布的需求
 */
public class SDemandHallActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	public PullToRefreshListView listView;
	public View footerView;
	/**
	 * The adapter is given this same list object, so clearing or appending here changes what the
	 * list shows.
	 */
	public List<DemandItem> demands = new ArrayList<>();
	public List<String> mydatas = new ArrayList<>();

	public HorizontalScrollView hv;
	public PercentRelativeLayout v1;

	public Button publishButton;// 发布需求按钮
	public ImageView back;// 返回按钮
	public TextView title, statusText, timeText, timeLabel, statusLabel;// 标题，状态，时间，时间标签，状态标签
	public DemandAdapter adapter;
	/**
	 * Sent as the "status" request parameter; replaced by the value the status picker returns.
	 */
	public String statusFilter = "0";// 状态
	/**
	 * page is the 1-based number of the next page to request; maxpage is the last page count the
	 * server reported under "max".
	 */
	public int page = 1;
	public int maxpage = 1;
	/**
	 * firstLoad makes the adapter get built only once, on the first successful parse; isRefresh
	 * makes the next successful parse clear the old items first.
	 */
	public boolean firstLoad = true, isRefresh = false;// 标签1.第一次加载数据；2.是否刷新
	/**
	 * Left empty until the date picker returns a range, and sent as is.
	 */
	public String beginDate = "", endDate = "";// 需求开始时间，结束时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand_hall);
		ActivityCollector.getInstance().addActivity(this);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH allows pulling from the top as well as from the bottom.
		listView.setMode(Mode.BOTH);
		// Inflated once with no parent, so the same instance can be removed and added again after
		// each load.
		footerView = getLayoutInflater().inflate(R.layout.footer, null);

		hv = (HorizontalScrollView) findViewById(R.id.hv);
		hv.setVisibility(View.GONE);
		v1 = (PercentRelativeLayout) findViewById(R.id.v1);
		v1.setVisibility(View.GONE);

		// //六个按钮
		timeText = (TextView) findViewById(R.id.didian);
		timeText.setOnClickListener(this);
		timeLabel = (TextView) findViewById(R.id.textView1);
		timeLabel.setText("发布时间：");
		timeLabel.setOnClickListener(this);
		statusLabel = (TextView) findViewById(R.id.textView2);
		statusLabel.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.xqtype);
		statusText.setOnClickListener(this);
		title = (TextView) findViewById(R.id.t_name);
		title.setText("我发布的需求");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		publishButton = (Button) findViewById(R.id.submit1);
		publishButton.setOnClickListener(this);
		publishButton.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new SDemandHallItemClickListener(this));
		listView.setOnRefreshListener(new SDemandHallRefreshListener(this));
		// First load: page 1 with the default filters.
		new LoadDemandsTask(this).execute();
	}

	/**
	 * The constructor shows the progress dialog on the calling thread; showResult dismisses it in
	 * its finally block.
	 */
	class LoadDemandsTask extends AsyncTask<String, String, String> {
		Context context;

		public LoadDemandsTask(Context context) {
			this.context = context;
			showProgressDialog(context);
		}

		@Override
		protected String doInBackground(String... params) {
			return requestPage(params);
		}

		@SuppressLint("SimpleDateFormat") @Override
		protected void onPostExecute(String response) {
			showResult(response);
		}

		protected String requestPage(String... params) {
			String response = null;
			try {
				// Once page passes maxpage, no request is made and "" is returned; showResult
				// fails to parse it and shows the no-more-data toast. Example: max=3, so after
				// page 3 loads page is 4 and the call is skipped.
				if (page <= maxpage) {
					response = fetchDemandList();
				} else {
					response = "";
				}
			} catch (Exception e) {
			}
			return response;
		}

		@SuppressLint("SimpleDateFormat") protected void showResult(String response) {
			try {
				// A null response (the call failed) or an empty one throws here. Nothing below
				// runs, so page and maxpage stay as they were.
				JSONObject obj = new JSONObject(response);
				JSONArray arr = obj.getJSONArray("array");
				// maxpage is taken from every reply, so it follows the current filter.
				maxpage = DateUtils.toInt(obj.getString("max"));
				if (isRefresh) {
					if (demands.size() > 0)
						demands.clear();
				}
				// The footer is taken off before the new rows are added and put back afterwards,
				// so it stays below the last item.
				if (listView.getRefreshableView().getFooterViewsCount() > 0) {
					listView.getRefreshableView().removeFooterView(footerView);
				}
				addDemands(arr);
				// Built once and wrapped around demands; later loads reuse it.
				if (firstLoad) {
					adapter = new DemandAdapter(context, demands);
					listView.setAdapter(adapter);
					firstLoad = false;
				}
				// After a filter change, the view is told the data changed and is scrolled back to
				// the first row.
				if (isRefresh) {
					adapter.notifyDataSetChanged();
					listView.getRefreshableView().setSelection(0);
				}
				listView.getRefreshableView().addFooterView(footerView, null, false);
				isRefresh = false;
				// page moves forward only after a reply has parsed successfully, so a failed page
				// is asked for again on the next load.
				page++;
			} catch (Exception e) {
				e.printStackTrace();
				// A null response means the request failed; any other parse failure is reported as
				// having no more data.
				showToast(response == null ? "网络不稳定,请稍后再试" : "没有更多相关信息");
			} finally {
				dismissProgressDialog(context);
				listView.onRefreshComplete();
			}
		}

		/**
		 * 网络访问获取我发布的需求列表
		 */
		protected String fetchDemandList() {
			JSONObject param = new JSONObject();
			String result = null;
			try {
				// An empty user id is sent if none is stored.
				param.put("userid", AppContext.getString2("userid", ""));
				param.put("beginDate", beginDate);
				param.put("endDate", endDate);
				param.put("status", statusFilter);
				// Fixed page size of 10, paired with currentpage to select the slice.
				param.put("pagesize", 10);
				param.put("currentpage", page);
				// result stays null if building or sending the request throws.
				result = WebServiceClient.callWebService("DemandService.asmx", "GetMyDemandList", param.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	@Override
	public void onClick(View v) {
		// 对控件的点事件监听
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The time label and the time value both open the date picker under request code 1, which
		// onActivityResult matches.
		case R.id.textView1:
		case R.id.didian:
			Intent intent = new Intent(SDemandHallActivity.this, DemandDateActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.xqtype:
		// The status value and the status label both open the status picker under request code 2.
		case R.id.textView2:
			Intent statusIntent = new Intent(SDemandHallActivity.this, FbDemandStatusActivity.class);
			startActivityForResult(statusIntent, 2);
			break;
		case R.id.submit1:// 发布需求
			String userid = AppContext.getString2("userid", "");
			// An empty stored user id is treated as not logged in.
			if (userid.equals("")) {
				showLoginDialog(this);
			} else {
				Intent addDemandIntent = new Intent(SDemandHallActivity.this, AddDemandActivity.class);
				startActivity(addDemandIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A JSONException, or a NumberFormatException from a budget or SideRmd value, skips only the
	 * item it occurs in.
	 */
	public void addDemands(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject object = array.getJSONObject(i);
				DemandItem demand = new DemandItem();
				demand.setTruthValid((object.getString("TruthValid")));
				// Both bounds are compared as strings, so only the exact text "0.0" counts as
				// negotiable.
				if (object.getString("BudgetMin").equals("0.0") && object.getString("BudgetMax").equals("0.0")) {
					demand.setBudget("预算：议价");
				} else {
					DecimalFormat df = new DecimalFormat("0");
					// DecimalFormat "0" rounds to a whole number before parsing; for example
					// "1234.6" becomes "1235", and then 1235.
					int min = Integer.parseInt(df.format(Double.parseDouble(object.getString("BudgetMin"))));
					int max = Integer.parseInt(df.format(Double.parseDouble(object.getString("BudgetMax"))));
					demand.setBudget("预算：￥" + min + "~￥" + max);
				}
				demand.setQuantity("数量：" + object.getString("DemandNum"));
				// Any OrderID other than "0" marks the demand as closed with a deal, whatever its
				// SideRmd value.
				if (!(object.getString("OrderID").equals("0"))) {
					demand.setStatus("已成交");
					demand.setStopTime("已成交");
				} else {
					// SideRmd is read as days left: below 0 ended, 0 ends today, above 0 counts
					// down. Example: 3 and not locked gives "3天后结束"; when Locked is "1" the lock
					// text replaces the countdown, but the status is still in progress.
					int sideRmd = Integer.parseInt(object.getString("SideRmd"));
					if (sideRmd < 0) {
						demand.setStopTime("已结束");
						demand.setStatus("已结束");
					} else if (sideRmd > 0) {
						if (object.getString("Locked").equals("1")) {
							demand.setStopTime("锁定");
						} else {
							demand.setStopTime(sideRmd + "天后结束");
						}
						demand.setStatus("进行中");
					} else if (sideRmd == 0) {
						if (object.getString("Locked").equals("1")) {
							demand.setStopTime("锁定");
						} else {
							demand.setStopTime("今天结束");
						}
						demand.setStatus("进行中");
					}
				}
				demand.setType("需求类别：" + object.getString("FieldName"));
				demand.setDemandNumber("需求编号：" + object.getString("DemandID"));
				demand.setQuoteCount(object.getString("QuoteCnt"));// 报价单
				demand.setIntentionCount(object.getString("IntentionCnt"));// 承接意向
				demand.setEnterpriseName((object.getString("EnterpriseName")));
				demand.setDemandName((object.getString("DemandName")));
				demand.setBrief((object.getString("Brief")));
				demand.setDemandId((object.getString("DemandID")));// 需求id
				demand.setAddTime(DateUtils.formatDate(object.getString("AddTime")));// 发布时间
				demands.add(demand);
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	class DemandAdapter extends BaseAdapter {
		private Context context;
		List<DemandItem> demands;
		/**
		 * One holder field shared by every getView call; after each call it points to the holder
		 * of the row bound last.
		 */
		public ViewHolder holder = null;
		final SDemandHallActivity activity = SDemandHallActivity.this;

		public DemandAdapter(Context context, List<DemandItem> demands) {
			this.context = context;
			this.demands = demands;
		}

		/**
		 * @return the context
		 */
		public Context getContext() {
			return context;
		}

		/**
		 * @return the demands
		 */
		public List<DemandItem> getDemands() {
			return demands;
		}

		/**
		 * @param demands
		 *            the demands to set
		 */
		public void setDemands(List<DemandItem> demands) {
			this.demands = demands;
		}

		@Override
		public int getCount() {
			return demands.size();
		}

		@Override
		public Object getItem(int index) {
			return demands.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 类型列表显示,方法在页面调用中，位置可以一直保持。
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {// 页面首次加载，holder即为空，findViewById登ID
				holder = new ViewHolder();
				// Inflated through the application context with no parent.
				convertView = LayoutInflater.from(AppContext.getInstance2()).inflate(R.layout.demand1_hall_itme, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.budget = (TextView) convertView.findViewById(R.id.budget);
				holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
				holder.bjd = (TextView) convertView.findViewById(R.id.bjd);
				holder.cjyx = (TextView) convertView.findViewById(R.id.cjyx);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.stoptime = (TextView) convertView.findViewById(R.id.stoptime);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {// 再次加载该页面，不需再次findViewById，可以重用
				holder = (ViewHolder) convertView.getTag();
			}

			// Listeners are created again on each bind, because a recycled row can now stand for a
			// different position.
			holder.img.setOnClickListener(new SDemandHallMedalClickListener(this));// 实名认证标志
			holder.title.setText(demands.get(position).getDemandName());// 标题
			holder.type.setText(demands.get(position).getType());// 需求所属类别
			holder.budget.setText(demands.get(position).getBudget());// 预算
			holder.quantity.setText(demands.get(position).getQuantity());// 数量
			// Html.fromHtml turns the font tag into coloured text, so only the count is shown in
			// that colour.
			holder.bjd.setText(Html
					.fromHtml("报价单" + "（" + "<font color=#FF3C00>" + demands.get(position).getQuoteCount() + "</font>" + "）"));// 报价单
			holder.cjyx.setText(Html
					.fromHtml("承接意向" + "（" + "<font color=#FF3C00>" + demands.get(position).getIntentionCount() + "</font>" + "）"));// 承接意向
			holder.date.setText(demands.get(position).getAddTime());// 发布时间
			holder.num.setText(demands.get(position).getDemandNumber());// 需求编号
			holder.stoptime.setText(demands.get(position).getStopTime());// 截至
			// Each click listener gets this row's position, so a click acts on the item the row
			// shows now.
			holder.bjd.setOnClickListener(new SDemandHallQuoteClickListener(this, position));
			holder.cjyx.setOnClickListener(new SDemandHallIntentionClickListener(this, position));

			// The verification badge is shown only when TruthValid is exactly "1"; otherwise it is
			// hidden, so recycled rows don't keep it.
			if (demands.get(position).getTruthValid().equals("1")) {
				holder.img.setVisibility(View.VISIBLE);
			} else {
				holder.img.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView type;// 类型所属
			TextView date;
			TextView num;
			TextView quantity;// 数量
			TextView stoptime;
			TextView budget;// 预算
			ImageView img;
			TextView bjd;// 报价单
			TextView cjyx;// 承接意向
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The date picker returns beginDate, endDate and statusname in its extras; statusname is
		// shown as the selected range.
		if (requestCode == 1 && resultCode == RESULT_OK) {// 时间
			if (data != null) {
				beginDate = data.getExtras().getString("beginDate");
				endDate = data.getExtras().getString("endDate");
				Log.d("beginDate", beginDate);
				Log.d("endDate", endDate);
				timeText.setText(data.getExtras().getString("statusname"));
				// Resetting both to 1 lets the page 1 request go ahead, and isRefresh makes the
				// old rows be cleared once it succeeds.
				page = 1;
				maxpage = 1;
				isRefresh = true;
				new LoadDemandsTask(this).execute();
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {// 状态
			if (data != null) {
				// The picker's status value becomes the filter for the reload that follows.
				statusFilter = data.getExtras().getString("status");
				statusText.setText(data.getExtras().getString("statusname"));
				page = 1;
				maxpage = 1;
				isRefresh = true;
				new LoadDemandsTask(this).execute();
			}
		}
	}

}
