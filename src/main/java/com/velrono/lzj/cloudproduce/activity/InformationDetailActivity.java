/*
 * Shows one article: a task fetches it by the id passed in the intent, fills the title, author,
 * source and date, and hands the HTML body to a Handler as a message. A second task asks the web
 * service for the neighbouring articles of the same type and fills the previous and next links.
 * Tapping a filled link opens a new instance of this activity. The WebView blocks network images,
 * sends link clicks to outside apps, and after each page load runs script in the page and attaches
 * image click handling.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageJsInterface;
import com.velrono.lzj.cloudproduce.util.UpdateXmlParser;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The style block sets every element to 13px text with 20px line height and scales images down
	 * to the page width.
	 */
	public static final String HEAD_STYLE = "<head><style>* {font-size:13px;line-height:20px;}img{max-width:100%; height:auto;}</style></head>";
	private TextView titleView;
	private TextView sourceView;
	private TextView authorView;
	private TextView dateView;
	private TextView prevArticleView;
	private TextView nextArticleView;
	private ImageView imageView;
	WebView contentView;
	public ImageView backButton;

	private String articleId = "";
	private String articleType = "";
	private String prevArticleId = "";
	private String nextArticleId = "";
	/**
	 * Receives the article HTML from ArticleContentTask as a message with what set to 1 and the
	 * HTML string in obj.
	 */
	private Handler handler = new InformationHtmlHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);
		ActivityCollector.getInstance().addActivity(this);

		Intent intent = getIntent();
		// id selects the article to load. type is sent with the neighbour query and passed on to
		// any article opened from the previous or next link.
		articleId = intent.getStringExtra("id");
		articleType = intent.getStringExtra("type");

		initViews();

		// The content task shows the loading indicator. The neighbour task shows none and gets the
		// article type as its only argument.
		new ArticleContentTask(this).execute(new String[] { "" });

		new NeighborArticlesTask(this).execute(new String[] { articleType });
	}

	public void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		sourceView = (TextView) findViewById(R.id.resource);
		authorView = (TextView) findViewById(R.id.author);
		dateView = (TextView) findViewById(R.id.date);
		prevArticleView = (TextView) findViewById(R.id.frist);
		nextArticleView = (TextView) findViewById(R.id.last);
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		contentView = (WebView) findViewById(R.id.webview);

		// Turning off state saving keeps the WebView's own view state out of the activity's saved
		// instance state.
		contentView.setSaveEnabled(false);

		contentView.setWebViewClient(new DetailWebViewClient());

		// 装置之一，无图和有图的设置
		contentView.getSettings().setBlockNetworkImage(true);

		// Before this, network image loading is blocked. Single-column layout narrows the content
		// to the screen width.
		contentView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// 装置之二
		contentView.addJavascriptInterface(new ImageJsInterface(this),
				"android");

		// Both links get listeners now, but onClick ignores a tap while the link text is still
		// empty, that is, until showNeighbors fills it.
		prevArticleView.setOnClickListener(this);
		nextArticleView.setOnClickListener(this);
	}

	/**
	 * 显示文章信息
	 * 
	 * @param obj
	 */
	public void showArticleInfo(JSONObject obj) {
		// An empty Author or Resource clears its label instead of showing a bare prefix. A missing
		// key stops at that field, and fields set before it stay shown.
		try {
			titleView.setText(obj.getString("Title"));
			if (!obj.getString("Author").equals(""))
				authorView.setText("作者:" + obj.getString("Author"));
			else
				authorView.setText("");
			if (!obj.getString("Resource").equals(""))
				sourceView.setText("来源:" + obj.getString("Resource"));
			else
				sourceView.setText("");
			dateView.setText(DateUtils.formatDate(obj.getString("AddTime")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// 返回按钮
			finish();
			break;

		// The next and previous cases work the same way: the link's text shows whether a neighbour
		// was found, and its stored id and the current type go to the new instance.
		case R.id.last:
			// 下一篇
			if (!nextArticleView.getText().toString().equals("")) {
				Intent intent = new Intent(
						InformationDetailActivity.this,
						InformationDetailActivity.class);
				intent.putExtra("id", nextArticleId);
				intent.putExtra("type", articleType);
				startActivity(intent);
			}
			break;

		case R.id.frist:
			// 上一篇
			if (!prevArticleView.getText().toString().equals("")) {
				Intent intent = new Intent(
						InformationDetailActivity.this,
						InformationDetailActivity.class);
				intent.putExtra("id", prevArticleId);
				intent.putExtra("type", articleType);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Loads the current article. The loading indicator is shown in the constructor and hidden in
	 * finally, whether the reply parses or not.
	 */
	class ArticleContentTask extends AsyncTask {

		Context context;

		public ArticleContentTask(Context context) {
			this.context = context;
			showLoading(this.context);
		}

		@Override
		protected Object doInBackground(Object... args) {
			return fetchContent((String[]) args);
		}

		protected String fetchContent(String... args) {
			String content = null;
			try {
				content = requestArticle();
			} catch (Exception e) {
			}
			return content;
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			// 解析json
			showContent((String) result);
		}

		@SuppressLint("SimpleDateFormat")
		protected void showContent(String content) {
			// 解析数据
			try {
				// A null or empty reply, or a missing field, lands in the catch and shows the
				// network toast. The header fields are filled before Contents is read.
				JSONObject article = new JSONObject(content);
				showArticleInfo(article);
				String htmlStr = article.getString("Contents");
				// The body is not loaded into the WebView here. It is passed as the message's obj
				// with what 1, so the handler decides how it is shown.
				Message message = new Message();
				message.obj = htmlStr;
				message.what = 1;
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("网络不稳定,请稍后再试");
			} finally {
				hideLoading(context);
			}
		}

		protected String requestArticle() {
			JSONObject query = new JSONObject();
			String result = "";
			try {
				query.put("id", articleId);

				result = WebServiceClient.callWebService(
						"ArticleService.asmx", "GetArticleInfo",
						query.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * 后台取邻近的文章id
	 */
	class NeighborArticlesTask extends AsyncTask {

		/**
		 * No loading indicator is shown for this task, and a failure leaves both links empty and
		 * inactive.
		 */
		Context context;

		public NeighborArticlesTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... args) {
			return fetchNeighbors((String[]) args);
		}

		protected String fetchNeighbors(String... args) {
			String content = null;
			try {
				// args[0] is the article type given to execute in onCreate.
				content = requestNeighbors(args[0]);
			} catch (Exception e) {
			}
			return content;
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			// 解析json
			showNeighbors((String) result);
		}

		@SuppressLint("SimpleDateFormat")
		protected void showNeighbors(String content) {
			// 解析数据
			try {
				JSONArray neighbors = new JSONArray(content);
				for (int i = 0; i < neighbors.length(); i++) {
					// Entries with SideRmdOrd "1" fill the next link, and any other value fills
					// the previous link. If two entries land on the same side, the later one
					// overwrites the earlier.
					if (neighbors.getJSONObject(i).getString("SideRmdOrd")
							.equals("1")) {
						nextArticleView.setText("下一篇:"
								+ neighbors.getJSONObject(i).getString("Title"));
						nextArticleId = neighbors.getJSONObject(i).getString(
								"ArticleID");
					} else {
						prevArticleView.setText("上一篇:"
								+ neighbors.getJSONObject(i).getString("Title"));
						prevArticleId = neighbors.getJSONObject(i).getString(
								"ArticleID");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected String requestNeighbors(String type) {
			JSONObject query = new JSONObject();
			String result = "";
			try {
				// The query pairs the current article id with the type so the server can find its
				// neighbours.
				query.put("id", articleId);

				query.put("type", type);

				result = WebServiceClient.callWebService(
						"ArticleService.asmx", "GetArticleAboutNew",
						query.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * 装置之三
	 */
	final class DetailWebViewClient extends WebViewClient {
		public int loadState;

		/**
		 * Every link tapped inside the article is sent to outside apps as ACTION_VIEW. Returning
		 * true keeps the WebView on the article. If no app can open the URL, the error is logged
		 * and nothing else happens.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 文章内链接交给外部应用打开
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

		/**
		 * After each page load, the page's html innerHTML is passed to window.local_obj.showSource
		 * wrapped in head tags. Image click handling is then attached to contentView with the two
		 * names given.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {

			// 把页面html交给local_obj.showSource
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

			// 图片点击事件
			UpdateXmlParser.addImageClickListener(contentView, "openImage1", "getimg1");

			super.onPageFinished(view, url);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_information_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
