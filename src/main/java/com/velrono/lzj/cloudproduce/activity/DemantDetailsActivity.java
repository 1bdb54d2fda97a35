/*
 * Shows one demand's details, fetched from a web service, and lets a logged-in user register an
 * intention to take it on. onCreate reads the intent extras and binds the views, and every
 * onResume starts DemandInfoTask. That task fills the text views and stores userId, locked,
 * endTime and orderId in fields. It then starts IntentionCountTask, which chains QuoteCountTask,
 * and, when the user is logged in, DemandStatusTask, and it posts the HTML content to
 * messageHandler. DemandStatusTask reads those fields and isLocked, so it only runs from that
 * point; a successful IntentionTask starts the whole chain again.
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
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageJsInterface;
import com.velrono.lzj.cloudproduce.util.UpdateXmlParser;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DemantDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Every element gets 13px text with a 20px line height, and images shrink to at most the
	 * container width while keeping their aspect ratio.
	 */
	public static final String HTML_HEAD = "<head><style>* {font-size:13px;line-height:20px;}img{max-width:100%; height:auto;}</style></head>";
	
	/**
	 * The first four come from intent extras in onCreate; getStringExtra returns null when an
	 * extra is absent, which replaces the "" default. The last four are filled by handleDemandInfo
	 * and sent by DemandStatusTask.
	 */
	public String demandId = "", demandType = "", demandTime = "",demandStatus = "",userId = "",locked = "",endTime = "",orderId = "";
	
	public PercentRelativeLayout infoLayout, contactLayout, privateInfoLayout;
	
	public TextView titleText, codeText, typeText, addressText, numText, budgetText,stopTimeText,
    				 enterpriseNameText, publishText, matchText, communicateText, confirmText,
    				 quoteText,intentionText,linkNameText,enterpriseText,mobileText,emailText;
	
	public ImageView demandImage,backButton,truthImage;
	
	public WebView detailWebView;
	
	public Button statusButton, acceptButton, acceptedButton,actionButton;
	
	/**
	 * Read from the "fabu" extra, default 0; a value of 1 makes handleStatusResult hide both
	 * accept buttons whatever the server says.
	 */
	public int publishFlag = 0;
	
	/**
	 * isLocked is only ever set to true in this class, so once a reload marks the demand locked it
	 * stays locked for the life of the activity.
	 */
	public boolean hasQuote = false,isLocked = false;
	
	/**
	 * Receives the demand's HTML content from handleDemandInfo as a message with what == 1.
	 */
	private Handler messageHandler = new DetailHtmlHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demant_details);
		ActivityCollector.getInstance().addActivity(this);
		
		Intent intent = getIntent();
		demandId = intent.getStringExtra("DemandID");
		demandType = intent.getStringExtra("type");
		demandTime = intent.getStringExtra("time");
		publishFlag = intent.getIntExtra("fabu", 0);
		demandStatus = intent.getStringExtra("status");
		initViews();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The details are fetched again each time the activity returns to the foreground, for
		// example after the login screen, so button states reflect the current user.
		new DemandInfoTask(this).execute();
	}
	
	public void initViews() {
		detailWebView = (WebView) findViewById(R.id.detail);
		infoLayout = (PercentRelativeLayout) findViewById(R.id.lv1);
		contactLayout = (PercentRelativeLayout) findViewById(R.id.lv2);
		privateInfoLayout = (PercentRelativeLayout) findViewById(R.id.show);
		
		titleText = (TextView) findViewById(R.id.title);
		codeText = (TextView) findViewById(R.id.code);
		typeText = (TextView) findViewById(R.id.type);
		addressText = (TextView) findViewById(R.id.address);
		numText = (TextView) findViewById(R.id.num);
		budgetText = (TextView) findViewById(R.id.budget);
		stopTimeText = (TextView) findViewById(R.id.stoptime);
		enterpriseNameText = (TextView) findViewById(R.id.enterprise);
		publishText = (TextView) findViewById(R.id.fabu);
		matchText = (TextView) findViewById(R.id.pipei);
		communicateText = (TextView) findViewById(R.id.goutong);
		confirmText = (TextView) findViewById(R.id.queren);
		quoteText = (TextView) findViewById(R.id.bjd);
		intentionText = (TextView) findViewById(R.id.cjyx);
		linkNameText = (TextView) findViewById(R.id.lxr);
		enterpriseText = (TextView) findViewById(R.id.enterprise1);
		mobileText = (TextView) findViewById(R.id.tel);
		emailText = (TextView) findViewById(R.id.email);
		demandImage = (ImageView) findViewById(R.id.demant);
		backButton = (ImageView) findViewById(R.id.back);
		truthImage = (ImageView) findViewById(R.id.img2);
		statusButton = (Button) findViewById(R.id.status);
		acceptButton = (Button) findViewById(R.id.wcj);
		acceptedButton = (Button) findViewById(R.id.ycj);
		
		acceptButton.setOnClickListener(this);
		quoteText.setOnClickListener(this);
		intentionText.setOnClickListener(this);
		
		// 如果登录了就显示需求方信息,没有登录就隐藏需求方信息
		if (AppContext.getString("userid", "").equals("")) {
			privateInfoLayout.setVisibility(View.GONE);
		} else {
			privateInfoLayout.setVisibility(View.VISIBLE);
		}
		
		
		detailWebView.setSaveEnabled(false);
		detailWebView.setWebViewClient(new DetailWebViewClient());
		// 先阻止加载网络图片
		detailWebView.getSettings().setBlockNetworkImage(true);
		statusButton.setText(demandStatus);
		stopTimeText.setText(demandTime);
	    // 单列布局
        detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 添加js交互接口类，别名为 android
        detailWebView.addJavascriptInterface(new ImageJsInterface(this), "android");
        backButton.setOnClickListener(new FinishClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the accept button reaches the network; a logged-in user's intention goes through
		// IntentionTask, whose string parameter is ignored.
		case R.id.wcj:
			// 未登录就转到登录界面去登录
			if (AppContext.getString("userid", "").equals("")) {
				redirectToLogin(this);
			} else {
				new IntentionTask(this).execute("");
			}
			break;
		case R.id.img2:
			Intent intent = new Intent(this,MedalExplainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_demant_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is reported as handled without any further action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * WebView加载详细内容
	 */
	final class DetailWebViewClient extends WebViewClient {

		public int pageIndex;
	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 详情中的链接交给系统浏览器打开，js交互接口只留给详情内容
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
			// 加载完成后把页面源码交给 local_obj.showSource
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                    + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			// 调用 js 的初始化方法
			UpdateXmlParser.callJavascript(detailWebView, "openImage1", "getimg1");
	
			super.onPageFinished(view, url);
		}
	}

	/**
	 * 意向需求任务
	 *
	 */
	class IntentionTask extends
	AsyncTask<String, Void, Object> {
		
		Context context;
		
		public IntentionTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(String... params) {
			return runInBackground(params);
		}
		
		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object result) {
			// The result is always a String or null, because runInBackground returns the
			// web-service reply.
			handleIntentionResult((String) result);
		}
		
		/**
		 * 后台请求
		 * @param params
		 */
		protected String runInBackground(String... params) {
			String json = null;
			try {
				// requestIntention catches its own failures and returns "", which the JSON parse
				// then rejects; the JSONException is only logged, so a failed call shows no
				// message.
				json = requestIntention();
			} catch (Exception e) {
			}
			return json;
		}
		
		@SuppressLint("SimpleDateFormat")
		protected void handleIntentionResult(String json) {
			// 取出json中的数据并显示
			try {
				JSONObject obj = new JSONObject(json);
				// Only the exact value "No" counts as a refusal; any other Result is treated as
				// success.
				if (obj.getString("Result").equals("No")) {
					showToast(obj.getString("Message"));
				}else {
					showToast(obj.getString("Message"));
					acceptButton.setVisibility(View.GONE);
					acceptedButton.setVisibility(View.VISIBLE);
					
					new DemandInfoTask(DemantDetailsActivity.this).execute();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
				
		/**
		 * 发送请求
		 * 
		 * @return
		 */
		protected String requestIntention() {
			JSONObject obj = new JSONObject();
			String json = "";
			try {
				obj.put("uid", AppContext.getString("userid", ""));
				obj.put("did", demandId);
				json = WebServiceClient.callWebService("DemandService.asmx", "IntentionDemand", obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

	}
	
	/**
	 * Decides which of the accept and accepted buttons to show from GetDemandStatus. The checks
	 * run in order and the last one wins: server result, then isLocked, then publishFlag. For
	 * example, Result "0" with publishFlag 1 leaves both buttons hidden.
	 */
	class DemandStatusTask extends
	AsyncTask<String, Void, Object> {
		
		Context context;
		
		public DemandStatusTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(String... params) {
			return runInBackground(params);
		}
		
		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object result) {
			handleStatusResult((String) result);
		}
		
		/**
		 * 后台请求
		 * @param params
		 */
		protected String runInBackground(String... params) {
			String json = null;
			try {
				json = requestStatus();
			} catch (Exception e) {
			}
			return json;
		}
		
		@SuppressLint("SimpleDateFormat")
		protected void handleStatusResult(String json) {
			// 取出json中的数据并显示
			try {
				JSONObject obj = new JSONObject(json);
				// When Result is "0" the demand cannot be accepted. If the message says the user
				// is the publisher, the four contact lines are shown again, even ones
				// handleDemandInfo hid because their Open flag was "0".
				if (obj.getString("Result").equals("0")) {
					acceptButton.setVisibility(View.GONE);
					acceptedButton.setVisibility(View.VISIBLE);
					if (obj.getString("Message").contains("是需求发布人不能承接！")) {
						linkNameText.setVisibility(View.VISIBLE);
						 enterpriseText.setVisibility(View.VISIBLE);
						 mobileText.setVisibility(View.VISIBLE);
						 emailText.setVisibility(View.VISIBLE);
					}
				}else {
					// A message saying the user has already accepted also reveals the contact
					// lines; any other message leaves the accept button available.
					if (obj.getString("Message").contains("您已承接该需求")) {
						acceptButton.setVisibility(View.GONE);
						acceptedButton.setVisibility(View.VISIBLE);
						linkNameText.setVisibility(View.VISIBLE);
						 enterpriseText.setVisibility(View.VISIBLE);
						 mobileText.setVisibility(View.VISIBLE);
						 emailText.setVisibility(View.VISIBLE);
					}else {
						acceptButton.setVisibility(View.VISIBLE);
						acceptedButton.setVisibility(View.GONE);
					}
				}
				if (isLocked) {
					acceptButton.setVisibility(View.GONE);
					acceptedButton.setVisibility(View.VISIBLE);
				}
				if (publishFlag == 1) {
					acceptButton.setVisibility(View.GONE);
					acceptedButton.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
				
		/**
		 * 发送请求
		 * 
		 * @return
		 */
		protected String requestStatus() {
			// Every field sent here except uid is set by handleDemandInfo, so this request is only
			// meaningful after the details have been parsed.
			JSONObject obj = new JSONObject();
			String json = "";
			try {
				obj.put("uid", AppContext.getString("userid", ""));
				obj.put("dUid", userId);
				obj.put("locked", locked);
				obj.put("endTime", endTime);
				obj.put("did", demandId);
				obj.put("orderId", orderId);
				json = WebServiceClient.callWebService("DemandService.asmx", "GetDemandStatus", obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

	}
	
	/**
	 * Fetches the count of acceptance intentions and then always starts QuoteCountTask. That order
	 * matters, because the quote task uses an empty intentionText to mean there are no intentions.
	 */
	class IntentionCountTask extends
	AsyncTask<String, Void, Object> {
		
		Context context;
		
		public IntentionCountTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(String... params) {
			return runInBackground(params);
		}
		
		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object result) {
			handleIntentionCount((String) result);
		}
		
		/**
		 * 后台请求
		 * @param params
		 */
		protected String runInBackground(String... params) {
			String json = null;
			try {
				json = requestIntentionCount();
			} catch (Exception e) {
			}
			return json;
		}
		
		@SuppressLint("SimpleDateFormat")
		protected void handleIntentionCount(String json) {
			// A count other than "0" is shown in orange; "0" clears the text, which QuoteCountTask
			// reads as a free slot.
			if (!json.equals("0")) {
				intentionText.setText(Html.fromHtml("承接意向(<font color=#FF3C00>" + json + "</font>)"));
				intentionText.setVisibility(View.VISIBLE);
			}else {
				intentionText.setText("");
			}
			new QuoteCountTask(context).execute();
		}
				
		/**
		 * 发送请求
		 * 
		 * @return
		 */
		protected String requestIntentionCount() {
			JSONObject obj = new JSONObject();
			String json = "";
			try {
				obj.put("id", demandId);
				json = WebServiceClient.callWebService("DemandService.asmx", "GetIntentionDemandNum", obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
	}

	/**
	 * Fetches the quote count and places it according to what IntentionCountTask left in
	 * intentionText.
	 */
	class QuoteCountTask extends
	AsyncTask<String, Void, Object> {
		
		Context context;
		
		public QuoteCountTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(String... params) {
			return runInBackground(params);
		}
		
		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object result) {
			handleQuoteCount((String) result);
		}
		
		/**
		 * 后台请求
		 * @param params
		 */
		protected String runInBackground(String... params) {
			String json = null;
			try {
				json = requestQuoteCount();
			} catch (Exception e) {
			}
			return json;
		}
		
		@SuppressLint("SimpleDateFormat")
		protected void handleQuoteCount(String json) {
			if (!json.equals("0")) {
				// With no intentions, the quote count takes over intentionText and hasQuote is
				// set. For example, 0 intentions and 3 quotes gives intentionText "报价单(3)" with
				// quoteText hidden, while 2 intentions and 3 quotes shows both views.
				if (intentionText.getText().toString().equals("")) {
					hasQuote = true;
					intentionText.setText(Html.fromHtml("报价单(<font color=#FF3C00>" + json + "</font>)"));
					intentionText.setVisibility(View.VISIBLE);
					quoteText.setVisibility(View.GONE);
				}else {
					quoteText.setText(Html.fromHtml("报价单(<font color=#FF3C00>" + json + "</font>)"));
					quoteText.setVisibility(View.VISIBLE);
				}
			}else {
					// With zero quotes, quoteText is hidden, and intentionText is hidden too if it
					// holds no intention count.
					if (intentionText.getText().toString().equals("")) {
					intentionText.setVisibility(View.GONE);
				}
				quoteText.setVisibility(View.GONE);
			}
		}
				
		/**
		 * 发送请求
		 * 
		 * @return
		 */
		protected String requestQuoteCount() {
			JSONObject obj = new JSONObject();
			String json = "";
			try {
				obj.put("id", demandId);
				json = WebServiceClient.callWebService("DemandService.asmx", "GetQuoteNum", obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}
	}
	
	/**
	 * Loads the demand details; the progress indicator shown in the constructor is hidden in
	 * handleDemandInfo's finally block, whether parsing succeeds or fails.
	 */
	class DemandInfoTask extends
	AsyncTask<String, Void, Object> {
		
		Context context;
		
		public DemandInfoTask(Context context) {
			this.context = context;
			showProgress(context);
		}

		@Override
		protected Object doInBackground(String... params) {
			return runInBackground(params);
		}
		
		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(Object result) {
			handleDemandInfo((String) result);
		}
		
		/**
		 * 后台请求
		 * @param params
		 */
		protected String runInBackground(String... params) {
			String json = null;
			try {
				json = requestDemandInfo();
			} catch (Exception e) {
			}
			return json;
		}
		
		@SuppressLint("SimpleDateFormat")
		protected void handleDemandInfo(String json) {
			// 取出json中的数据并显示
			try {
				JSONObject obj = new JSONObject(json);
				// The truth image is shown only for the exact string "1".
				if (obj.getString("TruthValid").equals("1")) {
					truthImage.setVisibility(View.VISIBLE);
				}else {
					truthImage.setVisibility(View.GONE);
				}
				titleText.setText(obj.getString("DemandName"));
				codeText.setText("需求编号：" + obj.getString("DemandID"));
				typeText.setText(demandType);
				addressText.setText("交付地点：" + obj.getString("SProvince") + obj.getString("SCity"));
				numText.setText("数量：" + obj.getString("DemandNum"));
				// 预算上下限都为0时显示议价
				if (obj.getString("BudgetMin").equals("0.0") && obj.getString("BudgetMax").equals("0.0")) {
					budgetText.setText("预算：议价");
				}else {
					// Pattern "0" has no grouping separator, so parseInt accepts the output.
					// Rounding is half-even, so "1500.5" becomes 1500 and "2999.6" becomes 3000,
					// giving "预算：￥1500~￥3000". A non-numeric value throws, and the outer catch
					// shows the no-information toast.
					DecimalFormat df = new DecimalFormat("0");
					int min = Integer.parseInt(df.format(Double.parseDouble(obj.getString("BudgetMin"))));
					int max = Integer.parseInt(df.format(Double.parseDouble(obj.getString("BudgetMax"))));
					budgetText.setText("预算：￥" + min + "~￥" + max);
				}
				
				// Lock rules apply only when there is no order, meaning OrderID is "0". A negative
				// SideRmd locks the demand outright, for example "-2"; otherwise Locked "1"
				// decides, and both non-negative branches act the same. A non-integer SideRmd
				// throws into the outer catch.
				if (obj.getString("OrderID").equals("0")) {
					int sideRmd = Integer.parseInt(obj.getString("SideRmd"));
					if (sideRmd < 0) {
						isLocked = true;
					}else if (sideRmd > 0) {
						if (obj.getString("Locked").equals("1")) {
							isLocked = true;
						}
					}else if (sideRmd == 0) {
						if (obj.getString("Locked").equals("1")) {
							isLocked = true;
						}
					}
				}
				
				// An empty enterprise name hides the line rather than showing an empty label.
				if (!obj.getString("EnterpriseName").equals("")) {
					enterpriseNameText.setText("需方名称：" + obj.getString("EnterpriseName"));
				}else {
					enterpriseNameText.setVisibility(View.GONE);
				}
				
				linkNameText.setText("联系人：" + obj.getString("LinkName"));
				// Each contact line is hidden when its Open flag is "0"; DemandStatusTask may make
				// these lines visible again.
				if (obj.getString("OpenLinkName").equals("0")) {
					linkNameText.setVisibility(View.GONE);
				}
				enterpriseText.setText("企业名称：" + obj.getString("EnterpriseName"));
				if (obj.getString("OpenEnterpriseName").equals("0")) {
					enterpriseText.setVisibility(View.GONE);
				}
				mobileText.setText("手机：" + obj.getString("Mobile"));
				if (obj.getString("OpenMobile").equals("0")) {
					mobileText.setVisibility(View.GONE);
				}
				emailText.setText("邮箱：" + obj.getString("Email"));
				if (obj.getString("OpenEmail").equals("0")) {
					emailText.setVisibility(View.GONE);
				}
				
				// When all four flags are "0", the whole private block is hidden, overriding the
				// login-based visibility set in initViews.
				if (obj.getString("OpenLinkName").equals("0") && obj.getString("OpenEnterpriseName").equals("0")
						&& obj.getString("OpenMobile").equals("0") && obj.getString("OpenEmail").equals("0")) {
					 privateInfoLayout.setVisibility(View.GONE);
				}
				
				// These fields must be stored before DemandStatusTask is started below, because
				// its request reads them.
				userId = obj.getString("UserID");
				locked = obj.getString("Locked");
				endTime = DateUtils.formatTime(obj.getString("EndTime"));
				orderId = obj.getString("OrderID");
				
				// The intention and quote counts load for everyone; the status check, and with it
				// the accept buttons' server-driven state, runs only for logged-in users.
				new IntentionCountTask(DemantDetailsActivity.this).execute("");
				if (!AppContext.getString("userid", "").equals("")) {
					new DemandStatusTask(DemantDetailsActivity.this).execute("");
				}
				String content = obj.getString("Content");
				
				// The HTML body is passed on through messageHandler with what == 1 rather than
				// being handled directly here.
				Message msg = new Message();
				msg.obj = content;
				msg.what = 1;
				messageHandler.sendMessage(msg);
				
				// The two layouts become visible only if every preceding step succeeded; any
				// exception skips them and shows the toast instead.
				infoLayout.setVisibility(View.VISIBLE);
				contactLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("没有更多相关信息");
			}finally {
				hideProgress(context);
			}
		}
				
		/**
		 * 发送请求
		 * 
		 * @return
		 */
		protected String requestDemandInfo() {
			// Sends only the demand id; on failure the empty string returned makes
			// handleDemandInfo's parse fail into its catch.
			JSONObject obj = new JSONObject();
			String json = "";
			try {
				obj.put("id", demandId);
				json = WebServiceClient.callWebService("DemandService.asmx", "GetDemandInfo", obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

	}

}
