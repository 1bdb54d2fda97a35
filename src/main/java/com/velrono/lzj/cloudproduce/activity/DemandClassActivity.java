/*
 * Lets the user pick up to maxCount subcategories from a two-level list of fields and returns
 * their ids and names to the caller. Entries come either from the GetAllFieldList web service,
 * through FieldLoadTask and loadFields, or from copies of the lists that the last submit left in
 * AppContext. The "1"/"0" selection flag on the allSubItems entries is what checkLimit,
 * updateSelected and collectSelected read. subItems and selectedItems hold those same objects and
 * are refilled in place, so the adapters, which keep those list references, show the change when
 * they next draw. Submit builds comma-separated results and stores the four lists in AppContext
 * for the next visit.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.DemandClassItem;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求类别
 */
public class DemandClassActivity extends BaseActivity implements View.OnClickListener {
    public GridView subCategoryGrid, selectedGrid;
    public ListView categoryList;
    public CategoryAdapter categoryAdapter;
    public SubCategoryAdapter subCategoryAdapter;
    public SelectedAdapter selectedAdapter;
    public ImageView backButton;
    public Button submitButton;
    /**
     * Top-level entries, those with ParentId "0", kept in DemandClassComparator order once loaded.
     */
    public List<DemandClassItem> categories = new ArrayList<DemandClassItem>();
    /**
     * Every entry that is not top-level; their flags are the source for the limit check, the
     * selected grid and the submitted result.
     */
    public List<DemandClassItem> allSubItems = new ArrayList<DemandClassItem>();
    /**
     * Children of currentParentId, the same objects as in allSubItems, so a flag set through
     * either list shows in both.
     */
    public List<DemandClassItem> subItems = new ArrayList<DemandClassItem>();
    /**
     * Flagged entries of allSubItems in that list's order; SelectedAdapter holds this instance, so
     * it is cleared and refilled, never replaced.
     */
    public List<DemandClassItem> selectedItems = new ArrayList<DemandClassItem>();
    /**
     * Cleared by loadFields after it flags its first top-level entry, and never set back to true.
     */
    public boolean firstCategory = true;
    /**
     * Id of the category whose children currently fill subItems.
     */
    public String currentParentId = "";
    /**
     * Rewritten by CategoryAdapter.getView each time it draws a row whose flag is "1", so it holds
     * the last such row drawn.
     */
    public int selectedPosition = 0;
    /**
     * Appended to by collectSelected with no reset; they hold a single submit's result because
     * submit also finishes the screen.
     */
    public String selectedIds = "";
    public String selectedNames = "";
    /**
     * Taken from the "max" intent extra, default 6; checkLimit allows another selection only while
     * fewer than this many are flagged.
     */
    public int maxCount = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_class);
        ActivityCollector.getInstance().addActivity(this);

        maxCount = getIntent().getIntExtra("max", 6);
        subCategoryGrid = (GridView) this.findViewById(R.id.gv);
        selectedGrid = (GridView) this.findViewById(R.id.gv2);
        categoryList = (ListView) this.findViewById(R.id.lv);
        backButton = (ImageView) this.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        submitButton = (Button) this.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        categoryList.setOnItemClickListener(new DemandClassItemClickListener(this));
        subCategoryGrid.setOnItemClickListener(new DemandClassSelectListener(this));

        // The lists left in AppContext by the last submit are restored as copies of their items,
        // so edits on this screen reach them only through another submit. They are restored only
        // when that submit had at least one selection; otherwise the field list is fetched again.
        if (AppContext.pendingItems.size() > 0) {
            // cartItems holds the categories and favoriteItems the allSubItems list from the last
            // submit; pendingItems and historyItems decide which copies also go into selectedItems
            // and subItems.
            for (DemandClassItem item : AppContext.cartItems) {
                categories.add(copyOf(item));
            }
            for (DemandClassItem item : AppContext.favoriteItems) {
                DemandClassItem copy = copyOf(item);
                allSubItems.add(copy);
                if (AppContext.pendingItems.contains(item))
                    selectedItems.add(copy);
                if (AppContext.historyItems.contains(item))
                    subItems.add(copy);
            }
            categoryAdapter = new CategoryAdapter(this, categories);
            categoryList.setAdapter(categoryAdapter);

            subCategoryAdapter = new SubCategoryAdapter(this, subItems);
            subCategoryGrid.setAdapter(subCategoryAdapter);
        } else {
            // The argument is ignored by fetchInBackground; the task's constructor has already
            // shown the loading indicator by the time execute runs.
            new FieldLoadTask(this).execute(new String[]{""});
        }

        // Set up in both branches; on the fetch path the list starts empty, on the restore path it
        // already holds the restored selections.
        selectedAdapter = new SelectedAdapter(this, selectedItems);
        selectedGrid.setAdapter(selectedAdapter);

    }

    /**
     * A new item with the same fields, so that the item kept in AppContext stays as submitted.
     */
    private static DemandClassItem copyOf(DemandClassItem item) {
        DemandClassItem copy = new DemandClassItem();
        copy.setId(item.getId());
        copy.setName(item.getName());
        copy.setParentId(item.getParentId());
        copy.setOrders(item.getOrders());
        copy.setSelected(item.getSelected());
        return copy;
    }

    /**
     * Writes the given item's flag onto every allSubItems entry with the same id, then rebuilds
     * selectedItems from all flagged entries. The selected grid therefore follows allSubItems
     * order, not tap order: with ids 3 and 7 flagged, selecting 5 gives 3, 5, 7 when that is their
     * order in allSubItems.
     */
    public void updateSelected(DemandClassItem item) {
        for (int i = 0; i < allSubItems.size(); i++)
            if (allSubItems.get(i).getId().equals(item.getId()))
                allSubItems.get(i).setSelected(item.getSelected());

        if (selectedItems.size() > 0) {
            selectedItems.clear();
        }
        for (int i = 0; i < allSubItems.size(); i++) {
            if (allSubItems.get(i).getSelected().equals("1")) {
                selectedItems.add(allSubItems.get(i));
            }
        }
    }

    /**
     * Counts flagged entries across every category, not only the ones shown. Returns true while
     * the count is below maxCount, meaning one more may be flagged; at the limit it shows a
     * message naming maxCount and returns false. With maxCount 6, five flagged passes and six
     * fails; a maxCount of 0 never passes.
     */
    public boolean checkLimit() {
        boolean pass = false;
        int selectedCount = 0;
        for (int i = 0; i < allSubItems.size(); i++) {
            if (allSubItems.get(i).getSelected().equals("1")) {
                selectedCount += 1;
            }
        }

        if (selectedCount < maxCount) {
            pass = true;
        } else {
            showMessage("最多只能选择" + maxCount + "个");
        }


        return pass;

    }

    /**
     * 加载领域
     */
    public void loadFields(JSONArray jArray) {
        // A JSONException on one entry skips just that entry. A non-numeric Orders throws
        // NumberFormatException, which this catch does not take, so it leaves the method and is
        // handled in bindFields.
        for (int i = 0; i < jArray.length(); i++) {
            try {
                JSONObject item = jArray.getJSONObject(i);
                // ParentId "0" marks a top-level category; any other value makes a child, which
                // filterSubItems later matches to its parent's id.
                if (item.getString("ParentId").equals("0")) {
                    DemandClassItem category = new DemandClassItem();
                    category.setId(item.getString("FieldID"));
                    category.setName(item.getString("FieldName"));
                    category.setParentId(item.getString("ParentId"));
                    category.setOrders(Integer.parseInt(item.getString("Orders")));
                    // The flag is set on the first top-level entry in response order, before
                    // sorting; it moves to the first in sort order below.
                    if (firstCategory) {
                        category.setSelected("1");
                        firstCategory = false;
                    } else {
                        category.setSelected("0");
                    }

                    categories.add(category);
                } else {
                    DemandClassItem subCategory = new DemandClassItem();
                    subCategory.setId(item.getString("FieldID"));
                    subCategory.setName(item.getString("FieldName"));
                    subCategory.setParentId(item.getString("ParentId"));
                    subCategory.setOrders(Integer.parseInt(item.getString("Orders")));
                    subCategory.setSelected("0");
                    allSubItems.add(subCategory);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only the categories are sorted; children in allSubItems keep response order.
        Collections.sort(categories, new DemandClassComparator(this));
        // The highlighted category is the one whose children are shown.
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setSelected(i == 0 ? "1" : "0");
        }

        // With no top-level entry, get(0) throws; bindFields catches it, shows its message and
        // sets no adapters.
        currentParentId = categories.get(0).getId();
        filterSubItems(currentParentId);
    }

    /**
     * 过滤下级
     */
    public void filterSubItems(String parentId) {
        // Cleared and refilled in place because SubCategoryAdapter holds this list instance.
        // Children keep allSubItems order, and an id with no children leaves the grid empty.
        if (subItems != null) {
            subItems.clear();
        }
        for (int i = 0; i < allSubItems.size(); i++) {
            if (allSubItems.get(i).getParentId().equals(parentId)) {
                subItems.add(allSubItems.get(i));
            }
        }
    }

    /**
     * 汇总数据
     */
    public void collectSelected() {
        // Each flagged entry adds its id and name plus a trailing comma, and the last comma is cut
        // afterwards. Flagged ids 12 and 15 named A and B give "12,15" and "A,B".
        for (int i = 0; i < allSubItems.size(); i++) {
            if (allSubItems.get(i).getSelected().equals("1")) {
                selectedIds += allSubItems.get(i).getId() + ",";
                selectedNames += allSubItems.get(i).getName() + ",";
            }
        }
        // With nothing flagged both strings stay empty and are returned as they are; cutting one
        // character there would throw.
        if (!selectedIds.equals("")) {
            selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
            selectedNames = selectedNames.substring(0, selectedNames.length() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaves without setResult, so the caller gets RESULT_CANCELED and AppContext
                // keeps the lists from the previous submit.
                this.finish();
                break;
            case R.id.submit:
                collectSelected();
                Intent intent = new Intent();
                intent.putExtra("ids", selectedIds);
                intent.putExtra("names", selectedNames);
                // The ids and names go back to the caller as comma-separated strings.
                this.setResult(RESULT_OK, intent);
                // The lists themselves are stored, each under the AppContext name that onCreate
                // reads back for it on the next visit.
                AppContext.pendingItems = selectedItems;
                AppContext.historyItems = subItems;
                AppContext.cartItems = categories;
                AppContext.favoriteItems = allSubItems;

                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_demand_class, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Left-hand list of top-level categories; the flagged one is drawn on white, the rest on the
     * demant_type color.
     */
    class CategoryAdapter extends BaseAdapter {
        private Context context;
        private List<DemandClassItem> items;

        public CategoryAdapter(Context context, List<DemandClassItem> items) {
            this.context = context;
            this.items = items;
        }

        public Context getContext() {
            return context;
        }

        public List<DemandClassItem> getItems() {
            return items;
        }

        public void setItems(List<DemandClassItem> items) {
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

            // A new row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(AppContext.getInstance2()).inflate(R.layout.demand_type, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(items.get(position).getName());
            if (items.get(position).getSelected().equals("1")) {
                selectedPosition = position;
                title.setBackgroundResource(R.color.white);
            } else {
                title.setBackgroundResource(R.color.demant_type);
            }

            return view;
        }

    }

    /**
     * Grid of the current category's children; flagged entries get red text, the others tab_text.
     */
    class SubCategoryAdapter extends BaseAdapter {
        private Context context;
        private List<DemandClassItem> items;

        public SubCategoryAdapter(Context context, List<DemandClassItem> items) {
            this.context = context;
            this.items = items;
        }

        public Context getContext() {
            return context;
        }

        public List<DemandClassItem> getItems() {
            return items;
        }

        public void setItems(List<DemandClassItem> items) {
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

            View view = LayoutInflater.from(AppContext.getInstance2()).inflate(R.layout.demand_type_two, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(items.get(position).getName());
            if (items.get(position).getSelected().equals("1")) {
                title.setTextColor(getResources().getColor(R.color.red));
            } else {
                title.setTextColor(getResources().getColor(R.color.tab_text));
            }
            return view;
        }

    }

    /**
     * Grid of the flagged children in selectedItems, each row with a delete icon.
     */
    class SelectedAdapter extends BaseAdapter {
        private Context context;
        List<DemandClassItem> items;
        final DemandClassActivity activity = DemandClassActivity.this;

        public SelectedAdapter(Context context, List<DemandClassItem> items) {
            this.context = context;
            this.items = items;
        }

        public Context getContext() {
            return context;
        }

        public List<DemandClassItem> getItems() {
            return items;
        }

        public void setItems(List<DemandClassItem> items) {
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

            View view = LayoutInflater.from(AppContext.getInstance2()).inflate(R.layout.type_itme2, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView del = (ImageView) view.findViewById(R.id.del);
            title.setText(items.get(position).getName());
            // Each delete icon gets its own listener, built from this adapter and the row's
            // position at the time it is drawn.
            del.setOnClickListener(new DemandClassDeselectClickListener(this, position));
            return view;
        }

    }

    /**
     * Fetches the field list off the UI thread and binds it on the UI thread. The constructor
     * shows the loading indicator, doInBackground runs fetchInBackground, and onPostExecute hands
     * the string to bindFields, whose finally block hides the indicator whether binding works or
     * not.
     */
    class FieldLoadTask extends AsyncTask {
        Context context;

        public FieldLoadTask(Context ctx) {
            this.context = ctx;
            showLoading(context);
        }

        /**
         * Ignores its parameters; returns null if fetchFieldList throws.
         */
        protected String fetchInBackground(String... params) {
            String json = null;
            try {
                json = fetchFieldList();
            } catch (Exception e) {

            }

            return json;

        }

        protected String fetchFieldList() {
            String jsonResult = "";


            // The request body is an empty JSON object, "{}".
            JSONObject params = new JSONObject();

            try {
                // When the call throws, jsonResult stays empty, and the JSONArray parse in
                // bindFields then fails.
                jsonResult = WebServiceClient.callWebService(
                        "IndexService.asmx", "GetAllFieldList", params.toString());


            } catch (Exception e) {
                e.printStackTrace();
            }


            return jsonResult;
        }

        @SuppressLint("SimpleDateFormat")
        protected void bindFields(String json) {
            try {
                // Unparseable text, a non-numeric Orders or a response with no top-level entry all
                // end in the catch below, which shows a message and leaves the adapters unset.
                JSONArray jArray = new JSONArray(json);

                loadFields(jArray);

                // Adapters are created only after loadFields has filled the lists, over the same
                // list instances that the activity's methods refill.
                categoryAdapter = new CategoryAdapter(DemandClassActivity.this, categories);
                categoryList.setAdapter(categoryAdapter);

                subCategoryAdapter = new SubCategoryAdapter(DemandClassActivity.this, subItems);
                subCategoryGrid.setAdapter(subCategoryAdapter);

            } catch (Exception e) {
                e.printStackTrace();
                showMessage("没有更多相关信息");
            } finally {
                hideLoading(context);
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The task is used as a raw AsyncTask, so params arrive as Object[]; the cast holds
            // because onCreate executes it with a String[].
            return fetchInBackground((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so bindFields may touch the views.
            bindFields((String) result);
        }

    }
}
