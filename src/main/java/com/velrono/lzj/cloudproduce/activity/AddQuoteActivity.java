/*
 * Shows a service enquiry together with a quote for it, and lets the user create, view or edit
 * that quote with its line items and file attachments. The "type" extra sets actionType. Mode "1"
 * starts a new quote. Mode "3" is read-only. Mode "2" is read-only until the button is tapped,
 * which switches to mode "4" for editing. Each server call is an AsyncTask that sends a JSON
 * string through WebServiceClient in doInBackground and updates the views in onPostExecute. The
 * tasks share the activity's fields: enquireId, quoteId, quoteDetails, originalDetails, attachUrls
 * and editable. Submitting saves the quote header first, then one AddQuoteDetailTask per row, plus
 * one DelQuoteDetailTask per previously loaded row when editing.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.model.QuoteDetail;
import com.velrono.lzj.cloudproduce.model.QuoteRecord;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.FileUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.velrono.lzj.cloudproduce.view.MultiListView;
import com.loopj.android.http.Base64;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the back arrow, the attach button (scfj) and the submit
 * button (tj) all route through the single onClick switch.
 */
public class AddQuoteActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both ids come from the starting Intent. quoteId is replaced by the server's QuoteID after a
	 * successful submit or edit, and the detail, attachment and quote-info requests read it when
	 * they run.
	 */
	public String enquireId = "";
	public String quoteId = "";

	public ImageView back;
	/**
	 * Rows bound to the list adapter. The adapter is given this same list object, so rows added
	 * here or through the adapter are the same items.
	 */
	public List<QuoteDetail> quoteDetails = new ArrayList<QuoteDetail>();
	/**
	 * Rows loaded from the server in modes "2" and "3". It holds the same QuoteDetail objects as
	 * quoteDetails, so it keeps each row's QuoteDetailID rather than a snapshot of its values.
	 */
	public List<QuoteDetail> originalDetails = new ArrayList<QuoteDetail>();
	/**
	 * These three are filled by onActivityResult and loadFileContent just before an upload starts.
	 */
	private String selectedFilePath = "";
	private String fileName = "";
	private String fileContent = "";

	/**
	 * '|'-separated attachment URLs, rebuilt by buildAttachUrls right before each submit or edit
	 * request reads it.
	 */
	public String attachUrls = "";
	/**
	 * "1" new quote, "2" view with a 修改 button, "3" view only, "4" editing after the 修改 tap. Any
	 * other value leaves the screen without rows or a submit action.
	 */
	public String actionType = "";
	private final int defaultMode = 1;
	public List<QuoteRecord> quoteRecords = new ArrayList<QuoteRecord>();

	public MultiListView list;
	/**
	 * Read by QuoteItemAdapter.getView each time a row is bound, so a change only shows after the
	 * list redraws.
	 */
	public Boolean editable = true;
	public QuoteItemAdapter adapter;
	public ScrollView scrollView;
	public PercentLinearLayout group, contentLayout;
	/**
	 * Set to true once LoadQuoteInfoTask has filled in the remark and the quote price.
	 */
	public boolean priceLoaded = false;
	public TextView m_name, f_name, m_qname,
			f_qname, m_link, f_link, m_tel, f_tel, m_email, f_email, m_qq,
			f_qq, title, code, type, address, budget, num, xjms, fpyq, beizhu,
			pirce, allpirce, stoptime;
	public Button tj, scfj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_enquire);
		ActivityCollector.getInstance().addActivity(this);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		Intent intent = getIntent();
		// getStringExtra returns null for a missing extra. The "type" extra must be present
		// because actionType.equals is called on it directly below.
		enquireId = intent.getStringExtra("EnquireID");
		quoteId = intent.getStringExtra("quoteID");
		actionType = intent.getStringExtra("type");

		// Must run before tj.setOnClickListener, because tj is first assigned inside initViews.
		initViews();
		tj.setOnClickListener(this);

		// Both header requests run in every mode. LoadDemandInfoTask shows the progress dialog
		// from its constructor and hides it when its own response arrives.
		new LoadDemandInfoTask(this).execute("");
		new LoadEnquireViewTask(this).execute("");

		if (actionType.equals("3") || actionType.equals("2")) {
			editable = false;
			scfj.setVisibility(View.GONE);
			beizhu.setEnabled(false);
			if (actionType.equals("3")) {
				tj.setVisibility(View.GONE);
			} else if ("2".equals(actionType)) {
				tj.setText("修改");
			}
			// Existing quotes load their rows and attachments from quoteId. LoadDetailTask then
			// starts LoadQuoteInfoTask for the remark and price.
			new LoadDetailTask(this).execute("");
			new LoadAttachTask(this).execute("");
		} else if (actionType.equals("1")) {
			editable = true;
			beizhu.setEnabled(true);
			// A new quote starts with one blank row whose fields are all "", so getView shows
			// empty fields and updateTotalPrice counts it as zero.
			QuoteDetail item = new QuoteDetail();
			item.setRemark("");
			item.setDetailName("");
			item.setQuantity("");
			item.setPrice("");
			item.setUnit("");
			item.setSubtotal("");
			quoteDetails.add(item);
			adapter = new QuoteItemAdapter(this, quoteDetails);
			list.setAdapter(adapter);
		}
	}

	public void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		tj = (Button) findViewById(R.id.tj);
		group = (PercentLinearLayout) findViewById(R.id.group);
		scfj = (Button) findViewById(R.id.scfj);
		scfj.setOnClickListener(this);

		list = (MultiListView) findViewById(R.id.list);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		code = (TextView) findViewById(R.id.code);
		type = (TextView) findViewById(R.id.type);
		address = (TextView) findViewById(R.id.address);
		stoptime = (TextView) findViewById(R.id.stoptime);
		budget = (TextView) findViewById(R.id.budget);
		num = (TextView) findViewById(R.id.num);
		xjms = (TextView) findViewById(R.id.xjms);
		fpyq = (TextView) findViewById(R.id.fpyq);
		beizhu = (TextView) findViewById(R.id.beizhu);
		pirce = (TextView) findViewById(R.id.pirce);
		allpirce = (TextView) findViewById(R.id.allpirce);

		m_name = (TextView) findViewById(R.id.xname);
		f_name = (TextView) findViewById(R.id.fname);
		m_qname = (TextView) findViewById(R.id.xqname);
		f_qname = (TextView) findViewById(R.id.fqname);
		m_link = (TextView) findViewById(R.id.xlink);
		f_link = (TextView) findViewById(R.id.flink);
		m_tel = (TextView) findViewById(R.id.xtel);
		f_tel = (TextView) findViewById(R.id.ftel);
		m_email = (TextView) findViewById(R.id.xemail);
		f_email = (TextView) findViewById(R.id.femail);
		m_qq = (TextView) findViewById(R.id.xqq);
		f_qq = (TextView) findViewById(R.id.fqq);

		contentLayout = (PercentLinearLayout) findViewById(R.id.p_view);
	}

	/**
	 * Each attachment is one inflated filelist_item row inside group. Its tips icon gets
	 * AddQuoteRemoveViewListener with that row, and buildAttachUrls later reads the names straight
	 * from these rows.
	 */
	public void addAttachView(String name) {
		View view = getLayoutInflater().inflate(R.layout.filelist_item, null);
		ImageView tips = (ImageView) view.findViewById(R.id.tips);
		TextView name_t = (TextView) view.findViewById(R.id.name);
		name_t.setText(name);
		tips.setOnClickListener(new AddQuoteRemoveViewListener(this, view));
		group.addView(view);
		// The Handler is created on the calling thread, here the main thread from onCreate's tasks
		// or onPostExecute. post queues AddQuoteScrollRunnable to run after the current message,
		// once the row has been added.
		Handler handler = new Handler();
		handler.post(new AddQuoteScrollRunnable(this));
	}

	// Joins the URLs of all attachment views, separated by '|'
	public void buildAttachUrls() {
		// Reset first so that a second submit does not append to the URLs of the first. Example
		// with rows "a.jpg" and "b.pdf":
		// "<weburl>/Upload/Images/UserLogo/2016/a.jpg|<weburl>/Upload/Images/UserLogo/2016/b.pdf".
		// An empty group leaves "".
		attachUrls = "";
		for (int i = 0; i < group.getChildCount(); i++) {
			View attachView = group.getChildAt(i);
			TextView attachName = (TextView) attachView.findViewById(R.id.name);
			attachUrls += AppContext.getPreference("weburl","")
					+ "/Upload/Images/UserLogo/2016/"
					+ attachName.getText().toString() + "|";
		}
		// Drops the trailing '|' that the loop leaves after the last entry.
		if (attachUrls.length() > 0) {
			attachUrls = attachUrls.substring(0, attachUrls.length() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.scfj:
			// Opens a chooser for any openable file type. Request code 1 is the one
			// onActivityResult checks for.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(
					Intent.createChooser(intent, "请选择一个要上传的文件"), 1);
			break;
		case R.id.tj:
			// In mode "2" the first tap only unlocks editing and moves to mode "4". The edit is
			// sent on the next tap. notifyDataSetChanged is needed because rows read `editable`
			// only when they are bound; before the rows have loaded there is no adapter yet, and
			// LoadDetailTask's adapter binds them editable.
			if (actionType.equals("2")) {
				actionType = "4";
				tj.setText("提交");
				scfj.setVisibility(View.VISIBLE);
				editable = true;
				beizhu.setEnabled(true);
				if (adapter != null) adapter.notifyDataSetChanged();
				return;
			}
			// Mode "3" hides tj entirely, and mode "2" returned above, so only "1" and "4" send
			// anything.
			switch (actionType) {
			case "1":
				buildAttachUrls();
				new SubmitQuoteTask(this).execute("");
				break;
			case "4":
				buildAttachUrls();
				new EditQuoteTask(this).execute("");
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Recomputes the total from each row's raw quantity and price strings. Empty, "0" or "." values
	 * add nothing, and any other value must parse as a double. Example: 3 × 2.5 + 2 × 4 = 15.5, shown
	 * as "15.50". Because of the "#.00" pattern, 0 shows as ".00" and 0.5 as ".50".
	 */
	public void updateTotalPrice(List<QuoteDetail> itemList) {
		Double sum = 0.0;
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i).getQuantity().equals("")
					|| itemList.get(i).getPrice().equals("")
					|| itemList.get(i).getQuantity().equals("0")
					|| itemList.get(i).getPrice().equals("0")
					|| itemList.get(i).getQuantity().equals(".")
					|| itemList.get(i).getPrice().equals(".")) {
				sum += 0.00;
			} else {
				sum += Double.parseDouble(itemList.get(i).getQuantity())
						* Double.parseDouble(itemList.get(i).getPrice());
			}
		}
		DecimalFormat df = new DecimalFormat("#.00");
		allpirce.setText(df.format(sum));
	}

	/**
	 * Binds one editable row per QuoteDetail. Views are recycled through the ViewHolder in each
	 * row's tag, and the current position is stored in the EditTexts' tags.
	 */
	class QuoteItemAdapter extends BaseAdapter {
		private TextWatcher nameWatcher;
		private TextWatcher remarkWatcher;
		private TextWatcher quantityWatcher;
		private TextWatcher unitWatcher;

		/**
		 * One shared field, reassigned on every getView call. Each watcher is handed the holder of
		 * the row it was created for, not this field.
		 */
		public ViewHolder holder = null;
		final AddQuoteActivity activity = AddQuoteActivity.this;
		class ViewHolder {
			EditText name_edit;
			EditText sm_edit;
			EditText num_edit;
			EditText dw_edit;
			EditText dj_edit;
			ImageView del;
			ImageView add;
			TextView xiaoji;
			TextView del_t;
			TextView add_t;
		}

		private List<QuoteDetail> items;
		private Context context;

		public Context getContext() {
			return context;
		}

		public List<QuoteDetail> getItems() {
			return items;
		}

		public void setItems(List<QuoteDetail> itemList) {
			items = itemList;
		}

		public QuoteItemAdapter(Context context, List<QuoteDetail> items) {
			this.context = context;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Watchers are attached only when a row is first inflated. A recycled row keeps its
			// watchers, so no EditText ends up with two of the same kind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AddQuoteActivity.this)
						.inflate(R.layout.qupte_item1, null);
				holder.name_edit = (EditText) convertView
						.findViewById(R.id.name);
				holder.sm_edit = (EditText) convertView.findViewById(R.id.sm_t);
				holder.num_edit = (EditText) convertView
						.findViewById(R.id.num_t);
				holder.dw_edit = (EditText) convertView.findViewById(R.id.dw_t);
				holder.dj_edit = (EditText) convertView.findViewById(R.id.dj_t);
				holder.del = (ImageView) convertView.findViewById(R.id.del_i);
				holder.add = (ImageView) convertView.findViewById(R.id.add_i);
				holder.xiaoji = (TextView) convertView
						.findViewById(R.id.xiaoji_t);
				holder.del_t = (TextView) convertView.findViewById(R.id.del_t);
				holder.add_t = (TextView) convertView.findViewById(R.id.add_t);

				// The tags carry the row's position. The reuse branch refreshes them because a
				// recycled row may now show a different item.
				holder.dj_edit.setTag(position);
				holder.dw_edit.setTag(position);
				holder.num_edit.setTag(position);
				holder.sm_edit.setTag(position);
				holder.name_edit.setTag(position);

				holder.dj_edit
						.addTextChangedListener(new AddQuotePriceWatcher(this,
								holder));

				holder.name_edit
						.addTextChangedListener(new AddQuoteNameWatcher(this,
								holder));

				holder.num_edit
						.addTextChangedListener(new AddQuoteQuantityWatcher(
								this, holder));

				holder.sm_edit.addTextChangedListener(new AddQuoteRemarkWatcher(
						this, holder));

				holder.dw_edit.addTextChangedListener(new AddQuoteUnitWatcher(
						this, holder));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.dj_edit.setTag(position);
				holder.name_edit.setTag(position);
				holder.num_edit.setTag(position);
				holder.sm_edit.setTag(position);
				holder.dw_edit.setTag(position);
			}
			// Locked modes disable every field and hide the add and delete controls. Editing modes
			// enable and show them.
			if (editable) {
				holder.name_edit.setEnabled(true);
				holder.num_edit.setEnabled(true);
				holder.sm_edit.setEnabled(true);
				holder.dw_edit.setEnabled(true);
				holder.dj_edit.setEnabled(true);
				holder.del.setVisibility(View.VISIBLE);
				holder.add.setVisibility(View.VISIBLE);
				holder.del_t.setVisibility(View.VISIBLE);
				holder.add_t.setVisibility(View.VISIBLE);
			} else {
				holder.name_edit.setEnabled(false);
				holder.num_edit.setEnabled(false);
				holder.sm_edit.setEnabled(false);
				holder.dw_edit.setEnabled(false);
				holder.dj_edit.setEnabled(false);
				holder.del.setVisibility(View.GONE);
				holder.add.setVisibility(View.GONE);
				holder.del_t.setVisibility(View.GONE);
				holder.add_t.setVisibility(View.GONE);
			}

			// A new delete listener is attached on every bind so that it captures the position
			// this row shows now.
			holder.del_t
					.setOnClickListener(new AddQuoteDeleteRowListener(this,
							position));

			holder.add_t.setOnClickListener(new AddQuoteAddRowListener(this));

			// setText fires the row's TextWatchers. The tags were updated above first, so any
			// watcher that reads a tag sees this row's position.
			holder.name_edit.setText(items.get(position).getDetailName());
			holder.num_edit.setText(items.get(position).getQuantity());
			holder.sm_edit.setText(items.get(position).getRemark());
			holder.dw_edit.setText(items.get(position).getUnit());
			holder.dj_edit.setText(items.get(position).getPrice());
			// The subtotal is shown exactly as stored: LoadDetailTask's unformatted product, or ""
			// for a new row.
			holder.xiaoji.setText(items.get(position).getSubtotal());

			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only picker results from the scfj button are handled. A cancelled pick or null data is
		// ignored.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Uri originalUri = null;
			if (null != data) {
				originalUri = data.getData();
				selectedFilePath = originalUri.toString();
				if (originalUri.toString().contains("content://media")) {
					selectedFilePath = FileUtils.getPath(this, data.getData());
				}
				Log.d("selectedImage", selectedFilePath);
				Toast.makeText(this, "正在上传附件", Toast.LENGTH_SHORT).show();
				// This must run first: it fills fileName and fileContent, which are passed to the
				// upload. A file that cannot be read is not uploaded.
				if (loadFileContent(selectedFilePath)) {
					new UploadImageTask(this).execute(fileContent, fileName);
				} else {
					showToast("附件读取失败");
				}
			}
		}
	}

	/**
	 * Reads the file into memory as Base64 and records its name in fileName and fileContent. Any
	 * exception is printed and false is returned, which suppresses the upload.
	 */
	private boolean loadFileContent(String path) {
		InputStream is = null;
		try {
			path = path.replace("content:", "");
			path = path.replace("file:/", "");
			File file = new File(path);
			fileName = file.getName();
			is = new FileInputStream(file);
			// The buffer is the file length plus 100 bytes. Only the ch bytes returned by this
			// single read are encoded.
			byte[] bt = new byte[(int) file.length() + 100];
			int ch = is.read(bt);
			fileContent = Base64.encodeToString(bt, 0, ch, Base64.DEFAULT);
			Log.i("connectWebService", "start");
			is.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_show_enquire, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed without doing anything. Other items go to the default
		// handling.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uploads one picked file (args[0] Base64 content, args[1] file name) and adds its attachment
	 * row when the server accepts it.
	 */
	class UploadImageTask extends AsyncTask<String, Void, String> {
		Context context;
		String name;

		public UploadImageTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... args) {
			String res = null;
			// The name is stored in the task itself so that onPostExecute adds the row under the
			// name this task uploaded.
			name = args[1];
			try {
				res = postImage(args[0], args[1]);
			} catch (Exception e) {

			}
			return res;
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(String result) {
			try {
				JSONObject res = new JSONObject(result);
				if (res.getString("Result").equals("Yes")) {
					// The attachment row appears only after the server answers "Yes", so
					// buildAttachUrls lists only uploaded files. The name is the task's own, so a
					// file picked meanwhile does not rename this row.
					addAttachView(name);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sends the target folder, file name and Base64 content to SaveImageForAndroid. If the
		 * call throws, "" is returned.
		 */
		protected String postImage(String fileStr, String fileName) {
			JSONObject mObject = new JSONObject();
			String xmlString = "";
			try {
				mObject.put("path", "/Upload/Images/UserLogo/2016/");
				mObject.put("fileName", fileName);
				mObject.put("fileStr", fileStr);
				xmlString = WebServiceClient.callWebService(
						"AccountService.asmx", "SaveImageForAndroid",
						mObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xmlString;
		}
	}

	/**
	 * Fetches the enquiry by enquireId and fills the header views: title, number, service field,
	 * location, quantity, budget, date and description.
	 */
	class LoadEnquireViewTask extends AsyncTask<String, Void, String> {
		Context context;

		public LoadEnquireViewTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... args) {
			String res = null;
			try {
				res = requestEnquireView();
			} catch (Exception e) {

			}
			return res;
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(String result) {
			try {

				JSONObject res;
				try {
					res = new JSONObject(result);

					title.setText(res.getString("ServiceName"));
					// The displayed enquiry number is the server's EnquireID prefixed with "JX".
					code.setText("询价单号：JX" + res.getString("EnquireID"));
					type.setText("服务类型：" + res.getString("FieldName"));
					address.setText("交付地点：" + res.getString("Province")
							+ res.getString("City"));
					num.setText("数量：" + res.getString("Quantity"));
					budget.setText("预算：￥" + res.getString("Budget"));
					// The stoptime view shows the enquiry's AddTime as formatted by
					// DateUtils.formatDate.
					stoptime.setText(DateUtils.formatDate(res
							.getString("AddTime")));
					xjms.setText("询价描述：" + res.getString("Describe"));

					String invoiceType = res.getString("InvoiceType");
					// InvoiceType codes "0" to "3" map to fixed labels. Any other code leaves fpyq
					// with its layout text.
					switch (invoiceType) {
					case "0":
						fpyq.setText("发票要求：无发票");
						break;
					case "1":
						fpyq.setText("发票要求：企业增值发票");
						break;
					case "2":
						fpyq.setText("发票要求：企业普通发票");
						break;
					case "3":
						fpyq.setText("发票要求：个人普通发票");
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("没有更多相关信息");
				}
			} catch (Throwable e) {
				throw e;
			}
		}

		protected String requestEnquireView() {
			JSONObject mObject = new JSONObject();
			String xmlString = "";
			try {
				mObject.put("id", enquireId);
				xmlString = WebServiceClient.callWebService(
						"ServiceService.asmx", "GetEnquireView",
						mObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xmlString;
		}
	}

	class LoadDemandInfoTask extends AsyncTask<String, Void, String> {
		Context context;

		public LoadDemandInfoTask(Context context) {
			this.context = context;
			// The dialog opens as soon as the task is constructed, before execute. The finally
			// block in onPostExecute closes it even when parsing fails.
			showProgressDialog(context);
		}

		@Override
		protected String doInBackground(String... args) {
			String res = null;
			try {
				res = requestDemandInfo();
			} catch (Exception e) {

			}
			return res;
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(String result) {
			try {
				JSONArray res = new JSONArray(result);
				// Only the first element of the returned array is used. An empty array throws a
				// JSONException and leaves the contact fields unfilled.
				JSONObject demandInfo = res.getJSONObject(0);

				m_name.setText("需求方：" + demandInfo.getString("dUserName"));
				f_name.setText("服务方：" + demandInfo.getString("ShopName"));
				m_qname.setText("公司名：" + demandInfo.getString("dEnterpriseName"));
				f_qname.setText("公司名：" + demandInfo.getString("EnterpriseName"));
				m_link.setText("联系人：" + demandInfo.getString("dLinkName"));
				f_link.setText("联系人：" + demandInfo.getString("LinkName"));
				m_tel.setText("手机：" + demandInfo.getString("dLinkMobile"));
				f_tel.setText("手机：" + demandInfo.getString("LinkMobile"));
				m_email.setText("邮箱：" + demandInfo.getString("dLinkEmail"));
				f_email.setText("邮箱：" + demandInfo.getString("LinkEmail"));

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				dismissProgressDialog(context);
			}
		}

		protected String requestDemandInfo() {
			JSONObject mObject = new JSONObject();
			String xmlString = "";
			try {
				mObject.put("enquireId", enquireId);
				xmlString = WebServiceClient.callWebService(
						"ServiceService.asmx", "GetDemandAndShopByEnquireId",
						mObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xmlString;
		}
	}

	/**
	 * Loads the existing line items for quoteId, builds the adapter over them and shows their
	 * total. It then always starts LoadQuoteInfoTask.
	 */
	class LoadDetailTask extends AsyncTask<String, Void, String> {
		Context context;

		public LoadDetailTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... args) {
			String res = null;
			try {
				res = requestDetails();
			} catch (Exception e) {

			}
			return res;
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(String result) {
			try {
				JSONArray res = new JSONArray(result);
				// optDouble makes a missing or non-numeric quantity or price count as 0. For
				// example, rows 2 × 3 and 1 × 4.5 give 10.5, shown as "10.50".
				Double sum = 0.0;
				for (int i = 0; i < res.length(); i++) {
					JSONObject detailJson = res.getJSONObject(i);
					QuoteDetail item = new QuoteDetail();
					item.setRemark(detailJson.getString("Remark"));
					item.setDetailName(detailJson.getString("DetailName"));
					item.setQuantity(detailJson.getString("Quantity"));
					item.setPrice(detailJson.getString("UPrice"));
					item.setUnit(detailJson.getString("Unit"));
					item.setQuoteDetailId(detailJson.getString("QuoteDetailID"));
					// Unformatted product, e.g. "4" × "2.5" gives "10.0"; an empty or non-numeric
					// value counts as 0.
					item.setSubtotal(""
							+ detailJson.optDouble("UPrice", 0)
							* detailJson.optDouble("Quantity", 0));
					// The same item goes into both lists. EditQuoteTask uses originalDetails to
					// delete these rows by QuoteDetailID after re-adding the current ones.
					quoteDetails.add(item);
					originalDetails.add(item);
					sum += detailJson.optDouble("Quantity", 0)
							* detailJson.optDouble("UPrice", 0);
				}
				DecimalFormat df = new DecimalFormat("#.00");
				// The adapter is created only here, which is why the mode "2" tap in onClick
				// checks it for null.
				adapter = new QuoteItemAdapter(context, quoteDetails);
				list.setAdapter(adapter);
				allpirce.setText(df.format(sum));
			} catch (JSONException e) {
				e.printStackTrace();
				// When the details response is not a JSON array, one blank row is shown.
				QuoteDetail item = new QuoteDetail();
				item.setRemark("");
				item.setDetailName("");
				item.setQuantity("");
				item.setPrice("");
				item.setUnit("");
				item.setQuoteDetailId("");
				item.setSubtotal("");
				quoteDetails.add(item);
				adapter = new QuoteItemAdapter(context, quoteDetails);
				list.setAdapter(adapter);
			}
			// Runs after both the success and the failure branch, so the remark and quote price
			// load in either case.
			new LoadQuoteInfoTask(AddQuoteActivity.this).execute("");
		}

		protected String requestDetails() {
			JSONObject mObject = new JSONObject();
			String xmlString = "";
			try {
				mObject.put("QuoteID", quoteId);
				xmlString = WebServiceClient.callWebService(
						"DemandService.asmx", "GetQuoteDetail",
						mObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xmlString;
		}
	}

	/**
	 * Fills the remark box and the quote price from GetQuoteInfo, then marks priceLoaded.
	 */
	class LoadQuoteInfoTask extends AsyncTask<String, Void, String> {
		Context context;

		public LoadQuoteInfoTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... args) {
			String res = null;
			try {
				res = requestQuoteInfo();
			} catch (Exception e) {

			}
			return res;
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(String result) {
			try {
				JSONObject res = new JSONObject(result);
				beizhu.setText(res.getString("Remark"));
				pirce.setText(res.getString("QuotePrice"));
				priceLoaded = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		protected String requestQuoteInfo() {
			JSONObject mObject = new JSONObject();
			String xmlString = "";
			try {
				mObject.put("id", quoteId);
				xmlString = WebServiceClient.callWebService(
						"ServiceService.asmx", "GetQuoteInfo",
						mObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xmlString;
		}
	}

	/**
	 * Creates the quote header for enquireId with the remark and attachment URLs. If the server
	 * accepts it, each row is saved as a detail of the new quote.
	 */
	class SubmitQuoteTask extends AsyncTask<String, Void, String> {
		Context context;

		public SubmitQuoteTask(Context context) {
			this.context = context;
			showProgressDialog(context);
		}

		@Override
		protected String doInBackground(String... args) {
			String res = null;
			try {
				res = sendSubmitRequest();
			} catch (Exception e) {

			}
			return res;
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(String result) {
			try {
				JSONObject res = new JSONObject(result);
				if (res.getString("Result").equals("Yes")) {
					showToast("提交成功！");
					// tj is hidden after success so the same quote cannot be submitted twice.
					tj.setVisibility(View.GONE);
					// quoteId must be set before the detail tasks start, because submitDetail
					// reads the field from its background thread.
					quoteId = res.getString("QuoteID");
					for (int i = 0; i < quoteDetails.size(); i++) {
						// The five strings go in the order name, remark, quantity, unit, price,
						// matching the parameters of submitDetail.
						new AddQuoteDetailTask(AddQuoteActivity.this).execute(
								quoteDetails.get(i).getDetailName(), quoteDetails.get(i).getRemark(),
								quoteDetails.get(i).getQuantity(), quoteDetails.get(i).getUnit(),
								quoteDetails.get(i).getPrice());
					}
				} else {
					showToast("提交失败！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				dismissProgressDialog(context);
			}
		}

		protected String sendSubmitRequest() {
			JSONObject mObject = new JSONObject();
			String xmlString = "";
			try {
				// demandId is always sent as "0", and userId comes from the stored "userid"
				// preference.
				mObject.put("demandId", "0");
				mObject.put("userId", AppContext.getPreference("userid",""));
				mObject.put("enquireId", enquireId);
				mObject.put("remark", beizhu.getText().toString());
				mObject.put("attach", attachUrls);
				xmlString = WebServiceClient.callWebService(
						"ServiceService.asmx", "AddQuoteInfo",
						mObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xmlString;
		}
	}

	/**
	 * Saves the edited remark and attachment URLs for quoteId through EidtQuoteInfo. If the server
	 * accepts it, the details are replaced.
	 */
	class EditQuoteTask extends AsyncTask<String, Void, String> {
		Context context;

		public EditQuoteTask(Context context) {
			this.context = context;
			showProgressDialog(context);
		}

		@Override
		protected String doInBackground(String... args) {
			String res = null;
			try {
				res = sendEditRequest();
			} catch (Exception e) {

			}
			return res;
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(String result) {
			try {
				JSONObject res;
				try {
					res = new JSONObject(result);
					try {
						if (res.getString("Result").equals("Yes")) {
							showToast("修改成功！");
							tj.setVisibility(View.GONE);
							quoteId = res.getString("QuoteID");
							// Re-add the current rows, then delete the previously loaded ones
							for (int i = 0; i < quoteDetails.size(); i++) {
								new AddQuoteDetailTask(AddQuoteActivity.this)
										.execute(quoteDetails.get(i).getDetailName(),
												quoteDetails.get(i).getRemark(),
												quoteDetails.get(i).getQuantity(), quoteDetails.get(i)
														.getUnit(), quoteDetails.get(i)
														.getPrice());
							}
							for (int i = 0; i < originalDetails.size(); i++) {
								new DelQuoteDetailTask(AddQuoteActivity.this)
										.execute(originalDetails.get(i).getQuoteDetailId());
							}
						} else {
							showToast("修改失败！");
						}
					} catch (Exception e) {
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} finally {
				dismissProgressDialog(context);
			}
		}

		protected String sendEditRequest() {
			JSONObject mObject = new JSONObject();
			String xmlString = "";
			try {
				mObject.put("id", quoteId);
				mObject.put("remark", beizhu.getText().toString());
				mObject.put("attach", attachUrls);
				xmlString = WebServiceClient.callWebService(
						"ServiceService.asmx", "EidtQuoteInfo",
						mObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xmlString;
		}
	}

	/**
	 * Saves one line item under the current quoteId on the server.
	 */
	class AddQuoteDetailTask extends AsyncTask<String, Void, String> {
		Context context;

		public AddQuoteDetailTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... args) {
			String res = null;
			try {
				res = submitDetail(args[0], args[1], args[2], args[3], args[4]);
			} catch (Exception e) {

			}
			return res;
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(String result) {
			JSONObject res;
			try {
				res = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		protected String submitDetail(String detailname, String remark,
				String quantity, String unit, String uPrice) {
			JSONObject mObject = new JSONObject();
			String xmlString = "";
			try {
				mObject.put("id", quoteId);
				mObject.put("detailName", detailname);
				mObject.put("remark", remark);
				mObject.put("quantity", quantity);
				mObject.put("unit", unit);
				mObject.put("price", uPrice);
				xmlString = WebServiceClient.callWebService(
						"ServiceService.asmx", "AddQuoteDetail",
						mObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xmlString;
		}
	}

	/**
	 * Deletes one line item on the server by its QuoteDetailID.
	 */
	class DelQuoteDetailTask extends AsyncTask<String, Void, String> {
		Context context;

		public DelQuoteDetailTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... args) {
			String res = null;
			try {
				res = deleteDetail(args[0]);
			} catch (Exception e) {

			}
			return res;
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(String result) {
			JSONObject res;
			try {
				res = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		protected String deleteDetail(String detailid) {
			JSONObject mObject = new JSONObject();
			String xmlString = "";
			try {
				mObject.put("id", detailid);
				xmlString = WebServiceClient.callWebService(
						"ServiceService.asmx", "DelQuoteDetail",
						mObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xmlString;
		}
	}

	/**
	 * Lists the saved attachments of quoteId and adds one row per AttachName. Those rows then
	 * count in buildAttachUrls on the next edit.
	 */
	class LoadAttachTask extends AsyncTask<String, Void, String> {
		Context context;

		public LoadAttachTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... args) {
			String res = null;
			try {
				res = requestAttachments();
			} catch (Exception e) {

			}
			return res;
		}

		@SuppressLint("SimpleDateFormat")
		protected void onPostExecute(String result) {

			try {
				// A reply that is not a JSON array adds no rows. If a later element fails, the
				// rows added before it stay.
				JSONArray res = new JSONArray(result);
				for (int i = 0; i < res.length(); i++) {
					JSONObject attachJson = res.getJSONObject(i);
					addAttachView(attachJson.getString("AttachName"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		protected String requestAttachments() {
			JSONObject mObject = new JSONObject();
			String xmlString = "";
			try {
				mObject.put("QuoteID", quoteId);
				xmlString = WebServiceClient.callWebService(
						"DemandService.asmx", "GetQuoteAttach",
						mObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xmlString;
		}
	}
}
