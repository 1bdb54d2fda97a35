/*
 * Shows a paged list of demands fetched from a web service and filtered by keyword, category ids,
 * province/city and status. Each filter change (the search button, or a result from the category,
 * status or address screen started with request codes 1, 2 and 3) resets currentPage and maxPage
 * to 1, sets refreshing and starts a LoadDemandTask. The task sends a JSON request built from the
 * activity's filter fields on a background thread. Back on the UI thread it reads the page count,
 * updates the search summary, clears demands when refreshing, appends items through parseDemands
 * and advances currentPage. DemandAdapter holds the same demands list and is created once, on the
 * first successful load, so later loads change that list in place.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.DemandItem;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求大厅界面
 */
public class DemandHallActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The adapter keeps this same list object after the first load: a refresh clears it and every
     * load appends to it, so it must be changed in place and never reassigned.
     */
    public List<DemandItem> demands = new ArrayList<DemandItem>(); // 需求列表
    /**
     * Filled in step with typeIds by setSelectedTypes, so a name and its id share an index.
     * SelectedTypeAdapter is built over this same list object.
     */
    public List<String> typeNames = new ArrayList<String>(); // 已选择类别名称列表

    public TextView resultText, numText, categoryText;
    public PullToRefreshListView demandListView; // 下拉刷新列表
    public DemandAdapter demandAdapter; // 需求列表适配器
    public View footerView;
    public GridView typeGrid; // 类型列表
    public SelectedTypeAdapter typeAdapter; // 类型适配器
    public ImageView backButton, categoryButton, searchButton; // 返回按钮，类别按钮，搜索按钮
    public PercentRelativeLayout showLayout; // 显示搜索统计结果ViewLayout, 提示有多少关于什么关键字的搜索结果
    public EditText keywordEdit; // 需求名称
    public Button submitButton; // 发布
    /**
     * status "-1" is the same value DemandStatusActivity returns for "all". categoryIds is the
     * comma-separated id string from the category screen and is sent to the service as "fields".
     */
    public String keyword = "", province = "", city = "", status = "-1",
            categoryIds = ""; // 搜索的关键字, 省份, 城市, 状态, 类别id
    /**
     * currentPage is the next page to request. loadPage only calls the service while currentPage
     * <= maxPage, and each successful response overwrites maxPage with its "max" value.
     */
    public int currentPage = 1, maxPage = 1; // 当前页, 最大页
    /**
     * firstLoad lets showDemands create the adapter exactly once. refreshing makes the next
     * successful result replace the list and scroll to the top, and is cleared after that result.
     */
    public boolean firstLoad = true, refreshing = false; // 是否第一次加载, 刷新
    public TextView areaText, statusText, statusLabel, addressText;

    public List<String> typeIds = new ArrayList<String>(); // 已选择类别id列表
    /**
     * Only when this is true does showDemands touch the summary layout; the status and address
     * changes leave it as it is.
     */
    public boolean searching = false; // 是否在搜索中
    public String categoryNames = ""; // 类别名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_hall);
        ActivityCollector.getInstance().addActivity(this);

        /**
         * 初始化
         */
        showLayout = (PercentRelativeLayout) findViewById(R.id.show);
        resultText = (TextView) findViewById(R.id.name);
        numText = (TextView) findViewById(R.id.num);
        categoryText = (TextView) findViewById(R.id.leibie);
        demandListView = (PullToRefreshListView) findViewById(R.id.listview);
        // Mode.BOTH lets the list be pulled at either end; DemandHallRefreshListener, set below,
        // receives those pulls.
        demandListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Inflated once and reused: showDemands removes this same view before each load's items
        // are added and adds it back afterwards.
        footerView = getLayoutInflater().inflate(R.layout.footer, null);

        typeGrid = (GridView) findViewById(R.id.grid);
        categoryButton = (ImageView) findViewById(R.id.type);
        categoryButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.last);
        searchButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        keywordEdit = (EditText) findViewById(R.id.f_name);

        areaText = (TextView) findViewById(R.id.textView1);
        areaText.setOnClickListener(this);
        statusLabel = (TextView) findViewById(R.id.textView2);
        statusLabel.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.didian);
        addressText.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.xqtype);
        statusText.setOnClickListener(this);

        // A keyword can arrive in the "str" extra; when it is non-empty the first load counts as a
        // search and shows the result summary.
        keyword = getIntent().getStringExtra("str");
        keywordEdit.setText(keyword);
        if (!keyword.equals(""))
            searching = true;

        demandListView.setOnItemClickListener(new DemandHallItemClickListener(this));

        demandListView
                .setOnRefreshListener(new DemandHallRefreshListener(this));

        // The first load runs with currentPage 1 and refreshing false, so nothing is cleared and
        // firstLoad creates the adapter.
        new LoadDemandTask(this).execute();
    }

    /**
     * 解析内容
     *
     * @param array
     */
    public void parseDemands(JSONArray array) {
        // Parsed items are appended to demands. A JSONException, or a NumberFormatException from
        // the budget or SideRmd parsing, skips only its own item.
        for (int i = 0; i < array.length(); i++) {
            // Each item has its own try, so one malformed object only drops that item and parsing
            // goes on with the next index.
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                DemandItem demand = new DemandItem();
                demand.setTruthValid(jsonObject.getString("TruthValid")); // 是否认证

                // Only the exact strings "0.0" for both bounds mean a negotiable price. Otherwise
                // each bound is rounded by DecimalFormat("0"), which rounds half to even:
                // BudgetMin "1500.5" and BudgetMax "2999.6" give "预算：￥1500~￥3000". A bound too
                // large for int makes parseInt throw, and the item is skipped.
                if ((jsonObject.getString("BudgetMin").equals("0.0")) // 预算
                        && (jsonObject.getString("BudgetMax").equals("0.0"))) {
                    demand.setBudget("预算：议价");
                } else {
                    demand.setBudget("预算："
                            + "￥"
                            + Integer.parseInt(new DecimalFormat("0")
                            .format(Double.parseDouble(jsonObject
                                    .getString("BudgetMin"))))
                            + "~"
                            + "￥"
                            + Integer
                            .parseInt(new DecimalFormat("0")
                                    .format(Double.parseDouble(jsonObject
                                            .getString("BudgetMax")))));
                }

                demand.setQuantity("数量：" + jsonObject.getString("DemandNum")); // 数量
                demand.setFieldName("需求类别：" + jsonObject.getString("FieldName")); // 需求类别
                demand.setDemandNo("需求编号：" + jsonObject.getString("DemandID")); // 需求编号
                demand.setQuoteCount(jsonObject.getString("QuoteCnt")); // 报价单数量
                demand.setIntentionCount(jsonObject.getString("IntentionCnt")); // 承接意向数量
                demand.setEnterpriseName(jsonObject.getString("EnterpriseName")); // 用户企业名称
                demand.setDemandName(jsonObject.getString("DemandName")); // 需求名称
                demand.setBrief(jsonObject.getString("Brief")); // 需求详情
                // A non-"0" OrderID marks the demand as ended whatever SideRmd says. Otherwise
                // SideRmd is the number of days left: below 0 is ended, 0 ends today, and 3 gives
                // "3天后结束". Locked "1" replaces the end-time text with "锁定", but the status stays
                // in progress.
                if (!jsonObject.getString("OrderID").equals("0")) { // 订单状态
                    demand.setStatus("已结束");
                    demand.setEndTime("已结束");
                } else {
                    int remain = Integer.parseInt(jsonObject
                            .getString("SideRmd")); // 剩余天数
                    if (remain < 0) {
                        demand.setEndTime("已结束");
                        demand.setStatus("已结束");
                    } else if (remain > 0) {
                        if (jsonObject.getString("Locked").equals("1")) {
                            demand.setEndTime("锁定");
                        } else {
                            demand.setEndTime(remain + "天后结束");
                        }
                        demand.setStatus("进行中");
                    } else if (remain == 0) {
                        if (jsonObject.getString("Locked").equals("1")) {
                            demand.setEndTime("锁定");
                        } else {
                            demand.setEndTime("今天结束");
                        }
                        demand.setStatus("进行中");
                    }
                }
                // The bare DemandID is stored apart from the prefixed display text in demandNo.
                demand.setDemandId(jsonObject.getString("DemandID"));

                // The item is added only after all its fields have been read, so a failing item
                // never shows up half filled.
                demands.add(demand);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The four shared AppContext lists are cleared together, and only when
                // pendingItems has entries; the hardware back key does the same cleanup.
                if (AppContext.pendingItems.size() > 0) {
                    AppContext.pendingItems.clear();
                    AppContext.historyItems.clear();
                    AppContext.cartItems.clear();
                    AppContext.favoriteItems.clear();
                }
                finish();
                break;
            case R.id.type:
                Intent intent = new Intent(this, DemandClassActivity.class);
                // Request code 1 selects the category branch of onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.submit:
                // An empty stored "userid" counts as not logged in, and a login dialog is shown
                // instead of opening the add screen.
                if (!AppContext.getPreference("userid", "").equals("")) {
                    Intent addDemandIntent = new Intent(this, AddDemandActivity.class);
                    startActivity(addDemandIntent);
                } else {
                    showLoginDialog(this);
                }
                break;
            case R.id.last:
                // The keyword is read from the edit box at click time. Paging is reset and
                // refreshing is set so the new results replace the current list instead of being
                // appended.
                searching = true;
                keyword = keywordEdit.getText().toString();
                currentPage = 1;
                maxPage = 1;
                refreshing = true;
                new LoadDemandTask(this).execute();
                break;
            case R.id.textView1:
            // Both the area label and the address value open the same picker with extra "index" 1;
            // its result comes back under request code 3.
            case R.id.didian:
                Intent addressIntent = new Intent(this, GetAddressActivity.class);
                addressIntent.putExtra("index", 1);
                startActivityForResult(addressIntent, 3);
                break;
            case R.id.textView2:
            case R.id.xqtype:
                Intent statusIntent = new Intent(this, DemandStatusActivity.class);
                startActivityForResult(statusIntent, 2);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button: it clears the shared lists when pendingItems is non-empty, then
        // finishes, and returns false instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppContext.pendingItems.size() > 0) {
                AppContext.pendingItems.clear();
                AppContext.historyItems.clear();
                AppContext.cartItems.clear();
                AppContext.favoriteItems.clear();
            }
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-empty "ids" result is split into typeIds and typeNames, and the horizontal grid
        // gets a new adapter sized to them. An empty result clears the names and shows "全部". In
        // both cases paging resets, searching is set and a refreshing load starts.
        if (requestCode == 1 && resultCode == RESULT_OK) {// 分类
            if (data != null) {
                String ids = data.getExtras().getString("ids");
                String names = data.getExtras().getString("names");
                if (!ids.equals("")) {
                    categoryText.setText("类别：");
                    categoryNames = names;
                    setSelectedTypes(ids, names);
                    // 改变GRIDVIEW布局
                    typeAdapter = new SelectedTypeAdapter(
                            AppContext.getInstance2(), typeNames);
                    // One extra column is added to the count of names (see setGridColumns).
                    setGridColumns(typeNames.size() + "");
                    typeGrid.setAdapter(typeAdapter);
                    categoryIds = ids;
                } else {
                    categoryNames = "";
                    categoryText.setText("类别：全部");
                    typeNames.clear();
                    if (typeAdapter != null) {
                        typeAdapter.notifyDataSetChanged();
                    }
                    categoryIds = "";
                }
                currentPage = 1;
                maxPage = 1;
                refreshing = true;
                searching = true;
                new LoadDemandTask(this).execute();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) { //进度
            if (data != null) {
                status = data.getExtras().getString("status");
                statusText.setText(data.getExtras().getString("statusname"));
                currentPage = 1;
                maxPage = 1;
                refreshing = true;
                new LoadDemandTask(this).execute();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {//省市
            if (data != null) {
                province = data.getExtras().getString("province");
                city = data.getExtras().getString("city");
                // The address line shows the province alone, or "province city " with trailing
                // spaces. The check on an empty province comes after, so it overrides both and
                // shows "全部 ".
                if (city.equals("")) {
                    addressText.setText(province);
                } else {
                    addressText.setText(province + " " + city + " ");

                }
                if (province.equals(""))
                    addressText.setText("全部" + " ");
                currentPage = 1;
                maxPage = 1;
                refreshing = true;
                new LoadDemandTask(this).execute();
            }
        }
    }

    /**
     * 保存已选择的类别id和名称
     */
    public void setSelectedTypes(String ids, String names) {
        // Both lists are cleared and refilled in place, so a repeated selection never piles up
        // entries and any adapter holding typeNames still sees the current names.
        if (typeIds != null) {
            typeIds.clear();
        }
        if (typeNames != null) {
            typeNames.clear();
        }
        // Names and ids are split on commas and matched by position: ids "3,7" with names "A,B"
        // give typeIds [3, 7] and typeNames [A, B].
        String[] selectedTypeNames = names.split(",");
        String[] selectedTypeIds = ids.split(",");
        Collections.addAll(typeNames, selectedTypeNames);
        Collections.addAll(typeIds, selectedTypeIds);
    }

    /**
     * Does nothing; clicks on the demand list go to the DemandHallItemClickListener set in
     * onCreate.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void setGridColumns(String length) {
        // Sizes the grid wider than its columns so every name sits in one horizontal row. With 2
        // names at density 2.0 there are 3 columns, the grid is 81 × 3 × 2 = 486 px wide, and each
        // column is 160 px.
        int columnCount = Integer.parseInt(length) + 1;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (81 * columnCount * density);
        int itemWidth = (int) (80 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                allWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        typeGrid.setLayoutParams(params); // 设置GRIDVIEW布局参数,横向布局的关键
        typeGrid.setColumnWidth(itemWidth); // 设置列表项宽
        typeGrid.setHorizontalSpacing(0); // 设置列表项水平间距
        typeGrid.setStretchMode(GridView.NO_STRETCH);
        typeGrid.setNumColumns(columnCount); // 设置列数量=列表集合数
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_demand_hall, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 分类列表适配器
     */
    class SelectedTypeAdapter extends BaseAdapter {
        /**
         * This is the same list object as typeNames, so clearing or refilling typeNames changes
         * what this adapter shows.
         */
        List<String> items;
        private Context context;
        final DemandHallActivity activity = DemandHallActivity.this;

        public SelectedTypeAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        public Context getContext() {
            return context;
        }

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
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
            LayoutInflater li = LayoutInflater.from(AppContext
                    .getInstance2());
            // A new row is inflated on every call and convertView is ignored. The delete icon gets
            // a listener that holds this adapter and the row position.
            View view = li.inflate(R.layout.type_itme, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView del = (ImageView) view.findViewById(R.id.del);
            title.setText(items.get(position));
            del.setOnClickListener(new DemandHallDeleteListener(this, position));
            return view;
        }
    }

    class DemandAdapter extends BaseAdapter {
        /**
         * Overwritten on every getView call, so outside a call it only refers to the holder of the
         * last row bound.
         */
        public ViewHolder holder = null;
        private Context context;
        private List<DemandItem> demands;
        final DemandHallActivity activity = DemandHallActivity.this;

        public DemandAdapter(Context context, List<DemandItem> demands) {
            this.context = context;
            this.demands = demands;
        }

        public Context getContext() {

            return context;
        }

        public List<DemandItem> getDemands() {

            return demands;
        }

        public void setDemands(List<DemandItem> demands) {

            this.demands = demands;
        }

        @Override
        public int getCount() {

            return demands.size();
        }

        @Override
        public Object getItem(int position) {

            return demands.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when none is offered for reuse; a recycled row brings its
            // ViewHolder in its tag, so the findViewById calls are skipped.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater li = LayoutInflater.from(AppContext
                        .getInstance2());
                convertView = li.inflate(R.layout.demand_hall_itme, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.title);
                holder.typeText = (TextView) convertView.findViewById(R.id.type);
                holder.budgetText = (TextView) convertView
                        .findViewById(R.id.budget);
                holder.quoteText = (TextView) convertView.findViewById(R.id.bjd);
                holder.stopTimeText = (TextView) convertView
                        .findViewById(R.id.stoptime);
                holder.intentText = (TextView) convertView
                        .findViewById(R.id.cjyx);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.statusButton = (Button) convertView
                        .findViewById(R.id.status);
                holder.quantityText = (TextView) convertView
                        .findViewById(R.id.quantity);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A new listener is attached on every bind, so a recycled row never keeps an earlier
            // row's listener.
            holder.imageView.setOnClickListener(new MedalExplainClickListener(this));
            holder.titleText.setText(demands.get(position).getDemandName());
            holder.typeText.setText(demands.get(position).getFieldName());
            holder.budgetText.setText(demands.get(position).getBudget());
            holder.quantityText.setText(demands.get(position).getQuantity());
            // Visibility is set in both branches because a recycled row would otherwise keep the
            // state of the row it last showed. A count of "0" hides the line; any other count is
            // shown in orange-red through Html.fromHtml.
            if (demands.get(position).getQuoteCount().equals("0")) {
                holder.quoteText.setVisibility(View.GONE);
            } else {
                holder.quoteText.setVisibility(View.VISIBLE);
                holder.quoteText.setText(Html.fromHtml("报价单("
                        + "<font color=#FF3C00>"
                        + demands.get(position).getQuoteCount() + "" + "</font>"
                        + ")"));
            }
            if (demands.get(position).getIntentionCount().equals("0")) {
                holder.intentText.setVisibility(View.GONE);
            } else {
                holder.intentText.setVisibility(View.VISIBLE);
                holder.intentText.setText(Html.fromHtml("承接意向("
                        + "<font color=#FF3C00>"
                        + demands.get(position).getIntentionCount() + "" + "</font>"
                        + ")"));

            }
            holder.statusButton.setText(demands.get(position).getStatus());
            holder.stopTimeText.setText(demands.get(position).getEndTime());
            // Only TruthValid "1" shows the image, and that image's click listener was attached
            // above.
            if (demands.get(position).getTruthValid().equals("1")) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView titleText, typeText, budgetText, quoteText, extraText,
                    intentText, stopTimeText, quantityText;
            Button statusButton;
            ImageView imageView;
        }
    }

    /**
     * 异步加载需求 参数里有个status参数，如果改变则重新加载数据
     */
    class LoadDemandTask extends AsyncTask {
        /**
         * The context passed to the constructor; the loading dialog is shown and dismissed with
         * this same context.
         */
        Context context;

        @Override
        protected Object doInBackground(Object... params) {
            return loadPage(params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            showDemands((String) result);
        }

        /**
         * Runs on the thread that creates the task, before execute, so the loading dialog is up
         * before the background request starts; showDemands always dismisses it in its finally
         * block.
         */
        public LoadDemandTask(Context context) {
            this.context = context;
            showLoadingDialog(context);
        }

        /**
         * Once currentPage is past maxPage no request is made and "" is returned. An exception
         * leaves null. Either way the JSONObject constructor in showDemands throws, so its catch
         * path shows the "no more" toast and currentPage does not change.
         */
        protected String loadPage(Object... params) {
            String result = null;
            try {
                if (currentPage <= maxPage) {
                    result = requestDemandList();
                } else {
                    result = "";

                }

            } catch (Exception e) {

            }
            return result;
        }

        @SuppressLint("SimpleDateFormat")
        protected void showDemands(String result) {
            try {
                // Expects an object with an "array" of items and a "max" value. maxPage is updated
                // before anything else so the next loadPage sees the new limit.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray array = jsonObject.getJSONArray("array"); // 需求列表
                maxPage = DateUtils
                        .toInt(jsonObject.getString("max")); // 需求最大页

                // A category search takes precedence over a keyword search. The same "max" value
                // is shown as the result number, and with neither a category nor a keyword the
                // summary is hidden.
                if (searching) {
                    showLayout.setVisibility(View.VISIBLE);
                    if (!categoryNames.equals("")) { // 搜索类别
                        resultText.setText(Html
                                .fromHtml("共找到“<font color=#ff0000>"
                                        + DateUtils.safeString(categoryNames)
                                        + "</font>”相关<font color=#ff0000>"
                                        + jsonObject.getString("max")
                                        + "</font>个结果"));
                    } else { // 搜索关键字
                        if (!DateUtils
                                .safeString(keyword).equals("")) {
                            resultText
                                    .setText(Html
                                            .fromHtml("共找到“<font color=#ff0000>"
                                                    + DateUtils
                                                    .safeString(keyword)
                                                    + "</font>”相关<font color=#ff0000>"
                                                    + jsonObject
                                                    .getString("max")
                                                    + "</font>个结果"));
                        } else { // 隐藏搜索布局
                            showLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // Cleared before parsing so a refreshing load replaces the list instead of adding
                // to it.
                if (refreshing) { // 刷新清空列表
                    if (demands.size() > 0) {
                        demands.clear();
                    }
                }
                // The footer is taken off before new items arrive and added back at the end, so
                // the list never carries more than one copy of it.
                if (demandListView.getRefreshableView()
                        .getFooterViewsCount() > 0) {
                    demandListView.getRefreshableView()
                            .removeFooterView(footerView);
                }
                parseDemands(array);
                // Only the first successful load creates the adapter; later loads change the same
                // demands list it already holds.
                if (firstLoad) {
                    demandAdapter = new DemandAdapter(context, demands);
                    demandListView.setAdapter(demandAdapter);
                    firstLoad = false;
                }
                if (refreshing) {
                    demandAdapter.notifyDataSetChanged();
                    demandListView.getRefreshableView()
                            .setSelection(0); // 滚动到第一条
                }
                demandListView.getRefreshableView()
                        .addFooterView(footerView, null, false); // 添加页脚
                // Reached only when everything above succeeded, so a failed load leaves the page
                // counter as it was: after the first page, currentPage is 2.
                refreshing = false;
                currentPage++;
            } catch (Exception e) {
                e.printStackTrace();
                showToast("没有更多相关信息");
            } finally {
                dismissLoadingDialog(context);
                demandListView.onRefreshComplete();
            }
        }

        /**
         * Sends the current filters with a page size of 10 and the current page number to
         * GetDemandList. Any failure while building or sending is caught and "" is returned.
         */
        protected String requestDemandList() {
            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("province", province);
                jsonObject.put("keyword", DateUtils.safeString(keyword));
                jsonObject.put("city", city); // 参数
                jsonObject.put("fields", categoryIds);
                jsonObject.put("pagesize", 10);
                jsonObject.put("currentpage", currentPage);
                jsonObject.put("status", status);
                result = WebServiceClient.callWebService(
                        "DemandService.asmx",
                        "GetDemandList",
                        jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
