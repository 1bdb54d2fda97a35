/*
 * Hosts the four bottom tabs as fragments in one container and switches between them by showing
 * and hiding fragments found by tag, not by replacing them. On creation it also starts a
 * background check of update.xml and a WebsiteLoadTask that stores the company website URL in
 * AppContext. A single location fix stores the city and coordinates in AppContext as well. The
 * news and mine tabs depend on a userid in AppContext: news shows a login dialog, and mine sends
 * the user to LoginActivity, which comes back here with an index extra that picks the first
 * fragment. Back must be pressed twice within two seconds to exit.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.model.AppVersionInfo;
import com.velrono.lzj.cloudproduce.fragment.ArticleFragment;
import com.velrono.lzj.cloudproduce.fragment.BaseFragment;
import com.velrono.lzj.cloudproduce.fragment.IndexFragment;
import com.velrono.lzj.cloudproduce.fragment.MineFragment;
import com.velrono.lzj.cloudproduce.fragment.NewsFragment;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.CityNameParser;
import com.velrono.lzj.cloudproduce.util.SoftwareUpdater;
import com.velrono.lzj.cloudproduce.util.UpdateXmlParser;
import com.velrono.lzj.cloudproduce.util.WebServiceClient;
import com.velrono.lzj.cloudproduce.view.PositionedDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * These are the tags under which fragments are added. switchFragment looks fragments up by
     * these tags, and currentTag records the one on screen.
     */
    public static final String TAG_INDEX = "indexfragment";
    public static final String TAG_NEWS = "newsfragment";
    public static final String TAG_ARTICLE = "articlefragment";
    public static final String TAG_MINE = "minefragment";
    public static int selectedTab = 0;

    //声明Fragment变量
    public Fragment indexFragment;
    public Fragment newsFragment;
    public Fragment articleFragment;
    public Fragment mineFragment;
    RadioGroup tabMenu;   //底部导航
    //声明RadioButton变量
    RadioButton indexTab;
    RadioButton newsTab;
    RadioButton informationTab;
    RadioButton mineTab;

    // Fragment分类容器
    public FrameLayout fragmentContainer;

    //存储当前Fragment的标识
    public String currentTag;

    /**
     * Holds the index extra from the starting intent, or 0 when it is absent. initViews shows the
     * index fragment for 0, mine for 3 and news for 1, and adds no fragment for any other value.
     */
    public int initialIndex;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Written by UpdateChecker on its own thread and read by needsUpdate; it stays null until a
     * parse succeeds.
     */
    private AppVersionInfo versionInfo;   //版本信息
    public LocationClient locationClient = null;   //百度Location
    public BDLocationListener locationListener = new LocationReceiver();  //Location监听
    public PositionedDialog loginDialog = null;   //登录窗口
    private Handler handler = new MainHandler(this);
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //将Activity加入到容器内管理
        ActivityCollector.getInstance().addActivity(this);
        ActivityCollector.getInstance().finishOtherActivities();

        // All four fragments are created up front, but only the one chosen in initViews is added
        // here; the others are added on their first switchFragment.
        fragmentManager = this.getSupportFragmentManager();
        //初始化Fragment对象
        indexFragment = new IndexFragment();
        newsFragment = new NewsFragment();
        articleFragment = new ArticleFragment();
        mineFragment = new MineFragment();
        //读取传递过来的index
        initialIndex = getIntent().getIntExtra("index", 0);
        // 启动线程检查更新
        new Thread(new UpdateChecker()).start();

        // 查询企业网站
        new WebsiteLoadTask(this).execute(new String[]{""});

        // 初始化界面
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

        tabMenu = (RadioGroup) findViewById(R.id.tab_menu);
        //底栏导航初始化
        indexTab = (RadioButton) findViewById(R.id.index);
        newsTab = (RadioButton) findViewById(R.id.news);
        informationTab = (RadioButton) findViewById(R.id.information);
        mineTab = (RadioButton) findViewById(R.id.mine);
        indexTab.setOnClickListener(this);
        newsTab.setOnClickListener(this);
        informationTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);


        //默认加载控制
        if (findViewById(R.id.fragment_container) != null && initialIndex == 0) {
            // Each branch records currentTag, which switchFragment later uses to find the fragment
            // to hide. Index 3 calls updateTabIcons(2) and index 1 calls updateTabIcons(4), while
            // index 0 keeps the icons from the layout.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    indexFragment, TAG_INDEX).commit();
            currentTag = TAG_INDEX;
        } else if (findViewById(R.id.fragment_container) != null && initialIndex == 3) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    mineFragment, TAG_MINE).commit();
            currentTag = TAG_MINE;
            updateTabIcons(2);
        } else if (findViewById(R.id.fragment_container) != null && initialIndex == 1) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    newsFragment, TAG_NEWS).commit();
            currentTag = TAG_NEWS;
            updateTabIcons(4);
        }

        //位置定位
        locationClient = new LocationClient(this);
        // The listener is registered and the options set before start, so the first fix reaches
        // LocationReceiver under these options.
        locationClient.registerLocationListener(locationListener);
        initLocation();
        startLocation();
    }

    // Fragment切换
    @SuppressLint("NewApi")
    public void switchFragment(Fragment currentFragment, String targetTag) {
        // The fragment passed in is the one to display, and targetTag is its tag; nothing happens
        // when targetTag equals currentTag. If the manager already holds a fragment under
        // targetTag, it is shown and the old one hidden; otherwise it is added and the old one
        // hidden. Example: going from index to article the first time adds articleFragment, and
        // going back to index later only shows it again.
        if (targetTag != currentTag) {
            // 获取当前活动Fragment
            Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(currentTag);
            // 获取目标Fragment
            Fragment newFragment = getSupportFragmentManager().findFragmentByTag(targetTag);
            // 目标Fragment是否已经被载入
            if (newFragment != null) {
                // 切换为显示
                getSupportFragmentManager().beginTransaction().show(currentFragment).hide(oldFragment).commit();
            } else {
                // 加载新的Fragment
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, currentFragment, targetTag).hide(oldFragment).commit();
            }
            // 更新当前活动Fragment
            currentTag = targetTag;
        }
    }

    // 导航图标更新
    public void updateTabIcons(int selectedTab) {

        // 获取应用资源类
        Resources resource = getResources();
        Drawable topDrawable;
        // 更换点击项的顶部图标
        switch (selectedTab) {
            // Tab numbers are 1 index, 2 mine, 3 information and 4 news. The chosen tab gets its
            // drawable with the 1 suffix and the other three get their plain drawables; any other
            // number changes nothing.
            case 1:
                topDrawable = resource.getDrawable(R.mipmap.tabindex1);
                indexTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabifm);
                informationTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabmine);
                mineTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabnews);
                newsTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                break;
            case 2:
                topDrawable = resource.getDrawable(R.mipmap.tabmine1);
                mineTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabifm);
                informationTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabindex);
                indexTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabnews);
                newsTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                break;
            case 3:
                topDrawable = resource.getDrawable(R.mipmap.tabifm1);
                informationTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabmine);
                mineTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabindex);
                indexTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabnews);
                newsTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                break;
            case 4:
                topDrawable = resource.getDrawable(R.mipmap.tabnews1);
                newsTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabmine);
                mineTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabindex);
                indexTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                topDrawable = resource.getDrawable(R.mipmap.tabifm);
                informationTab.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
                break;
        }
    }

    //重写onSaveInstanceState方法，不保存当前activity的状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    // 重写onKeyDown方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back is consumed and routed to handleBackPress, and false is returned instead of letting
        // the default handling finish this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // 处理后退事件
    public void handleBackPress() {
        // Example: a press at 10,000 ms shows the toast and stores 10,000. A second press at
        // 11,500 ms is 1,500 ms later, not over 2,000, so the app exits through ActivityCollector.
        // A press at 12,500 ms would instead show the toast again and restart the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            ActivityCollector.getInstance().exit(this);
        }
    }

    //  更新检查
    class UpdateChecker implements Runnable {

        @Override
        public void run() {
            // Runs on the plain Thread started in onCreate, with a 10-second connect timeout. Any
            // failure, a parse error included, is only printed, leaves versionInfo as it was and
            // sends no message; the finally disconnects whenever a connection was opened.
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(AppContext.APP_DOWNLOAD_URL + "/update.xml");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(10000);
                InputStream inputStream = urlConnection.getInputStream();
                // 解析版本信息
                versionInfo = UpdateXmlParser.parse(inputStream);
                // Message 1 is sent only after versionInfo has been assigned, so the handler side
                // finds it set.
                handler.sendEmptyMessage(1);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
    }

    // 检查是否需要更新
    public void checkUpdate() {
        // Has an effect only once UpdateChecker has filled versionInfo; before that, needsUpdate
        // returns false.
        if (needsUpdate()) {
            new SoftwareUpdater(this, versionInfo.getUrl());
        }
    }

    private boolean needsUpdate() {
        String versionName = getVersionName(this);
        Log.d("版本号", "" + versionName);
        // Any difference in the version string counts, not only a newer one: a remote 1.2 against
        // an installed 1.3 still triggers the updater. If the package lookup failed, the installed
        // name is empty and any remote version differs.
        return versionInfo != null && !versionInfo.getVersion().equals(versionName );
    }

    private String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo("com.velrono.lzj.cloudproduce", 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index:
                switchFragment(indexFragment, TAG_INDEX);
                updateTabIcons(1);
                break;
            case R.id.news:
                // 判断是否已经登录，未登录则提示去登陆
                if (AppContext.getValue("userid", "").equals("")) {
                    // Without a userid the news tab still opens, but with the login dialog over it
                    // and AppContext.enabled set to false; with a userid, enabled is true. The 1
                    // is handed to the dialog's LoginClickListener as its islogin value.
                    showLoginDialog(this, 1);
                    AppContext.enabled = false;
                } else {
                    AppContext.enabled = true;
                }
                switchFragment(newsFragment, TAG_NEWS);
                updateTabIcons(4);
                break;
            case R.id.information:
                switchFragment(articleFragment, TAG_ARTICLE);
                updateTabIcons(3);
                break;
            case R.id.mine:
                // 判断是否已经登录，未登录则跳转到登陆界面
                if (AppContext.getValue("userid", "").equals("")) {
                    // The mine tab needs a login: islogin 3 makes LoginActivity start this
                    // activity again with index 3, so finishing here lets the new instance open on
                    // the mine fragment.
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("islogin", 3);
                    startActivity(intent);
                    finish();
                } else {
                    switchFragment(mineFragment, TAG_MINE);
                    updateTabIcons(2);
                }
                break;
        }

    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");// 设置坐标类型
        // 24 × 60 × 60 × 1000 = 86,400,000 ms between requests. LocationReceiver stops the client
        // after its first non-null result, so in practice one fix is taken per start.
        int time = 24 * 60 * 60 * 1000;      //设置为以24小时为时间单位
        option.setScanSpan(time);// 设置发起定位请求的间隔时间
        locationClient.setLocOption(option);
    }

    private void startLocation() {
        // An idle client is started; one that is already running gets a single extra request
        // instead of a second start.
        if (!locationClient.isStarted()) {
            locationClient.start();
        } else {
            locationClient.requestLocation();
        }
    }
    // 内部类,接收location信息
    class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location is ignored and leaves the client running. Any non-null one stops the
            // client at the end, whether or not it succeeded.
            if (bdLocation != null) {
                // 地点更新状态
                int type = bdLocation.getLocType();
                Log.d("location", bdLocation.toString());
                String addr = bdLocation.getAddrStr();
                Log.d("addr", String.valueOf(addr));
                Log.d("Latitude", bdLocation.getLatitude() + "");
                Log.d("Lontitude", bdLocation.getLongitude() + "");
                Log.d("Time", bdLocation.getTime() + "");
                // Only a location type of 161 with a non-null address stores city, lat and lng.
                // The city is taken by CityNameParser from the full address, and the coordinates
                // are saved as strings.
                if (type == 161 && addr != null) {
                    AppContext.setValue("city", CityNameParser.extractCityName(addr));
                    AppContext.setValue("lat", bdLocation.getLatitude() + "");
                    AppContext.setValue("lng", bdLocation.getLongitude() + "");
                    Log.d("定位————", "定位成功！" + AppContext.getValue("city", ""));
                } else {
                    Log.d("定位————", "定位失败！");
                }
                locationClient.stop();  //停止定位请求
            }
        }

        public void ignoreLocation(BDLocation location) {
        }
    }

    //显示登录对话框
    public void showLoginDialog(Context context, final int islogin ) {
        // The dialog text and button labels are set in code over the login_dialog layout. The yes
        // button carries islogin into a LoginClickListener, and the view is shown at offset 0,0
        // through showDialogView.
        View view = LayoutInflater.from(context).inflate(R.layout.login_dialog, null);
        Button yesbtn = (Button) view.findViewById(R.id.yes);
        Button nobtn = (Button) view.findViewById(R.id.no);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText("您还未登录，是否登录？");
        yesbtn.setText("是");
        nobtn.setText("否");
        yesbtn.setOnClickListener(new LoginClickListener(this,context,islogin));
        nobtn.setOnClickListener(new MainActionClickListener(this));
        showDialogView(context, view, 0, 0);
    }

    //设置对话框标题分割线的颜色
    public static final void setDialogDividerColor(Dialog dialog, int color) {
        // Delegates to BaseFragment.setDividerColor, so dialogs here share the divider handling
        // used by the fragments.
        BaseFragment.setDividerColor(dialog, color);
    }

    //登录对话框view
    public void showDialogView(Context context, View view, int x, int y) {
        // Each call creates a new PositionedDialog and keeps it in loginDialog for dismissDialog.
        // Touches outside the dialog do not close it.
        loginDialog = new PositionedDialog(context);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.showView(view, x, y);
        setDialogDividerColor(loginDialog, this.getResources().getColor(R.color.transparent));
    }

    //对话框关闭
    public void dismissDialog() {
        // Needs showDialogView to have run first; until then loginDialog is null.
        loginDialog.dismiss();
    }

    /**
     * 企业网站
     */
    class WebsiteLoadTask extends AsyncTask {

        Context context;

        public WebsiteLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runInBackground((String[]) params);
        }

        /**
         * Exceptions are swallowed and give null, and requestWebsite gives an empty string on
         * failure. Neither parses, so handleWebsiteResponse's catch absorbs both.
         */
        protected String runInBackground(String... args) {
            String websiteResult = null;
            try {
                websiteResult = requestWebsite();
            } catch (Exception e) {
            }
            return websiteResult;
        }

        /**
         * 结果返回
         */
        @Override
        @SuppressLint("SimpleDateFormat")
        protected void onPostExecute(Object result) {
            handleWebsiteResponse((String) result);
        }

        /**
         * 结果处理
         */
        @SuppressLint("SimpleDateFormat")
        protected void handleWebsiteResponse(String result) {
            try {
                JSONObject json = new JSONObject(result);
                // Only a Result of Yes stores Message as weburl. Any other reply, or one lacking
                // these keys, leaves the previous weburl in AppContext.
                if (json.getString("Result").equals("Yes")) {
                    AppContext.setValue("weburl", json.getString("Message"));
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        /**
         * 请求企业网站
         */
        protected String requestWebsite() {
            JSONObject json = new JSONObject();
            String result = "";
            try {
                // GetWebSite is sent an empty JSON object as its parameters.
                result = WebServiceClient.callWebService("AccountService.asmx", "GetWebSite", json.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

}
