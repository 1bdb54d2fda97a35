/*
 * Shows one service, identified by the ServiceID intent extra: an image pager with a thumbnail
 * strip, its name and type, an attribute grid, an HTML description in a WebView and a list of
 * related resources. onCreate binds the views and starts four background tasks. Each task calls a
 * web service with the service id, then fills shared fields and lists on the main thread.
 * ServiceInfoTask fills imageUrls, shopId and the title, hands the description to messageHandler
 * and builds the pager and thumbnails; ResourceListTask fills resources; both attribute tasks
 * append to attributeList, but only FieldAttributeTask binds the grid. ShopInfoTask reads shopId
 * to fetch phone, QQ, shop name and address, so it depends on ServiceInfoTask having set shopId
 * first; every task catches its own errors, leaving its part of the screen unfilled or hidden.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.ServiceItem;
import com.velrono.lzj.cloudproduce.bean.ServiceInfo;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageJsInterface;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.util.UpdateXmlParser;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.velrono.lzj.cloudproduce.view.MultiGridView;
import com.velrono.lzj.cloudproduce.view.MultiListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailsActivity extends BaseActivity implements View.OnClickListener {
    public ViewPager imagePager; //滚动
    public PercentLinearLayout imgLinearLayout;

    public ScrollView scrollView;
    public TextView titleView;//服务名称
    public TextView typeView;//服务类型
    public TextView shopNameView;//店铺名称
    public TextView addressView;//店铺地址
    public MultiGridView attributeGrid;//服务属性
    public AttributeAdapter attributeAdapter;
    /**
     * Rows from both attribute tasks accumulate here, and the grid adapter holds this same list,
     * so the padding check counts custom and field rows together.
     */
    public List<ServiceItem> attributeList = new ArrayList<>();
    public MultiListView resourceListView;//服务资源
    public ResourceAdapter resourceAdapter;
    /**
     * Filled by addResources and handed by reference to ResourceAdapter.
     */
    public List<ServiceInfo> resources = new ArrayList<>();
    public ImagePagerAdapter imagePagerAdapter;
    public WebView detailWebView;//服务详情

    public PercentRelativeLayout detailTab;//项目详情
    public TextView detailTabText;//项目详情
    public TextView detailTabIndicator;
    public PercentRelativeLayout resourceTab;//服务资源
    public TextView resourceTabText;//服务资源
    public TextView resourceTabIndicator;
    public Button registerButton;//登记按钮
    public Button submitButton;//点击进入店铺信息列表按钮
    public ImageView backButton;
    public ImageView callButton;
    public ImageView qqButton;
    /**
     * Replaced by the ServiceID extra in onCreate (null if the extra is absent) and sent as the id
     * of the service, resource and attribute requests.
     */
    public String serviceId = "";
    public String serviceType = "";
    public String projectBrief = "";
    public String relatedPrice = "";
    /**
     * Empty until handleServiceInfo parses ShopID; read by the submit button and by ShopInfoTask's
     * request.
     */
    public String shopId = "";
    public String imgUrl = "";
    /**
     * Stays empty, as does qqNumber, until ShopInfoTask succeeds; while empty the call and QQ
     * buttons only show a toast.
     */
    public String phoneNumber = "";
    public String qqNumber = "";
    /**
     * A head block that sets text to 13px with a 20px line height and scales images down to the
     * page width.
     */
    public static final String HEAD_STYLE="<head><style>* {font-size:13px;line-height:20px;}img{max-width:100%; height:auto;}</style></head>";

    /**
     * Full image URLs in display order, cover first; the pager and the thumbnail strip both index
     * this list, so page i and thumbnail i show the same image.
     */
    public List<String> imageUrls = new ArrayList<>();

    public PercentLinearLayout thumbnailContainer;

    public String serviceName = "";

    /**
     * Receives the description text as message what 1 from handleServiceInfo; it is built with
     * this activity.
     */
    private Handler messageHandler = new ServiceDetailsHandler(ServiceDetailsActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        ActivityCollector.getInstance().addActivity(this);
        Intent intent = getIntent();
        serviceId = intent.getStringExtra("ServiceID");
        serviceType = intent.getStringExtra("ServiceType");

        imagePager = (ViewPager) findViewById(R.id.adv_pager);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        titleView = (TextView) findViewById(R.id.title);
        typeView = (TextView) findViewById(R.id.type);
        shopNameView = (TextView) findViewById(R.id.name);
        addressView = (TextView) findViewById(R.id.address);
        resourceListView = (MultiListView) findViewById(R.id.list);
        detailTab = (PercentRelativeLayout) findViewById(R.id.detail);
        resourceTab = (PercentRelativeLayout) findViewById(R.id.ziyuan);
        thumbnailContainer = (PercentLinearLayout) findViewById(R.id.map_list);
        resourceTabText = (TextView) findViewById(R.id.ziyuan_t);
        resourceTabIndicator = (TextView) findViewById(R.id.ziyuan_t1);
        detailTabIndicator = (TextView) findViewById(R.id.detail_t1);
        detailTabText = (TextView) findViewById(R.id.detail_t);
        registerButton = (Button) findViewById(R.id.regist);
        registerButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        callButton = (ImageView) findViewById(R.id.call);
        callButton.setOnClickListener(this);
        qqButton = (ImageView) findViewById(R.id.qq);
        qqButton.setOnClickListener(this);
        attributeGrid = (MultiGridView) findViewById(R.id.gv);
        detailWebView = (WebView) findViewById(R.id.webview);
        detailWebView.setSaveEnabled(false);
        WebViewClient client = new DetailWebViewClient();
        detailWebView.setWebViewClient(client);
        // Network images in the description are not fetched while this block is on; the
        // single-column layout reflows the text to the screen width.
        detailWebView.getSettings().setBlockNetworkImage(true);
        detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page scripts reach ImageJsInterface through the global name android.
        detailWebView.addJavascriptInterface(new ImageJsInterface(this), "android");
        detailTab.setOnClickListener(this);
        resourceTab.setOnClickListener(this);

        resourceListView.setOnItemClickListener(new ServiceDetailsResourceClickListener(this));

        // The four tasks start together and each ignores the empty string it is given; only
        // ServiceInfoTask shows a progress indicator, and it hides it when its own result is
        // handled, not when all four finish.
        ServiceInfoTask serviceInfoTask = new ServiceInfoTask(this);
        serviceInfoTask.execute(new String[]{""});
        ResourceListTask resourceListTask = new ResourceListTask(this);
        resourceListTask.execute(new String[]{""});
        CustomAttributeTask customAttributeTask = new CustomAttributeTask(this);//服务属性
        customAttributeTask.execute(new String[]{""});
        FieldAttributeTask fieldAttributeTask = new FieldAttributeTask(this);
        fieldAttributeTask.execute(new String[]{""});
        imagePager.setOnPageChangeListener(new ServiceDetailsPageChangeListener(this));

    }

    //向轮播图片数组里添加ImageView
    public void addImageViews() {
        // Meant to run once after imageUrls is filled; the container is never cleared, so a second
        // call would append another set of thumbnails.
        for (int i = 0; i < imageUrls.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.img_viewpage, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            ImageLoader.getInstance().displayImage(imageUrls.get(i), imageView, ImageOptions.logo02Options);
            // Each thumbnail's listener gets its index i, which matches the pager page for the
            // same URL.
            imageView.setOnClickListener(new ServiceDetailsThumbnailClickListener(this, i));
            thumbnailContainer.addView(view);
            // Runs on every pass, so after the loop the first thumbnail is highlighted and the
            // rest are transparent; with no URLs nothing is highlighted.
            highlightThumbnail(0);
        }
    }

    /**
     * Only the child at position gets the image_shape background and every other child is cleared;
     * a position outside 0 to childCount-1 leaves all thumbnails transparent.
     */
    public void highlightThumbnail(int position) {
        for (int i = 0; i < thumbnailContainer.getChildCount(); i++) {
            if (i != position) {
                thumbnailContainer.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            } else {
                thumbnailContainer.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.image_shape));
            }
        }
    }

    /**
     * Cover is added even when empty, while Pic1 to Pic5 are added only when non-empty: Cover
     * "c.jpg", Pic1 "" and Pic2 "p.jpg" give two URLs, each the stored weburl plus the formatted
     * path. A missing key throws, which stops at that key but keeps the URLs added before it.
     */
    public void addImageUrls(JSONObject jsonObject) {
        try {
            imageUrls.add(AppContext.getString2("weburl", "") + DateUtils.formatPath(jsonObject.getString("Cover")));
            if (!jsonObject.getString("Pic1").equals("")) {
                imageUrls.add(AppContext.getString2("weburl", "") + DateUtils.formatPath(jsonObject.getString("Pic1")));
            }
            if (!jsonObject.getString("Pic2").equals("")) {
                imageUrls.add(AppContext.getString2("weburl", "") + DateUtils.formatPath(jsonObject.getString("Pic2")));
            }
            if (!jsonObject.getString("Pic3").equals("")) {
                imageUrls.add(AppContext.getString2("weburl", "") + DateUtils.formatPath(jsonObject.getString("Pic3")));
            }
            if (!jsonObject.getString("Pic4").equals("")) {
                imageUrls.add(AppContext.getString2("weburl", "") + DateUtils.formatPath(jsonObject.getString("Pic4")));
            }
            if (!jsonObject.getString("Pic5").equals("")) {
                imageUrls.add(AppContext.getString2("weburl", "") + DateUtils.formatPath(jsonObject.getString("Pic5")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element has its own try, so an element missing a key is skipped and the rest are still
     * added. The logo is kept as a path; ResourceAdapter adds the weburl prefix when it loads the
     * image.
     */
    public void addResources(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ServiceInfo item = new ServiceInfo();
                item.setName(jsonObject.getString("ResoName"));
                item.setBrief(jsonObject.getString("ResoBrief"));
                item.setLogo(DateUtils.formatPath(jsonObject.getString("ResoLogo")));
                item.setResourceId(jsonObject.getString("ResourceID"));
                resources.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the provider screen for shopId; the button is made visible in the same handler
            // that sets shopId.
            case R.id.submit:
                Intent providerIntent = new Intent(ServiceDetailsActivity.this, ProviderDetailsActivity.class);
                providerIntent.putExtra("sid", shopId);
                providerIntent.putExtra("fw", "");
                startActivity(providerIntent);
                break;
            case R.id.back:
                finish();
                break;
            // The two tabs mirror each other: text colours swap, the inactive indicator becomes
            // INVISIBLE so it keeps its space, and the other tab's content becomes GONE.
            case R.id.detail:
                detailTabText.setTextColor(this.getResources().getColor(R.color.service_text));
                resourceTabText.setTextColor(this.getResources().getColor(R.color.tab_text));
                detailTabIndicator.setVisibility(View.VISIBLE);
                resourceTabIndicator.setVisibility(View.INVISIBLE);
                detailWebView.setVisibility(View.VISIBLE);
                attributeGrid.setVisibility(View.VISIBLE);
                resourceListView.setVisibility(View.GONE);
                break;
            case R.id.ziyuan:
                resourceTabText.setTextColor(this.getResources().getColor(R.color.service_text));
                detailTabText.setTextColor(this.getResources().getColor(R.color.tab_text));
                resourceTabIndicator.setVisibility(View.VISIBLE);
                detailTabIndicator.setVisibility(View.INVISIBLE);
                resourceListView.setVisibility(View.VISIBLE);
                detailWebView.setVisibility(View.GONE);
                attributeGrid.setVisibility(View.GONE);
                break;
            // Without a stored user id the user is sent to login; otherwise the enquiry screen
            // gets the service id and the name parsed by handleServiceInfo.
            case R.id.regist:
                if (AppContext.getString2("userid", "").equals(""))
                    toLogin(this);
                else {
                    Intent intent = new Intent(ServiceDetailsActivity.this, EnquireActivityActivity.class);
                    intent.putExtra("sid", serviceId);
                    intent.putExtra("servicename", serviceName);
                    startActivity(intent);
                }
                break;
            // ACTION_CALL places the call directly instead of opening the dialer, which on Android
            // needs the CALL_PHONE permission.
            case R.id.call:
                if (phoneNumber.equals("")) {
                    showToast("该企业暂未填电话号码");
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
                break;
            case R.id.qq:
                if (qqNumber.equals(""))
                    showToast("该企业暂未填QQ号码");
                else {
                    // Opens a QQ chat through the mqqwpa scheme with qqNumber as the uin
                    // parameter.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_service_details, menu);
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
     * Loads the service record. Its constructor shows the progress indicator, and only
     * handleServiceInfo hides it, so the task must be executed once created.
     */
    class ServiceInfoTask extends AsyncTask {
        Context context;

        public ServiceInfoTask(Context context) {
            this.context = context;
            showProgress(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object o) {
            handleServiceInfo((String) o);
        }

        /**
         * A thrown exception yields null, while requestServiceInfo returns an empty string on
         * failure; either value fails to parse in handleServiceInfo, whose catch leaves the screen
         * unfilled.
         */
        protected String loadData(String... params) {
            String jsonStr = null;
            try {
                jsonStr = requestServiceInfo();
            } catch (Exception e) {
            }
            return jsonStr;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleServiceInfo(String r) {
            try {
                JSONObject jsonObject = new JSONObject(r);
                String instruction = jsonObject.getString("Instruction");//服务详细介绍
                addImageUrls(jsonObject);
                submitButton.setVisibility(View.VISIBLE);
                shopId = jsonObject.getString("ShopID");
                titleView.setText(jsonObject.getString("ServiceName"));
                serviceName = jsonObject.getString("ServiceName");
                if (jsonObject.getString("Negotiate").equals("1"))
                    registerButton.setVisibility(View.VISIBLE);
                else
                    registerButton.setVisibility(View.GONE);
                // A null ServiceType extra also takes this branch, since "".equals(null) is false;
                // "Sign1" shows only for an empty extra.
                if (!"".equals(serviceType)) {
                    typeView.setText(serviceType);
                } else {
                    typeView.setText("Sign1");
                }

                imagePagerAdapter = new ImagePagerAdapter(ServiceDetailsActivity.this);
                imagePagerAdapter.setUrls(imageUrls);
                imagePager.setAdapter(imagePagerAdapter);
                if (jsonObject.getString("UserID").equals(AppContext.getString2("userid", "")))
                    registerButton.setVisibility(View.GONE);//如果是服务发布者自己
                // The description goes to messageHandler as message what 1 instead of being loaded
                // into the WebView here.
                Message msg = new Message();
                msg.obj = instruction;
                msg.what = 1;
                messageHandler.sendMessage(msg);
                addImageViews();
                scrollView.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                hideProgress(context);
            }
        }

        /**
         * Sends {"sid": serviceId} to GetServiceInfo on ServiceService.asmx; any error is printed
         * and an empty string returned.
         */
        protected String requestServiceInfo() {
            JSONObject jsonObject = new JSONObject();
            String result = "";
            try {
                jsonObject.put("sid", serviceId);
                result = WebServiceClient.callWebService("ServiceService.asmx", "GetServiceInfo", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    class ResourceListTask extends AsyncTask {
        Context context;

        public ResourceListTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object o) {
            handleResourceList((String) o);
        }

        protected String loadData(String... params) {
            String jsonStr = null;
            try {
                jsonStr = requestResourceList();
            } catch (Exception e) {
            }
            return jsonStr;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleResourceList(String r) {
            try {
                JSONArray jsonArray = new JSONArray(r);
                addResources(jsonArray);
                resourceAdapter = new ResourceAdapter(ServiceDetailsActivity.this, resources);
                resourceListView.setAdapter(resourceAdapter);
                resourceTab.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

            }
        }

        protected String requestResourceList() {
            JSONObject jsonObject = new JSONObject();
            String result = "";
            try {
                // The id goes under the key sId here, not sid as in GetServiceInfo.
                jsonObject.put("sId", serviceId);
                result = WebServiceClient.callWebService("ServiceService.asmx", "GetResourceListByServiceId", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    // custom and field attributes answer with the same keys, one row each to the attribute grid
    void addAttributes(String r) throws JSONException {
        // The whole response is parsed before any row is added, so an unparseable one adds
        // nothing; a bad element midway keeps the rows before it and throws. The value joins
        // CustomValue and UnitValue with no separator, so "10" and "kg" give "10kg".
        JSONArray jsonArray = new JSONArray(r);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            ServiceItem item = new ServiceItem();
            item.setTitle(jsonObject.getString("DetailValue"));
            item.setValue(jsonObject.getString("CustomValue") + jsonObject.getString("UnitValue"));
            attributeList.add(item);
        }
    }

    class CustomAttributeTask extends AsyncTask {
        Context context;

        public CustomAttributeTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object o) {
            handleCustomAttributes((String) o);
        }

        protected String loadData(String... params) {
            String jsonStr = null;
            try {
                jsonStr = requestCustomAttributes();
            } catch (Exception e) {
            }
            return jsonStr;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleCustomAttributes(String r) {
            try {
                addAttributes(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected String requestCustomAttributes() {
            JSONObject jsonObject = new JSONObject();
            String result = "";
            try {
                jsonObject.put("sId", serviceId);
                result = WebServiceClient.callWebService("ServiceService.asmx", "GetCustomAttribute", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    class FieldAttributeTask extends AsyncTask {
        Context context;

        public FieldAttributeTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object o) {
            handleFieldAttributes((String) o);
        }

        protected String loadData(String... params) {
            String jsonStr = null;
            try {
                jsonStr = requestFieldAttributes();
            } catch (Exception e) {
            }
            return jsonStr;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleFieldAttributes(String r) {
            try {
                addAttributes(r);
                // pad to an even count so the two-column grid stays aligned
                if (attributeList.size() % 2 == 1) {
                    // Five rows, for example, get a sixth blank one, giving three full rows of
                    // two.
                    ServiceItem item = new ServiceItem();
                    item.setTitle("");
                    item.setValue("");
                    attributeList.add(item);
                }
                attributeAdapter = new AttributeAdapter(context, attributeList);
                attributeGrid.setAdapter(attributeAdapter);
            } catch (Exception e) {
                // Any failure, including an unparseable response, hides the whole attribute grid,
                // even if custom rows were already added.
                attributeGrid.setVisibility(View.GONE);
                e.printStackTrace();
            } finally {

            }
        }

        protected String requestFieldAttributes() {
            JSONObject jsonObject = new JSONObject();
            String result = "";
            try {
                jsonObject.put("sId", serviceId);
                result = WebServiceClient.callWebService("ServiceService.asmx", "GetFieldAttribute", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    class ShopInfoTask extends AsyncTask {
        Context context;

        public ShopInfoTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData((String[]) params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object o) {
            handleShopInfo((String) o);
        }

        protected String loadData(String... params) {
            String jsonStr = null;
            try {
                jsonStr = requestShopInfo();
            } catch (Exception e) {
            }
            return jsonStr;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleShopInfo(String r) {
            try {
                JSONObject jsonObject = new JSONObject(r);
                phoneNumber = jsonObject.getString("LinkMobile");
                qqNumber = jsonObject.getString("QQ");
                shopNameView.setText(jsonObject.getString("ShopName"));
                addressView.setText(jsonObject.getString("Province") + " " + jsonObject.getString("City"));

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

            }
        }

        protected String requestShopInfo() {
            JSONObject jsonObject = new JSONObject();
            String result = "";
            try {
                // Sent as shopId to GetShopInfoByShopID on ShopService.asmx, so shopId must
                // already have been set by handleServiceInfo.
                jsonObject.put("shopId", shopId);
                result = WebServiceClient.callWebService("ShopService.asmx", "GetShopInfoByShopID", jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

    }


    /**
     * Pages come from the list passed to setUrls, held by reference; setUrls must run before the
     * adapter is attached, since getCount reads urls.size().
     */
    public class ImagePagerAdapter extends PagerAdapter {

        private List<String> urls;
        private Context context;

        public ImagePagerAdapter(Context context) {
            // Keeps the application context so the page views it creates do not hold this
            // activity.
            this.context = context.getApplicationContext();
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(urls.get(position), imageView, ImageOptions.logo02Options);
            ((ViewPager) container).addView(imageView, 0);
            return imageView;
        }
    }

    class AttributeAdapter extends BaseAdapter {
        private Context context;
        private List<ServiceItem> items;

        public AttributeAdapter(Context context, List<ServiceItem> items) {
            this.context = context;
            this.items = items;
        }

        public Context getContext() {
            return context;
        }

        public List<ServiceItem> getItems() {
            return items;
        }

        public void setItems(List<ServiceItem> items) {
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
            convertView = LayoutInflater.from(AppContext.getInstance2()).inflate(R.layout.attribute_itme, null);

            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView values = (TextView) convertView.findViewById(R.id.values);
            title.setText(items.get(position).getTitle());
            values.setText(items.get(position).getValue());
            return convertView;
        }
    }

    class ResourceAdapter extends BaseAdapter {
        private Context context;
        public ResourceViewHolder holder = null;
        private List<ServiceInfo> items;

        public ResourceAdapter(Context context, List<ServiceInfo> items) {
            this.context = context;
            this.items = items;
        }

        public Context getContext() {
            return context;
        }

        public List<ServiceInfo> getItems() {
            return items;
        }

        public void setItems(List<ServiceInfo> items) {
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
                holder = new ResourceViewHolder();
                convertView = LayoutInflater.from(ServiceDetailsActivity.this).inflate(R.layout.service_detail_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.detailsView = (TextView) convertView.findViewById(R.id.details);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ResourceViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(AppContext.getString2("weburl", "") + items.get(position).getLogo(), holder.imageView, ImageOptions.logo02Options);
            holder.titleView.setText(items.get(position).getName());
            holder.detailsView.setText(items.get(position).getBrief());
            return convertView;
        }

        /**
         * Caches the row's views, found once per inflated row.
         */
        class ResourceViewHolder {
            TextView spareView;
            TextView titleView;
            TextView detailsView;
            ImageView imageView;
        }


    }

    final class DetailWebViewClient extends WebViewClient {
        public int counter;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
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
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                    + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            UpdateXmlParser.addImageClickListener(detailWebView,"openImage1","getimg1");
            super.onPageFinished(view, url);
        }
    }
}
