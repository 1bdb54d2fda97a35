/*
 * Shows the signed-in user's received enquiries as a paged pull-to-refresh list, filtered by a
 * time value and a status value. Each load goes through EnquireListTask: the background step posts
 * the filters and the current page to the web service, and showPage parses the reply and adds its
 * entries to the shared enquires list through addEnquires. The time and status pickers are started
 * for a result. When one returns, paging is reset and refresh is set, so the next reply replaces
 * the list instead of adding to it. The first load starts in onCreate.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.EnquireItem;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetEnquireListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public PullToRefreshListView listView;
	public View footerView;
	/**
	 * This is the same list object the adapter is given, so clearing it or adding to it changes
	 * what the adapter shows without rebinding.
	 */
	public List<EnquireItem> enquires = new ArrayList<EnquireItem>();
	public EnquireAdapter adapter;

	public TextView timeFilterText, timeText, statusLabel, xjtype;

	public ImageView back;

	/**
	 * Both filters start as "0" and are sent unchanged in every query until a picker returns a new
	 * value.
	 */
	public String status = "0", time = "0";

	/**
	 * currentpage is the 1-based page to fetch next, and pageCount is the last page number the
	 * server reported. Both start at 1, so the first request is always sent.
	 */
	public int currentpage = 1, pageCount = 1;

	/**
	 * firstLoad lets the adapter be created and bound only once. refresh marks that the next
	 * successful reply replaces the list rather than extending it.
	 */
	public boolean firstLoad = true, refresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_enquire_list);
		ActivityCollector.getInstance().addActivity(this);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH lets the list be pulled from either end; both pulls go to the refresh listener set
		// below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The footer is inflated once, and that one instance is removed and re-added on every
		// load, so the list holds at most one copy of it.
		footerView = getLayoutInflater().inflate(R.layout.footer, null);

		// 时间
		timeFilterText = (TextView) findViewById(R.id.didian);
		timeFilterText.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.textView1);
		timeText.setOnClickListener(this);

		// 状态
		statusLabel = (TextView) findViewById(R.id.textView2);
		statusLabel.setOnClickListener(this);
		xjtype = (TextView) findViewById(R.id.xjtype);
		xjtype.setOnClickListener(this);

		// 返回按钮
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// 绑定点击询价单监听
		listView.setOnItemClickListener(new EnquireItemClickListener(this));
		// 绑定刷新监听
		listView.setOnRefreshListener(new EnquireListRefreshListener(this));

		// 取内容
		new EnquireListTask(this).execute(new String[0]);
	}

	/**
	 * 解析询价单并加入列表
	 * 
	 * @param array
	 */
	public void addEnquires(JSONArray array) {
		// Each array entry becomes one EnquireItem added to the end of enquires. If an entry lacks
		// a key or has a non-numeric id, it is logged and skipped, and later entries are still
		// parsed.
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject object = array.getJSONObject(i);
				EnquireItem item = new EnquireItem();
				item.setEnquireId(object.getString("EnquireID"));
				item.setEnqName(object.getString("EnqName"));
				// The displayed enquiry number is the server's EnquireID with the fixed prefix, so
				// EnquireID 57 shows as JX57.
				item.setEnquireNo("JX" + object.getString("EnquireID"));
				item.setServiceName(object.getString("ServiceName"));
				item.setAddTime(DateUtils.formatDate(object.getString("AddTime")));
				// 是否有报价及成交
				if (object.getString("QuoteID").equals("0"))
					item.setStatusText("\u7b49\u5F85\u62A5\u4EF7");
				// The three checks run in order, and a later match overwrites an earlier one.
				// QuoteID 5 with OrderID 0 gets the second text. Any OrderID above 0 gets the
				// third text, whatever QuoteID is.
				if (Integer.parseInt(object.getString("QuoteID")) > 0
						&& object.getString("OrderID").equals("0"))
					item.setStatusText("\u67E5\u770B\u62A5\u4EF7");
				if (Integer.parseInt(object.getString("OrderID")) > 0)
					item.setStatusText("\u5DF2\u6210\u4EA4");
				item.setShopName(object.getString("ShopName"));
				item.setQuoteId(object.getString("QuoteID"));
				enquires.add(item);
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// The label view and the value view of each filter open the same picker. Request code 1
		// (time) and request code 2 (status) are what onActivityResult uses to tell the replies
		// apart.
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		case R.id.textView1:
		case R.id.didian:
			// 时间筛选
			Intent timeIntent = new Intent(
					GetEnquireListActivity.this,
					EnquireDateActivity.class);
			startActivityForResult(timeIntent, 1);
			break;

		case R.id.textView2:
		case R.id.xjtype:
			// 状态筛选
			Intent statusIntent = new Intent(
					GetEnquireListActivity.this,
					EnquireResultActivity.class);
			startActivityForResult(statusIntent, 2);
			break;

		default:
			break;
		}

	}

	/**
	 * 接收筛选结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a confirmed pick, the filter value and its shown name are replaced and paging goes
		// back to page 1 of 1. Setting refresh makes the new reply clear the old rows before its
		// own are added.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// 接收时间筛选
					time = data.getExtras().getString("time");
					timeFilterText.setText(data.getExtras().getString("name"));
					currentpage = 1;
					pageCount = 1;
					refresh = true;
					new EnquireListTask(this).execute(new String[0]);
				}
			}
		}

		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// 接收状态筛选
					status = data.getExtras().getString("status");
					xjtype.setText(data.getExtras().getString("statusname"));
					currentpage = 1;
					pageCount = 1;
					refresh = true;
					new EnquireListTask(this).execute(new String[0]);
				}
			}
		}

	}

	/**
	 * The constructor shows the loading indicator on the thread that creates the task, and
	 * showPage hides it in finally. execute must be passed a String[], because doInBackground
	 * casts its varargs array to that type.
	 */
	class EnquireListTask extends AsyncTask {

		Context context;

		public EnquireListTask(Context context) {
			this.context = context;
			showLoading(this.context);
		}

		@Override
		protected Object doInBackground(Object... args) {
			return fetchPage((String[]) args);
		}

		protected String fetchPage(String... args) {
			String page = null;
			try {
				// Once every page has been read, no request is sent. For example, with max 3,
				// after pages 1–3 currentpage is 4, so "" comes back and showPage treats it as no
				// more data.
				if (currentpage <= pageCount) {
					page = requestEnquireList();
				} else {
					page = "";
				}
			} catch (Exception e) {
			}
			return page;
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			// 解析json
			showPage((String) result);
		}

		@SuppressLint("SimpleDateFormat")
		protected void showPage(String page) {
			// 解析数据
			try {
				// An empty or null reply fails to parse here. The catch then shows the
				// no-more-data toast, and finally still ends the loading state and the pull
				// gesture.
				JSONObject json = new JSONObject(page);
				JSONArray jsonarray = json.getJSONArray("array");
				// 分页
				pageCount = DateUtils.toInt(json.getString("max"));
				if (refresh && enquires.size() > 0)
					enquires.clear();
				// 重置和清空footerview
				if (listView.getRefreshableView().getFooterViewsCount() > 0) {
					listView.getRefreshableView().removeFooterView(footerView);
				}
				// 增加数据集
				addEnquires(jsonarray);
				// 更新列表
				if (firstLoad) {
					// 将apater绑定到容器实例
					adapter = new EnquireAdapter(context, enquires);
					// The adapter wraps the activity's own enquires list, so later loads only need
					// to change that list.
					listView.setAdapter(adapter);
					firstLoad = false;
				}
				// notifyDataSetChanged and the jump to the top are called only for a refresh,
				// which has just replaced every row.
				if (refresh) {
					adapter.notifyDataSetChanged();
					listView.getRefreshableView().setSelection(0);
				}
				// 再加入footer作为加载提示
				listView.getRefreshableView().addFooterView(footerView, null, false);
				// The page only advances after a reply has parsed. A failed load leaves
				// currentpage unchanged, so the next pull asks for the same page again.
				refresh = false;
				currentpage++;
			} catch (Exception e) {
				e.printStackTrace();
				showToast("没有更多相关信息");
			} finally {
				hideLoading(context);
				listView.onRefreshComplete();
			}
		}

		/**
		 * 获取服务端询价单列表
		 */
		protected String requestEnquireList() {
			// The query always asks for 10 rows per page. It reads time, status and currentpage
			// from the activity on the worker thread. If building the query or calling the service
			// throws, "" is returned.
			JSONObject query = new JSONObject();
			String result = "";
			try {
				query.put("userid", AppContext.getString2("userid", ""));
				query.put("time", time);
				query.put("status", status);
				query.put("pagesize", 10);
				query.put("currentpage", currentpage);

				result = WebServiceClient.callWebService("ServiceService.asmx",
						"GetMyReceivedEnquireList", query.toString());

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
	 * Renders the enquires list it was given. Because it holds the activity's list, the activity's
	 * clear and add calls show up once the list is notified.
	 */
	class EnquireAdapter extends BaseAdapter {

		private Context context;
		List<EnquireItem> enquires;

		public ViewHolder holder = null;
		final GetEnquireListActivity activity = GetEnquireListActivity.this;

		public EnquireAdapter(Context context, List<EnquireItem> enquires) {
			this.context = context;
			this.enquires = enquires;
		}

		public Context getContext() {
			return context;
		}

		public List<EnquireItem> getEnquires() {
			return enquires;
		}

		public void setEnquires(List<EnquireItem> enquires) {
			this.enquires = enquires;
		}

		@Override
		public int getCount() {
			return this.enquires.size();
		}

		@Override
		public Object getItem(int position) {
			return enquires.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so an id changes when rows are cleared or reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row inflates the item layout and caches its five views in a ViewHolder tag. A
			// recycled row reads them back from the tag instead of calling findViewById again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AppContext.getInstance2())
						.inflate(R.layout.get_enquire_item, null);

				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);

				holder.numView = (TextView) convertView.findViewById(R.id.num);

				holder.typeButton = (Button) convertView
						.findViewById(R.id.type);

				holder.khNameView = (TextView) convertView
						.findViewById(R.id.khname);

				holder.serviceNameView = (TextView) convertView
						.findViewById(R.id.servicename);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The button shows the status text chosen in addEnquires. The button's click listener
			// is rebuilt on every call with the current position, because a recycled row may now
			// stand for a different item.
			holder.typeButton.setText(enquires.get(position).getStatusText());
			holder.titleView.setText(enquires.get(position).getEnqName());
			holder.numView.setText("询价单号：" + enquires.get(position).getEnquireNo());
			holder.khNameView.setText(enquires.get(position).getShopName());
			holder.serviceNameView.setText(enquires.get(position).getServiceName());

			// 状态按钮点击
			holder.typeButton.setOnClickListener(new QuoteButtonClickListener(
					this, position));

			return convertView;
		}

		class ViewHolder {

			TextView titleView;

			TextView numView;

			Button typeButton;

			TextView khNameView;

			TextView serviceNameView;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_get_enquire_list, menu);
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
}
