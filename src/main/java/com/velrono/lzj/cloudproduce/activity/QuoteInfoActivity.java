/*
 * Shows one demand and the quotes submitted for it, with one quote per page of a ViewPager.
 * onCreate reads the demand's display values from the launching Intent and starts a task that
 * fills the demand header. It then either pages the single QuoteID it was given or first fetches
 * the demand's list of quote IDs. For the first page, QuoteInfoTask fills the contact fields and
 * then starts QuotePriceTask, while QuoteDetailTask fills the line-item list. These page tasks
 * write into pageViews at the shared currentPage index; each task calls the web service in the
 * background and parses the JSON reply on the UI thread.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.model.QuoteDetail;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.velrono.lzj.cloudproduce.view.MultiListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报价详情
 */
public class QuoteInfoActivity extends BaseActivity implements OnClickListener {
	/**
	 * Arrow clicks scroll the pager one page back or forward, as handled in onClick.
	 */
	public ImageView backBt, leftArrowView, rightArrowView;
	public TextView titleTv, codeTv, typeTv, addressTv, stopTimeTv, numTv,
			budgetTv, cjyxTv, bjdTv;
	public QuotePagerAdapter pagerAdapter;
	/**
	 * Set from Intent extras in onCreate; getStringExtra returns null for an absent extra, so
	 * these may be null even though they start empty.
	 */
	public String demandId = "", type = "", time = "", bjd = "", cjyx = "";
	/**
	 * Zero means no QuoteID extra was passed, which makes onCreate fetch every quote ID for the
	 * demand instead.
	 */
	public int quoteId = 0;
	/**
	 * Quote IDs in page order. The adapter holds this same list through setQuoteIds, so its page
	 * count follows this list's size.
	 */
	public List<String> quoteIds = new ArrayList<String>();
	/**
	 * Page views indexed by page position; a slot stays null until instantiateItem has created
	 * that page.
	 */
	public List<View> pageViews = new ArrayList<View>();
	public MultiListView multiListView;
	public QuoteDetailAdapter detailAdapter;
	/**
	 * One list reused for every quote: QuoteDetailTask clears and refills it, and each new
	 * QuoteDetailAdapter wraps this same instance.
	 */
	public List<QuoteDetail> details = new ArrayList<QuoteDetail>();
	// 当前报价页的位置
	public int currentPage = 0;
	// 供应商ID
	public String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_info);
		ActivityCollector.getInstance().addActivity(this);
		Intent intent = getIntent();
		demandId = intent.getStringExtra("DemandID");
		type = intent.getStringExtra("type");
		time = intent.getStringExtra("time");
		bjd = intent.getStringExtra("bjd");
		cjyx = intent.getStringExtra("cjyx");
		quoteId = intent.getIntExtra("QuoteID", 0);
		initViews();
		// The demand request runs independently of the quote requests, so either set of results
		// may arrive first.
		new DemandInfoTask(QuoteInfoActivity.this).execute(new String[] { "" });
		// With a known quote there is only one page, so the ID-list request is skipped and the
		// quote tasks start at once.
		if (quoteId != 0) {
			quoteIds.add("" + quoteId);
			pagerAdapter = new QuotePagerAdapter(this);
			pagerAdapter.setQuoteIds(quoteIds);
			// 设置报价分页的Adapter
			pager.setAdapter(pagerAdapter);
			// currentPage must point at the first page before the tasks finish, since they write
			// into pageViews.get(currentPage).
			currentPage = 0;
			new QuoteInfoTask(this).execute(new String[] { quoteIds.get(0) });
			new QuoteDetailTask(this).execute(new String[] { quoteIds.get(0) });
		} else {
			new QuoteIdsTask(this).execute(new String[] { "" });
		}
	}

	/**
	 * Set in initViews; onCreate calls initViews before it sets any adapter on it.
	 */
	public ViewPager pager;

	public void initViews() {
		backBt = (ImageView) findViewById(R.id.back);
		backBt.setOnClickListener(this);
		leftArrowView = (ImageView) findViewById(R.id.zjt);
		leftArrowView.setOnClickListener(this);
		rightArrowView = (ImageView) findViewById(R.id.yjt);
		rightArrowView.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.adv_pager);
		titleTv = (TextView) findViewById(R.id.title);
		codeTv = (TextView) findViewById(R.id.code);
		typeTv = (TextView) findViewById(R.id.type);
		addressTv = (TextView) findViewById(R.id.address);
		stopTimeTv = (TextView) findViewById(R.id.stoptime);
		numTv = (TextView) findViewById(R.id.num);
		budgetTv = (TextView) findViewById(R.id.budget);
		cjyxTv = (TextView) findViewById(R.id.cjyx);
		bjdTv = (TextView) findViewById(R.id.bjd);
		// 设置分页切换监听器
		pager.setOnPageChangeListener(new QuoteInfoPageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		// arrowScroll moves focus and the current page to the neighbouring page, if one exists in
		// that direction.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.zjt:
			pager.arrowScroll(ViewPager.FOCUS_BACKWARD);
			break;
		case R.id.yjt:
			pager.arrowScroll(ViewPager.FOCUS_FORWARD);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_quote_info, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any further action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * One page per quote ID. Each page is inflated from layout_quote and recorded in pageViews, so
	 * the tasks can fill it by index.
	 */
	public class QuotePagerAdapter extends PagerAdapter {
		private List<String> quoteIds;
		private Context context;

		public void setQuoteIds(List<String> quoteIds) {
			this.quoteIds = quoteIds;
		}

		/**
		 * Adapter的构造函数
		 * 
		 * @param context
		 *            上下文参数
		 */
		public QuotePagerAdapter(Context context) {
			// Keeps the application context, but inflation in instantiateItem uses the activity's
			// own getLayoutInflater.
			this.context = context.getApplicationContext();
		}

		/**
		 * 获取报价数量
		 */
		@Override
		public int getCount() {
			// setQuoteIds must be called before the adapter is handed to the pager, because the
			// pager asks for the count at once.
			return quoteIds.size();
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough here.
			return view == object;
		}

		/**
		 * 销毁position位置的界面
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page from the pager but leaves it in pageViews until instantiateItem
			// replaces it.
			container.removeView((View) object);
		}

		/**
		 * 初始化position位置的界面
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Inflated without a parent; the pager supplies layout parameters when the view is
			// added below.
			View pageView = getLayoutInflater().inflate(R.layout.layout_quote,
					null);
			// The tasks fetch a page as pageViews.get(currentPage), so each page keeps its view at
			// its index; a page made again after it was destroyed takes the place of its old view.
			while (pageViews.size() <= position) {
				// Pads with nulls up to the position. For example, position 2 with a size of 1
				// adds two nulls, giving size 3, and set then fills index 2.
				pageViews.add(null);
			}
			pageViews.set(position, pageView);
			// The pager keeps only the pages next to the current one as children, so the view is
			// added after them rather than at its page's index.
			((ViewPager) container).addView(pageView);
			return pageView;
		}
	}

	/**
	 * Fetches the demand once and fills the header text views; it does not use the quote pages or
	 * currentPage.
	 */
	class DemandInfoTask extends AsyncTask {
		Context context;

		public DemandInfoTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The parameter array is only cast here; runTask ignores it and reads demandId from
			// the activity.
			return runTask((String[]) params);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			showDemand((String) result);
		}

		protected String runTask(String... params) {
			// Any exception is swallowed and leaves the result null, so showDemand receives null.
			String result = null;
			try {
				result = requestDemand();
			} catch (Exception e) {
			}
			return result;
		}

		@SuppressLint("SimpleDateFormat")
		protected void showDemand(String result) {
			try {
				// A null or malformed reply throws here and goes to the catch, which shows the
				// no-more-information message.
				JSONObject obj = new JSONObject(result);
				titleTv.setText(obj.getString("DemandName"));
				codeTv.setText("需求编号：" + obj.getString("DemandID"));
				typeTv.setText(type);
				addressTv.setText("交付地点：" + obj.getString("SProvince")
						+ obj.getString("SCity"));
				numTv.setText("数量：" + obj.getString("DemandNum"));
				// The text must be exactly "0.0" for both fields to show negotiable. A reply of
				// "0" goes to the else branch and shows ￥0~￥0.
				if (obj.getString("BudgetMin").equals("0.0")
						&& obj.getString("BudgetMax").equals("0.0")) {
					budgetTv.setText("预算：议价");
				} else {
					int budgetMin = 0, budgetMax = 0;
					// Format "0" rounds to a whole number with HALF_EVEN before parseInt. For
					// example, BudgetMin "1200.0" and BudgetMax "3500.5" give ￥1200~￥3500, and
					// 3501.5 would give 3502.
					DecimalFormat df = new DecimalFormat("0");
					budgetMin = Integer.parseInt(df.format(Double
							.parseDouble(obj.getString("BudgetMin"))));
					budgetMax = Integer.parseInt(df.format(Double
							.parseDouble(obj.getString("BudgetMax"))));
					budgetTv.setText("预算：￥" + budgetMin + "~￥" + budgetMax);
				}
				// These three values come from the Intent, not from the service reply.
				stopTimeTv.setText(time);
				// Html.fromHtml renders only the count in the font color, keeping the label in the
				// default color.
				bjdTv.setText(Html.fromHtml("报价单(<font color=#FF3C00>" + bjd
						+ "</font>)"));
				cjyxTv.setText(Html.fromHtml("承接意向" + "(<font color=#FF3C00>"
						+ cjyx + "</font>)"));
			} catch (Exception e) {
				e.printStackTrace();
				showMessage("没有更多相关信息");
			}
		}

		/**
		 * 请求需求详情
		 */
		protected String requestDemand() {
			// Sends {"id": demandId}; a failure in put or in the call leaves the empty string,
			// which the JSON parsing then rejects.
			JSONObject rpcReq = new JSONObject();
			String result = "";
			try {
				rpcReq.put("id", demandId);
				result = WebServiceClient.callWebService("DemandService.asmx",
						"GetDemandInfo", rpcReq.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Fetches the demand's quote IDs, builds the pager on them and starts loading the first page.
	 */
	class QuoteIdsTask extends AsyncTask {
		Context context;

		public QuoteIdsTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return runTask((String[]) params);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			showQuoteIds((String) result);
		}

		protected String runTask(String... params) {
			String result = null;
			try {
				result = requestQuoteIds();
			} catch (Exception e) {
			}
			return result;
		}

		@SuppressLint("SimpleDateFormat")
		protected void showQuoteIds(String result) {
			try {
				// Expects an array of objects, each with a QuoteID; their order becomes the page
				// order.
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject quote = jsonArray.getJSONObject(i);
					quoteIds.add(quote.getString("QuoteID"));
				}
				// The adapter is created only after the list is filled, so the pager sees the full
				// count when setAdapter is called.
				pagerAdapter = new QuotePagerAdapter(QuoteInfoActivity.this);
				pagerAdapter.setQuoteIds(quoteIds);
				// 设置报价分页的Adapter
				pager.setAdapter(pagerAdapter);
				// The right arrow is shown only when there are at least two quotes; the left
				// arrow's visibility is not changed here.
				if (quoteIds.size() > 1)
					rightArrowView.setVisibility(View.VISIBLE);
				// Resets to the first page before the page tasks start, since they fill
				// pageViews.get(currentPage).
				currentPage = 0;
				new QuoteInfoTask(context).execute(new String[] { quoteIds.get(0) });
				new QuoteDetailTask(context).execute(new String[] { quoteIds.get(0) });
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 请求报价ID列表
		 */
		protected String requestQuoteIds() {
			JSONObject rpcReq = new JSONObject();
			String result = "";
			try {
				rpcReq.put("demandId", demandId);
				result = WebServiceClient.callWebService("DemandService.asmx",
						"GetQuoteIdsByDemandNew", rpcReq.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Loads the contact details of one quote into the current page, then chains the price request.
	 */
	class QuoteInfoTask extends AsyncTask {
		Context context;
		/**
		 * Remembered in the background step so that onPostExecute can pass the same ID on to
		 * QuotePriceTask.
		 */
		String pageQuoteId = "";

		public QuoteInfoTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return runTask((String[]) params);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			showQuoteInfo((String) result);
		}

		protected String runTask(String... params) {
			String result = null;
			try {
				pageQuoteId = params[0];
				result = requestQuoteInfo(params[0]);
			} catch (Exception e) {
			}
			return result;
		}

		@SuppressLint("SimpleDateFormat")
		protected void showQuoteInfo(String result) {
			try {
				// currentPage is read when the result arrives, not when the task started, so the fields
				// fill whichever page currentPage points at by then.
				View pageView = pageViews.get(currentPage);
				Log.d("p", "" + currentPage);
				TextView xnameTv = (TextView) pageView.findViewById(R.id.xname);
				TextView fnameTv = (TextView) pageView.findViewById(R.id.fname);
				TextView xqnameTv = (TextView) pageView.findViewById(R.id.xqname);
				TextView fqnameTv = (TextView) pageView.findViewById(R.id.fqname);
				TextView xlinkTv = (TextView) pageView.findViewById(R.id.xlink);
				TextView flinkTv = (TextView) pageView.findViewById(R.id.flink);
				TextView xtelTv = (TextView) pageView.findViewById(R.id.xtel);
				TextView ftelTv = (TextView) pageView.findViewById(R.id.ftel);
				TextView xemailTv = (TextView) pageView.findViewById(R.id.xemail);
				TextView femailTv = (TextView) pageView.findViewById(R.id.femail);
				TextView xqqTv = (TextView) pageView.findViewById(R.id.xqq);
				TextView fqqTv = (TextView) pageView.findViewById(R.id.fqq);
				// The reply is an array, and only its first element is read.
				JSONArray jsonArray = new JSONArray(result);
				JSONObject obj = jsonArray.getJSONObject(0);
				// Stored on the activity because QuotePriceTask reads userId later, on its
				// background thread.
				userId = obj.getString("UserID");
				xnameTv.setText("需求方：" + obj.getString("dUserName"));
				fnameTv.setText("服务方：" + obj.getString("ShopName"));
				xqnameTv.setText("公司名：" + obj.getString("dEnterpriseName"));
				fqnameTv.setText("公司名：" + obj.getString("EnterpriseName"));
				xlinkTv.setText("联系人：" + obj.getString("dLinkName"));
				flinkTv.setText("联系人：" + obj.getString("LinkName"));
				xtelTv.setText("手机：" + obj.getString("dLinkMobile"));
				ftelTv.setText("手机：" + obj.getString("LinkMobile"));
				xemailTv.setText("邮箱：" + obj.getString("dLinkEmail"));
				femailTv.setText("邮箱：" + obj.getString("LinkEmail"));
				// The first QQ field gets only its label; no value from the reply is shown.
				xqqTv.setText("QQ：");
				fqqTv.setText("QQ：" + obj.getString("QQ"));
				// Started only after userId is set above, which the price request depends on. If
				// any getString before it throws, no price request is made.
				new QuotePriceTask(context).execute(new String[] { pageQuoteId });
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 请求报价信息
		 */
		protected String requestQuoteInfo(String id) {
			JSONObject rpcReq = new JSONObject();
			String result = "";
			try {
				rpcReq.put("quoteId", id);
				rpcReq.put("demandId", demandId);
				result = WebServiceClient.callWebService("DemandService.asmx",
						"GetQuoteInfoByDemandNew", rpcReq.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * 获取报价价格
	 * 
	 */
	class QuotePriceTask extends AsyncTask {
		Context context;

		public QuotePriceTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return runTask((String[]) params);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			// The reply is parsed on the UI thread and written into whichever page currentPage
			// points at by then.
			showPrice((String) result);
		}

		protected String runTask(String... params) {
			String result = null;
			try {
				result = requestPrice(params[0]);
			} catch (Exception e) {
			}
			return result;
		}

		@SuppressLint("SimpleDateFormat")
		protected void showPrice(String result) {
			try {
				View pageView = pageViews.get(currentPage);
				TextView allpriceTv = (TextView) pageView.findViewById(R.id.allpirce);
				TextView priceTv = (TextView) pageView.findViewById(R.id.pirce);
				// Expects a JSON object whose Price and TotalPrice strings are shown as they are.
				JSONObject jsonObject = new JSONObject(result);
				priceTv.setText(jsonObject.getString("Price"));
				allpriceTv.setText(jsonObject.getString("TotalPrice"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 请求报价价格
		 */
		protected String requestPrice(String quoteId) {
			JSONObject rpcReq = new JSONObject();
			String result = "";
			try {
				// Logs the userid stored in AppContext; that value is only logged and is not sent.
				Log.d("userid", AppContext.getString2("userid", ""));
				Log.d("demandid", demandId);

				// Sends the supplier ID that showQuoteInfo stored, not the quoteId argument.
				rpcReq.put("userid", userId);
				// The request body has only these two keys: {"userid": …, "demandid": …}.
				rpcReq.put("demandid", demandId);
				result = WebServiceClient.callWebService("DemandService.asmx",
						"GetQuotePrice", rpcReq.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * 获取报价详情
	 * 
	 */
	class QuoteDetailTask extends AsyncTask {
		/**
		 * Loads a quote's line items into the current page's list, showing a loading indicator
		 * while it runs.
		 */
		Context context;

		public QuoteDetailTask(Context context) {
			this.context = context;
			// The loader is shown when the task is constructed on the UI thread. It is hidden in
			// showDetails' finally block, so a JSON failure still hides it.
			showLoading(context);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return runTask((String[]) params);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			showDetails((String) result);
		}

		protected String runTask(String... params) {
			String result = null;
			try {
				result = requestDetail(params[0]);
			} catch (Exception e) {
			}
			return result;
		}

		@SuppressLint("SimpleDateFormat")
		protected void showDetails(String result) {
			try {
				JSONArray jsonArray = new JSONArray(result);
				QuoteDetail detail;
				JSONObject obj;
				// The list is cleared first so that loading another quote replaces its rows rather
				// than adding to them.
				if (details.size() > 0)
					details.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					obj = jsonArray.getJSONObject(i);
					detail = new QuoteDetail();
					detail.setRemark(obj.getString("Remark"));
					detail.setDetailName(obj.getString("DetailName"));
					detail.setQuantity(obj.getString("Quantity"));
					detail.setPrice("￥" + obj.getString("UPrice"));
					detail.setUnit(obj.getString("Unit"));
					// Subtotal is unit price times quantity in double arithmetic, printed with
					// Double.toString. For example, UPrice "12.5" and Quantity "4" give "￥50.0".
					double subtotal = Double.parseDouble(obj.getString("UPrice"))
							* Double.parseDouble(obj.getString("Quantity"));
					detail.setSubtotal("￥" + subtotal);
					details.add(detail);
				}
				// Looks up the list in the page at currentPage when the reply arrives, not in the
				// page that was current when the request started.
				MultiListView multiListView = (MultiListView) pageViews.get(currentPage)
						.findViewById(R.id.list);
				// A fresh adapter over the shared details list makes the list view redraw every
				// row.
				detailAdapter = new QuoteDetailAdapter(context, details);
				multiListView.setAdapter(detailAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				hideLoading(context);
			}
		}

		/**
		 * 请求报价明细
		 */
		protected String requestDetail(String id) {
			JSONObject rpcReq = new JSONObject();
			String result = "";
			try {
				// The key is spelled QuoteID here, unlike the quoteId key in the info request.
				rpcReq.put("QuoteID", id);
				result = WebServiceClient.callWebService("DemandService.asmx",
						"GetQuoteDetail", rpcReq.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Binds QuoteDetail rows to qupte_item views, reusing recycled rows through a tag.
	 */
	class QuoteDetailAdapter extends BaseAdapter {
		/**
		 * Reassigned on every getView call, so it is only meaningful during that call.
		 */
		public ViewHolder holder = null;
		private Context context;
		private List<QuoteDetail> details;

		public QuoteDetailAdapter(Context context, List<QuoteDetail> details) {
			this.context = context;
			this.details = details;
		}

		public Context getContext() {
			return context;
		}

		public List<QuoteDetail> getDetails() {
			return details;
		}

		public void setDetails(List<QuoteDetail> details) {
			this.details = details;
		}

		@Override
		public int getCount() {
			return details.size();
		}

		@Override
		public Object getItem(int position) {
			return details.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable IDs; the position serves as the ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated and its views looked up once; a recycled row returns its
			// cached holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(QuoteInfoActivity.this)
						.inflate(R.layout.qupte_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.t_name);
				holder.numView = (TextView) convertView.findViewById(R.id.num);
				holder.detailView = (TextView) convertView
						.findViewById(R.id.detail);
				holder.unitView = (TextView) convertView
						.findViewById(R.id.danwei);
				holder.subtotalView = (TextView) convertView
						.findViewById(R.id.xiaoji);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.pirce);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Name, quantity, remark and unit get Chinese labels; subtotal and price already carry
			// their ￥ prefix from showDetails.
			holder.nameView.setText("项目：" + details.get(position).getDetailName());
			holder.numView.setText("数量：" + details.get(position).getQuantity());
			holder.detailView.setText("说明：" + details.get(position).getRemark());
			holder.unitView.setText("单位：" + details.get(position).getUnit());
			holder.subtotalView.setText(details.get(position).getSubtotal());
			holder.priceView.setText(details.get(position).getPrice());
			return convertView;
		}

		/**
		 * Caches a row's six text views so that rebinding a recycled row skips findViewById.
		 */
		class ViewHolder {
			TextView nameView;
			TextView numView;
			TextView detailView;
			TextView unitView;
			TextView subtotalView;
			TextView priceView;
		}
	}
}
