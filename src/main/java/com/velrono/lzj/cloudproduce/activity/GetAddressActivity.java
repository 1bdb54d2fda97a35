/*
 * Lets the user pick a province, then a city, then optionally a district, and returns the choice
 * to the calling activity through setResult. initViews reads two intent extras: "index" equal to 1
 * hides the district list, and "map" sets pickMode, which changes what the submit button requires
 * and returns. Three AsyncTasks call IndexService.asmx methods using the current selectedProvince
 * and selectedCity fields. Each task appends the parsed names to the provinces, cities or areas
 * list and installs a new adapter over that list. The three adapters share one row layout and
 * highlight the row at their stored selected position.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressActivity extends BaseActivity implements View.OnClickListener {


    public ImageView backButton;
    public ListView provinceList;
    public ListView cityList;
    public ListView areaList;
    public TextView cityTitleView;
    public AreaAdapter areaAdapter;
    public CityAdapter cityAdapter;
    public ProvinceAdapter provinceAdapter;
    /**
     * Backing lists for the three adapters; each adapter keeps a reference to the same list
     * instance, so what the load tasks append is what the adapter shows.
     */
    public List<String> areas = new ArrayList<>();
    public List<String> cities = new ArrayList<>();
    public List<String> provinces = new ArrayList<>();
    /**
     * An empty string means nothing has been chosen; onClick compares these against "" before
     * building the result.
     */
    public String selectedProvince = "";
    public String selectedCity = "";
    public String selectedArea = "";
    /**
     * Set from the "map" intent extra: 1 returns only province and city and requires a city once a
     * province is set; any other value returns province, city and area with no checks.
     */
    public int pickMode = 0;
    public Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_address);
        ActivityCollector.getInstance().addActivity(this);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_get_address, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initViews(){
        backButton = (ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(this);
        cityTitleView = (TextView)findViewById(R.id.t_city);
        // The title shows the stored "city" preference, or an empty string when it is unset.
        cityTitleView.setText(AppContext.getPreference("city", ""));
        provinceList = (ListView) findViewById(R.id.province);
        cityList = (ListView) findViewById(R.id.city);
        areaList = (ListView) findViewById(R.id.area);
        submitButton = (Button)findViewById(R.id.fabu);
        submitButton.setOnClickListener(this);
        Intent intent = getIntent();
        // An "index" of 1 hides the district list, leaving only province and city; the default 0
        // keeps all three lists visible.
        int index = intent.getIntExtra("index", 0);
        pickMode = intent.getIntExtra("map",0);
        if (index == 1){
            areaList.setVisibility(View.GONE);
        }
        provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
        cityList.setOnItemClickListener(new CityItemClickListener(this));
        areaList.setOnItemClickListener(new DistrictItemClickListener(this));
        // Only the province list is loaded at start; this task shows the loading indicator in its
        // constructor and hides it once the provinces are shown.
        ProvinceLoadTask task = new ProvinceLoadTask(this);
        task.execute(new String[]{""});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.fabu:
                Intent data;
                // With pickMode 1, a chosen province with no chosen city shows a toast and keeps
                // the screen open. With no province chosen, both empty strings are returned. For
                // example, province set and city "" shows the toast, while province "" and city ""
                // finishes with both extras empty.
                if (pickMode == 1){
                    if (!selectedProvince.equals(""))
                    {
                        if (selectedCity.equals("")){
                            showToast("请选择二级地址！");
                        }
                        else {
                            data = new Intent();
                            data.putExtra("province", selectedProvince);
                            data.putExtra("city", selectedCity);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                    else {
                        data = new Intent();
                        data.putExtra("province", selectedProvince);
                        data.putExtra("city", selectedCity);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                else {
                    // Any pickMode other than 1 returns all three selections unchecked, so any of
                    // them may be empty strings.
                    data = new Intent();
                    data.putExtra("province", selectedProvince);
                    data.putExtra("area", selectedArea);
                    data.putExtra("city", selectedCity);
                    Log.d("sss",selectedProvince+selectedCity+selectedArea);
                    setResult(RESULT_OK, data);
                    finish();
                }

                break;
        }
    }

    /**
     * Adapter over a list of city names. setSelectedPosition only stores the index, so the
     * highlight appears the next time getView runs for that row. holder is a field that every
     * getView call reassigns rather than a local.
     */
    class CityAdapter extends BaseAdapter
    {
        /***
         * 上下文对象
         */
        private Context context;
        public CityItemHolder holder = null;
        // 条目数据
        private List<String> items;

        /**
         * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
         */
        private int selectedPosition = -1;// 选中的位置

        public CityAdapter(Context mContext, List<String> mItems) {
            this.context = mContext;
            this.items = mItems;
        }

        public Context getContext() {
            return context;
        }

        public List<String> getItems() {
            return items;
        }

        /**
         * Replaces the list reference only; getCount and getView read the new list on their next
         * call.
         */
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
            // Rows are recycled: a new row inflates city_itme and stores its holder as the view
            // tag, and a reused row gets the holder back from that tag.
            if (convertView == null)
            {
                holder = new CityItemHolder();
                convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.city_itme, null);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }
            else
            {
                holder = (CityItemHolder) convertView.getTag();
            }
            // 将数据显示到TextView
            holder.textView.setText(items.get(position));

            // The background is set on every call, because a recycled row may still carry the
            // highlight from the position it showed before.
            if (position == selectedPosition) {
                holder.textView.setBackgroundColor(getResources().getColor(R.color.select));
            } else {
                holder.textView.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }

        public void setSelectedPosition(int position)
        {
            selectedPosition = position;
        }
        // 条目View
        class CityItemHolder
        {
            TextView textView;// 条目文本
        }
    }
    /**
     * Works like CityAdapter but serves the province list, whose first entry is the "全部" item that
     * showProvinces adds.
     */
    class ProvinceAdapter extends BaseAdapter
    {
        /***
         * 上下文对象
         */
        private Context context;
        public ProvinceItemHolder holder = null;
        // 条目数据
        private List<String> items;

        /**
         * -1 leaves every province row unhighlighted until a position is stored.
         */
        private int selectedPosition = -1;// 选中的位置

        public ProvinceAdapter(Context mContext, List<String> mItems) {
            this.context = mContext;
            this.items = mItems;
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
            if (convertView == null)
            {
                holder = new ProvinceItemHolder();
                convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.city_itme, null);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ProvinceItemHolder) convertView.getTag();
            }
            // 将数据显示到TextView
            holder.textView.setText(items.get(position));

            if (position == selectedPosition) {
                holder.textView.setBackgroundColor(getResources().getColor(R.color.select));
            } else {
                holder.textView.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }

        public void setSelectedPosition(int position)
        {
            selectedPosition = position;
        }
        // 条目View
        class ProvinceItemHolder
        {
            TextView textView;// 条目文本
        }
    }
    /**
     * Works like CityAdapter but serves the district list filled by AreaLoadTask.
     */
    class AreaAdapter extends BaseAdapter
    {
        /***
         * 上下文对象
         */
        private Context context;
        public AreaItemHolder holder = null;
        // 条目数据
        private List<String> items;

        /**
         * -1 leaves every district row unhighlighted until a position is stored.
         */
        private int selectedPosition = -1;// 选中的位置

        public AreaAdapter(Context mContext, List<String> mItems) {
            this.context = mContext;
            this.items = mItems;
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
            if (convertView == null)
            {
                holder = new AreaItemHolder();
                convertView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.city_itme, null);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }
            else
            {
                holder = (AreaItemHolder) convertView.getTag();
            }
            // 将数据显示到TextView
            holder.textView.setText(items.get(position));

            if (position == selectedPosition) {
                holder.textView.setBackgroundColor(getResources().getColor(R.color.select));
            } else {
                holder.textView.setBackgroundColor(Color.TRANSPARENT);
            }

            return convertView;
        }

        public void setSelectedPosition(int position)
        {
            selectedPosition = position;
        }
        // 条目View
        class AreaItemHolder
        {
            TextView textView;// 条目文本
        }
    }

    /**
     * 通过AsyncTask调用WebService，获得JSON格式数据
     *
     * @描述：AsyncTask的调用类必须是UI线程（主线程）；AsyncTask的实例必须在UI线程中创建；
     *        调用AsyncTask的execute(Params... params)方法使后台线程启动；
     *        AsyncTask中的方法除了doInBackground外不要在程序中调用，系统会自动调用；
     *        AsyncTask在任何一个时刻只能被执行一次，多次执行就会引发运行异常；
     */
    class ProvinceLoadTask extends AsyncTask {
        Context context;

        /**
         * 重写父类AsyncTask的方法，在该方法中处理耗时对象，执行后台操作
         */
        @Override
        protected Object doInBackground(Object... objects) {
            // initViews passes a String[] to execute, so the array arriving here has that runtime
            // type and the cast holds.
            return fetchInBackground((String[])objects);
        }

        /**
         * 重写父类AsyncTask的方法，在该方法中刷新UI，根据后台操作的处理结果更新ListView
         */
        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object o) {
            showProvinces((String)o);
        }

        /**
         * 构造方法，初始化上下文对象
         */
        public ProvinceLoadTask(Context context) {
            this.context = context;
            // Opened here; the finally block in showProvinces closes it.
            showLoading(this.context);
        }

        /**
         * 后台线程操作，执行完该方法后调用onPostExecute方法
         */
        protected String fetchInBackground(String... params) {
            String json = null;
            try {
                // 调用自定义的WebServiceClient
                json = fetchProvinces();
            } catch (Exception e) {
            }
            return json;
        }

        /**
         * 获取WebService返回的数据，进行数据处理
         */
        @SuppressLint("SimpleDateFormat")
        protected void showProvinces(String json) {

            try {

                JSONObject result = new JSONObject(json);
                // "Message" holds one comma-separated string of province names. Arrays.asList
                // wraps the split result, and addAll copies it into provinces.
                List<String> list = Arrays.asList(result.getString("Message").split(","));
                // "全部" goes in first, so real province names start at position 1 of the list and
                // the adapter. For example, a Message of "X,Y" yields 全部, X, Y.
                provinces.add("全部");
                provinces.addAll(list);
                provinceAdapter = new ProvinceAdapter(GetAddressActivity.this, provinces);
                provinceList.setAdapter(provinceAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeds or not, closing the indicator opened in the
                // constructor.
                hideLoading(this.context);
            }
        }

        /**
         * 调用自定义WebServiceClient，获取WebService中的最新数据
         */
        protected String fetchProvinces() {
            // 准备需要传递的数据
            JSONObject params = new JSONObject();
            String json = "";
            try {

                // GetAllProvince is called with an empty JSON object as its parameter string.
                json = WebServiceClient.callWebService("IndexService.asmx", "GetAllProvince", params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }
    /**
     * Fetches the cities of selectedProvince and appends them to cities. Unlike ProvinceLoadTask,
     * it neither shows nor hides the loading indicator.
     */
    class CityLoadTask extends AsyncTask {
        Context context;

        /**
         * 重写父类AsyncTask的方法，在该方法中处理耗时对象，执行后台操作
         */
        @Override
        protected Object doInBackground(Object... objects) {
            // The caller must pass a String[] to execute for this cast to hold.
            return fetchInBackground((String[])objects);
        }

        /**
         * 重写父类AsyncTask的方法，在该方法中刷新UI，根据后台操作的处理结果更新ListView
         */
        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object o) {
            showCities((String)o);
        }

        /**
         * 构造方法，初始化上下文对象
         */
        public CityLoadTask(Context context) {
            this.context = context;
        }

        /**
         * 后台线程操作，执行完该方法后调用onPostExecute方法
         */
        protected String fetchInBackground(String... params) {
            String json = null;
            try {
                // 调用自定义的WebServiceClient
                json = fetchCities();
            } catch (Exception e) {
            }
            return json;
        }

        /**
         * 获取WebService返回的数据，进行数据处理
         */
        @SuppressLint("SimpleDateFormat")
        protected void showCities(String json) {

            try {

                // The response is a JSON array of objects whose "n" field is the city name. Names
                // are appended after any entries already in cities.
                JSONArray resultArray = new JSONArray(json);
                for (int i = 0; i<resultArray.length();i++){
                    JSONObject result = resultArray.getJSONObject(i);
                    cities.add(result.getString("n"));
                }
                // A new adapter over the same cities list replaces whatever adapter the city list
                // had before.
                cityAdapter = new CityAdapter(GetAddressActivity.this, cities);
                cityList.setAdapter(cityAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 调用自定义WebServiceClient，获取WebService中的最新数据
         */
        protected String fetchCities() {
            // 准备需要传递的数据
            JSONObject params = new JSONObject();
            String json = "";
            try {
                // selectedProvince is read on the background thread when the request is built, so
                // it has to be set before execute.
                params.put("province", selectedProvince);
                json = WebServiceClient.callWebService("IndexService.asmx", "GetCityByProvince", params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }
    /**
     * Fetches the districts of the current selectedProvince and selectedCity and appends them to
     * areas, without touching the loading indicator.
     */
    class AreaLoadTask extends AsyncTask {
        Context context;

        /**
         * 重写父类AsyncTask的方法，在该方法中处理耗时对象，执行后台操作
         */
        @Override
        protected Object doInBackground(Object... objects) {
            // As in the other tasks, execute must receive a String[] for this cast to hold.
            return fetchInBackground((String[])objects);
        }

        /**
         * 重写父类AsyncTask的方法，在该方法中刷新UI，根据后台操作的处理结果更新ListView
         */
        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object o) {
            showAreas((String)o);
        }

        /**
         * 构造方法，初始化上下文对象
         */
        public AreaLoadTask(Context context) {
            this.context = context;
        }

        /**
         * 后台线程操作，执行完该方法后调用onPostExecute方法
         */
        protected String fetchInBackground(String... params) {
            String json = null;
            try {
                // 调用自定义的WebServiceClient
                json = fetchAreas();
            } catch (Exception e) {
            }
            return json;
        }

        /**
         * 获取WebService返回的数据，进行数据处理
         */
        @SuppressLint("SimpleDateFormat")
        protected void showAreas(String json) {

            try {

                // The response is a JSON array of objects whose "s" field is the district name.
                JSONArray resultArray = new JSONArray(json);
                for (int i=0;i<resultArray.length();i++){
                    JSONObject result = resultArray.getJSONObject(i);
                    areas.add(result.getString("s"));
                }
                // A new adapter over the same areas list replaces the district list's previous
                // adapter.
                areaAdapter = new AreaAdapter(GetAddressActivity.this, areas);
                areaList.setAdapter(areaAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 调用自定义WebServiceClient，获取WebService中的最新数据
         */
        protected String fetchAreas() {
            // 准备需要传递的数据
            JSONObject params = new JSONObject();
            String json = "";
            try {
                // Both current selections are sent as the request parameters, so both must be set
                // before the task runs.
                params.put("province", selectedProvince);
                params.put("city",selectedCity);
                json = WebServiceClient.callWebService("IndexService.asmx", "GetAreaByCity", params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }
    }


}
