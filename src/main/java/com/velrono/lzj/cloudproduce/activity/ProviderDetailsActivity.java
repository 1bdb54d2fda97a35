/*
 * Shows one provider shop's details, chosen by the "sid" intent extra, on a screen with four tabs:
 * intro, projects, resources and contact. onCreate binds every view first and then starts three
 * background tasks, each of which calls a web service with the shop id and, back on the UI thread,
 * fills the views. The shop task sets texts, badges, logo and service tags, stores the phone and
 * QQ numbers the buttons use, and posts three HTML strings to a handler. The resource and service
 * tasks parse JSON arrays into the two shared lists and attach adapters. showTab swaps the visible
 * panel, and the service task calls it again so a preselected project tab shows its list once the
 * data arrives.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.bean.ServiceInfo;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.DateUtils;
import com.velrono.lzj.cloudproduce.util.ImageJsInterface;
import com.velrono.lzj.cloudproduce.util.ImageOptions;
import com.velrono.lzj.cloudproduce.util.UpdateXmlParser;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.velrono.lzj.cloudproduce.view.MultiListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//供应商详情
public class ProviderDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Head fragment with CSS that sets all text to 13px on 20px lines and caps every image at its
     * container's width, with the height kept in proportion.
     */
    public static final String HTML_HEAD = "<head><style>* {font-size:13px;line-height:20px;}img{max-width:100%; height:auto;}</style></head>";
    /**
     * Project entries that parseServices appends to; ServiceAdapter keeps this same list object,
     * and showTab(1) checks its size to choose between the list and the empty-state text.
     */
    public List<ServiceInfo> services = new ArrayList<ServiceInfo>();
    public ServiceAdapter serviceAdapter;

    /**
     * The three web views for intro, case and qualification HTML; initViews gives each the same
     * settings and its own DetailWebViewClient.
     */
    public WebView introWebView;
    public WebView caseWebView;
    public WebView qualificationWebView;

    public PercentRelativeLayout projectLayout;
    public PercentRelativeLayout resourceLayout;
    public PercentRelativeLayout contactLayout;
    public PercentRelativeLayout introLayout;
    public PercentLinearLayout introContentLayout;
    public PercentRelativeLayout extraLayout;
    public MultiListView projectList;
    public MultiListView resourceList;

    public TextView titleView;
    public TextView shopNameView;
    public TextView enterpriseNameView;
    public TextView caseTitleView;
    public TextView qualificationTitleView;
    public TextView addressView;
    public TextView contactNameView;
    public TextView phoneView;
    public TextView emailView;
    public TextView qqView;
    public TextView serviceSectionTitleView;
    public TextView fullAddressView;
    public TextView workTimeView;

    public TextView serviceTag1;
    public TextView serviceTag2;
    public TextView serviceTag3;
    public TextView serviceTag4;
    public TextView serviceTag5;
    public TextView serviceTag6;
    public TextView tab1Text;
    public TextView tab2Text;
    public TextView tab3Text;
    public TextView tab4Text;
    public TextView introTabText;
    public TextView projectTabText;
    public TextView resourceTabText;
    public TextView contactTabText;
    public ImageView logoView;
    /**
     * Badge icons inside medalLayout; LoadShopTask shows or hides each one from flags in the shop
     * JSON.
     */
    ImageView excellentBadge;
    ImageView enterpriseBadge;
    ImageView personalBadge;
    ImageView strictBadge;
    ImageView recommendBadge;

    PercentLinearLayout medalLayout;

    public ImageView backButton;
    public ImageView callButton;
    public ImageView qqButton;

    /**
     * Resource entries that parseResources appends to; ResourceAdapter holds this same list, and
     * showTab(2) checks its size.
     */
    public List<ServiceInfo> resources = new ArrayList<ServiceInfo>();
    public ResourceAdapter resourceAdapter;
    /**
     * Read from the "sid" extra in onCreate before any task is created, because all three requests
     * send it as their only shop key.
     */
    public String shopId = "";
    /**
     * An empty string means no number is known, and onClick then shows a toast instead of dialing;
     * it stays empty until LoadShopTask stores LinkMobile.
     */
    public String phoneNumber = "";
    /**
     * Set only when the shop's QQ field is non-empty, so an empty value keeps the chat button on
     * its toast.
     */
    public String qqNumber = "";
    /**
     * Tab to open first, from the "xiangmu" extra; only the value 1 has an effect, checked in
     * onCreate and again when the services arrive.
     */
    public int initialTab = 0;

    /**
     * Receives the intro, case and qualification HTML from LoadShopTask as messages with what set
     * to 1, 2 and 3.
     */
    private Handler handler = new ProviderDetailsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_details);
        // Registers this screen with the app-wide ActivityCollector.
        ActivityCollector.getInstance().addActivity(this);
        Intent intent = getIntent();
        shopId = intent.getStringExtra("sid");
        initialTab = intent.getIntExtra("xiangmu", 0);
        // Must run before the tasks start, since every handleResponse writes to the view fields
        // that initViews assigns.
        initViews();
        // This task's constructor shows the loading indicator and only its own handleResponse
        // hides it, so the indicator can go away while the shop and service requests are still
        // running.
        new ProviderDetailsActivity.LoadResourcesTask(this).execute(new String[]{""});
        new ProviderDetailsActivity.LoadShopTask(this).execute(new String[]{""});
        new ProviderDetailsActivity.LoadServicesTask(this).execute(new String[]{""});

        // Applies tab 1 at once, while services is still empty, so the empty-state text shows in
        // place of the list; LoadServicesTask calls showTab(1) again after filling the list.
        if (initialTab == 1) {
            showTab(1);
        }
    }

    /**
     * Looks up every view by id, configures the three web views and wires the click listeners; the
     * fields stay null until it runs.
     */
    public void initViews() {
        projectList = (MultiListView) findViewById(R.id.xiangmu_list);
        resourceList = (MultiListView) findViewById(R.id.ziyuan_list);

        projectLayout = (PercentRelativeLayout) findViewById(R.id.xiangmu);
        resourceLayout = (PercentRelativeLayout) findViewById(R.id.ziyuan);
        contactLayout = (PercentRelativeLayout) findViewById(R.id.lianxi);
        introLayout = (PercentRelativeLayout) findViewById(R.id.jianjie);
        extraLayout = (PercentRelativeLayout) findViewById(R.id.pl2);
        introContentLayout = (PercentLinearLayout) findViewById(R.id.pl1);
        medalLayout = (PercentLinearLayout) findViewById(R.id.xunzhang);

        enterpriseBadge = (ImageView) findViewById(R.id.qiye);
        personalBadge = (ImageView) findViewById(R.id.geren);
        excellentBadge = (ImageView) findViewById(R.id.you);
        strictBadge = (ImageView) findViewById(R.id.yan);
        recommendBadge = (ImageView) findViewById(R.id.tui);
        logoView = (ImageView) findViewById(R.id.logo);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        callButton = (ImageView) findViewById(R.id.call);
        callButton.setOnClickListener(this);
        qqButton = (ImageView) findViewById(R.id.qq);
        qqButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        caseTitleView = (TextView) findViewById(R.id.cganli);
        qualificationTitleView = (TextView) findViewById(R.id.fwzz);
        workTimeView = (TextView) findViewById(R.id.zwsj);
        serviceSectionTitleView = (TextView) findViewById(R.id.tigongfuwu);

        serviceTag1 = (TextView) findViewById(R.id.fw1);
        serviceTag2 = (TextView) findViewById(R.id.fw2);
        serviceTag3 = (TextView) findViewById(R.id.fw3);
        serviceTag4 = (TextView) findViewById(R.id.fw4);
        serviceTag5 = (TextView) findViewById(R.id.fw5);
        serviceTag6 = (TextView) findViewById(R.id.fw6);

        tab1Text = (TextView) findViewById(R.id.t1);
        tab2Text = (TextView) findViewById(R.id.t2);
        tab3Text = (TextView) findViewById(R.id.t3);
        tab4Text = (TextView) findViewById(R.id.t4);

        introTabText = (TextView) findViewById(R.id.jianjie_t);
        projectTabText = (TextView) findViewById(R.id.xiangmu_t);
        resourceTabText = (TextView) findViewById(R.id.ziyuan_t);
        contactTabText = (TextView) findViewById(R.id.lianxi_t);

        shopNameView = (TextView) findViewById(R.id.d_name);
        enterpriseNameView = (TextView) findViewById(R.id.q_name);
        addressView = (TextView) findViewById(R.id.address);
        fullAddressView = (TextView) findViewById(R.id.t_address);
        contactNameView = (TextView) findViewById(R.id.t_name);
        phoneView = (TextView) findViewById(R.id.tel);
        emailView = (TextView) findViewById(R.id.t_emil);
        qqView = (TextView) findViewById(R.id.t_qq);

        introWebView = (WebView) findViewById(R.id.wv_jianjie);
        caseWebView = (WebView) findViewById(R.id.wv_anli);
        qualificationWebView = (WebView) findViewById(R.id.wv_zizhi);
        // Turns off saving of view state for this WebView, so its content comes only from what
        // LoadShopTask delivers.
        introWebView.setSaveEnabled(false);
        introWebView.setWebViewClient(new ProviderDetailsActivity.DetailWebViewClient());
        // Stops the WebView from fetching images over the network, so pictures referenced by URL
        // in the HTML are not loaded by the view itself.
        introWebView.getSettings().setBlockNetworkImage(true);
        // SINGLE_COLUMN makes the WebView reflow content into one column that fits the screen
        // width.
        introWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Exposes an ImageJsInterface to this page's scripts under the name "android"; of the
        // three views, only the intro view gets it.
        introWebView.addJavascriptInterface(new ImageJsInterface(this), "android");

        caseWebView.setSaveEnabled(false);
        caseWebView.setWebViewClient(new ProviderDetailsActivity.DetailWebViewClient());
        caseWebView.getSettings().setBlockNetworkImage(true);
        caseWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        qualificationWebView.setSaveEnabled(false);
        qualificationWebView.setWebViewClient(new ProviderDetailsActivity.DetailWebViewClient());
        qualificationWebView.getSettings().setBlockNetworkImage(true);
        qualificationWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Each header passes its fixed index, matching the cases in showTab: 0 intro, 1 projects,
        // 2 resources, 3 contact.
        contactLayout.setOnClickListener(new ProviderDetailsActivity.TabClickListener(3));
        introLayout.setOnClickListener(new ProviderDetailsActivity.TabClickListener(0));
        resourceLayout.setOnClickListener(new ProviderDetailsActivity.TabClickListener(2));
        projectLayout.setOnClickListener(new ProviderDetailsActivity.TabClickListener(1));
        medalLayout.setOnClickListener(this);

        // Item taps on the two lists go to listener classes that get this activity.
        projectList.setOnItemClickListener(new ProviderDetailsServiceClickListener(this));
        resourceList.setOnItemClickListener(new ProviderDetailsResourceClickListener(this));
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.xunzhang:
                Intent intent = new Intent(this, MedalExplainActivity.class);
                startActivity(intent);
                break;
            case R.id.call:
                // The number starts out empty, so a tap before the shop data has loaded, or for a
                // shop with no LinkMobile, only shows the toast.
                if (phoneNumber.equals("")){
                    showToast("该企业暂未填电话号码");
                    return;
                }
                // ACTION_CALL dials straight away rather than opening the dialer, which requires
                // the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                startActivity(callIntent);
                break;
            case R.id.qq:
                if (qqNumber.equals("")){
                    showToast("该企业暂未填QQ号码");
                    return;
                }
                // Builds a chat link that carries the stored number as uin and opens it with
                // ACTION_VIEW, so it only works where an installed app handles that scheme.
                String url="mqqwpa://im/chat?chat_type=wpa&uin="+qqNumber;
                Intent qqIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(qqIntent);
        }
    }
    /**
     * Click listener for one tab header; it holds that header's index and forwards it to showTab.
     */
    private class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int tab) {
            tabIndex = tab;
        }

        @Override
        public void onClick(View view) {
            showTab(tabIndex);
        }
    }

    /**
     * Makes tab t the active one. It shows that tab's indicator, gives its title the new_text
     * colour and the other three hinttext, and shows its panel while hiding the rest; values other
     * than 0 to 3 change nothing.
     */
    public void showTab(int t){
        switch(t){
            case 0:
                // Inactive indicators are made INVISIBLE rather than GONE, so they keep their
                // space in the header row.
                tab1Text.setVisibility(View.VISIBLE);
                tab2Text.setVisibility(View.INVISIBLE);
                tab3Text.setVisibility(View.INVISIBLE);
                tab4Text.setVisibility(View.INVISIBLE);
                // workTimeView serves as the empty-state text for the project and resource tabs,
                // so the intro and contact tabs hide it.
                workTimeView.setVisibility(View.GONE);

                introTabText.setTextColor(getResources().getColor(R.color.new_text));
                projectTabText.setTextColor(getResources().getColor(R.color.hinttext));
                resourceTabText.setTextColor(getResources().getColor(R.color.hinttext));
                contactTabText.setTextColor(getResources().getColor(R.color.hinttext));

                introContentLayout.setVisibility(View.VISIBLE);
                extraLayout.setVisibility(View.GONE);
                projectList.setVisibility(View.GONE);
                resourceList.setVisibility(View.GONE);
                break;
            case 1:
                tab1Text.setVisibility(View.INVISIBLE);
                tab2Text.setVisibility(View.VISIBLE);
                tab3Text.setVisibility(View.INVISIBLE);
                tab4Text.setVisibility(View.INVISIBLE);

                introTabText.setTextColor(getResources().getColor(R.color.hinttext));
                projectTabText.setTextColor(getResources().getColor(R.color.new_text));
                resourceTabText.setTextColor(getResources().getColor(R.color.hinttext));
                contactTabText.setTextColor(getResources().getColor(R.color.hinttext));

                introContentLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                // With no services loaded, workTimeView is shown instead of the list; once
                // parseServices has added entries, the list shows and the text hides.
                if (services.size() > 0){
                    projectList.setVisibility(View.VISIBLE);
                    workTimeView.setVisibility(View.GONE);
                } else {
                    workTimeView.setVisibility(View.VISIBLE);
                }
                resourceList.setVisibility(View.GONE);
                break;
            case 2:
                tab1Text.setVisibility(View.INVISIBLE);
                tab2Text.setVisibility(View.INVISIBLE);
                tab3Text.setVisibility(View.VISIBLE);
                tab4Text.setVisibility(View.INVISIBLE);

                introTabText.setTextColor(getResources().getColor(R.color.hinttext));
                projectTabText.setTextColor(getResources().getColor(R.color.hinttext));
                resourceTabText.setTextColor(getResources().getColor(R.color.new_text));
                contactTabText.setTextColor(getResources().getColor(R.color.hinttext));

                introContentLayout.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                projectList.setVisibility(View.GONE);
                // Same rule as the project tab, decided by the size of resources.
                if (resources.size() > 0){
                    resourceList.setVisibility(View.VISIBLE);
                    workTimeView.setVisibility(View.GONE);
                } else {
                    workTimeView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                tab1Text.setVisibility(View.INVISIBLE);
                tab2Text.setVisibility(View.INVISIBLE);
                tab3Text.setVisibility(View.INVISIBLE);
                tab4Text.setVisibility(View.VISIBLE);
                workTimeView.setVisibility(View.GONE);

                introTabText.setTextColor(getResources().getColor(R.color.hinttext));
                projectTabText.setTextColor(getResources().getColor(R.color.hinttext));
                resourceTabText.setTextColor(getResources().getColor(R.color.hinttext));
                contactTabText.setTextColor(getResources().getColor(R.color.new_text));

                introContentLayout.setVisibility(View.GONE);
                // extraLayout is the contact panel, shown only for tab 3.
                extraLayout.setVisibility(View.VISIBLE);
                projectList.setVisibility(View.GONE);
                resourceList.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Turns each object in the array into a ServiceInfo and appends it to services, never clearing
     * the list first. Each element has its own try, so an element with a missing key is skipped
     * with a printed trace and the loop goes on to the next one.
     */
    public void parseServices(JSONArray data){

        for(int index=0;index <data.length();index++){
            JSONObject service = null;
            try {
                service = data.getJSONObject(index);
                ServiceInfo serviceItem = new ServiceInfo();

                serviceItem.setTitle(service.getString("ServiceName"));
                serviceItem.setType(service.getString("FieldName"));
                // Joins province and city with one space: Province "A" and City "B" give "A B".
                serviceItem.setAddress(service.getString("Province")+" "+service.getString("City"));
                serviceItem.setName(service.getString("ShopName"));
                // Negotiate "1" gives the fixed negotiable label; any other value builds a price,
                // so Pirice "200" with Unit "day" gives "￥200/day".
                if (service.getString("Negotiate").equals("1")){
                    serviceItem.setOffer("议价");
                }else{
                    serviceItem.setOffer("￥"+service.getString("Pirice")+"/"+service.getString("Unit"));
                }
                serviceItem.setCover(service.getString("Cover"));
                serviceItem.setId(service.getString("ServiceID"));
                // Added only after every field has been read, so a partly read element never
                // reaches the list.
                services.add(serviceItem);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each resource object to a ServiceInfo using only name, details, cover and id, and
     * appends it to resources; a failing element is skipped as in parseServices.
     */
    public void parseResources(JSONArray data){

        for(int index=0;index <data.length();index++){
            JSONObject resource = null;
            try {
                resource = data.getJSONObject(index);
                ServiceInfo serviceItem = new ServiceInfo();

                serviceItem.setName(resource.getString("ResoName"));
                serviceItem.setDetails(resource.getString("ResoBrief"));
                serviceItem.setCover(resource.getString("ResoLogo"));
                serviceItem.setId(resource.getString("ResourceID"));
                resources.add(serviceItem);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_provider_details, menu);
        return true;
    }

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

    /**
     * List adapter for the project list that binds each ServiceInfo to a tservice row.
     */
    class ServiceAdapter extends BaseAdapter {
        private Context context;
        private List<ServiceInfo> items;
        /**
         * Overwritten on every getView call, so it only refers to the row currently being bound.
         */
        public ServiceViewHolder holder = null;

        public ServiceAdapter(Context con, List<ServiceInfo> i) {
            context = con;
            // Keeps the caller's list object, so the adapter and the activity share one list.
            items = i;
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View result = null;

            if (view == null) {
                holder = new ServiceViewHolder();
                // Inflates with the application context and no parent.
                result = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.tservice, null);
                holder.titleView = (TextView) result.findViewById(R.id.title);
                holder.addressView = (TextView) result.findViewById(R.id.address);
                holder.typeView = (TextView) result.findViewById(R.id.type);
                holder.imageView = (ImageView) result.findViewById(R.id.img);
                holder.companyView = (TextView) result.findViewById(R.id.company);
                holder.offerView = (TextView) result.findViewById(R.id.offer);
                result.setTag(holder);
            } else {
                result = view;
                holder = (ServiceViewHolder) result.getTag();
            }


            // The image URL is the "weburl" preference (empty by default) followed by
            // DateUtils.getImagePath of the cover; ImageLoader loads it into the row's image with
            // logo02Options.
            ImageLoader.getInstance().displayImage(AppContext.getString("weburl", "") + DateUtils.getImagePath(items.get(i).getCover()), holder.imageView, ImageOptions.logo02Options);
            holder.titleView.setText(items.get(i).getTitle());
            holder.addressView.setText(items.get(i).getAddress());
            holder.typeView.setText(items.get(i).getType());
            holder.companyView.setText(items.get(i).getName());
            holder.offerView.setText(items.get(i).getOffer());
            holder.addressView.setText(items.get(i).getAddress());

            return result;
        }

        /**
         * Caches a row's child views, so a recycled row is bound without further findViewById
         * calls.
         */
        class ServiceViewHolder{
            TextView titleView;
            TextView typeView;
            TextView addressView;
            TextView companyView;
            TextView offerView;
            ImageView imageView;
        }
    }

    /**
     * List adapter for the resource list that binds each ServiceInfo to a service_detail_item row,
     * using the name as the title and the details as the body.
     */
    class ResourceAdapter extends BaseAdapter {
        private Context context;
        private List<ServiceInfo> items;
        public ResourceViewHolder holder = null;

        public ResourceAdapter(Context con, List<ServiceInfo> i) {
            context = con;
            items = i;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            View result = null;

            if (view == null) {
                holder = new ResourceViewHolder();
                // Unlike ServiceAdapter, inflates with the activity as the context.
                result = LayoutInflater.from(ProviderDetailsActivity.this).inflate(R.layout.service_detail_item, null);
                holder.titleView = (TextView) result.findViewById(R.id.title);
                holder.detailsView = (TextView) result.findViewById(R.id.details);
                holder.imageView = (ImageView) result.findViewById(R.id.img);
                result.setTag(holder);
            } else {
                result = view;
                holder = (ResourceViewHolder) result.getTag();
            }


            ImageLoader.getInstance().displayImage(AppContext.getString("weburl", "") + DateUtils.getImagePath(items.get(i).getCover()), holder.imageView, ImageOptions.logo02Options);
            holder.titleView.setText(items.get(i).getName());
            holder.detailsView.setText(items.get(i).getDetails());

            return result;
        }

        class ResourceViewHolder{
            TextView tagView;
            TextView titleView;
            TextView detailsView;
            ImageView imageView;
        }
    }

    /**
     * WebViewClient shared in kind by the three detail views; it keeps link navigation inside the
     * view and runs a script after each page finishes.
     */
    final class DetailWebViewClient extends android.webkit.WebViewClient{
        public int loadCount;

        public DetailWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in the same WebView, and returning true tells the WebView the host
            // has handled the URL.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * After each load it runs a javascript: URL that passes the page's html innerHTML, wrapped
         * in head tags, to window.local_obj.showSource; that call works only if the page has an
         * object by that name.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            //页面加载完毕
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            // Binds the bridge on introWebView whichever of the three views has just finished
            // loading.
            UpdateXmlParser.bindJsBridge(introWebView, "openImage1", "getimg1");
            super.onPageFinished(view, url);
        }

    }

    /**
     * Fetches the shop record off the UI thread and fills the header, contact, badge, logo, HTML
     * and tag views in onPostExecute, which runs on the UI thread.
     */
    class LoadShopTask extends AsyncTask {

        Context context;

        @Override
        protected Object doInBackground(Object[] params) {
            // The String[] given to execute becomes this params array itself, since a String[] is
            // an Object[], so the cast holds; the value inside is never read.
            return runInBackground((String[])params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            // result can be null or empty when the request failed; the JSONObject constructor then
            // throws, and handleResponse catches it.
            handleResponse((String)result);
        }

        public LoadShopTask(Context con){
            this.context = con;
        }

        /**
         * Runs the request and returns its body; an exception leaves the result null.
         */
        protected String runInBackground(final String... args) {
            String result = null;
            try {
                result = requestShopInfo();

            } catch (Exception e) {

            }
            return result;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleResponse(String response) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                titleView.setText(jsonObject.getString("ShopName"));

                shopNameView.setText("店铺名称："+jsonObject.getString("ShopName"));
                // Province, city, area and address are joined with no separators between them.
                addressView.setText("所 在 地："+jsonObject.getString("Province")+jsonObject.getString("City")+jsonObject.getString("Area")+jsonObject.getString("Address"));
                contactNameView.setText("联系人："+jsonObject.getString("LinkName"));
                phoneView.setText("手机："+jsonObject.getString("LinkMobile"));
                phoneNumber = jsonObject.getString("LinkMobile");
                emailView.setText("邮箱："+jsonObject.getString("LinkEmail"));
                // An empty QQ field leaves both the QQ text and qqNumber unchanged.
                if (!jsonObject.getString("QQ").equals("")){
                    qqView.setText("QQ："+jsonObject.getString("QQ"));
                    qqNumber = jsonObject.getString("QQ");
                }
                enterpriseNameView.setText("企业名称："+jsonObject.getString("EnterpriseName"));
                fullAddressView.setText("地址："+jsonObject.getString("Province")+jsonObject.getString("City")+jsonObject.getString("Area")+jsonObject.getString("Address"));

                // Hides the whole medal row only when all four flags are at their neutral values;
                // any other mix shows the row and then decides each badge on its own.
                if (jsonObject.getString("YZB").equals("0")
                        && jsonObject.getString("ValidComp").equals("0")
                        && jsonObject.getString("RmdArea").equals("")
                        && jsonObject.getString("CertifyRole").equals("0")){
                    medalLayout.setVisibility(View.GONE);
                } else {
                    medalLayout.setVisibility(View.VISIBLE);
                    // Only "1" shows this badge, so a value such as "2" shows the row but not the
                    // badge.
                    if (jsonObject.getString("YZB").equals("1")){
                        excellentBadge.setVisibility(View.VISIBLE);
                    } else {
                        excellentBadge.setVisibility(View.GONE);
                    }
                    // CertifyRole "1" shows only the personal badge, "2" only the enterprise
                    // badge, and any other value neither.
                    if (jsonObject.getString("CertifyRole").equals("1")) {
                        personalBadge.setVisibility(View.VISIBLE);
                        enterpriseBadge.setVisibility(View.GONE);
                    } else if (jsonObject.getString("CertifyRole").equals("2")) {
                        personalBadge.setVisibility(View.GONE);
                        enterpriseBadge.setVisibility(View.VISIBLE);
                    } else {
                        personalBadge.setVisibility(View.GONE);
                        enterpriseBadge.setVisibility(View.GONE);
                    }
                    if (jsonObject.getString("ValidComp").equals("1")){
                        strictBadge.setVisibility(View.VISIBLE);
                    } else {
                        strictBadge.setVisibility(View.GONE);
                    }
                    // Any non-empty RmdArea shows the recommend badge.
                    if (jsonObject.getString("RmdArea").equals("")){
                        recommendBadge.setVisibility(View.GONE);
                    } else {
                        recommendBadge.setVisibility(View.VISIBLE);
                    }
                }

                // The logo URL is built the same way as the list images but uses logo03Options.
                ImageLoader.getInstance().displayImage(AppContext.getString("weburl", "") + DateUtils.getImagePath(jsonObject.getString("ShopLogo")), logoView, ImageOptions.logo03Options);

                String jianjie = jsonObject.getString("Content");
                // The three HTML bodies go to the handler as separate messages with what 1, 2 and
                // 3, in that order.
                Message introMessage = new Message();
                introMessage.obj = jianjie;
                introMessage.what = 1;
                handler.sendMessage(introMessage);

                String anli = jsonObject.getString("SucessCase");
                Message caseMessage = new Message();
                caseMessage.obj = anli;
                caseMessage.what = 2;
                handler.sendMessage(caseMessage);

                String zizhi = jsonObject.getString("ServiceLisc");
                Message qualificationMessage = new Message();
                qualificationMessage.obj = zizhi;
                qualificationMessage.what = 3;
                handler.sendMessage(qualificationMessage);

                // ServiceField is a comma-separated list, and each entry's text before its first
                // caret becomes a tag: "A^1,B^2,C^3" puts A, B and C in tags 1 to 3 and empty text
                // in tags 4 to 6.
                String tags = jsonObject.getString("ServiceField");
                if (!tags.equals("")){
                    String[] tagsArr = tags.split(",");
                    serviceTag1.setText(tagsArr.length > 0 ? tagsArr[0].split("\\^")[0] : "");
                    serviceTag2.setText(tagsArr.length > 1 ? tagsArr[1].split("\\^")[0] : "");
                    serviceTag3.setText(tagsArr.length > 2 ? tagsArr[2].split("\\^")[0] : "");
                    serviceTag4.setText(tagsArr.length > 3 ? tagsArr[3].split("\\^")[0] : "");
                    serviceTag5.setText(tagsArr.length > 4 ? tagsArr[4].split("\\^")[0] : "");
                    serviceTag6.setText(tagsArr.length > 5 ? tagsArr[5].split("\\^")[0] : "");
                    // Shows the first N tag views for N entries, up to six; extra entries are
                    // ignored, and the remaining views keep their layout visibility.
                    if (tagsArr.length > 5){
                        serviceTag1.setVisibility(View.VISIBLE);
                        serviceTag2.setVisibility(View.VISIBLE);
                        serviceTag3.setVisibility(View.VISIBLE);
                        serviceTag4.setVisibility(View.VISIBLE);
                        serviceTag5.setVisibility(View.VISIBLE);
                        serviceTag6.setVisibility(View.VISIBLE);
                    } else if (tagsArr.length > 4){
                        serviceTag1.setVisibility(View.VISIBLE);
                        serviceTag2.setVisibility(View.VISIBLE);
                        serviceTag3.setVisibility(View.VISIBLE);
                        serviceTag4.setVisibility(View.VISIBLE);
                        serviceTag5.setVisibility(View.VISIBLE);
                    } else if (tagsArr.length > 3){
                        serviceTag1.setVisibility(View.VISIBLE);
                        serviceTag2.setVisibility(View.VISIBLE);
                        serviceTag3.setVisibility(View.VISIBLE);
                        serviceTag4.setVisibility(View.VISIBLE);
                    } else if (tagsArr.length > 2){
                        serviceTag1.setVisibility(View.VISIBLE);
                        serviceTag2.setVisibility(View.VISIBLE);
                        serviceTag3.setVisibility(View.VISIBLE);
                    } else if (tagsArr.length > 1){
                        serviceTag1.setVisibility(View.VISIBLE);
                        serviceTag2.setVisibility(View.VISIBLE);
                    } else if (tagsArr.length > 0){
                        serviceTag1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty field hides the section title and leaves the tag views untouched.
                    serviceSectionTitleView.setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Sends {"shopId": shopId} to GetShopInfoByShopID and returns the response, or "" if
         * building or sending the request throws.
         */
        protected String requestShopInfo() {
            JSONObject params = new JSONObject();
            String result = "";
            try {
                params.put("shopId", shopId);
                result = WebServiceClient.callWebService("ShopService.asmx", "GetShopInfoByShopID", params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

    }

    /**
     * Fetches the shop's resource list off the UI thread, then parses it into resources and
     * attaches a new ResourceAdapter; this task also owns the loading indicator.
     */
    class LoadResourcesTask extends AsyncTask {

        Context context;

        @Override
        protected Object doInBackground(Object[] params) {
            // Same cast as in LoadShopTask.
            return runInBackground((String[])params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handleResponse((String)result);

        }

        public LoadResourcesTask(Context con){
            this.context = con;
            // Shows the loading indicator as soon as the task is built, on the creating thread,
            // before execute is called.
            showLoading(con);
        }

        /**
         * Runs the request and returns its body; an exception leaves the result null.
         */
        protected String runInBackground(final String... args) {
            String result = null;
            try {
                result = requestResources();

            } catch (Exception e) {

            }
            return result;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleResponse(String response) {
            try {
                JSONArray jsonArray = new JSONArray(response);

                parseResources(jsonArray);
                resourceAdapter=new ResourceAdapter(ProviderDetailsActivity.this, resources);
                resourceList.setAdapter(resourceAdapter);

            }catch (Exception e){
                e.printStackTrace();
            } finally{
                // Placed in finally, so the indicator hides after a failed parse as well as a
                // successful one.
                hideLoading(context);
            }
        }

        protected String requestResources() {
            JSONObject params = new JSONObject();
            String result = "";
            try {
                // This request names the parameter sId, unlike the two other requests, which use
                // shopId.
                params.put("sId", shopId);
                result = WebServiceClient.callWebService("ServiceService.asmx", "GetResourceListByShopId", params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

    }

    /**
     * Fetches the shop's project list off the UI thread, then parses it into services, attaches a
     * new ServiceAdapter and re-applies the initial tab.
     */
    class LoadServicesTask extends AsyncTask {

        Context context;

        @Override
        protected Object doInBackground(Object[] params) {
            // Same cast as in LoadShopTask.
            return runInBackground((String[])params);
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handleResponse((String)result);

        }

        public LoadServicesTask(Context con){
            this.context = con;
        }

        /**
         * Runs the request and returns its body; an exception leaves the result null.
         */
        protected String runInBackground(final String... args) {
            String result = null;
            try {
                result = requestServices();

            } catch (Exception e) {

            }
            return result;
        }

        @SuppressLint("SimpleDateFormat")
        protected void handleResponse(String response) {
            try {
                JSONArray jsonArray = new JSONArray(response);

                parseServices(jsonArray);
                serviceAdapter=new ServiceAdapter(context, services);
                projectList.setAdapter(serviceAdapter);

                // Runs only after services has been filled, so showTab(1) now finds entries and
                // shows the list instead of the empty-state text.
                if (initialTab == 1) {
                    showTab(1);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Sends shopId together with status "1" to GetServiceAllByShopId and returns the response,
         * or "" if the call throws.
         */
        protected String requestServices() {
            JSONObject params = new JSONObject();
            String result = "";
            try {
                params.put("shopId", shopId);
                params.put("status", "1");
                result = WebServiceClient.callWebService("ShopService.asmx", "GetServiceAllByShopId", params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

    }


}
