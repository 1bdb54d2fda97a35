/*
 * Shows one message: it reads the message id and type from the launching intent, fetches the
 * message from the message web service in a background task, and fills the title, date and body
 * from the JSON reply. A second task, started at the same time, tells the server this user has
 * read the message. Both tasks read the shared messageId field, so it must be set before they
 * start. Links tapped inside the rendered body open the matching detail screen instead of loading
 * in the WebView.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * CSS head block that sets all text to 13px with a 20px line height and shrinks images to the
	 * container width while keeping their aspect ratio.
	 */
	public static final String HEAD_STYLE = "<head><style>* {font-size:13px;line-height:20px;}img{max-width:100%; height:auto;}</style></head>";

	public TextView titleView;
	public TextView dateView;
	private ImageView imageView;
    public ImageView backButton;
    WebView webView;
	private String messageId = "";
	private int messageType = 0;

	/**
	 * Built during field initialisation with this activity, so it exists before onCreate runs;
	 * LoadMessageTask posts the message content to it with what = 1.
	 */
	private Handler handler = new MessageDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		ActivityCollector.getInstance().addActivity(this);
        Intent intent = this.getIntent();
        messageId = intent.getStringExtra("id");
        // Type 3 makes showMessageDetail show the fixed platform title instead of the sender name.
        messageType = intent.getIntExtra("type", 0);
		initViews();

		// Views must be looked up first because both tasks' result callbacks write to them. The
		// load task's constructor runs here on the UI thread, and the two tasks run independently,
		// so their replies can arrive in either order.
		new LoadMessageTask(MessageDetailActivity.this).execute(new String[]{""});
		new MarkReadTask(MessageDetailActivity.this).execute(new String[]{""});
	}

	public void initViews() {
		titleView = (TextView) findViewById(R.id.name);
		dateView = (TextView) findViewById(R.id.date);
		imageView = (ImageView) findViewById(R.id.img);
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
        webView = (WebView)findViewById(R.id.webview);
        webView.setSaveEnabled(false);
        webView.setWebViewClient(new ContentWebViewClient());
        // Stops the WebView from fetching remote images, so only text and local resources load.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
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
		getMenuInflater().inflate(R.menu.menu_message_detail, menu);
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

	/**
	 * Intercepts every link in the message body and maps it to a native screen by a
	 * case-insensitive keyword in the URL.
	 */
	final class ContentWebViewClient extends WebViewClient{
        public int pageLoads;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // the target id is the value after the first '='
            String[] parts = url.split("=");
            String id = parts.length > 1 ? parts[1] : "";

            // Keywords are checked in this order, so a URL containing both "DemandDetail" and
            // "ServiceDetail" opens the demand screen.
            if (url.toLowerCase().contains("DemandDetail".toLowerCase())) {
                Intent intent = new Intent(MessageDetailActivity.this,
                        DemantDetailsActivity.class);
                intent.putExtra("DemandID", id);
                startActivity(intent);
            } else if (url.toLowerCase().contains("ServiceDetail".toLowerCase())) {
                Intent intent = new Intent(MessageDetailActivity.this,
                        ServiceDetailsActivity.class);
                intent.putExtra("ServiceID", id);
                intent.putExtra("ServiceType", "");
                startActivity(intent);
            } else if (url.toLowerCase().contains("EnquireDetail".toLowerCase())){
            } else if(url.toLowerCase().contains("OrderDetail".toLowerCase())){

            }
            // Returning true for every URL means the WebView itself never navigates away from the
            // message body.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // pass the loaded page's HTML to the JavaScript interface
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
        }
    }

	/**
	 * Sends the read receipt for messageId. The reply passes through onResult, which does nothing
	 * with it.
	 */
	class MarkReadTask extends AsyncTask {
		Context context;

		public MarkReadTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return runRequest((String[]) params);
		}

		@SuppressLint("SimpleDateFormat")
		protected void onResult(String result) {

		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {

			onResult((String) result);
		}

		protected String runRequest(String... query) {
			String result = null;
			try {
				result = requestMarkRead();
			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * Sends the message id as "smsid" and the stored "userid" preference as "uid" (or "" when
		 * it is unset). Any failure is logged and "" is returned.
		 */
		protected String requestMarkRead() {
			JSONObject data = new JSONObject();
			String response = "";
			try {
				data.put("smsid", messageId);
				data.put("uid", AppContext.getString2("userid", ""));

				response = WebServiceClient.callWebService(
						"MessageService.asmx", "UpdateIsRead", data.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

	}

	/**
	 * The constructor shows the progress indicator, so the task must be created on the UI thread.
	 * showMessageDetail always hides it again.
	 */
	class LoadMessageTask extends AsyncTask {
		Context context;

		public LoadMessageTask(Context context) {
			this.context = context;
			showProgress(context);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchMessage((String[]) params);
		}

		@SuppressLint("SimpleDateFormat")
		protected void showMessageDetail(String result) {
			try {
				// A failed request returns "" from requestMessage, and new JSONObject("") throws,
				// which lands in the catch and shows the toast instead of updating the views.
				JSONObject json = new JSONObject(result);
				if (messageType != 3) {
					titleView.setText(json.getString("SenderName"));
				} else {
					titleView.setText("示例平台");
				}

				dateView.setText(DateUtils.formatDate(json.getString("AddTime")));
				String content = json.getString("SmsContent");

				// the handler renders the message content
				Message msg = new Message();
				msg.obj = content;
				msg.what = 1;
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				showToast("没有更多相关信息");
			} finally {
				hideProgress(context);
			}
		}

		@Override
		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(Object result) {
			showMessageDetail((String) result);
		}

		protected String fetchMessage(String... query) {
			String result = null;
			try {
				result = requestMessage();
			} catch (Exception e) {
			}
			return result;
		}

		/**
		 * Asks GetSmsInfo for the message by "id". Exceptions are caught and logged here, so the
		 * caller gets "" rather than an exception.
		 */
		protected String requestMessage() {
			JSONObject data = new JSONObject();
			String response = "";
			try {
				data.put("id", messageId);

				response = WebServiceClient.callWebService(
						"MessageService.asmx", "GetSmsInfo", data.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

	}

}
