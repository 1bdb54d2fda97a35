/*
 * Shows the signed-in user's enquiries as a paged pull-to-refresh list, fetched ten at a time from
 * the GetMyEnquireList web service call. EnquireLoadTask fetches a page in the background, then
 * appends it to the shared enquires list through parseEnquires and binds that list to
 * EnquireAdapter. The paging fields currentPage, pageCount, firstLoad and reloading carry state
 * between loads. Picking a time or status filter in a child activity resets paging and starts a
 * reload that replaces the list instead of extending it.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.EnquireItem;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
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

/**
 * 类名称：PutEnquireListActivity
 * 类描述：叫买列表Activity
 */
public class PutEnquireListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ImageView backButton;
    public PullToRefreshListView listView;
    public TextView timeFilterText;
    public TextView labelText;
    public TextView dateText;
    public TextView filterText;
    public TextView statusText;

    public EnquireAdapter adapter;
    /**
     * The same list object is handed to EnquireAdapter, so items appended here become the
     * adapter's rows without copying.
     */
    public List<EnquireItem> enquires = new ArrayList<>();
    public View footerView;

    /**
     * Sent as the "status" parameter; replaced by the "status" extra returned from request code 2.
     */
    public String status = "0";
    /**
     * Sent as the "time" parameter; replaced by the "time" extra returned from request code 1.
     */
    public String timeFilter = "0";

    /**
     * One-based number of the next page to request; it advances only after a page is handled
     * without error.
     */
    public int currentPage = 1;
    /**
     * Starts at 1 so the first request passes the currentPage <= pageCount guard; afterwards it is
     * taken from the response's "max" field.
     */
    public int pageCount = 1;

    /**
     * True until the first successful load creates the adapter; later loads reuse that adapter.
     */
    public boolean firstLoad = true;
    /**
     * Set by a filter change so the next successful result clears old rows, refreshes the adapter
     * and scrolls to the top; cleared after that result is handled.
     */
    public boolean reloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_enquire_list);

        ActivityCollector.getInstance().addActivity(this);

        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH allows pulling from the top and from the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Inflated once and reused: it is removed and re-added around every page that is handled.
        footerView=getLayoutInflater().inflate(R.layout.footer,null);
        timeFilterText=(TextView) findViewById(R.id.didian);
        timeFilterText.setOnClickListener(this);
        dateText=(TextView)findViewById(R.id.textView1);
        dateText.setOnClickListener(this);
        filterText=(TextView)findViewById(R.id.textView2);
        filterText.setOnClickListener(this);
        statusText=(TextView) findViewById(R.id.xjtype);
        statusText.setOnClickListener(this);
        backButton=(ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        listView.setOnItemClickListener(new PutEnquireItemClickListener(this));
        listView.setOnRefreshListener(new PutEnquireRefreshListener(this));

        // Initial load of page 1 with both filters at "0".
        new EnquireLoadTask(this).execute(new String[0]);
    }

    /**
     * The constructor runs on the creating thread and opens the progress dialog immediately;
     * doInBackground fetches off the UI thread and onPostExecute parses on it.
     */
    class EnquireLoadTask extends AsyncTask {

        Context context;

        public EnquireLoadTask(Context context){
            this.context = context;
            showProgressDialog(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        /**
         * Skips the network once every page has been fetched. For example, with pageCount 3 and
         * page 3 loaded, currentPage is 4 and "" is returned; handleResult then fails to parse it
         * and shows the no-more toast. Exceptions are swallowed here and leave result null, which
         * also ends in that toast.
         */
        protected String loadInBackground(String... params) {

            String result = null;

            try {
                if (currentPage <= pageCount) {
                    result = requestEnquires();
                } else {
                    result = "";
                }
            } catch (Exception e) {
            }

            return result;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleResult(String result) {

            try {
                // The response is expected to be an object whose "array" holds this page's rows
                // and whose "max" holds the page count.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray array = jsonObject.getJSONArray("array");
                pageCount = DateUtils.toInt(jsonObject.getString("max"));

                // Runs only after "array" and "max" were read, so a failed reload keeps the old
                // rows and leaves reloading true for the next attempt.
                if (reloading && enquires.size() > 0) {
                    enquires.clear();
                }

                // Removing the footer first keeps exactly one footer, since it is added again
                // after the new rows.
                if (listView.getRefreshableView().getFooterViewsCount() > 0) {
                    listView.getRefreshableView().removeFooterView(footerView);
                }

                parseEnquires(array);

                if (firstLoad) {
                    // The adapter wraps the enquires list itself, so later pages appear in it
                    // without a new adapter.
                    adapter = new EnquireAdapter(context, enquires);
                    listView.setAdapter(adapter);
                    firstLoad = false;
                }

                if (reloading) {
                    adapter.notifyDataSetChanged();
                    // After a filter change, scrolling to position 0 shows the first row of the
                    // new results.
                    listView.getRefreshableView().setSelection(0);
                }

                //分页添加底部视图
                listView.getRefreshableView().addFooterView(footerView, null, false);

                // Reached only on success, so a failed page is requested again with the same
                // currentPage.
                reloading = false;
                currentPage++;
            } catch (Exception e) {
                e.printStackTrace();

                // Shown for every failure: past the last page, a network error or malformed JSON.
                showToast("没有更多相关信息");
            } finally {
                // In finally so the dialog closes and the pull indicator stops even when parsing
                // fails.
                dismissProgressDialog(context);
                listView.onRefreshComplete();
            }
        }

        /**
         * Builds the request from the stored user id (default "") and the current filters, page
         * size 10 and currentPage; on failure it logs and returns "", so the caller always
         * receives a string.
         */
        protected String requestEnquires() {
            String result = "";

            JSONObject params = new JSONObject();

            try {
                params.put("userid", AppContext.getPreference("userid", ""));
                params.put("time", timeFilter);
                params.put("status", status);
                params.put("pagesize", 10);
                params.put("currentpage", currentPage);

                result = WebServiceClient.callWebService("ServiceService.asmx", "GetMyEnquireList", params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Appends one EnquireItem per array element. An element missing a key, or with a non-numeric
     * QuoteID or OrderID, is skipped.
     */
    public void parseEnquires(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);

                EnquireItem item = new EnquireItem();
                item.setEnquireId(jsonObject.getString("EnquireID"));
                item.setEnqName(jsonObject.getString("EnqName"));
                // The displayed number is the id with a "JX" prefix; for example, EnquireID "57"
                // gives "JX57".
                item.setEnquireNo("JX" + jsonObject.getString("EnquireID"));
                item.setServiceName(jsonObject.getString("ServiceName"));
                item.setAddTime(DateUtils.formatDate(jsonObject.getString("AddTime")));

                // The three checks run in order and a later match overwrites an earlier one. For
                // QuoteID "0" and OrderID "3", the status is first set to waiting, then replaced
                // by the deal-closed text because OrderID > 0.
                if(jsonObject.getString("QuoteID").equals("0")){
                    item.setStatus("等待报价");
                }

                // This branch needs OrderID to be exactly "0"; for QuoteID "5" and OrderID "12" it
                // is skipped and the next check sets the deal-closed status.
                if(Integer.parseInt(jsonObject.getString("QuoteID")) > 0&& jsonObject.getString("OrderID").equals("0")){
                    item.setStatus("查看报价");
                }

                if(Integer.parseInt(jsonObject.getString("OrderID"))> 0){
                    item.setStatus("已成交");
                }

                item.setShopName(jsonObject.getString("ShopName"));
                item.setQuoteId(jsonObject.getString("QuoteID"));

                // Reached only when every field above parsed, so a failing element adds nothing.
                enquires.add(item);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /*
       设置适配器
     */
    class EnquireAdapter extends BaseAdapter {

        /**
         * Holds the activity's enquires list by reference.
         */
        List<EnquireItem> items;

        /**
         * A single holder field is reassigned on every getView call, so it only refers to the row
         * being bound at that moment.
         */
        public EnquireViewHolder holder = null;
        final PutEnquireListActivity activity = PutEnquireListActivity.this;

        private Context context;

        public EnquireAdapter(Context context, List<EnquireItem> items) {
            this.context = context;
            this.items = items;
        }

        public Context getContext() {
            return context;
        }

        public List<EnquireItem> getItems() {
            return items;
        }

        public void setItems(List<EnquireItem> items) {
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

            if (convertView == null) {
                holder = new EnquireViewHolder();

                // Inflated with the application context and no parent; the holder is stored as the
                // view's tag for reuse.
                convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.put_enquire_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.numberView = (TextView) convertView.findViewById(R.id.num);
                holder.dateView = (TextView) convertView.findViewById(R.id.date);
                holder.typeButton = (Button) convertView.findViewById(R.id.type);
                holder.shopView = (TextView) convertView.findViewById(R.id.shopname);
                holder.serviceView = (TextView) convertView.findViewById(R.id.servicename);
                convertView.setTag(holder);
            } else {
                holder = (EnquireViewHolder) convertView.getTag();
            }

            holder.titleView.setText(items.get(position).getEnqName());
            holder.numberView.setText("询价单号：" + items.get(position).getEnquireNo());
            holder.typeButton.setText(items.get(position).getStatus());
            holder.dateView.setText("询价时间：" + items.get(position).getAddTime());
            holder.shopView.setText(items.get(position).getShopName());
            holder.serviceView.setText(items.get(position).getServiceName());

            // A new listener is attached each time a row is bound, because a recycled row view may
            // now show a different position.
            holder.typeButton.setOnClickListener(new PutEnquireViewClickListener(this, position));
            return convertView;
        }

        class EnquireViewHolder {

            TextView titleView;
            TextView numberView;
            Button typeButton;
            TextView shopView;
            TextView dateView;
            TextView serviceView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // The time filter and date labels both open EnquireDateActivity with request 1. The filter
        // and status labels both open EnquireResultActivity with request 2.
        switch (v.getId()){
            // Closes this screen without reloading anything.
            case R.id.back:
                finish();
                break;
            case R.id.textView1:
                Intent intentdate=new Intent(this,EnquireDateActivity.class);
                startActivityForResult(intentdate,1);
                break;
            case R.id.textView2:
                Intent intentstate=new Intent(this,EnquireResultActivity.class);
                startActivityForResult(intentstate,2);
                break;
            case R.id.xjtype:
                Intent intentresult=new Intent(this,EnquireResultActivity.class);
                startActivityForResult(intentresult,2);
                break;
            case R.id.didian:
                Intent intentdidian=new Intent(this,EnquireDateActivity.class);
                startActivityForResult(intentdidian,1);
                break;
        }
    }

    /**
     * Both branches store the chosen filter and its label, then reset currentPage and pageCount to
     * 1 and set reloading so the fresh page 1 replaces the list. A result that is not RESULT_OK,
     * has another request code or has null data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1 && resultCode == RESULT_OK){
            if(data !=null){
                timeFilter= data.getExtras().getString("time");
                timeFilterText.setText(data.getExtras().getString("name"));
                currentPage = 1;
                pageCount = 1;
                reloading = true;
                new EnquireLoadTask(this).execute(new String[0]);
            }
        }else if(requestCode ==2 && resultCode ==RESULT_OK){
            if(data != null){
                status=data.getExtras().getString("status");
                statusText.setText(data.getExtras().getString("statusname"));
                currentPage = 1;
                pageCount = 1;
                reloading = true;
                new EnquireLoadTask(this).execute(new String[0]);
            }
        }
    }

    /**
     * Inflates the screen's options menu; returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_put_enquire_list, menu);
        return true;
    }

    /**
     * The settings item is reported as handled without doing anything; other items go to the
     * superclass.
     */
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
}
