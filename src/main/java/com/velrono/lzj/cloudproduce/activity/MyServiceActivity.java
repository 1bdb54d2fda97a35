/*
 * Lists every service of one shop, whose id comes from the "sid" intent extra, in a
 * pull-to-refresh list. LoadServicesTask fetches a JSON array from the shop web service off the UI
 * thread. On the UI thread, parseServices turns each element into a ServiceInfo and appends it to
 * the services list. The adapter is created once and holds that same list object, so later changes
 * to services reach the list view. The firstLoad and refreshing flags decide whether a result
 * creates the adapter, replaces old rows or is appended.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.velrono.lzj.cloudproduce.bean.ServiceInfo;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceActivity extends BaseActivity  implements View.OnClickListener{

	public ImageView backButton;
	public PullToRefreshListView listView;
	public ServiceAdapter adapter;
	/**
	 * The same list object is handed to ServiceAdapter, so it must be changed in place and never
	 * reassigned.
	 */
	public List<ServiceInfo> services = new ArrayList<ServiceInfo>();
	/**
	 * True until the first successful result creates and attaches the adapter.
	 */
	public boolean firstLoad = true;
	/**
	 * When true as a result arrives, the old rows are cleared before the new ones are parsed.
	 * showServices resets it to false after a successful parse.
	 */
	public boolean refreshing = false;
	public String shopId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_service);
		ActivityCollector.getInstance().addActivity(this);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// Lets the user pull from both the top and the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
        backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
        shopId = this.getIntent().getStringExtra("sid");
		listView.setOnItemClickListener(new MyServiceItemClickListener(this));
		listView.setOnRefreshListener(new MyServiceRefreshListener(this));
		new LoadServicesTask(this).execute(new String[0]);
	}

	/**
	 * Appends one ServiceInfo per array element. An element missing any key throws JSONException,
	 * which is logged and skips only that element, so the rest still load.
	 */
	public void parseServices(JSONArray dataArray) {
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject data;
			try {
				data = dataArray.getJSONObject(i);
				ServiceInfo service = new ServiceInfo();
				service.setTitle(data.getString("ServiceName"));
				service.setType(data.getString("FieldName"));
				service.setAddress(data.getString("Province") + " "
						+ data.getString("City"));
				service.setCompany(data.getString("ShopName"));
				// Negotiable services show the fixed "议价" text. Otherwise, for example, "Pirice"
				// "50" and "Unit" "件" give "￥50/件".
				if (data.getString("Negotiate").equals("1")) {
					service.setOffer("议价");
				} else {
					service.setOffer("￥" + data.getString("Pirice") + "/"
							+ data.getString("Unit"));
				}
				service.setImage(data.getString("Cover"));
				service.setId(data.getString("ServiceID"));
				services.add(service);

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

		default:
			break;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_my, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The constructor shows the progress indicator, so it must be created on the UI thread.
	 * showServices hides it again in its finally block.
	 */
	class LoadServicesTask extends AsyncTask {
		Context context;

		public LoadServicesTask(Context context) {
			this.context = context;
			showProgress(context);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchServices((String[]) params);
		}

		@SuppressLint("SimpleDateFormat")
		protected void showServices(String result) {
			try {
				JSONArray jsonArray = new JSONArray(result);
				// Clearing only on refresh keeps earlier rows when the same task runs again
				// without refreshing set, so new rows are appended.
				if (refreshing) {
					if (services.size() > 0) {
						services.clear();
					}
				}
				parseServices(jsonArray);
				// The first adapter is bound to services itself, so rows parsed above appear
				// without a separate notify.
				if (firstLoad) {
					adapter = new ServiceAdapter(context, services);
					listView.setAdapter(adapter);
					firstLoad = false;
				}

				if (refreshing) {
					adapter.notifyDataSetChanged();
				}
				refreshing = false;

			} catch (Exception e) {
				e.printStackTrace();
				showToast("没有更多相关信息");
			} finally {
				// This runs on failure too, so the spinner and the pull-to-refresh header are
				// always reset, even when an empty reply makes new JSONArray("") throw.
				hideProgress(context);
				listView.onRefreshComplete();
			}
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			showServices((String) result);
		}

		protected String fetchServices(String... query) {
			String result = null;
			try {
				result = requestServices();
			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * Requests all services of shopId with "status" set to "-1". Exceptions are logged and ""
		 * is returned.
		 */
		protected String requestServices() {
			JSONObject data = new JSONObject();
			String response = "";
			try {
                data.put("shopId", shopId);
				data.put("status", "-1");


				response = WebServiceClient.callWebService(
						"ShopService.asmx", "GetServiceAllByShopId", data.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;

		}

	}

	/**
	 * Binds ServiceInfo rows to the tservice layout. items is the list it was built with, so
	 * getCount follows changes to that list.
	 */
	class ServiceAdapter extends BaseAdapter {
		public ViewHolder holder = null;
		private Context context;
		private List<ServiceInfo> items;

		public Context getContext() {
			return context;
		}

		public List<ServiceInfo> getItems() {
			return items;
		}

		public void setItems(List<ServiceInfo> items) {
			this.items = items;
		}

		public ServiceAdapter(Context context, List<ServiceInfo> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return this.items.size();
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
		 * Recycled rows reuse the ViewHolder stored in their tag, so the findViewById lookups
		 * happen only once per inflated row. Every field is set again on each call, because a
		 * recycled row still shows its previous item.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AppContext.getInstance2()).inflate(
						R.layout.tservice, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.image = (ImageView) convertView.findViewById(R.id.img);
				holder.company = (TextView) convertView
						.findViewById(R.id.company);
				holder.offer = (TextView) convertView.findViewById(R.id.offer);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The image URL is the "weburl" preference followed by the cover path formatted by
			// DateUtils.formatImagePath, and logo02Options controls how it is loaded and shown.
			ImageLoader.getInstance().displayImage(
					AppContext.getString2("weburl", "") + DateUtils.formatImagePath(
							items.get(position).getImage()),
					holder.image, ImageOptions.logo02Options);
			holder.title.setText(items.get(position).getTitle());
			holder.type.setText(items.get(position).getType());
			holder.company.setText(items.get(position).getCompany());
			holder.offer.setText(items.get(position).getOffer());
			holder.address.setText(items.get(position).getAddress());

			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView type;
			TextView company;
			TextView offer;
			TextView address;
			ImageView image;
		}

	}


}
