/*
 * Shows a paged, pull-to-refresh list of shops fetched from a web service and filtered by search
 * text, a chosen region and chosen categories. Each filter change (search button, category picker
 * result or region picker result) resets the page counters, sets refresh and starts a
 * ShopListTask. The task requests one page in the background; parseShops then fills the shared
 * shops list, updates the result headline and advances currentPage. ShopAdapter draws rows
 * straight from that same list, and CategoryAdapter shows the picked category names in a grid
 * sized to their count. Leaving through the back button or back key clears the AppContext
 * collections when pendingItems holds anything.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.ShopInfo;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public PullToRefreshListView shopList;
	public TextView locationText, nameText, numText, categoryLabel;
	public EditText searchEdit;
	public ImageView backButton, typeButton, lastButton;
	public PercentRelativeLayout resultLayout, locationLayout;
	public ShopAdapter shopAdapter;
	public GridView categoryGrid;
	public CategoryAdapter categoryAdapter;
	public List<ShopInfo> shops = new ArrayList<ShopInfo>();
	public List<String> categoryNames = new ArrayList<String>();
	public View footerView;
	/**
	 * fieldId is sent as the category filter; "0" is both the start value and the value restored
	 * when the picker returns no ids, and otherwise it holds the picker's comma-separated id
	 * string.
	 */
	public String keyword = "", province = "", city = "", fieldId = "0";
	/**
	 * currentPage is the next page to request and only advances after a page parses; pageCount is
	 * replaced by the response's "max" value, and fetch stops requesting once currentPage passes
	 * it.
	 */
	public int currentPage = 1, pageCount = 1;
	/**
	 * firstLoad makes the first successful parse create and attach ShopAdapter; refresh makes the
	 * next parse replace the list instead of appending, and parseShops resets it once the page is
	 * added.
	 */
	public boolean firstLoad = true, refresh = false;
	public List<String> categoryIds = new ArrayList<String>();
	/**
	 * Only while this is true does parseShops update the result headline; an incoming keyword, a
	 * category pick or the search button sets it.
	 */
	public boolean hasKeyword = false;
	/**
	 * Holds the picked category names; when not empty, the headline shows it in preference to the
	 * keyword.
	 */
	public String categoryNameText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provider);
		// Registers this screen with the app-wide ActivityCollector.
		ActivityCollector.getInstance().addActivity(this);
		initViews();
	}

	public void initViews() {
		resultLayout = (PercentRelativeLayout) findViewById(R.id.show);
		nameText = (TextView) findViewById(R.id.name);
		numText = (TextView) findViewById(R.id.num);
		shopList = (PullToRefreshListView) findViewById(R.id.listview);
		// Mode BOTH enables both pull directions on the list; the registered
		// ProviderRefreshListener receives the pulls.
		shopList.setMode(PullToRefreshBase.Mode.BOTH);
		categoryLabel = (TextView) findViewById(R.id.leibie);
		footerView = getLayoutInflater().inflate(R.layout.footer, null);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		categoryGrid = (GridView) findViewById(R.id.grid);
		typeButton = (ImageView) findViewById(R.id.type);
		typeButton.setOnClickListener(this);
		lastButton = (ImageView) findViewById(R.id.last);
		lastButton.setOnClickListener(this);
		locationLayout = (PercentRelativeLayout) findViewById(R.id.view1);
		locationLayout.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.f_name);
		locationText = (TextView) findViewById(R.id.didian);
		locationText.setOnClickListener(this);

		// The search text passed by the caller under "str" pre-fills the edit box, and a non-empty
		// value turns on the result headline for the first load.
		keyword = getIntent().getStringExtra("str");
		searchEdit.setText(keyword);
		if (!keyword.equals("")) {
			hasKeyword = true;
		}

		shopList.setOnItemClickListener(new ProviderItemClickListener(this));
		shopList.setOnRefreshListener(new ProviderRefreshListener(this));
		// The first page loads as soon as the views are ready, with no region and category "0".
		new ShopListTask(this).execute();
	}

	/**
	 * Each JSON object becomes one ShopInfo appended to shops. The address joins Province, City,
	 * Area and Address with no separator. An object missing any read key throws inside the loop,
	 * so only that shop is skipped and the rest are still added.
	 */
	public void addShops(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject json = array.getJSONObject(i);
				ShopInfo shop = new ShopInfo();
				shop.setAddress(json.getString("Province")
						+ json.getString("City") + json.getString("Area")
						+ json.getString("Address"));
				shop.setShopName(json.getString("ShopName"));
				shop.setServiceField(json.getString("ServiceField"));
				shop.setLogo(json.getString("ShopLogo"));
				shop.setShopId(json.getString("ShopID"));
				shop.setCertifyRole(json.getString("CertifyRole"));
				shop.setYzb(json.getString("YZB"));
				shop.setValidComp(json.getString("ValidComp"));
				shop.setRmdArea(json.getString("RmdArea"));
				shops.add(shop);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the category picker started by the type button, and 3 is the region
		// picker started by the location row; both reload from page 1 with refresh set.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data != null) {
				String str = data.getExtras().getString("ids");
				String names = data.getExtras().getString("names");

				// Ids and names come back as parallel comma-separated strings. An empty id string
				// means no category, so the grid list is emptied, the label reads "All" and
				// fieldId returns to "0".
				if (!str.equals("")) {
					categoryLabel.setText("类别：");
					categoryNameText = names;
					setCategories(str, names);
					// A fresh adapter over categoryNames is attached each time, and the grid is
					// resized first so every name gets its own column.
					categoryAdapter = new CategoryAdapter(AppContext
							.getAppContext(), categoryNames);
					updateGridColumns(categoryNames.size() + "");
					categoryGrid.setAdapter(categoryAdapter);
					fieldId = str;
				} else {
					categoryNameText = "";
					categoryLabel.setText("类别：全部");
					categoryNames.clear();
					if (categoryAdapter != null) {
						categoryAdapter.notifyDataSetChanged();
					}
					fieldId = "0";
				}

				// A category choice always turns on the headline, so the next parse reports the
				// match count for the chosen names.
				hasKeyword = true;
				currentPage = 1;
				pageCount = 1;
				refresh = true;
				new ShopListTask(this).execute();
			}
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			if (data != null) {
				province = data.getExtras().getString("province");
				city = data.getExtras().getString("city");

				// With no city only the province is shown; an empty province then overrides either
				// form with "All".
				if (city.equals("")) {
					locationText.setText(province);
				} else {
					locationText.setText(province + " " + city + " ");
				}

				if (province.equals("")) {
					locationText.setText("全部 ");
				}

				currentPage = 1;
				pageCount = 1;
				refresh = true;
				new ShopListTask(this).execute();
			}
		}
	}

	/**
	 * Splits both strings on commas and fills the two lists in the same order, so index i of
	 * categoryIds pairs with index i of categoryNames; for example "3,7" and "Tiles,Paint" give
	 * [3, 7] and [Tiles, Paint].
	 */
	public void setCategories(String ids, String names) {
		if (categoryIds != null)
			categoryIds.clear();
		if (categoryNames != null)
			categoryNames.clear();

		String[] ca = ids.split(",");
		String[] cn = names.split(",");
		Collections.addAll(categoryNames, cn);
		Collections.addAll(categoryIds, ca);
	}

	class ShopListTask extends AsyncTask<String, Void, String> {

		Context context;

		public ShopListTask(Context context) {
			this.context = context;
			// The progress indicator appears when the task is built, and parseShops hides it in
			// its finally block, so every task shows and then hides it once.
			showProgress(context);
		}

		@Override
		protected String doInBackground(String... params) {
			return fetch(params);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String result) {
			parseShops(result);
		}

		protected String fetch(String... params) {
			String result = null;
			try {
				// A page is requested only while currentPage has not passed pageCount; otherwise
				// the empty string makes parseShops throw and show the "no more" toast, so hitting
				// the last page never issues a request. A failed request gives null and the network
				// toast.
				if (currentPage <= pageCount) {
					result = requestShops();
				} else {
					result = "";
				}
			} catch (Exception e) {
			}
			return result;
		}

		@SuppressLint("SimpleDateFormat")
		protected void parseShops(String result) {
			try {
				JSONObject json = new JSONObject(result);
				JSONArray array = json.getJSONArray("array");
				// The same "max" string also appears in the headline as the result count.
				pageCount = DateUtils.parseInt(json.getString("max"));

				if (hasKeyword) {
					resultLayout.setVisibility(View.VISIBLE);
					// The chosen category names take priority over the keyword. Both are passed
					// through DateUtils.sanitize before being placed in the HTML, and when neither
					// yields text the result bar is hidden.
					if (!categoryNameText.equals("")) {
						nameText.setText(Html.fromHtml("共找到“"
								+ "<font color=#ff0000>"
								+ DateUtils.sanitize(categoryNameText)
								+ "</font>”相关"
								+ "<font color=#ff0000>"
								+ json.getString("max") + "</font>个结果"));
					} else if (!DateUtils.sanitize(keyword).equals("")) {
						nameText.setText(Html.fromHtml("共找到“"
								+ "<font color=#ff0000>"
								+ DateUtils.sanitize(keyword) + "</font>”相关"
								+ "<font color=#ff0000>"
								+ json.getString("max") + "</font>个结果"));
					} else {
						resultLayout.setVisibility(View.GONE);
					}
				}

				// Only a refresh drops the old rows; a plain next page appends to what is already
				// shown.
				if (refresh && shops.size() > 0) {
					shops.clear();
				}

				// The footer is removed before new rows are added and attached again afterwards,
				// so repeated loads keep it at the end without adding copies.
				if (shopList.getRefreshableView().getFooterViewsCount() > 0) {
					shopList.getRefreshableView().removeFooterView(footerView);
				}

				addShops(array);

				if (firstLoad) {
					// The adapter keeps a reference to the activity's shops list rather than its
					// own, so rows added later are already in the data it reads.
					shopAdapter = new ShopAdapter(context, shops);
					shopList.setAdapter(shopAdapter);
					firstLoad = false;
				}

				if (refresh) {
					shopAdapter.notifyDataSetChanged();
					// After a refresh the list jumps back to the top, so the new results start in
					// view.
					shopList.getRefreshableView().setSelection(0);
				}

				shopList.getRefreshableView().addFooterView(footerView, null, false);
				refresh = false;
				currentPage++;
			} catch (Exception e) {
				e.printStackTrace();
				// A null result means the request failed; any other failure, including the empty
				// string fetch returns past the last page, is reported as no more results.
				showToast(result == null ? "网络不稳定,请稍后再试" : "没有更多相关信息");
			} finally {
				hideProgress(context);
				// Runs whatever the outcome so a pull gesture never stays in its loading state.
				shopList.onRefreshComplete();
			}
		}

		protected String requestShops() {
			JSONObject params = new JSONObject();
			String result = null;

			try {
				params.put("distance", "0");
				// The keyword sent is read from the edit box at request time, not from the keyword
				// field, so typed but unsubmitted text is also used when a picker triggers a
				// reload.
				String kw = searchEdit.getText().toString();
				params.put("keyWord", DateUtils.sanitize(kw));
				params.put("lat", AppContext.getSetting("lat", ""));
				params.put("lng", AppContext.getSetting("lng", ""));
				params.put("province", province);
				params.put("city", city);
				params.put("fieldId", fieldId);
				// Ten shops per page; currentPage picks which slice the service returns.
				params.put("pageSize", 10);
				params.put("currentPage", currentPage);

				// Any exception while building or sending the request leaves result null, which
				// parseShops reports as a network problem.
				result = WebServiceClient.callWebService("ShopService.asmx",
						"GetShopList", params.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			// The four shared AppContext collections are cleared only when pendingItems is
			// non-empty, then the screen closes; onKeyDown repeats this for the hardware back key.
			if (AppContext.pendingItems.size() > 0) {
				AppContext.pendingItems.clear();
				AppContext.historyItems.clear();
				AppContext.cartItems.clear();
				AppContext.favoriteItems.clear();
			}
			finish();
			break;
		case R.id.type:
			intent = new Intent(this, DemandClassActivity.class);
			// Extra "max" set to 1 is passed to the category picker; its reply arrives in
			// onActivityResult under request code 1.
			intent.putExtra("max", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.last:
			// The search button captures the edit box text as the headline keyword and restarts
			// paging from page 1 with refresh set.
			hasKeyword = true;
			keyword = searchEdit.getText().toString();
			currentPage = 1;
			pageCount = 1;
			refresh = true;
			new ShopListTask(this).execute();
			break;
		case R.id.view1:
			intent = new Intent(this, GetAddressActivity.class);
			intent.putExtra("index", 1);
			startActivityForResult(intent, 3);
			break;
		}

	}

	/**
	 * The grid gets one more column than there are categories, each 80dp wide, and the grid itself
	 * is made columns × 81dp wide so it can scroll sideways. For example, 2 names give 3 columns,
	 * a width of 243dp, which is 486 px at density 2 with 160 px per column.
	 */
	private void updateGridColumns(String num) {
		int columns = Integer.parseInt(num) + 1;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) (columns * (80 + 1) * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		categoryGrid.setLayoutParams(lp);
		categoryGrid.setColumnWidth((int) (80 * density));
		categoryGrid.setHorizontalSpacing(0);
		categoryGrid.setStretchMode(GridView.NO_STRETCH);
		categoryGrid.setNumColumns(columns);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	class ShopAdapter extends BaseAdapter {

		final ProviderActivity activity = ProviderActivity.this;
		private Context context;
		private List<ShopInfo> shops;
		public ShopViewHolder holder = null;

		public ShopAdapter(Context context, List<ShopInfo> shops) {
			this.context = context;
			this.shops = shops;
		}

		public Context getContext() {
			return context;
		}

		public List<ShopInfo> getShops() {
			return shops;
		}

		public void setShops(List<ShopInfo> shops) {
			this.shops = shops;
		}

		@Override
		public int getCount() {
			return shops.size();
		}

		@Override
		public Object getItem(int position) {
			return shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through a ShopViewHolder kept in the view's tag. Every visibility flag
		 * is set explicitly on each call, so a reused row never shows the badges of the shop it
		 * held before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ShopViewHolder();
				convertView = LayoutInflater.from(ProviderActivity.this)
						.inflate(R.layout.gservice, null);
				holder.medalLayout = (PercentLinearLayout) convertView
						.findViewById(R.id.xunzhang);
				holder.enterpriseImage = (ImageView) convertView
						.findViewById(R.id.qiye);
				holder.personalImage = (ImageView) convertView
						.findViewById(R.id.geren);
				holder.youImage = (ImageView) convertView.findViewById(R.id.you);
				holder.yanImage = (ImageView) convertView.findViewById(R.id.yan);
				holder.tuiImage = (ImageView) convertView.findViewById(R.id.tui);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.address);
				holder.serviceLayout = (PercentLinearLayout) convertView
						.findViewById(R.id.tgfw);
				holder.zhengImage = (ImageView) convertView
						.findViewById(R.id.zheng);
				holder.companyText = (TextView) convertView
						.findViewById(R.id.company);
				holder.yanImage = (ImageView) convertView.findViewById(R.id.yan);
				holder.chengImage = (ImageView) convertView
						.findViewById(R.id.cheng);
				holder.logoImage = (ImageView) convertView.findViewById(R.id.img);
				holder.service1 = (TextView) convertView.findViewById(R.id.fw1);
				holder.service2 = (TextView) convertView.findViewById(R.id.fw2);
				holder.service3 = (TextView) convertView.findViewById(R.id.fw3);
				holder.service4 = (TextView) convertView.findViewById(R.id.fw4);
				convertView.setTag(holder);
			} else {
				holder = (ShopViewHolder) convertView.getTag();
			}

			// The logo URL is the "weburl" setting followed by the shop's logo path passed through
			// DateUtils.formatUrl.
			ImageLoader.getInstance().displayImage(
					AppContext.getSetting("weburl", "")
							+ DateUtils.formatUrl(shops.get(position).getLogo()),
					holder.logoImage, ImageOptions.logo03Options);
			// 勋章展示
			if (!shops.get(position).getYzb().equals("0")
					|| !shops.get(position).getCertifyRole().equals("0")
					|| !shops.get(position).getValidComp().equals("0")
					|| !shops.get(position).getRmdArea().equals("")) {
				holder.medalLayout.setVisibility(View.VISIBLE);
				if (shops.get(position).getYzb().equals("1")) {
					holder.youImage.setVisibility(View.VISIBLE);
				} else {
					holder.youImage.setVisibility(View.GONE);
				}

				if (shops.get(position).getCertifyRole().equals("1")) {
					holder.personalImage.setVisibility(View.VISIBLE);
					holder.enterpriseImage.setVisibility(View.GONE);
				} else if (shops.get(position).getCertifyRole().equals("2")) {
					holder.personalImage.setVisibility(View.GONE);
					holder.enterpriseImage.setVisibility(View.VISIBLE);
				} else {
					holder.personalImage.setVisibility(View.GONE);
					holder.enterpriseImage.setVisibility(View.GONE);
				}

				if (shops.get(position).getValidComp().equals("1")) {
					holder.yanImage.setVisibility(View.VISIBLE);
				} else {
					holder.yanImage.setVisibility(View.GONE);
				}

				if (shops.get(position).getRmdArea().equals("")) {
					holder.tuiImage.setVisibility(View.GONE);
				} else {
					holder.tuiImage.setVisibility(View.VISIBLE);
				}
			} else {
				holder.medalLayout.setVisibility(View.GONE);
			}

			holder.medalLayout.setOnClickListener(new ProviderShopMedalClickListener(
					this));

			holder.addressText.setText(shops.get(position).getAddress());
			holder.companyText.setText(shops.get(position).getShopName());
			holder.addressText.setText(shops.get(position).getAddress());
			String fuwu = shops.get(position).getServiceField();

			// ServiceField holds comma-separated entries, and only the part of each entry before
			// the first ^ is shown, in up to four slots. For example, "Design^12,Build^5" fills
			// slots one and two and leaves three and four empty. An empty field makes the row
			// INVISIBLE, so it still keeps its space.
			if (!fuwu.equals("")) {
				holder.serviceLayout.setVisibility(View.VISIBLE);
				String[] fu = fuwu.split(",");
				holder.service1.setText((fu.length > 0) ? fu[0].split("\\^")[0]
						: "");
				holder.service2.setText((fu.length > 1) ? fu[1].split("\\^")[0]
						: "");
				holder.service3.setText((fu.length > 2) ? fu[2].split("\\^")[0]
						: "");
				holder.service4.setText((fu.length > 3) ? fu[3].split("\\^")[0]
						: "");
			} else {
				holder.serviceLayout.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		class ShopViewHolder {
			PercentLinearLayout medalLayout; // 勋章布局
			ImageView enterpriseImage; // 企业
			ImageView personalImage; // 个人
			ImageView youImage;
			ImageView yanImage; // 验
			ImageView tuiImage; // 推
			TextView addressText; // 地址
			PercentLinearLayout serviceLayout; // 服务
			ImageView zhengImage;
			TextView companyText; // 公司
			ImageView chengImage;
			ImageView logoImage; // 图标
			TextView service1, service2, service3, service4; // 服务
		}
	}

	class CategoryAdapter extends BaseAdapter {

		final ProviderActivity activity = ProviderActivity.this;
		private Context context;
		List<String> names;

		public CategoryAdapter(Context context, List<String> names) {
			this.context = context;
			this.names = names;
		}

		public Context getContext() {
			return context;
		}

		public List<String> getNames() {
			return names;
		}

		public void setNames(List<String> names) {
			this.names = names;
		}

		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call rather than reusing convertView. The delete
			// icon's listener is given this adapter and the row position.
			View view = LayoutInflater.from(AppContext.getAppContext()).inflate(
					R.layout.type_itme, null);

			TextView title = (TextView) view.findViewById(R.id.title);
			ImageView del = (ImageView) view.findViewById(R.id.del);

			title.setText(names.get(position));
			del.setOnClickListener(new ProviderDeleteClickListener(this,
					position));

			return view;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppContext.pendingItems.size() > 0) {
				AppContext.pendingItems.clear();
				AppContext.historyItems.clear();
				AppContext.cartItems.clear();
				AppContext.favoriteItems.clear();
			}
			finish();
			// The back key is handled here in the same way as the back button.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed with no further action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
