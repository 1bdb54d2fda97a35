/*
 * Shows the messages the GetSmsList web service returns for request type "2" in a pull-to-refresh
 * list, ten per page. onCreateView builds and wires the view only once per instance, then calls
 * loadData. loadData starts ShangWuLoadTask only when the view exists, userVisible is set and no
 * response has yet been handled. The task fetches page pageIndex off the main thread, then on the
 * main thread parses the JSON array into messages, creates the adapter on the first load, puts the
 * footer back at the end and advances pageIndex. The refresh and item-click listeners receive this
 * fragment, whose public fields hold that state.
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
import com.velrono.lzj.cloudproduce.bean.MessageItem;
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

public class ShangWuFragment extends BaseFragment {

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A later call on the same instance reuses the kept view, so the layout, listeners and
		// first load are each set up once.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_xitong, null);
			// viewCreated has to be set before loadData, because its guard checks it.
			viewCreated = true;
			initViews();
			loadData();
		}
		return rootView;
	}

	public View rootView;
	public PullToRefreshListView listView;
	public View footerView;
	public ShangWuMessageAdapter adapter;

	private boolean viewCreated;
	/**
	 * Set when the first response is handled, even a failed one, so loadData never starts a second
	 * task.
	 */
	private boolean dataLoaded;

	public List<MessageItem> messages = new ArrayList<MessageItem>();
	/**
	 * The page sent as currentpage starts at 1 and rises by one after each parsed response, so the
	 * first success moves it from 1 to 2.
	 */
	public int pageIndex = 1;
	public boolean firstLoad = true;
	/**
	 * When true, the next handled response replaces the rows instead of appending to them and
	 * notifies the adapter; it is reset after a parse.
	 */
	public boolean refreshing = false;

	public void initViews() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.listview);
		// BOTH allows pulls from the top and from the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.footer, null);
		listView.setOnRefreshListener(new ShangWuRefreshListener(this));
		listView.setOnItemClickListener(new ShangWuItemClickListener(this));
	}

	/**
	 * Appends one MessageItem per array entry, with AddTime passed through DateUtils.formatTime.
	 * An entry that is not an object or lacks any of the four keys is logged and skipped while the
	 * rest are still added. An empty array adds nothing.
	 */
	public void parseMessages(JSONArray result) {
		for (int i = 0; i < result.length(); i++) {
			JSONObject obj;
			try {
				obj = result.getJSONObject(i);
				MessageItem message = new MessageItem();
				message.setTime(DateUtils.formatTime(obj.getString("AddTime")));
				message.setTitle(obj.getString("SmsTitle"));
				message.setSmsId(obj.getString("SmsID"));
				message.setIsRead(obj.getString("IsRead"));
				messages.add(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class ShangWuMessageAdapter extends BaseAdapter {

		class ViewHolder {
			TextView timeView;
			TextView detailView;
			TextView tipsView;
		}

		/**
		 * Points at the holder of the row bound most recently; each row keeps its own holder in
		 * its tag.
		 */
		public ViewHolder holder = null;
		private Context context;
		/**
		 * The same list instance as messages, so rows appended there show up here without calling
		 * setData.
		 */
		private List<MessageItem> data;

		public Context getContext() {
			return context;
		}

		public List<MessageItem> getData() {
			return data;
		}

		public void setData(List<MessageItem> data) {
			this.data = data;
		}

		public ShangWuMessageAdapter(Context context,
				List<MessageItem> data) {
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated only when no recycled one is offered; a recycled view
			// reuses the holder found in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AppContext.getInstance2()).inflate(
						R.layout.xitong_itme, null);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.time);
				holder.detailView = (TextView) convertView
						.findViewById(R.id.detail);
				holder.tipsView = (TextView) convertView
						.findViewById(R.id.tips);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.timeView.setText(data.get(position).getTime());
			holder.detailView.setText(data.get(position).getTitle());
			// "1" marks a message as already read
			if (data.get(position).getIsRead().equals("1")) {
				holder.tipsView.setVisibility(View.GONE);
			} else {
				holder.tipsView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	@Override
	protected void loadData() {
		// All three conditions must hold, so a call made before the view exists, or while the page
		// is hidden, starts no request.
		if (viewCreated && userVisible && !dataLoaded) {
			new ShangWuLoadTask(getActivity()).execute();
		}
	}

	class ShangWuLoadTask extends AsyncTask<String, Void, String> {
		Context context;

		public ShangWuLoadTask(Context context) {
			this.context = context;
			// The loading dialog opens when the task is created, and the finally block of
			// handleResponse closes it.
			showLoadingDialog(this.context);
		}

		@Override
		protected String doInBackground(String... params) {
			String response = null;
			try {
				response = requestMessages();
			} catch (Exception e) {
			}
			// A failed request yields an empty string or null, and neither parses as a JSON array,
			// so handleResponse falls into its catch.
			return response;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		@SuppressLint("SimpleDateFormat")
		protected void handleResponse(String result) {
			try {
				// Set before parsing, so a failed response also counts as loaded.
				dataLoaded = true;
				JSONArray results = new JSONArray(
						result);
				if (refreshing && messages.size() > 0) {
					// Cleared in place rather than replaced, so the adapter keeps the same list.
					messages.clear();
				}
				// The footer is taken off before the new rows and added back afterwards, so
				// exactly one footer stays at the end. It is not selectable: a tap on it opens no
				// message.
				if (listView.getRefreshableView()
						.getFooterViewsCount() > 0) {
					listView.getRefreshableView()
							.removeFooterView(footerView);
				}
				parseMessages(results);
				// Only the first success creates an adapter over messages itself; later responses
				// fill that same list.
				if (firstLoad) {
					adapter = new ShangWuMessageAdapter(context,
							messages);
					listView
							.setAdapter(adapter);
					firstLoad = false;
				}
				if (refreshing) {
					adapter.notifyDataSetChanged();
				}
				listView.getRefreshableView()
						.addFooterView(footerView, null, false);
				refreshing = false;
				pageIndex += 1;
			} catch (Exception e) {
				e.printStackTrace();
				// Shown on any failure, including an empty or unreadable response; the text says
				// there is no more related information.
				showToast("没有更多相关信息");
			} finally {
				// Runs on success and on failure alike, so the pull indicator always stops and the
				// dialog always closes.
				listView.onRefreshComplete();
				dismissLoadingDialog(context);
			}
		}

		protected String requestMessages() {

			String response = "";
			JSONObject para = new JSONObject();
			try {
				// Type "2" picks this tab's messages; the other two tabs send "1" and "3".
				para.put("type", "2");
				// The user id comes from the stored "userid", or an empty string if none is
				// stored.
				para.put("uid", AppContext.getString2("userid", ""));
				para.put("pagesize", 10);
				para.put("currentpage", pageIndex);
				response = WebServiceClient.callWebService(
						"MessageService.asmx", "GetSmsList", para.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}
	}

}
