/*
 * Shows a paged, pull-to-refresh list of articles fetched from a web service. loadData starts an
 * ArticleLoader only when the view exists, the fragment is visible and nothing has been loaded
 * yet. The loader shows a loading dialog and requests page `page` at 10 articles per page on a
 * background thread. Back on the main thread it parses the JSON into `articles`, attaches the
 * adapter on the first result, refreshes the list and advances `page`. The refresh and item-click
 * listeners receive this fragment and share its page, refreshing and articles state.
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
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.Article;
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

public class TechnologyFragment extends BaseFragment{
	public View rootView;
	public PullToRefreshListView listView;
	public List<Article> articles = new ArrayList<Article>();
	public ArticleAdapter adapter;
	/**
	 * Next page to request. It starts at 1 and goes up by one only after a response is parsed
	 * without error.
	 */
	public int page = 1;
	/**
	 * While true, the next parsed result attaches a new adapter to the list view.
	 */
	public boolean firstLoad = true;
	/**
	 * When true, the next result replaces the list instead of being appended. It is reset after a
	 * successful parse.
	 */
	public boolean refreshing = false;
	private boolean viewCreated;  
    private boolean loaded;
	@SuppressLint("NewApi") 
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){	
		// The view is inflated once and reused, so the list and its data survive when the pager
		// rebuilds this page's view.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.activity_information, null);
			viewCreated = true;
			initViews();
			// Retries a load that loadData skipped because the visibility hint arrived before the
			// view existed.
			this.loadData();
		}		
		return rootView;
	}
	
	public void initViews(){
		// Built here but attached to the list only in parseResponse.
		adapter= new ArticleAdapter(context, articles);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		// BOTH allows pulling down at the top and pulling up at the bottom.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new TechnologyRefreshListener(this));
		listView.setOnItemClickListener(new TechnologyItemClickListener(this));
	}

	public void parseArticles(JSONArray result){
		// Each element has its own try, so a bad element is skipped and the rest are still added.
		for(int i = 0;i<result.length();i++){
			JSONObject obj;
			try {
				obj = result.getJSONObject(i);
				Article article = new Article();
				article.setTitle(obj.getString("Title"));
				article.setPublishTime(DateUtils.formatDate(obj.getString("PrePublishTime")));
				// An empty author gives an empty string. Any other value gets the label prefix, so
				// the row shows nothing instead of a bare label.
				if(!obj.getString("Author").equals("")){
					article.setAuthor("作者:"+obj.getString("Author"));
				}else{
					article.setAuthor("");
				}
				if(!obj.getString("Resource").equals("")){
					article.setSource("来源:"+obj.getString("Resource"));
				}else{
					article.setSource("");
				}
				
				article.setArticleId(obj.getString("ArticleID"));
				// Each asterisk becomes two spaces, so "a*b" becomes "a  b".
				article.setKeywords(obj.getString("KeyWords").replaceAll("\\*", "  "));
				articles.add(article);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void loadData() {		
		// All three must hold: the view is created, the fragment is visible and no response has
		// been handled yet. Otherwise nothing is requested.
		if (!viewCreated || !userVisible || this.loaded) {  
			return;
	 	}  
		// The constructor shows the loading dialog right away, on the calling thread.
		ArticleLoader articleLoader = new ArticleLoader(this.getActivity());				
		// The empty array is the argument list of execute. fetchInBackground does not read it.
		articleLoader.execute(new String[0]);  

	}
	
	
	/**
	 * A raw AsyncTask, so params and results travel as Object and are cast in doInBackground and
	 * onPostExecute.
	 */
	class ArticleLoader extends AsyncTask {		
		Context context;	
		
		public ArticleLoader(Context context) {
			this.context = context;
			showLoadingDialog(context);
		}


		protected String fetchInBackground(String... args) {
						
			String response = null;
			try {
				// Any exception is swallowed and leaves the response null. Parsing null then fails
				// inside parseResponse, whose catch shows the toast.
				response = this.requestArticleList();
			} catch (Exception e) {
			}

			return response;
		}

		@SuppressLint("SimpleDateFormat") 
		protected void parseResponse(String result) {
			JSONArray ja;
			try {
				// Set before parsing, so a failed response also counts as loaded and later
				// visibility changes will not trigger another load.
				loaded = true;
				ja = new JSONArray(result);
				// A refresh clears the old articles before the new ones are added. A normal load
				// appends to them.
				if(refreshing && articles.size()>0){
					articles.clear();
				}
				
				parseArticles(ja);
				
				// The adapter created here wraps the same articles list that parseArticles fills.
				if(firstLoad){				
					adapter = new ArticleAdapter(context, articles);
					listView.setAdapter(adapter);
					firstLoad = false;
				}				
				adapter.notifyDataSetChanged();
				refreshing = false;
				// Advances only when everything above succeeded. For example, after the first
				// successful load the next request asks for page 2.
				page++;
			} catch (Exception e) {
				e.printStackTrace();
				showToast("没有更多相关信息");
			}finally{
				// The dialog is dismissed and the pull indicator is stopped whether parsing
				// succeeded or not.
				dismissLoadingDialog(context);
				listView.onRefreshComplete();
			}

		}
		

		protected String requestArticleList() {
			JSONObject params = new JSONObject();
			String result = "";
			try {
				// Ten articles per request. `page` is read when the request is built on the
				// background thread.
				params.put("pagesize", 10);
				params.put("currentpage", page);
				result = WebServiceClient.callWebService("ArticleService.asmx", "GetTechenologyList",
						params.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}


		@Override
		protected Object doInBackground(Object... params) {			
			// execute received a String[], and it arrives here as that same array, so the cast
			// works.
			return this.fetchInBackground((String[])params);
		}


		@Override  
		@SuppressLint("SimpleDateFormat") 
		protected void onPostExecute(Object result) {						
			// onPostExecute runs on the main thread, so parseResponse may touch the views.
			this.parseResponse((String)result);			
		}
        
    }
		
	/**
	 * Reads the list it is given directly, so changes to the fragment's articles show after
	 * notifyDataSetChanged.
	 */
	class ArticleAdapter extends BaseAdapter{
		private List<Article> articles;
		
		private Context context;
		/**
		 * Holds only the holder of the row built last. Each row keeps its own holder in its tag.
		 */
		public ViewHolder holder = null;
		
		public ArticleAdapter( Context context,
				List<Article> articles) {

			this.context = context;
			this.articles = articles;
		}
		public Context getContext() {
			return context;
		}

		public List<Article> getArticles() {
			return articles;
		}

		public void setArticles(List<Article> articles) {
			this.articles = articles;
		}

		@Override
		public int getCount() {
			
			return articles.size();
		}

		@Override
		public Object getItem(int position) {
			
			return articles.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			// The item id is the row position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the holder from its tag. A new row is inflated from
			// AppContext.getInstance2().
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AppContext.getInstance2()).inflate(
						R.layout.information_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.source = (TextView) convertView.findViewById(R.id.source);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.keywords = (TextView) convertView.findViewById(R.id.keywords);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only title, source, keywords and publish time are shown. The author set during
			// parsing is not displayed.
			holder.title.setText(articles.get(position).getTitle());
			holder.source.setText(articles.get(position).getSource());
			holder.keywords.setText(articles.get(position).getKeywords());
			holder.time.setText(articles.get(position).getPublishTime());
			
			return convertView;
		}
		
		
		class ViewHolder {
			TextView title;
			TextView source;
			TextView time;
			TextView keywords;			
		}
	}
	
}
