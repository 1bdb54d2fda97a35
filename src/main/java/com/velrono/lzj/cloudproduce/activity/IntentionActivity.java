/*
 * Shows one demand's details together with the shops that answered it, each with its contact data
 * and quoted price. onCreate reads the demand id and several display strings from the launching
 * intent and binds the views. It then starts two background tasks, each of which posts a raw JSON
 * string back to the UI thread. DemandInfoTask fills the header views and owns the progress
 * indicator. ShopListTask parses the shop array into the shared shops list and hands that list to
 * a new ShopListAdapter for the ListView.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.QuoteEntry;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentionActivity extends BaseActivity {
	
	/**
	 * Intent extras: type, time, bjd and cjyx are shown exactly as received, while demandId is the
	 * key sent to both web calls.
	 */
	public String demandId="",type="",time="",bjd="",cjyx="";
	public TextView titleView,codeView,typeView,addressView,stopTimeView,numView,budgetView,cjyxView,bjdView;
	public ListView listView;
	public ShopListAdapter adapter;
	/**
	 * parseShops only appends to this list, and the adapter built in showShopList reads from this
	 * same instance.
	 */
	public List<QuoteEntry> shops=new ArrayList<QuoteEntry>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intention);
		ActivityCollector.getInstance().addActivity(IntentionActivity.this);
		Intent intent=getIntent();
		demandId=intent.getStringExtra("DemandID");
		type=intent.getStringExtra("type");
		time=intent.getStringExtra("time");
		bjd=intent.getStringExtra("bjd");
		cjyx=intent.getStringExtra("cjyx");
		initViews();
		// Neither task waits for the other, so the header and the list are filled whenever each
		// result arrives.
		new DemandInfoTask(IntentionActivity.this).execute(new String[0]);
		new ShopListTask(IntentionActivity.this).execute(new String[0]);
		
	}
	public ImageView backButton;
	public void initViews(){
		backButton=(ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new IntentionBackListener(IntentionActivity.this));
		titleView=(TextView) findViewById(R.id.title);
		codeView=(TextView) findViewById(R.id.code);
		typeView=(TextView) findViewById(R.id.type);
		addressView=(TextView) findViewById(R.id.address);
		stopTimeView=(TextView) findViewById(R.id.stoptime);
		numView=(TextView) findViewById(R.id.num);
		budgetView=(TextView)findViewById(R.id.budget);
		cjyxView=(TextView)findViewById(R.id.cjyx);
		bjdView=(TextView) findViewById(R.id.bjd);
		listView=(ListView) findViewById(R.id.listview);
		bjdView.setOnClickListener(new IntentionQuoteListener(IntentionActivity.this));
	}
	/**
	 * A missing key throws JSONException, which is caught per element, so that shop is skipped and
	 * the loop continues with the next one. A shop is added only after all twelve fields are read,
	 * so the list never holds a half-filled entry.
	 */
	public void parseShops(JSONArray array){

		for(int i=0;i<array.length();i++){
			try {
				JSONObject obj=array.getJSONObject(i);
				QuoteEntry shop=new QuoteEntry();
				shop.setShopName(obj.getString("ShopName"));
				shop.setAddress(obj.getString("Address"));
				shop.setIntDemId(obj.getString("IntDemID"));
				shop.setLinkEmail(obj.getString("LinkEmail"));
				// Total and final price both get the same QuotePrice with a currency sign in
				// front: "1200" becomes "￥1200". An empty QuotePrice leaves a bare "￥", which the
				// adapter reads as no quote.
				shop.setTotalPrice("￥"+obj.getString("QuotePrice"));
				shop.setFinalPrice("￥"+obj.getString("QuotePrice"));
				shop.setQq(obj.getString("QQ"));
				shop.setLinkMobile(obj.getString("LinkMobile"));
				shop.setLinkName(obj.getString("LinkName"));
				shop.setShopLogo(obj.getString("ShopLogo"));
				shop.setQuoteId(obj.getString("QuoteID"));
				shop.setEnterpriseName(obj.getString("EnterpriseName"));
				shops.add(shop);


			} catch (JSONException e) {
				e.printStackTrace();

			}
		}


	}
	/**
	 * The task is declared as a raw AsyncTask, so params arrive as Object[] and are cast to
	 * String[]; onCreate passes an empty String[].
	 */
	class DemandInfoTask extends AsyncTask{
		Context context;

		@Override
		protected Object doInBackground(Object[] params) {
			return runInBackground((String[]) params);
		}

		/**
		 * Progress is shown when the task is built, on the UI thread, and hidden again in the
		 * finally of showDemandInfo.
		 */
		public DemandInfoTask(Context c) {
			context=c;
			showProgress(context);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object result) {
			showDemandInfo((String)result);
		}

		/**
		 * Exceptions are swallowed here, so onPostExecute may receive null.
		 */
		protected String runInBackground(String... params) {
			String result=null;
			try {
				result=fetchDemandInfo();
			} catch (Exception e) {
				// failures leave the result null
			}
			return result;

		}

		@SuppressLint("SimpleDateFormat")
		protected void showDemandInfo(String result) {
			JSONObject ret=null;
			try {
				ret = new JSONObject(result);
				titleView.setText(ret.getString("DemandName"));
				codeView.setText("需求编号:"+ret.getString("DemandID"));
				typeView.setText(type);
				addressView.setText("交付地点:"+ret.getString("SProvince")+ret.getString("SCity"));
				numView.setText("数量:"+ret.getString("DemandNum"));
				String minBudget=ret.getString("BudgetMin");
				String maxBudget=ret.getString("BudgetMax");
				// Both bounds must be exactly the string "0.0" to show the negotiable label; "0"
				// and "0.0" would take the numeric branch.
				if(minBudget.equals("0.0")&&maxBudget.equals("0.0")){
					budgetView.setText("预算:"+"议价");
				}else{
					// Pattern "0" rounds to a whole number without grouping, using DecimalFormat's
					// default HALF_EVEN mode, so parseInt can read the result. For example,
					// "1499.5" becomes 1500 and "2500.5" becomes 2500, giving a label such as
					// "预算:￥1500~￥2500".
					DecimalFormat df = new DecimalFormat("0");
					int minNum=Integer.parseInt(df.format(Double.parseDouble(minBudget)));
					int maxNum=Integer.parseInt(df.format(Double.parseDouble(maxBudget)));
					budgetView.setText("预算:"+"￥"+minNum+"~"+"￥"+maxNum);
				}

				stopTimeView.setText(time);
				// fromHtml renders the count from the intent in orange inside the label.
				bjdView.setText(Html.fromHtml("报价单(<font color="+"#FF3C00"+">"+bjd+"</font>)"));
				cjyxView.setText(Html.fromHtml("承接意向(<font color="+"#FF3C00"+">"+cjyx+"</font>)"));
			} catch (Exception e) {

				e.printStackTrace();
				showToast("没有更多相关信息");

			}finally{
				hideProgress(context);
			}	}

		/**
		 * Sends {"id": demandId}. If the call throws, this returns "", which then fails to parse
		 * in showDemandInfo and leads to the toast.
		 */
		protected String fetchDemandInfo() {
			JSONObject params=new JSONObject();
			String result="";
			try {
				params.put("id", demandId);
				result=WebServiceClient.callWebService("DemandService.asmx", "GetDemandInfo",params.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;

		}

	}
	
	/**
	 * Unlike DemandInfoTask, this task neither shows nor hides progress.
	 */
	class ShopListTask extends AsyncTask{
		Context context;

		@Override
		protected Object doInBackground(Object[] params) {
			return runInBackground((String[]) params);
		}

		public ShopListTask(Context c) {
			context=c;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object result) {
			showShopList((String) result);
		}

		protected String runInBackground(String... params) {
			String result=null;
			try {
				result=fetchShopList();
			} catch (Exception e) {
				// failures leave the result null
			}
			return result;

		}

		@SuppressLint("SimpleDateFormat")
		protected void showShopList(String result) {

			JSONArray array;
			try {
				array = new JSONArray(result);
				parseShops(array);
				ShopListAdapter shopAdapter=new ShopListAdapter(IntentionActivity.this,shops);
				listView.setAdapter(shopAdapter);


			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		/**
		 * Sends {"demandid": demandId} to the shop-list method; if the call throws, the result is
		 * "".
		 */
		protected String fetchShopList() {
			JSONObject params=new JSONObject();
			String result="";
			try {
				params.put("demandid", demandId);
				result=WebServiceClient.callWebService("DemandService.asmx", "GetIntentionDemandShopListNew",params.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;

		}

	}
	/**
	 * Row views for QuoteEntry items. The adapter reads only the list handed to its constructor or
	 * to setShops, and its own shops field hides the activity field of the same name.
	 */
	class ShopListAdapter extends BaseAdapter{
		private Context context; 
		final IntentionActivity activity = IntentionActivity.this;

		public Context getContext() {
			return context;
		}

		public List<QuoteEntry> getShops() {
			return shops;
		}

		public void setShops(List<QuoteEntry> shops) {
			this.shops = shops;
		}

		List<QuoteEntry> shops;
		public ShopListAdapter(Context c,List<QuoteEntry> s){
			context=c;
			shops=s;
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
		 * Reassigned on every getView call, so it always points at the row currently being bound.
		 */
		public ViewHolder holder=null;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows are inflated once and their child views cached in the tag. Recycled rows
			// fetch that cache instead of calling findViewById again.
			if(convertView==null){
				holder=new ViewHolder ();
				// Inflates with the application context from AppContext and no parent.
				convertView=LayoutInflater.from(AppContext.getInstance2()).inflate(R.layout.intention_item, null);
				holder.shopName=(TextView) convertView.findViewById(R.id.s_name);
				holder.companyName=(TextView) convertView.findViewById(R.id.q_name);
				holder.linkName=(TextView) convertView.findViewById(R.id.link);
				holder.telView=(TextView) convertView.findViewById(R.id.tel);
				holder.emailView=(TextView) convertView.findViewById(R.id.email);
				holder.qqView=(TextView) convertView.findViewById(R.id.t_qq);
				holder.addressView=(TextView) convertView.findViewById(R.id.address);
				holder.imageView=(ImageView) convertView.findViewById(R.id.img);
				holder.bjdLayout=(PercentRelativeLayout) convertView.findViewById(R.id.ckbjd);
				holder.totalView=(TextView) convertView.findViewById(R.id.heji);
				holder.finalPriceView=(TextView) convertView.findViewById(R.id.zuizhong);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}

			holder.shopName.setText("店铺名:"+shops.get(position).getShopName());
			// The company line and the QQ line are hidden only when their value is exactly the
			// empty string.
			if(!shops.get(position).getEnterpriseName().equals(""))
			{	
				holder.companyName.setVisibility(View.VISIBLE);
				holder.companyName.setText("公司名:"+shops.get(position).getEnterpriseName());
			}else{
				holder.companyName.setVisibility(View.GONE);
			}
			holder.linkName.setText("联系人:"+shops.get(position).getLinkName());
			holder.telView.setText("电话:"+shops.get(position).getLinkMobile());
			holder.emailView.setText("邮箱:"+shops.get(position).getLinkEmail());
			if(!shops.get(position).getQq().equals("")){
				holder.qqView.setVisibility(View.VISIBLE);
				holder.qqView.setText("QQ:"+shops.get(position).getQq());
			}else{
				holder.qqView.setVisibility(View.GONE);
			}
			holder.addressView.setText("地址:"+shops.get(position).getAddress());
			// a bare currency sign means no price was quoted
			if(shops.get(position).getTotalPrice().equals("￥")){
				holder.bjdLayout.setVisibility(View.GONE);
			}else{
				holder.bjdLayout.setVisibility(View.VISIBLE);
			}
			holder.totalView.setText(shops.get(position).getTotalPrice());
			holder.finalPriceView.setText(shops.get(position).getFinalPrice());

			// A new listener is attached on each bind, so a recycled row's click carries its
			// current position.
			holder.bjdLayout.setOnClickListener(new DemandQuoteClickListener(ShopListAdapter.this,position));

			// The logo URL is the stored "weburl" setting (default "") followed by the path
			// returned by DateUtils.formatImagePath.
			ImageLoader.getInstance().displayImage(AppContext.getString2("weburl", "")+DateUtils.formatImagePath(shops.get(position).getShopLogo()),holder.imageView, ImageOptions.roundedLogo03Options);
			return convertView;
		}

		class ViewHolder{
			TextView shopName,companyName,linkName,telView,emailView,addressView,totalView,finalPriceView,qqView;
			PercentRelativeLayout bjdLayout;
			ImageView imageView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_intention, menu);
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
}
