/*
 * Builds the home screen: a rotating banner, two short article lists switched by a pair of tabs, a
 * row of shortcut tiles and a type-plus-keyword search. onCreateView inflates the layout, and
 * initViews routes every tile and tab click to onClick, then starts three background tasks. Each
 * task calls the web service off the main thread, then in onPostExecute parses the JSON array and
 * binds it to a list or to the banner. The parse methods fill this fragment's own article lists,
 * and the adapters read those same list objects. The banner cycles only between onResume and the
 * pause or stop callbacks.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.activity.DemandHallActivity;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.velrono.lzj.cloudproduce.activity.MapActivity;
import com.velrono.lzj.cloudproduce.activity.ProviderActivity;
import com.velrono.lzj.cloudproduce.activity.ServiceHallActivity;
import com.velrono.lzj.cloudproduce.bean.Article;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.velrono.lzj.cloudproduce.view.ImageCycleViewTo;
import com.velrono.lzj.cloudproduce.view.MultiListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *首页
 *
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Re-inflated on every onCreateView call, so a rebuilt view runs initViews again and fetches
	 * all three feeds anew.
	 */
	public View rootView;
	private ImageCycleViewTo bannerView;//顶部广告轮播条
	public MultiListView articleList,technologyList;//资讯，技术
	//更多,资讯,文库
	public PercentRelativeLayout moreLayout,consultLayout,wenkuLayout;
	//中间标题layout
	public PercentLinearLayout serviceLayout,mapLayout,providerLayout,demandHallLayout;
	//typeSpinner:服务,需求,服务商下拉选择,中间搜索框,右上的搜索按钮
	public Spinner typeSpinner;
	public ImageView searchButton;
	public EditText searchEdit;
	public ArticleAdapter articleAdapter;//资讯适配器
	public TechnologyAdapter technologyAdapter;//技术适配器
	public View emptyView;
	public TextView consultTitle,consultIndicator;//资讯,指示条
	public TextView wenkuTitle,wenkuIndicator;//文库,指示条
	/**
	 * Spinner positions follow this order: 0, 1 and 2 for the three entries added in initViews.
	 */
	private List<String> typeNames;//服务,需求,服务商列表
	/**
	 * BannerTask appends to this list, so it must be created in initViews before that task can
	 * finish.
	 */
	private ArrayList<String> bannerUrls = null;//广告条url
	public List<Article> articles = new ArrayList<Article>();//资讯
	public List<Article> technologies = new ArrayList<Article>();//技术
	/**
	 * Starts empty, and the search button does nothing until it equals one of the three spinner
	 * strings.
	 */
	public String currentType = "";//当前搜索类型
	public boolean flag = false;
	public int selectedPosition = 0;
	/**
	 * Built at field initialisation and handed to the banner in BannerTask.onPostExecute.
	 */
	private ImageCycleViewTo.ImageCycleCallback bannerListener = new IndexBannerListener(IndexFragment.this);
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_index, null);
		initViews();

		return rootView;
	}

	//初始化View
	public void initViews(){
		// Every lookup here searches rootView, so this must run after onCreateView has inflated
		// it.
		bannerView = (ImageCycleViewTo) rootView.findViewById(R.id.mAbAutoPlayView);
		// A fresh list for each built view keeps banner URLs from an earlier view out of the new
		// banner.
		bannerUrls = new ArrayList<>();
		articleList = (MultiListView) rootView.findViewById(R.id.list);
		technologyList = (MultiListView) rootView.findViewById(R.id.list1);
		moreLayout = (PercentRelativeLayout) rootView.findViewById(R.id.demand);
		moreLayout.setOnClickListener(this);
		consultLayout = (PercentRelativeLayout) rootView.findViewById(R.id.zixun);
		consultLayout.setOnClickListener(this);
		wenkuLayout = (PercentRelativeLayout) rootView.findViewById(R.id.wenku);
		wenkuLayout.setOnClickListener(this);
		consultTitle = (TextView) rootView.findViewById(R.id.zixun_t);
		consultIndicator = (TextView) rootView.findViewById(R.id.t1);
		wenkuTitle = (TextView) rootView.findViewById(R.id.wenku_t);
		wenkuIndicator = (TextView) rootView.findViewById(R.id.t2);
		searchEdit = (EditText) rootView.findViewById(R.id.f_name);
		searchButton = (ImageView) rootView.findViewById(R.id.last);
		serviceLayout = (PercentLinearLayout) rootView.findViewById(R.id.zfw);
		mapLayout = (PercentLinearLayout) rootView.findViewById(R.id.cfw);
		providerLayout = (PercentLinearLayout) rootView.findViewById(R.id.zfws);
		demandHallLayout = (PercentLinearLayout) rootView.findViewById(R.id.cjxq);
		serviceLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		providerLayout.setOnClickListener(this);
		demandHallLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		typeSpinner = (Spinner) rootView.findViewById(R.id.type);
		typeNames = new ArrayList<>();
		typeNames.add("服务");
		typeNames.add("需求");
		typeNames.add("服务商");
		// The adapter shows typeNames in list order, which fixes the position of each choice.
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getActivity(),R.layout.simple_spinner_item, typeNames);
		typeAdapter.setDropDownViewResource(R.layout.drop_down_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new IndexItemSelectedListener(IndexFragment.this));
		articleList.setOnItemClickListener(new IndexItemClickListener(IndexFragment.this));
		technologyList.setOnItemClickListener(new IndexTechnologyItemClickListener(IndexFragment.this));
		// By default AsyncTask.execute runs tasks one after another on a single background thread,
		// so the three requests run in this order. Only ArticleTask shows and dismisses the
		// loading dialog.
		new TechnologyTask(getActivity()).execute();
		new ArticleTask(getActivity()).execute();
		// The empty argument is not read by doInBackground.
		new BannerTask(getActivity()).execute("");
	}

	//解析资讯
	public void parseArticles(JSONArray result){
		// The response replaces the list, which outlives a rebuilt view. Each entry is parsed
		// inside its own try block. An entry with a missing key is skipped, and the rest are still
		// added.
		articles.clear();
		for(int i=0; i<result.length(); i++){
			try {
				JSONObject jo = result.getJSONObject(i);
				Article article = new Article();
				article.setTitle(jo.getString("Title"));
				// Keeps the first ten characters of the formatted date. A shorter result makes
				// substring throw StringIndexOutOfBoundsException, which the JSONException catch
				// does not take. The exception then leaves this method and is caught in
				// ArticleTask.onPostExecute, so that list is not bound.
				article.setTime(DateUtils.formatDate(jo.getString("PrePublishTime")).substring(0, 10));
				// An empty Resource gives a blank source rather than a bare prefix.
				if(!jo.getString("Resource").equals("")){
					article.setSource("来源:"+jo.getString("Resource"));
				}else{
					article.setSource("");
				}
				article.setLogo(jo.getString("Logo"));
				article.setArticleId(jo.getString("ArticleID"));
				articles.add(article);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//解析技术
	public void parseTechnologies(JSONArray result){
		// Same parsing as parseArticles, except that Logo is not read, because technology rows
		// show no image.
		technologies.clear();
		for(int i=0; i<result.length(); i++){
			try {
				JSONObject jo = result.getJSONObject(i);
				Article article = new Article();
				article.setTitle(jo.getString("Title"));
				article.setTime(DateUtils.formatDate(jo.getString("PrePublishTime")).substring(0, 10));
				if(!jo.getString("Resource").equals("")){
					article.setSource("来源:"+jo.getString("Resource"));
				}else{
					article.setSource("");
				}
				article.setArticleId(jo.getString("ArticleID"));
				technologies.add(article);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The cast requires this fragment to be hosted by MainActivity; any other host throws
		// ClassCastException on the first click.
		MainActivity mainActivity = (MainActivity) getActivity();
		switch(v.getId()){
			case R.id.demand:
				// Shows the article fragment under its tag and passes index 3 to updateTabIcons.
				mainActivity.switchFragment(mainActivity.articleFragment, "articlefragment");
				mainActivity.updateTabIcons(3);
				break;
			case R.id.zixun:
				// The two tabs share one area: each branch shows its own list and indicator, hides
				// the other pair, and swaps the two title colours.
				MainActivity.selectedTab = 0;
				technologyList.setVisibility(View.GONE);
				consultTitle.setTextColor(getResources().getColor(R.color.new_text));
				consultIndicator.setVisibility(View.VISIBLE);
				articleList.setVisibility(View.VISIBLE);
				wenkuTitle.setTextColor(getResources().getColor(R.color.hinttext));
				wenkuIndicator.setVisibility(View.GONE);
				break;
			case R.id.wenku:
				// The static selectedTab records the chosen tab, 0 or 1, where other code can read
				// it.
				MainActivity.selectedTab = 1;
				technologyList.setVisibility(View.VISIBLE);
				consultTitle.setTextColor(getResources().getColor(R.color.hinttext));
				consultIndicator.setVisibility(View.GONE);
				articleList.setVisibility(View.GONE);
				wenkuTitle.setTextColor(getResources().getColor(R.color.new_text));
				wenkuIndicator.setVisibility(View.VISIBLE);
				break;
			case R.id.zfw:
				Intent service = new Intent(getActivity(), ServiceHallActivity.class);
				// An empty "str" extra opens the screen with no search text. The search button
				// passes the typed text under the same key.
				service.putExtra("str", "");
				startActivity(service);
				break;
			case R.id.cfw:
				Intent map = new Intent(getActivity(), MapActivity.class);
				startActivity(map);
				break;
			case R.id.zfws:
				Intent provider = new Intent(getActivity(), ProviderActivity.class);
				provider.putExtra("str", "");
				startActivity(provider);
				break;
			case R.id.cjxq:
				Intent demand = new Intent(getActivity(), DemandHallActivity.class);
				demand.putExtra("str", "");
				startActivity(demand);
				break;
			case R.id.last:
				Intent intent;
				// Switching on a String compares with equals. With currentType still "" or any
				// other value, no case matches and no screen opens.
				switch(currentType){
					case "服务":
						intent = new Intent(getActivity(), ServiceHallActivity.class);
						intent.putExtra("str", searchEdit.getText().toString());
						startActivity(intent);
						break;
					case "需求":
						intent = new Intent(getActivity(), DemandHallActivity.class);
						intent.putExtra("str", searchEdit.getText().toString());
						startActivity(intent);
						break;
					case "服务商":
						intent = new Intent(getActivity(), ProviderActivity.class);
						intent.putExtra("str", searchEdit.getText().toString());
						startActivity(intent);
						break;
				}
				break;
		}
	}

	/**
	 * 资讯适配器
	 *
	 */
	class ArticleAdapter extends BaseAdapter{
		private Context context;
		/**
		 * This is the fragment's own articles list, not a copy, so parseArticles changes what the
		 * adapter shows.
		 */
		private List<Article> items;
		public ArticleAdapter(Context mcontext, List<Article> mitems){
			this.context = mcontext;
			this.items = mitems;
		}

		public Context getContext() {
			return context;
		}

		public List<Article> getItems() {
			return items;
		}

		public void setItems(List<Article> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row inflates index_item and stores its ViewHolder in the view tag. A recycled
			// row takes the holder back from that tag instead of searching the views again.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater =  LayoutInflater.from(AppContext.getInstance2());
				convertView = inflater.inflate(R.layout.index_item, null);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.source = (TextView)convertView.findViewById(R.id.source);
				holder.time = (TextView)convertView.findViewById(R.id.time);
				holder.img = (ImageView)convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder =(ViewHolder)convertView.getTag();
			}
			// Image URL is the stored weburl preference followed by the logo path from
			// DateUtils.formatImagePath.
			ImageLoader.getInstance().displayImage(AppContext.getPreference("weburl", "")+DateUtils.formatImagePath(items.get(position).getLogo()),
					holder.img, ImageOptions.logo02Options);
			holder.title.setText(items.get(position).getTitle());
			holder.source.setText(items.get(position).getSource());
			holder.time.setText(items.get(position).getTime());
			return convertView;
		}
		/**
		 * Reassigned on every getView call; each row's own holder lives in its view tag.
		 */
		public ViewHolder holder = null;
		class ViewHolder{
			TextView title;
			TextView time;
			ImageView img;
			TextView source;
		}
	}

	/**
	 * 技术适配器
	 *
	 */
	class TechnologyAdapter extends BaseAdapter{
		private Context context;
		private List<Article> items;
		public TechnologyAdapter(Context mcontext, List<Article> mitems){
			this.context = mcontext;
			this.items = mitems;
		}

		public Context getContext() {
			return context;
		}

		public List<Article> getItems() {
			return items;
		}

		public void setItems(List<Article> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater =  LayoutInflater.from(AppContext.getInstance2());
				// Rows use index_item1, and img is never looked up, so it stays null in these
				// holders.
				convertView = inflater.inflate(R.layout.index_item1, null);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.source = (TextView)convertView.findViewById(R.id.source);
				holder.time = (TextView)convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder =(ViewHolder)convertView.getTag();
			}
			holder.title.setText(items.get(position).getTitle());
			holder.source.setText(items.get(position).getSource());
			holder.time.setText(items.get(position).getTime());
			return convertView;
		}
		public ViewHolder holder = null;
		class ViewHolder{
			TextView title;
			TextView time;
			ImageView img;
			TextView source;
		}
	}

	/**
	 * 获取首页资讯
	 *
	 */
	class ArticleTask extends AsyncTask<String, Integer, String>{

		Context context;
		public ArticleTask(Context ct){
			context = ct;
			// Shown on the thread that creates the task, the main thread when called from
			// initViews, and dismissed in onPostExecute's finally block whether parsing succeeds
			// or not.
			showLoadingDialog(ct);
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				// Any exception here gives a null response. The JSONArray constructor then throws
				// in onPostExecute, and that exception is caught there.
				return requestArticles();
			}catch(Exception e){
			}
			return null;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String response) {
			try{
				JSONArray result = new JSONArray(response);
				parseArticles(result);
				// A new adapter is built for each response, bound to the same articles list that
				// parseArticles just refilled.
				articleAdapter = new ArticleAdapter(context, articles);
				articleList.setAdapter(articleAdapter);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				dismissLoadingDialog(context);
			}
		}

		protected String requestArticles() {
			JSONObject json = new JSONObject();
			String response = "";
			try {
				json.put("pagesize", 6);
				// On failure response stays "", which is not a JSON array, so parsing in
				// onPostExecute fails and nothing is shown.
				response = WebServiceClient.callWebService("IndexService.asmx", "GetIndexArticle", json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}
	}

	/**
	 * 获取首页技术
	 *
	 */
	class TechnologyTask extends AsyncTask<String, Integer, String>{

		Context context;
		public TechnologyTask(Context ct){
			context = ct;
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				return requestTechnologies();
			}catch(Exception e){
			}
			return null;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String response) {
			try{
				// A null or non-array response throws here, so the technology list keeps whatever
				// adapter it had. No dialog is involved, because this task shows none.
				JSONArray result = new JSONArray(response);
				parseTechnologies(result);
				technologyAdapter = new TechnologyAdapter(context, technologies);
				technologyList.setAdapter(technologyAdapter);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		//获取响应的技术列表
		protected String requestTechnologies() {
			JSONObject json = new JSONObject();
			String response = "";
			try {
				json.put("pagesize", 6);
				response = WebServiceClient.callWebService("IndexService.asmx", "GetIndexTechenology", json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}
	}


	/**
	 * 获取首页广告
	 *
	 */
	class BannerTask extends AsyncTask<String, Integer, String>{

		Context context;
		public BannerTask(Context ct){
			context = ct;
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				return requestPictures();
			}catch(Exception e){
			}
			return null;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String response) {
			try{
				JSONArray result = new JSONArray(response);
				// Each entry's AdFileImageUrl is joined to the base URL and the ADFile folder; for
				// example "a.jpg" becomes weburl + "/upload/images/ADFile/a.jpg".
				for(int i=0; i<result.length(); i++){
					JSONObject jo = result.getJSONObject(i);
					bannerUrls.add(AppContext.getPreference("weburl", "")+"/upload/images/ADFile/"+jo.getString("AdFileImageUrl"));
				}
				// Reached only when every entry parses. If an entry fails midway, the URLs already
				// appended stay in bannerUrls, but the banner gets no images.
				bannerView.setImages(bannerUrls, null, bannerListener);
			} catch(Exception e){
				System.out.println(e.getMessage());
				// Of the three tasks, only this one reports a failure to the user.
				showToast("网络不稳定,请稍后再试");
			}
		}

		/**
		 * 获取首页广告图片
		 */
		protected String requestPictures() {
			JSONObject json = new JSONObject();
			String response = "";
			try {
				// Sends an empty JSON object, with no page size unlike the other two requests.
				response = WebServiceClient.callWebService("IndexService.asmx", "GetIndexPic", json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}
	}

	/**
	 * fragment加载模板回调函数
	 */
	@Override
	protected void loadData() {}

	@Override
	public void onResume() {
		super.onResume();
		// Cycling runs from here until onPause; the stops in onStop and onDestroy repeat that
		// call.
		bannerView.startCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		bannerView.stopCycle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bannerView.stopCycle();
	}

	@Override
	public void onStop() {
		super.onStop();
		bannerView.stopCycle();
	}
}
