/*
 * Shows one resource's detail page and the services offered with it. onCreate reads the resource
 * id, phone and qqNumber from the launching Intent, binds the views and starts two background
 * tasks that each send the id to the web service. ResourceDetailTask fills the header fields,
 * stores shopId and sends the Instruction text to the handler with what 1, while ServiceListTask
 * parses the returned array into serviceItems and gives it to ServiceAdapter for the list. The
 * detail and services tabs switch between the WebView and the list, and PageLoadClient sends links
 * out of the WebView and hooks up image clicks after each page load.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.ServiceInfo;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageJsInterface;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.util.UpdateXmlParser;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.velrono.lzj.cloudproduce.view.MultiListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerResourceActivity extends BaseActivity implements
		View.OnClickListener {
	public TextView nameView,addressView,resoNoView,factoryView,titleView,qualityView;
	public ScrollView scrollView;
	/**
	 * shopId is set only by showDetail, which is also where the submit button is made visible.
	 */
	public String resourceId = "",shopId="",phone="",qqNumber="";
	public String remark = "";
	/**
	 * addServices appends to this list and ServiceAdapter is given this same instance, so the
	 * adapter reads it without a copy.
	 */
	public List<ServiceInfo> serviceItems = new ArrayList<ServiceInfo>();
	public MultiListView serviceList;
	/**
	 * Receives the resource's Instruction text from showDetail as a message with what set to 1.
	 */
	private Handler handler = new ServerResourceHandler(this);
	public PercentRelativeLayout detailLayout, servicesLayout;
	public PercentLinearLayout mapLayout;
	public PercentLinearLayout contentLayout;
	public ImageView logoView,backButton,callButton,qqButton;
	public WebView webView;
	public ServiceAdapter serviceAdapter;
	public TextView detailTitle, detailTitle1, servicesTitle, servicesTitle1;
	/**
	 * A head fragment that sets 13px text with a 20px line height and caps images at the container
	 * width with automatic height.
	 */
	public static final String HEAD_STYLE = "<head><style>* {font-size:13px;line-height:20px;}img{max-width:100%; height:auto;}</style></head>";
	public List<String> imageUrls = new ArrayList<String>();
	public Button submitButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_resource);
		ActivityCollector.getInstance().addActivity(this);
		Intent intent = getIntent();
		resourceId = intent.getStringExtra("ResourceID");
		phone=intent.getStringExtra("tel");
		qqNumber=intent.getStringExtra("t_qq");
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		titleView = (TextView) findViewById(R.id.title);
		factoryView = (TextView) findViewById(R.id.Factory);
		nameView = (TextView) findViewById(R.id.name);
		addressView = (TextView) findViewById(R.id.address);
		resoNoView = (TextView) findViewById(R.id.ResoNo);
		qualityView = (TextView) findViewById(R.id.Quality);
		logoView = (ImageView) findViewById(R.id.ResoLogo);

		serviceList = (MultiListView) findViewById(R.id.list);
		detailLayout = (PercentRelativeLayout) findViewById(R.id.detail);
		servicesLayout = (PercentRelativeLayout) findViewById(R.id.services);
		mapLayout = (PercentLinearLayout) findViewById(R.id.map_list);
		servicesTitle = (TextView) findViewById(R.id.services_t);
		servicesTitle1 = (TextView) findViewById(R.id.services_t1);
		detailTitle1 = (TextView) findViewById(R.id.detail_t1);
		detailTitle = (TextView) findViewById(R.id.detail_t);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		callButton = (ImageView) findViewById(R.id.call);
		callButton.setOnClickListener(this);
		qqButton = (ImageView) findViewById(R.id.qq);
		qqButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		// The WebView's own state is not saved or restored with the view hierarchy.
		webView.setSaveEnabled(false);
		webView.setWebViewClient(new PageLoadClient());
		// Images fetched over the network are blocked when the WebView is set up.
		webView.getSettings().setBlockNetworkImage(true);
		// SINGLE_COLUMN lays content out in one column sized to the view width.
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Exposes the ImageJsInterface object to page scripts under the name "android".
		webView.addJavascriptInterface(new ImageJsInterface(this), "android");
		detailLayout.setOnClickListener(this);
		servicesLayout.setOnClickListener(this);

		serviceList
				.setOnItemClickListener(new ServerResourceItemClickListener(this));
		// The detail task's constructor shows the loading indicator, so it must be built on the UI
		// thread. On the default serial executor the detail request runs before the service list
		// request.
		ResourceDetailTask detailTask = new ResourceDetailTask(this);
		detailTask.execute(new String[]{""});
		ServiceListTask serviceListTask = new ServiceListTask(this);
		serviceListTask.execute(new String[]{""});
	}

	/**
	 * Turns each array element into a ServiceInfo and appends it to serviceItems without clearing
	 * earlier entries. If Negotiate is "1" the price label is 议价; otherwise it is built from
	 * Pirice and Unit, e.g. Pirice "120" and Unit "次" give "￥120/次". A JSONException on any field
	 * skips only that element, and elements before it stay in the list.
	 */
	public void addServices(JSONArray serviceArray) {
		for (int i = 0; i < serviceArray.length(); i++) {
			try {
				JSONObject jsonObject = serviceArray.getJSONObject(i);
				ServiceInfo item = new ServiceInfo();
				item.setServiceName(jsonObject.getString("ServiceName"));
				if(jsonObject.getString("Negotiate").equals("1")){
					item.setPrice("议价");
				}else{
				item.setPrice("￥" + jsonObject.getString("Pirice") + "/"
						+ jsonObject.getString("Unit"));
				}
				item.setShopName(jsonObject.getString("ShopName"));
				item.setFieldName(jsonObject.getString("FieldName"));
				item.setArea(jsonObject.getString("Province") + " "
						+ jsonObject.getString("City"));
				item.setCover(DateUtils.formatUrl(jsonObject.getString("Cover")));
				item.setServiceId(jsonObject.getString("ServiceID"));
				serviceItems.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.call:
			// An empty phone shows a toast. Otherwise ACTION_CALL places the call directly, which
			// needs the CALL_PHONE permission.
			if(phone.equals("")){
				showToast("该企业暂未填电话号码");
				}else{
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"  + phone)));}
			break;
		case R.id.submit:
             // Opens the provider page for the shop id taken from the detail response, with an
             // empty "fw" extra.
             Intent intent=new Intent(this,ProviderDetailsActivity.class);
             intent.putExtra("sid", shopId);
             intent.putExtra("fw", "");
             startActivity(intent);
			break;
		case R.id.qq:
			if(qqNumber.equals("")){
				showToast("该企业暂未填QQ号码");
				}else{
				// Builds a chat URI with qqNumber as the uin and hands it to any app that handles
				// that scheme.
				String url="mqqwpa://im/chat?chat_type=wpa&uin="+qqNumber;
				Intent qqIntent = new Intent("android.intent.action.VIEW",Uri.parse(url));
				startActivity(qqIntent);}
			break;
		// Highlights the detail title and shows its underline, then shows the WebView and hides
		// the list with GONE so the list takes no space. The other underline uses INVISIBLE, so
		// the tab row keeps its layout.
		case R.id.detail:
			detailTitle.setTextColor(getResources().getColor(
					R.color.service_text));
			servicesTitle.setTextColor(getResources().getColor(
					R.color.tab_text));
			detailTitle1.setVisibility(View.VISIBLE);
			servicesTitle1.setVisibility(View.INVISIBLE);
			webView.setVisibility(View.VISIBLE);
			serviceList.setVisibility(View.GONE);
			break;
		case R.id.services:
			servicesTitle.setTextColor(getResources().getColor(
					R.color.service_text));
			detailTitle.setTextColor(getResources().getColor(
					R.color.tab_text));
			servicesTitle1.setVisibility(View.VISIBLE);
			detailTitle1.setVisibility(View.INVISIBLE);
			serviceList.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Loads the resource detail off the UI thread and fills the header views with the result.
	 */
	class ResourceDetailTask extends AsyncTask {
		Context context;

		public ResourceDetailTask(Context context) {
			super();
			this.context = context;
			showLoading(context);
		}

		@Override
		protected Object doInBackground(Object[] param) {
			String result = null;
			try {
				result = runInBackground((String[]) param);
			} catch (Exception e) {
			}
			return result;
		}

		@SuppressLint("SimpleDateFormat")
		protected String runInBackground(String... params) {
			return requestDetail();
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			showDetail((String) result);
		}

		@SuppressLint("SimpleDateFormat")
		protected void showDetail(String result) {
			try {
				// A null or empty result makes this constructor throw. The exception is caught,
				// the views stay unchanged and the finally block still dismisses the loading
				// indicator.
				JSONObject jsonObject = new JSONObject(result);
				String text = jsonObject.getString("Instruction");
				// The logo URL is the "weburl" setting followed by the ResoLogo path run through
				// DateUtils.formatUrl.
				ImageLoader.getInstance().displayImage(
						AppContext.getSetting("weburl", "") + DateUtils.formatUrl(jsonObject.getString("ResoLogo")), logoView,
						ImageOptions.logo02Options);
				shopId=jsonObject.getString("ShopID");
				submitButton.setVisibility(View.VISIBLE);
				titleView.setText(jsonObject.getString("ResoName"));
				factoryView.setText(jsonObject.getString("ManuFactory"));
				nameView.setText(jsonObject.getString("ShopName"));
				addressView.setText(jsonObject
						.getString("Address"));
				resoNoView.setText(jsonObject.getString("ResoNo"));
				qualityView.setText(jsonObject.getString("Quality"));
                // The quality line is hidden when the field is empty.
                if(jsonObject.getString("Quality").equals("")){
                	qualityView.setVisibility(View.GONE);
                }
				Message message = new Message();
				message.obj = text;
				message.what = 1;
				handler.sendMessage(message);
				// The scroll view is shown only after every field above has been read without an
				// exception.
				scrollView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dismissLoading(context);
			}

		}

		/**
		 * Sends {"id": resourceId} to GetResourceById and returns "" if building the request or
		 * the call fails.
		 */
		protected String requestDetail() {
			JSONObject jsonObject = new JSONObject();
			String result = "";
			try {
				jsonObject.put("id", resourceId);
				result = WebServiceClient.callWebService("ServiceService.asmx",
						"GetResourceById", jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * Loads the services offered under the resource and shows them in the list. This task shows no
	 * loading indicator.
	 */
	class ServiceListTask extends AsyncTask {
		Context context;

		public ServiceListTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] param) {
			String result = null;
			try {
				// Any exception in the request makes the result null.
				result = runInBackground((String[]) param);
			} catch (Exception e) {
			}
			return result;
		}

		@SuppressLint("SimpleDateFormat")
		protected String runInBackground(String... params) {
			return requestServices();
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			showServices((String) result);
		}

		@SuppressLint("SimpleDateFormat")
		protected void showServices(String result) {
			try {
				// The services tab becomes visible only when the response parses as a JSON array.
				// Each call builds a new adapter over serviceItems.
				JSONArray jsonArray = new JSONArray(result);
				servicesLayout.setVisibility(View.VISIBLE);
				addServices(jsonArray);
				serviceAdapter = new ServiceAdapter(context, serviceItems);
				serviceList.setAdapter(serviceAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		protected String requestServices() {
			JSONObject jsonObject = new JSONObject();
			String result = "";
			try {
				jsonObject.put("id", resourceId);
				result = WebServiceClient.callWebService("ServiceService.asmx",
						"GetSeviceListByResourceId", jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	final class PageLoadClient extends WebViewClient {
		public int pageNumber;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 链接在外部浏览器中打开，不在带有android交互接口的WebView中加载
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// 多张图片点击执行android交互
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
					+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			UpdateXmlParser.addImageClickListener(webView, "openImage1",
					"getimg1");
			super.onPageFinished(view, url);
		}
	}

	// *******************************************adapter
	// *********************************************
	class ServiceAdapter extends BaseAdapter {
		/**
		 * One holder field is shared by all getView calls and is reassigned on each call.
		 */
		public ServiceViewHolder holder = null;
		private Context context;
		private List<ServiceInfo> services;

		public ServiceAdapter(Context context, List<ServiceInfo> services) {
			this.context = context;
			this.services = services;
		}

		public Context getContext() {
			return context;
		}

		public List<ServiceInfo> getServices() {
			return services;
		}

		public void setServices(List<ServiceInfo> services) {
			this.services = services;
		}

		@Override
		public int getCount() {
			return services.size();
		}

		@Override
		public Object getItem(int position) {
			return services.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the position, so ids change when the list order changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ServiceInfo serviceItem = services.get(position);
			if (convertView == null) {
				holder = new ServiceViewHolder();
				// Inflates with the application context and no parent, so the row's root layout
				// parameters from the layout file are not applied.
				convertView = LayoutInflater.from(AppContext.getAppContext())
						.inflate(R.layout.tservice, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.address);
				holder.typeView = (TextView) convertView.findViewById(R.id.type);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				holder.companyView = (TextView) convertView
						.findViewById(R.id.company);
				holder.offerView = (TextView) convertView
						.findViewById(R.id.offer);
				convertView.setTag(holder);
			} else {
				holder = (ServiceViewHolder) convertView.getTag();
			}
			// Every bind, including a recycled one, starts a cover load for the row's own item.
			// The URL is the "weburl" setting followed by the already formatted cover path.
			ImageLoader.getInstance().displayImage(
					AppContext.getSetting("weburl", "") + serviceItem.getCover(),
					holder.imageView, ImageOptions.logo02Options);
			holder.titleView.setText(serviceItem.getServiceName());
			holder.typeView.setText(serviceItem.getFieldName());
			holder.companyView.setText(serviceItem.getShopName());
			holder.offerView.setText(serviceItem.getPrice());
			holder.addressView.setText(serviceItem.getArea());
			return convertView;
		}

		class ServiceViewHolder {
			TextView titleView;
			TextView typeView;
			TextView companyView;
			ImageView imageView;
			TextView offerView;
			TextView addressView;
		}
	}

	/**
	 * Inflates menu_server_resource into the options menu and returns true so it is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_server_resource, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// action_settings counts as handled but does nothing. Other items go to the
			// superclass.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
