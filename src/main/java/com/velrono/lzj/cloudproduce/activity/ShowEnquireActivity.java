/*
 * Shows one enquiry together with one quote for it. onCreate reads the enquiry id and quote id
 * from the launching Intent, binds the views in initViews, and then starts five AsyncTasks. Each
 * task follows the same pattern: requestData builds a JSON parameter object and calls
 * WebServiceClient.callWebService off the UI thread, fetch wraps that call, and handleResult
 * parses the response text on the UI thread and fills its views. The tasks share the activity's id
 * fields, TextViews, quoteItems and groupLayout, and each writes to a different set of views. A
 * failed parse is only printed, except that the enquiry task also shows a toast.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.model.QuoteDetail;
import com.velrono.lzj.cloudproduce.model.QuoteRecord;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.velrono.lzj.cloudproduce.view.MultiListView;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 询价详情页
 */
public class ShowEnquireActivity extends BaseActivity implements View.OnClickListener {

	public ImageView backButton;

	public MultiListView listView;
	public QuoteAdapter quoteAdapter;

	public PercentLinearLayout groupLayout;
	public PercentLinearLayout percentView;

	/**
	 * onCreate overwrites these from the Intent extras "EnquireID" and "quoteID". getStringExtra
	 * returns null for an absent extra, so the "" defaults do not survive a missing extra.
	 */
	public String enquireId = "", quoteId = "";

	/**
	 * Filled row by row by QuoteDetailTask, then handed to QuoteAdapter, which keeps this same
	 * list object rather than a copy.
	 */
	public List<QuoteDetail> quoteItems = new ArrayList<QuoteDetail>();

	public TextView titleView, codeView, typeView, addressView, deadlineView, quantityView,
			budgetView, descriptionView, invoiceView, remarkView, priceView, totalPriceView,
			demandNameView, providerNameView, demandCompanyView, providerCompanyView,
			demandContactView, providerContactView, demandPhoneView, providerPhoneView,
			demandEmailView, providerEmailView, demandQqView, providerQqView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_enquire);
		ActivityCollector.getInstance().addActivity(this);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		Intent intent = this.getIntent();
		enquireId = intent.getStringExtra("EnquireID");
		quoteId = intent.getStringExtra("quoteID");

		// Views must be bound before the tasks are created, because EnquireViewTask's constructor
		// already opens a progress dialog. Each task's handleResult writes into these fields.
		initViews();
		//获取需求方和服务方信息
		(new DemandShopTask(this)).execute(new String[]{""});
		//查看询价详情
		(new EnquireViewTask(this)).execute(new String[]{""});
		//报价基本信息
		(new QuoteInfoTask(this)).execute(new String[]{""});
		//报价详情列表展示
		(new QuoteDetailTask(this)).execute(new String[]{""});
		//加载附件列表
		(new AttachLoadTask(this)).execute(new String[]{""});
	}

	public void initViews() {
		// groupLayout is the container that addAttachmentView appends one row to for each
		// attachment.
		groupLayout = (PercentLinearLayout) findViewById(R.id.group);
		listView = (MultiListView) findViewById(R.id.list);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		codeView = (TextView) findViewById(R.id.code);
		typeView = (TextView) findViewById(R.id.type);
		addressView = (TextView) findViewById(R.id.address);
		deadlineView = (TextView) findViewById(R.id.stoptime);
		budgetView = (TextView) findViewById(R.id.budget);
		quantityView = (TextView) findViewById(R.id.num);
		descriptionView = (TextView) findViewById(R.id.xjms);
		invoiceView = (TextView) findViewById(R.id.fpyq);

		remarkView = (TextView) findViewById(R.id.beizhu);
		priceView = (TextView) findViewById(R.id.pirce);
		totalPriceView = (TextView) findViewById(R.id.allpirce);

		demandNameView = (TextView) findViewById(R.id.xname);
		providerNameView = (TextView) findViewById(R.id.fname);
		demandCompanyView = (TextView) findViewById(R.id.xqname);
		providerCompanyView = (TextView) findViewById(R.id.fqname);
		demandContactView = (TextView) findViewById(R.id.xlink);
		providerContactView = (TextView) findViewById(R.id.flink);
		demandPhoneView = (TextView) findViewById(R.id.xtel);
		providerPhoneView = (TextView) findViewById(R.id.ftel);
		demandEmailView = (TextView) findViewById(R.id.xemail);
		providerEmailView = (TextView) findViewById(R.id.femail);
		demandQqView = (TextView) findViewById(R.id.xqq);
		providerQqView = (TextView) findViewById(R.id.fqq);

		percentView = (PercentLinearLayout) findViewById(R.id.p_view);
	}

	//报价附件列表展示
	public void addAttachmentView(QuoteRecord quoteRecord) {
		// Inflates one filelist_item row per attachment, showing only its name. The row's remove
		// icon gets a listener but is set to GONE, so the row cannot be removed from this screen.
		LayoutInflater layoutInflater = getLayoutInflater();
		View fileView = layoutInflater.inflate(R.layout.filelist_item, null);
		ImageView delView = (ImageView) fileView.findViewById(R.id.tips);
		TextView titleView = (TextView) fileView.findViewById(R.id.name);
		titleView.setText(quoteRecord.getAttachName());
		delView.setOnClickListener(new ShowEnquireRemoveViewClickListener(this, fileView));
		delView.setVisibility(View.GONE);
		groupLayout.addView(fileView);
	}

	@Override
	public void onClick(View v) {
		// The back image is the only handled view. It closes this screen.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_show_enquire, menu);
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


	//加载报价数据到listview
	class QuoteAdapter extends BaseAdapter {
		private Context context;
		private List<QuoteDetail> items;
		/**
		 * Reassigned on every getView call, so it refers only to the row bound most recently; it
		 * is not per-row state.
		 */
		public QuoteViewHolder holder = null;

		/**
		 * Stores the caller's list itself. With quoteItems passed in, the adapter and the activity
		 * read the same list.
		 */
		public QuoteAdapter(Context context, List<QuoteDetail> items) {
			this.context = context;
			this.items = items;
		}

		public Context getContext() {
			return context;
		}

		public List<QuoteDetail> getItems() {
			return items;
		}

		public void setItems(List<QuoteDetail> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the row position, not any server-side id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated and its TextViews looked up only when there is no recycled view.
			// The holder travels in the view's tag, so reused rows skip findViewById.
			if (convertView == null) {
				holder = new QuoteViewHolder();
				convertView = LayoutInflater.from(ShowEnquireActivity.this).inflate(
						R.layout.qupte_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.t_name);
				holder.quantityView = (TextView) convertView.findViewById(R.id.num);
				holder.detailView = (TextView) convertView.findViewById(R.id.detail);
				holder.unitView = (TextView) convertView.findViewById(R.id.danwei);
				holder.subtotalView = (TextView) convertView.findViewById(R.id.xiaoji);
				holder.priceView = (TextView) convertView.findViewById(R.id.pirce);
				convertView.setTag(holder);
			} else {
				holder = (QuoteViewHolder) convertView.getTag();
			}

			// The first four values get a label prefix. The subtotal and price below are shown as
			// stored, since QuoteDetailTask has already put "￥" in front of them.
			holder.nameView.setText("项目：" + items.get(position).getDetailName());
			holder.quantityView.setText("数量：" + items.get(position).getQuantity());
			holder.detailView.setText("说明：" + items.get(position).getRemark());
			holder.unitView.setText("单位：" + items.get(position).getUnit());
			holder.subtotalView.setText(items.get(position).getSubtotal());
			holder.priceView.setText(items.get(position).getPrice());

			return convertView;
		}

		class QuoteViewHolder {
			TextView nameView, quantityView, detailView, unitView, subtotalView, priceView;
		}
	}

	//查看报价备注、报价总价
	class QuoteInfoTask extends AsyncTask {
		Context context;
		public QuoteInfoTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// execute is always called with a String[], so this cast holds. The parameters are
			// never read, because requestData uses quoteId directly.
			return fetch((String[]) params);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object rawInfo) {
			this.handleResult((String) rawInfo);
		}

		protected String fetch(String... params) {
			// requestData catches its own exceptions and returns its initial "" on failure. So
			// info stays null only if something escapes that catch.
			String info = null;
			try {
				info = requestData();
			} catch (Exception e) {
			}
			return info;
		}

		@SuppressLint("SimpleDateFormat")
		protected void handleResult(String result) {
			try {
				// Any response that is not a JSON object, or that lacks "Remark" or "QuotePrice",
				// ends in the catch. In that case both views keep their layout text.
				JSONObject resultJson = new JSONObject(result);
				remarkView.setText(resultJson.getString("Remark"));
				priceView.setText(resultJson.getString("QuotePrice"));

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		protected String requestData() {
			JSONObject params = new JSONObject();
			String responseStr = "";
			try {

				// Parameter names differ per service ("id" here, "QuoteID" in the detail and
				// attachment tasks) and must match what each web method reads.
				params.put("id", quoteId);
				responseStr = WebServiceClient.callWebService("ServiceService.asmx", "GetQuoteInfo",
						params.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseStr;
		}
	}

	//报价明细列表展示
	class QuoteDetailTask extends AsyncTask {
		Context context;

		public QuoteDetailTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[]) params);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object rawInfo) {
			this.handleResult((String) rawInfo);
		}

		protected String fetch(String... params) {
			String info = null;
			try {
				info = requestData();
			} catch (Exception e) {
			}
			return info;
		}

		@SuppressLint("SimpleDateFormat")
		protected void handleResult(String result) {
			try {
				// The response must be a JSON array of detail objects.
				JSONArray detailList = new JSONArray(result);
				QuoteDetail record;
				Double total = 0.00;

				// getString throws on a missing key, which abandons the loop. Rows already added
				// stay in quoteItems, but the total is not shown and the adapter is never set.
				for (int i = 0; i < detailList.length(); i++) {
					JSONObject recordJson = detailList.getJSONObject(i);
					record = new QuoteDetail();
					record.setRemark(recordJson.getString("Remark"));
					record.setDetailName(recordJson.getString("DetailName"));
					record.setQuantity(recordJson.getString("Quantity"));
					// The unit price is stored as the raw server text with "￥" in front, unlike
					// the subtotal, which is recomputed from parsed numbers.
					record.setPrice("￥" + recordJson.getString("UPrice"));
					record.setUnit(recordJson.getString("Unit"));
					// An empty or non-numeric UPrice or Quantity counts as 0. The subtotal is the
					// raw double text, e.g. UPrice "2.5" × Quantity "3" gives "￥7.5".
					record.setSubtotal(
							"￥" + (recordJson.optDouble("UPrice", 0) * recordJson
									.optDouble("Quantity", 0)));

					quoteItems.add(record);
					// This uses the same optDouble values as the subtotal, so the total is the sum
					// of the row subtotals. For example, rows of 7.5 and 2 give 9.5.
					total += recordJson.optDouble("Quantity", 0) * recordJson
							.optDouble("UPrice", 0);
				}
				// "#.00" always shows two decimals and needs no integer digit. So 9.5 shows
				// "9.50", 1234.5 shows "1234.50" without grouping, and 0 shows ".00".
				DecimalFormat df = new DecimalFormat("#.00");
				totalPriceView.setText(df.format(total));
				// The adapter is created only after every row has parsed, so the list appears all
				// at once with the full set of rows.
				quoteAdapter = new ShowEnquireActivity.QuoteAdapter(context, quoteItems);
				listView.setAdapter(quoteAdapter);

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		protected String requestData() {
			JSONObject params = new JSONObject();
			String responseStr = "";
			try {

				params.put("QuoteID", quoteId);
				responseStr = WebServiceClient.callWebService("DemandService.asmx", "GetQuoteDetail",
						params.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseStr;
		}
	}

	//报价附件内容加载
	class AttachLoadTask extends AsyncTask {
		Context context;

		public AttachLoadTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[]) params);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object rawInfo) {
			this.handleResult((String) rawInfo);
		}

		protected String fetch(String... params) {
			String info = null;
			try {
				info = requestData();
			} catch (Exception e) {
			}
			return info;
		}

		@SuppressLint("SimpleDateFormat")
		protected void handleResult(String result) {
			try {
				// Each element needs "AttachName", "AttachPath" and "UattachID". A missing key
				// stops the loop, but rows already appended to groupLayout stay on screen.
				JSONArray attachList = new JSONArray(result);
				QuoteRecord quoteRecord;

				for (int i = 0; i < attachList.length(); i++) {
					quoteRecord = new QuoteRecord();
					quoteRecord.setAttachName(attachList.getJSONObject(i).getString("AttachName"));
					quoteRecord.setAttachPath(attachList.getJSONObject(i).getString("AttachPath"));
					quoteRecord.setAttachId(attachList.getJSONObject(i).getString("UattachID"));
					// The path and id are stored on the record, but only the name is displayed by
					// addAttachmentView.
					addAttachmentView(quoteRecord);
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		protected String requestData() {
			JSONObject params = new JSONObject();
			String responseStr = "";
			try {

				params.put("QuoteID", quoteId);
				responseStr = WebServiceClient.callWebService("DemandService.asmx", "GetQuoteAttach",
						params.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseStr;
		}
	}

	//需求方、服务方信息加载
	class DemandShopTask extends AsyncTask {
		Context context;

		public DemandShopTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[]) params);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object rawInfo) {
			this.handleResult((String) rawInfo);
		}

		protected String fetch(String... params) {
			String info = null;
			try {
				info = requestData();
			} catch (Exception e) {
			}
			return info;
		}

		@SuppressLint("SimpleDateFormat")
		protected void handleResult(String result) {
			try {

				// Only the first element of the array is used. An empty array makes
				// getJSONObject(0) throw, so every party view stays at its layout text.
				JSONArray detailList = new JSONArray(result);
				JSONObject detailJson;
				detailJson = detailList.getJSONObject(0);
				// Keys with a "d" prefix fill the demand-side views, and the matching keys without
				// the prefix fill the provider-side views.
				demandNameView.setText("需求方：" + detailJson.getString("dUserName"));
				providerNameView.setText("服务方：" + detailJson.getString("ShopName"));
				demandCompanyView
						.setText("公司名：" + detailJson.getString("dEnterpriseName"));
				providerCompanyView
						.setText("公司名：" + detailJson.getString("EnterpriseName"));
				demandContactView.setText("联系人：" + detailJson.getString("dLinkName"));
				providerContactView.setText("联系人：" + detailJson.getString("LinkName"));
				demandPhoneView.setText("手机：" + detailJson.getString("dLinkMobile"));
				providerPhoneView.setText("手机：" + detailJson.getString("LinkMobile"));
				demandEmailView.setText("邮箱：" + detailJson.getString("dLinkEmail"));
				providerEmailView.setText("邮箱：" + detailJson.getString("LinkEmail"));

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		protected String requestData() {
			JSONObject params = new JSONObject();
			String responseStr = "";
			try {

				params.put("enquireId", enquireId);
				// The lookup is keyed by enquireId, not quoteId.
				responseStr = WebServiceClient.callWebService("ServiceService.asmx", "GetDemandAndShopByEnquireId",
						params.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseStr;
		}
	}

	//询价信息加载
	class EnquireViewTask extends AsyncTask {
		Context context;

		public EnquireViewTask(Context context) {
			this.context = context;
			// The constructor runs on the UI thread inside onCreate. The dialog it opens is closed
			// in handleResult's finally, whether parsing succeeds or fails.
			ShowEnquireActivity.this.showProgressDialog(context);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetch((String[]) params);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object rawInfo) {
			this.handleResult((String) rawInfo);
		}

		protected String fetch(String... params) {
			String info = null;
			try {
				info = requestData();
			} catch (Exception e) {
			}
			return info;
		}

		@SuppressLint("SimpleDateFormat")
		protected void handleResult(String result) {
			try {
				// This catch covers Exception, not only JSONException, so any failure while
				// filling the views leads to the toast.
				JSONObject resultJson = new JSONObject(result);

				titleView.setText(resultJson.getString("ServiceName"));
				codeView.setText("询价单号：JX" + resultJson.getString("EnquireID"));
				typeView.setText("服务类型：" + resultJson.getString("FieldName"));
				addressView.setText("交付地点：" + resultJson.getString("Province") + resultJson
						.getString("City"));
				quantityView.setText("数量：" + resultJson.getString("Quantity"));
				budgetView.setText("预算：￥" + resultJson.getString("Budget"));
				// deadlineView shows the "AddTime" value after DateUtils.formatDate.
				deadlineView.setText(DateUtils.formatDate(resultJson.getString("AddTime")));
				descriptionView.setText("询价描述：" + resultJson.getString("Describe"));

				// The invoice code arrives as text and is matched as a string. For example, "1"
				// shows the 企业增值发票 label, while any code other than "0" to "3" leaves invoiceView
				// unchanged.
				switch (resultJson.getString("InvoiceType")) {
					case "0":
						invoiceView.setText("发票要求：无发票");
						break;
					case "1":
						invoiceView.setText("发票要求：企业增值发票");
						break;
					case "2":
						invoiceView.setText("发票要求：企业普通发票");
						break;
					case "3":
						invoiceView.setText("发票要求：个人普通发票");
						break;
				}

			} catch (Exception e) {
				e.printStackTrace();
				ShowEnquireActivity.this.showToast("没有更多相关信息");
			} finally {
				// Runs after both the success path and the failure path, so the dialog from the
				// constructor is always closed once a result arrives.
				ShowEnquireActivity.this.dismissProgressDialog(context);
			}
		}

		protected String requestData() {
			JSONObject params = new JSONObject();
			String responseStr = "";
			try {

				params.put("id", enquireId);
				responseStr = WebServiceClient.callWebService("ServiceService.asmx", "GetEnquireView",
						params.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return responseStr;
		}
	}
}
