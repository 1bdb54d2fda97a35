/*
 * Shows a paged, pull-to-refresh article list that loads ten items per request and appends each
 * page to one shared list. onCreateView builds the view only once and keeps rootView, then calls
 * loadData. loadData starts InformationTask only when the view exists, the fragment is visible and
 * nothing has loaded yet. The task posts the page size and currentPage, parses the reply into
 * articles, attaches the adapter on the first success and advances the page. When set,
 * reloadRequested makes the next successful response replace the list instead of extending it.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.Article;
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

/**
 * 一般资讯页
 *
 */
public class InformationFragment extends BaseFragment{
	public View rootView;
	public PullToRefreshListView listView;
	public InformationAdapter articleAdapter;//资讯适配器
	public List<Article> articles = new ArrayList<Article>();//资讯列表
	/**
	 * Advanced only after a parsed response; a failed request leaves it unchanged, so the next
	 * request asks for the same page. After two successes, the next request sends 3.
	 */
	public int currentPage = 1;//当前页码
	public boolean needsAdapter = true,//是否需要适配器
			reloadRequested = false;//是否需要重载
	/**
	 * dataLoaded is set when any response arrives, even one that then fails to parse, so loadData
	 * never starts a second initial fetch.
	 */
	private boolean viewCreated, dataLoaded;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view kept from earlier is returned as it is, without running init or loadData again.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.activity_information, null);
			viewCreated = true;
			initListView();
			loadData();
		}
		return rootView;
	}

	public void initListView(){
		// This instance is not attached to listView. The first successful task builds another
		// adapter and attaches that one.
		articleAdapter = new InformationAdapter(context, articles);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		// BOTH allows pulling from the top and from the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new InformationRefreshListener(InformationFragment.this));
		listView.setOnItemClickListener(new InformationItemClickListener(InformationFragment.this));
	}

	public void parseArticles(JSONArray result){
		// Appends without clearing; onPostExecute clears the list first when reloadRequested is
		// set. A failing entry is skipped.
		for(int i=0; i<result.length(); i++){
			try {
				JSONObject jo = result.getJSONObject(i);
				Article article = new Article();
				article.setTitle(jo.getString("Title"));
				// Keeps the full formatted date, not just its first ten characters.
				article.setTime(DateUtils.formatDate(jo.getString("PrePublishTime")));
				if(!jo.getString("Author").equals("")){
					article.setAuthor("作者:"+jo.getString("Author"));
				}else{
					article.setAuthor("");
				}
				if(!jo.getString("Resource").equals("")){
					article.setSource("来源:"+jo.getString("Resource"));
				}else{
					article.setSource("");
				}
				article.setArticleId(jo.getString("ArticleID"));
				// Each "*" becomes two spaces, so "a*b" is stored as "a  b".
				article.setKeywords(jo.getString("KeyWords").replaceAll("\\*", "  "));
				article.setLogo(jo.getString("Logo"));
				articles.add(article);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 资讯适配器
	 *
	 */
	class InformationAdapter extends BaseAdapter{
		private Context context;
		private List<Article> items;
		public InformationAdapter(Context mcontext, List<Article> mitems){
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
				convertView = inflater.inflate(R.layout.information_item1, null);
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.source = (TextView)convertView.findViewById(R.id.source);
				holder.time = (TextView)convertView.findViewById(R.id.time);
				holder.author = (TextView)convertView.findViewById(R.id.author);
				holder.img = (ImageView)convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder =(ViewHolder)convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(AppContext.getPreference("weburl", "")+
					DateUtils.formatImagePath(items.get(position).getLogo()), holder.img, ImageOptions.logo02Options);
			holder.title.setText(items.get(position).getTitle());
			// With no source, the author text moves into the source field and the author field is
			// blanked, so a lone author sits where the source would be.
			if(items.get(position).getSource().equals("")){
				holder.source.setText(items.get(position).getAuthor());
				holder.author.setText("");
			}else{
				holder.source.setText(items.get(position).getSource());
				holder.author.setText(items.get(position).getAuthor());
			}
			holder.time.setText(items.get(position).getTime());
			return convertView;
		}
		public ViewHolder holder = null;
		class ViewHolder{
			TextView title;
			TextView time;
			ImageView img;
			TextView source;
			TextView author;
		}
	}

	class InformationTask extends AsyncTask<String, Integer, String>{

		Context context;
		public InformationTask(Context ct){
			context = ct;
			showLoadingDialog(ct);
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				return requestArticles();
			}catch(Exception e){
			}
			return null;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String response) {
			try{
				dataLoaded = true;
				JSONArray result = new JSONArray(response);
				// Clears only after the new response has parsed as an array, so a failed reload
				// keeps the old rows.
				if(reloadRequested && articles.size() > 0){
					articles.clear();
				}
				parseArticles(result);
				if(needsAdapter){
					articleAdapter = new InformationAdapter(context, articles);
					listView.setAdapter(articleAdapter);
					needsAdapter = false;
				}
				// Needed on every load because the adapter reads the articles list itself.
				articleAdapter.notifyDataSetChanged();
				reloadRequested = false;
				currentPage++;
			}catch(Exception e){
				e.printStackTrace();
				showToast("没有更多相关信息");
			}finally{
				dismissLoadingDialog(context);
				// Runs whether the request succeeds or fails, so the pull-to-refresh indicator is
				// always reset.
				listView.onRefreshComplete();
			}
		}
		//加载资讯数据
		protected String requestArticles() {
			JSONObject json = new JSONObject();
			String response = "";
			try {
				json.put("pagesize", 10);
				json.put("currentpage", currentPage);
				response = WebServiceClient.callWebService("ArticleService.asmx", "GetArticleList", json.toString());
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
	protected void loadData() {
		// Requires all three conditions, so calls before the view exists or while hidden start
		// nothing.
		if (viewCreated && userVisible && !dataLoaded){
			new InformationTask(getActivity()).execute();
		}
	}
}
