/*
 * Lists services from a paged web service and narrows them by keyword, category and location.
 * onCreate wires the views and starts a LoadServiceTask. The task fetches one page in the
 * background from the current paging and filter fields, then handleResult parses it, appends rows
 * through addServices and updates the shared services list behind ServiceListAdapter. The search
 * button and the category (request 1) and location (request 3) results each reset paging and set
 * refreshing, so the next result replaces the list rather than extending it. SelectedTypeAdapter
 * shows the chosen categories in a horizontal grid whose width comes from updateGridColumns.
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
import com.velrono.lzj.cloudproduce.bean.ServiceInfo;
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

public class ServiceHallActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * This same list instance is handed to ServiceListAdapter, so appending in addServices or
	 * clearing in handleResult changes what the list shows.
	 */
	public List<ServiceInfo> services = new ArrayList<ServiceInfo>();
	public List<String> selectedTypeNames = new ArrayList<String>();
	public TextView locationText ;
	public PullToRefreshListView listView;
	public PercentRelativeLayout locationLayout,resultLayout;
	public ImageView backButton, searchButton, typeButton;
	public EditText searchEdit;
	public SelectedTypeAdapter typeAdapter;
	public ServiceListAdapter serviceAdapter;
	public GridView typeGrid;
	/**
	 * keyword starts from the launching intent's "str" extra and is compared right away in
	 * onCreate, so that extra is expected to be present; province and city come from the location
	 * picker.
	 */
	public String keyword="", province="", city="";
	/**
	 * Comma-separated category ids from the category picker, sent as "fields"; "" means no
	 * category filter.
	 */
	public String fieldIds = "";
	/**
	 * One-based number of the next page to fetch; it is advanced only after a page parses
	 * successfully.
	 */
	public int currentPage = 1;
	/**
	 * Starts at 1 so the first page is always requested; afterwards it holds the server's "max"
	 * value.
	 */
	public int maxPage = 1;
	public View footerView;
	/**
	 * True until the first successful result builds the adapter; later results reuse that adapter
	 * and its list.
	 */
	public boolean firstLoad = true;
	/**
	 * Set before a reload so handleResult clears the old rows, notifies the adapter and scrolls to
	 * the top; it is reset only on success.
	 */
	public boolean refreshing = false;
	public List<String> selectedTypeIds = new ArrayList<String>();
	/**
	 * When set, handleResult shows the "found N results" header.
	 */
	public boolean searching = false;
	public TextView resultText,numText,categoryText;
	/**
	 * Comma-separated category names; when non-empty it takes precedence over the keyword in the
	 * result header.
	 */
	public String categoryName="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_hall);
		ActivityCollector.getInstance().addActivity(ServiceHallActivity.this);
		resultLayout = (PercentRelativeLayout) this.findViewById(R.id.show);
		resultText=(TextView) this.findViewById(R.id.name);
		numText=(TextView) this.findViewById(R.id.num);
		categoryText=(TextView) this.findViewById(R.id.leibie);
		listView = (PullToRefreshListView) this.findViewById(R.id.listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Inflated once and reused: handleResult removes and re-adds this same view on each page.
		footerView = this.getLayoutInflater().inflate(R.layout.footer, null);
		typeGrid = (GridView) this.findViewById(R.id.grid);
		typeButton = (ImageView) this.findViewById(R.id.type);
		typeButton.setOnClickListener(this);
		locationLayout = (PercentRelativeLayout) this.findViewById(R.id.view1);
		locationLayout.setOnClickListener(this);
		searchButton = (ImageView) this.findViewById(R.id.last);
		searchButton.setOnClickListener(this);
		backButton = (ImageView) this.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		searchEdit = (EditText) this.findViewById(R.id.f_name);
		locationText=(TextView) this.findViewById(R.id.didian);
		locationText.setOnClickListener(this);
		Intent dataIntent = getIntent();
		keyword = dataIntent.getStringExtra("str");
		searchEdit.setText(keyword);
		// A non-empty starting keyword counts as a search, so the first result already shows the
		// summary header.
		if(!keyword.equals("")){
			searching = true;
		}
		listView.setOnItemClickListener(new ServiceHallItemClickListener(ServiceHallActivity.this));
		listView.setOnRefreshListener(new ServiceHallRefreshListener(this));
		LoadServiceTask loadAsyncTask = new LoadServiceTask(ServiceHallActivity.this);
		loadAsyncTask.execute(new String[0]);
	}
	/**
	 * Raw AsyncTask: doInBackground delegates to fetchPage off the UI thread, and onPostExecute
	 * hands the string to handleResult on the UI thread.
	 */
	class LoadServiceTask extends AsyncTask {
		Context context;

		public LoadServiceTask(Context context) {
			this.context = context;
			// The loading indicator is shown in the constructor, on the UI thread before execute;
			// the finally block in handleResult hides it on every outcome.
			ServiceHallActivity.this.showLoading(this.context);
		}

		protected String fetchPage(String... args) {
			String page = null;
			try { 
				// Runs on the background thread. Past the last page it returns "" without a
				// request, and a failed request leaves null. Both make the JSON parse in
				// handleResult throw, so the user gets the "no more" or the network toast instead of
				// an empty append.
				if (ServiceHallActivity.this.currentPage <= ServiceHallActivity.this.maxPage) {
					page = requestServiceList();
				} else {
					page = "";
				}
			} catch (Exception ex) {
			}
			return page;
		}

		@SuppressLint("SimpleDateFormat")
		protected void handleResult(String result) {
			try { 
				JSONObject data = new JSONObject(result); 
				JSONArray services = data.getJSONArray("array"); 
				// The "max" value is read as the last page number and is also shown as the result
				// count in the header below.
				ServiceHallActivity.this.maxPage = DateUtils.toInt(data.getString("max"));
				if(ServiceHallActivity.this.searching){
					resultLayout.setVisibility(View.VISIBLE);
					// Category name first, then keyword; if both are empty the header is hidden
					// even while searching.
					if(!ServiceHallActivity.this.categoryName.equals("") ){
						resultText.setText(Html.fromHtml("共找到“<font color=#ff0000>" +DateUtils.encodeKeyword(ServiceHallActivity.this.categoryName )+"</font>”相关<font color=#ff0000>"+data.getString("max")+"</font>个结果"));
					}else if(!DateUtils.encodeKeyword(ServiceHallActivity.this.keyword).equals("")){
						resultText.setText(Html.fromHtml("共找到“<font color=#ff0000>" +DateUtils.encodeKeyword(ServiceHallActivity.this.keyword )+"</font>”相关<font color=#ff0000>"+data.getString("max")+"</font>个结果"));
					}else{
						resultLayout.setVisibility(View.GONE);
					}
				}
				// On a reload the old rows are dropped before the new page is added; without
				// refreshing, each page appends to the existing rows.
				if(ServiceHallActivity.this.refreshing&&ServiceHallActivity.this.services.size()>0){
					ServiceHallActivity.this.services.clear();
				}
				// Removing before re-adding at the end of this block keeps exactly one copy of the
				// footer; adding it on every page would stack duplicates.
				if(listView.getRefreshableView().getFooterViewsCount()>0){
					listView.getRefreshableView().removeFooterView(footerView);
				}
				addServices(services);
				// The adapter is built after the first page is appended, so it starts with rows
				// and keeps referring to the same list afterwards.
				if(ServiceHallActivity.this.firstLoad){
					ServiceHallActivity.this.serviceAdapter = new ServiceListAdapter(context,ServiceHallActivity.this.services);
				    listView.setAdapter(ServiceHallActivity.this.serviceAdapter);
					ServiceHallActivity.this.firstLoad = false;
				}
				if(ServiceHallActivity.this.refreshing){
					ServiceHallActivity.this.serviceAdapter.notifyDataSetChanged();
					listView.getRefreshableView().setSelection(0);
				}
				// Passing false makes the footer non-selectable, so taps on it are not treated as
				// item clicks.
				listView.getRefreshableView().addFooterView(footerView, null, false);
				ServiceHallActivity.this.refreshing = false;
				// Advancing only here means a failed page is requested again with the same number
				// next time.
				ServiceHallActivity.this.currentPage++;
			} catch (Exception ex) {
				ex.printStackTrace();
				// A null result means the request failed; "" from past the last page, or a
				// malformed body, gives the "no more" message.
				ServiceHallActivity.this.showToast(result == null ? "网络不稳定,请稍后再试" : "没有更多相关信息");
			} finally {
				ServiceHallActivity.this.hideLoading(context);
				// In finally so the pull-to-refresh indicator stops on both success and failure.
				listView.onRefreshComplete();
			}
		}

		/**
		 * Builds the JSON filter with a fixed page size of 10 and returns the raw response, or
		 * null if building or calling fails.
		 */
		protected String requestServiceList() {
			JSONObject condition = new JSONObject();
			String result = null;
			try {
				condition.put("province", ServiceHallActivity.this.province);
				condition.put("keyword", DateUtils.encodeKeyword(ServiceHallActivity.this.keyword));
				condition.put("city", ServiceHallActivity.this.city);
				condition.put("fields", ServiceHallActivity.this.fieldIds);
				condition.put("pagesize", 10);
				condition.put("currentpage", ServiceHallActivity.this.currentPage);
				result = WebServiceClient.callWebService("ServiceService.asmx", "GetServiceList", condition.toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		@Override
		protected Object doInBackground(Object[] args) {
			return fetchPage((String[]) args);
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}
	}
	
	/**
	 * Maps each JSON element to a ServiceInfo and appends it. An element missing any read field
	 * throws JSONException and is skipped, while the rest still load. Price is "议价" when Negotiate
	 * is "1", otherwise for example Pirice "120" and Unit "件" give "￥120/件"; address is "Province
	 * City".
	 */
	public void addServices(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject item = array.getJSONObject(i);
				ServiceInfo service = new ServiceInfo();
				service.setName(item.getString("ServiceName"));
				service.setFieldName(item.getString("FieldName"));
				service.setAddress(item.getString("Province")+" "+item.getString("City"));
				service.setShopName(item.getString("ShopName"));
				if(item.getString("Negotiate").equals("1")){
					service.setPrice("议价");
				}
				else{
				    service.setPrice( "￥" + item.getString("Pirice") + "/" + item.getString("Unit"));
				}
				service.setImageUrl(DateUtils.getImageUrl(item.getString("Cover")));
				service.setId(item.getString("ServiceID"));
				service.setCertifyRole(item.getString("CertifyRole"));
				service.setYzb(item.getString("YZB"));
				service.setValidComp(item.getString("ValidComp"));
				service.setRmdArea(item.getString("RmdArea"));
				services.add(service);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps a reference to the activity's services list rather than a copy, so changes to that
	 * list show up after notifyDataSetChanged.
	 */
	class ServiceListAdapter extends BaseAdapter {
		final ServiceHallActivity activity = ServiceHallActivity.this;
		private Context context;
		private List<ServiceInfo> items;

		public ServiceListAdapter(Context context, List<ServiceInfo> items) {
			this.context = context;
			this.items = items;
		}

		public Context getContext() {
			return context;
		}

		public List<ServiceInfo> getItems() {
			return items;
		}

		public void setItems(List<ServiceInfo> items) {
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
			return position;
		}
		/**
		 * A single holder field reassigned on every getView call; it is only valid for the row
		 * currently being bound.
		 */
		public ViewHolder holder = null;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows carry their ViewHolder as the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AppContext.getInstance2())
						.inflate(R.layout.tservice, null);
				holder.badges=(PercentLinearLayout) convertView.findViewById(R.id.xunzhang);
				holder.enterpriseIcon = (ImageView) convertView.findViewById(R.id.qiye);
				holder.personalIcon = (ImageView) convertView.findViewById(R.id.geren);
				holder.excellentIcon = (ImageView) convertView.findViewById(R.id.you);
				holder.inspectionIcon = (ImageView) convertView.findViewById(R.id.yan);
				holder.refundIcon = (ImageView) convertView.findViewById(R.id.tui);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.image = (ImageView) convertView.findViewById(R.id.img);
				holder.company = (TextView) convertView.findViewById(R.id.company);
				holder.offer = (TextView) convertView.findViewById(R.id.offer);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView
						.getTag();
			}
			// The full image URL is the stored "weburl" setting followed by the service's image
			// path.
			ImageLoader.getInstance().displayImage(AppContext.getString2("weburl", "") + items.get(position).getImageUrl(), holder.image, ImageOptions.logo02Options);
			// The badge strip is hidden only when all four flags are off: YZB "0", CertifyRole
			// "0", ValidComp "0" and RmdArea "". Otherwise every icon's visibility is set
			// explicitly, because a recycled row keeps whatever the previous item left. For
			// example, CertifyRole "2" shows only the enterprise icon, "1" shows only the personal
			// icon, and any other value shows neither.
			if(items.get(position).getYzb().equals("0")&&items.get(position).getCertifyRole().equals("0")
					&&items.get(position).getValidComp().equals("0")
					&&items.get(position).getRmdArea().equals("")){
				holder.badges.setVisibility(View.GONE);
			}
			else{
				holder.badges.setVisibility(View.VISIBLE);
				if(items.get(position).getYzb().equals("1")){
					holder.excellentIcon.setVisibility(View.VISIBLE);
				}
				else{
					holder.excellentIcon.setVisibility(View.GONE);
				}
				if(items.get(position).getCertifyRole().equals("1")){
					holder.personalIcon.setVisibility(View.VISIBLE);
					holder.enterpriseIcon.setVisibility(View.GONE);
				}
				else if(items.get(position).getCertifyRole().equals("2")){
					holder.personalIcon.setVisibility(View.GONE);
					holder.enterpriseIcon.setVisibility(View.VISIBLE);
				}
				else{
					holder.personalIcon.setVisibility(View.GONE);
					holder.enterpriseIcon.setVisibility(View.GONE);
				}
				if(items.get(position).getValidComp().equals("1")){
					holder.inspectionIcon.setVisibility(View.VISIBLE);
				}
				else{
					holder.inspectionIcon.setVisibility(View.GONE);
				}
				if(items.get(position).getRmdArea().equals("")){
					holder.refundIcon.setVisibility(View.GONE);
				}
				else{
					holder.refundIcon.setVisibility(View.VISIBLE);
				}
			}
			holder.badges.setOnClickListener(new ServiceHallMedalClickListener(this));
			holder.title.setText(items.get(position).getName());
			holder.type.setText(items.get(position).getFieldName());
			holder.company.setText(items.get(position).getShopName());
			holder.offer.setText(items.get(position).getPrice());
			holder.address.setText(items.get(position).getAddress());
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			PercentLinearLayout badges;
			ImageView enterpriseIcon, personalIcon, excellentIcon, inspectionIcon, refundIcon;
			TextView title, type, company, offer, address;
		}
	}
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Request 1 returns from DemandClassActivity with comma-separated "ids" and "names";
	        // empty ids clears the category filter back to all.
	        if (requestCode == 1 && resultCode == RESULT_OK) {
	            if (data != null) {
	                String ids = data.getExtras().getString("ids");
	                String names = data.getExtras().getString("names");
	                if (!ids.equals("")) {
	                	categoryText.setText("类别："	);
	                	categoryName = names;
	                    setSelectedTypes(ids, names);
	                    typeAdapter = new SelectedTypeAdapter(AppContext.getInstance2(),
	                			ServiceHallActivity.this.selectedTypeNames);
	                    // The count is passed as a string and parsed back inside
	                    // updateGridColumns.
	                    updateGridColumns(ServiceHallActivity.this.selectedTypeNames.size() + "");
	                    typeGrid.setAdapter(typeAdapter);
	                    fieldIds = ids;
	                } else {
	                	ServiceHallActivity.this.categoryName = "";
	                	categoryText.setText("类别："+"全部"	);
	                	ServiceHallActivity.this.selectedTypeNames.clear();
	                	if (typeAdapter != null) {
	                    	typeAdapter.notifyDataSetChanged();
	                	}
	                    fieldIds = "";
	                }
	                // Resetting both page counters to 1 and setting refreshing makes the next load
	                // fetch page 1 and replace the current rows.
	                searching = true;
	                currentPage = 1;
	                maxPage=1;
	                refreshing = true;
	                LoadServiceTask loadAsyncTask = new LoadServiceTask(this);
	        		loadAsyncTask.execute(new String[0]);
	            }
	        }
	        else if(requestCode == 3 && resultCode == RESULT_OK){
	            if (data != null) {
	            	province=data.getExtras().getString("province");
		        	city=data.getExtras().getString("city");
		        	if(city.equals("")){
		        	  locationText.setText(province);
		        	}else{
		        	  locationText.setText(province+" "+city+" ");
		        	}
		        	if(province.equals("")||province.equals("全部")){
		        		 locationText.setText("全部 ");
		        	}
		        	currentPage = 1;
		        	maxPage=1;
		    		refreshing = true;
		    		LoadServiceTask loadAsyncTask = new LoadServiceTask(this);
		    		loadAsyncTask.execute(new String[0]);
	            }
		   }
	 } 
	 /**
	  * Replaces both selection lists with the split strings, for example "3,7" and "A,B" give
	  * ["3","7"] and ["A","B"]. Ids and names line up by position only when both strings have the
	  * same count.
	  */
	 public void setSelectedTypes(String ids, String names) {
        if (ServiceHallActivity.this.selectedTypeIds != null) {
            ServiceHallActivity.this.selectedTypeIds.clear();
        }
        if (ServiceHallActivity.this.selectedTypeNames != null) {
        	ServiceHallActivity.this.selectedTypeNames.clear();
        }
        String[] idArray = ids.split(",");
        String[] nameArray = names.split(",");
        Collections.addAll(ServiceHallActivity.this.selectedTypeNames, nameArray);
        Collections.addAll(ServiceHallActivity.this.selectedTypeIds, idArray);
    }
    @Override
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// The four global AppContext lists are cleared only when pendingItems is non-empty;
			// onKeyDown repeats this so both exits behave the same.
			if(AppContext.pendingItems.size()>0){
				AppContext.pendingItems.clear();
				AppContext.historyItems.clear();
				AppContext.cartItems.clear();
				AppContext.favoriteItems.clear();
			}
			finish();
			break;
		case R.id.type: 
			Intent intent = new Intent(this, DemandClassActivity.class);
	        startActivityForResult(intent, 1);
			break;
		case R.id.last: 
			searching = true;
			// The keyword is read from the edit box only when this button is pressed; typing alone
			// starts no search.
			keyword = searchEdit.getText().toString();
			maxPage=1;
			currentPage = 1;
			refreshing = true;
			LoadServiceTask loadAsyncTask = new LoadServiceTask(this);
			loadAsyncTask.execute(new String[0]);
			break;
		case R.id.view1: 
			Intent addressIntent = new Intent(ServiceHallActivity.this, GetAddressActivity.class);//定位
			addressIntent.putExtra("index",1);
			startActivityForResult(addressIntent, 3);
			break;
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hardware back press takes the same clearing and finish path as the on-screen back
        // button.
        if(keyCode==KeyEvent.KEYCODE_BACK){//监控/拦截/屏蔽返回键
        	if(AppContext.pendingItems.size()>0){
				AppContext.pendingItems.clear();
				AppContext.historyItems.clear();
				AppContext.cartItems.clear();
				AppContext.favoriteItems.clear();
			}
            finish();
            return false;
        } else{
          return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Wraps the activity's selectedTypeNames list, so clearing or refilling that list changes what
     * the grid shows after a notify.
     */
    class SelectedTypeAdapter extends BaseAdapter {
		final ServiceHallActivity activity = ServiceHallActivity.this;
		private Context context;
		List<String> names;

		public SelectedTypeAdapter(Context context,List<String> names) {
			this.context = context;
            this.names=names;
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
					// A fresh row is inflated on every call instead of reusing convertView, so
					// nothing carries over between positions.
					LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance2());
					convertView = inflater.inflate(R.layout.type_itme, null);
					//绑定布局中的控件
					TextView title = (TextView) convertView.findViewById(R.id.title);
			        ImageView icon = (ImageView) convertView.findViewById(R.id.del);
					title.setText(names.get(position));
					// Each delete icon gets the adapter and its row position.
					icon.setOnClickListener( new ServiceHallDeleteListener(SelectedTypeAdapter.this,position)); 
					return convertView;
         }
	}

	/**
	* 动态设置GridView属性
	*/
	 private void updateGridColumns(String nameSize)
	{
		 // With 2 selected names and density 2.0 this gives 3 columns, a grid width of 3*81*2 =
		 // 486 px and a column width of 160 px.
		 int dstNum = Integer.parseInt(nameSize)+1;
		 DisplayMetrics displaymetrics = new DisplayMetrics();
		 this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		 float scale = displaymetrics.density;
		 int vWidth = (int)(dstNum*(80+1)*scale); 
		 LinearLayout.LayoutParams mPar = new 		  LinearLayout.LayoutParams(vWidth,LinearLayout.LayoutParams.WRAP_CONTENT); 
		 typeGrid.setLayoutParams(mPar);
		 typeGrid.setColumnWidth((int)(80*scale));// 设置列表项宽 80dp 
		 typeGrid.setHorizontalSpacing(0);
		 typeGrid.setStretchMode(GridView.NO_STRETCH); 
		 typeGrid.setNumColumns(dstNum);// 设置列数量=列表集合数+1
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_service_hall, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed here without any further action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
