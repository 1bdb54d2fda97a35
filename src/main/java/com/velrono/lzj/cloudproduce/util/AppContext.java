package com.velrono.lzj.cloudproduce.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.mapapi.SDKInitializer;
import com.velrono.lzj.cloudproduce.bean.DemandClassItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.al;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过本类设置应用程序全局变量
 */
public class AppContext extends BaseApplication {
	/**
	 * Set in onCreate, so getInstance2 returns null until the application object has been created.
	 */
	private static AppContext instance;
    public static boolean enabled=true;
    public static final String MOBILE_APP_URL = "http://www.app-host.example/MobileApp/";
    public static final String SERVER_URL = "http://www.app-host.example//";
	public static final String UPLOAD_IMAGE_PATH = "/upload/images/ADFile/";
    public static final String APP_DOWNLOAD_URL = "http://www.app-host.example/appdown";

	public static final String TEMPURI_NAMESPACE = "http://tempuri.org/";
	/**
	 * Process-wide lists shared by every screen; nothing here saves them, so their contents end
	 * with the process.
	 */
	public static List<DemandClassItem> cartItems=new ArrayList<DemandClassItem>();
	public static List<DemandClassItem> favoriteItems=new ArrayList<DemandClassItem>();
	public static List<DemandClassItem> historyItems=new ArrayList<DemandClassItem>();
	public static List<DemandClassItem> pendingItems=new ArrayList<DemandClassItem>();

	public static final int MAX_RETRY_COUNT = 10;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// instance must be assigned first: initServices reaches ApiClient.init, which builds the
		// user agent from getInstance2().
		initServices();
	}
	private void initServices() {
		SDKInitializer.initialize(this.getApplicationContext());
		AsyncHttpClient client = new AsyncHttpClient();
		client.a(new al(this));
		ApiClient.init(client);
		ApiClient.setCookie(ApiClient.getCookie(this));
	}
	public static AppContext getInstance2() {
		return instance;
	}

	/**
	 * 获取App安装包信息
	 */
	public PackageInfo getPackageInfo2() {
		// Never returns null: if the package lookup fails, an empty PackageInfo is returned, with
		// versionName null and versionCode 0.
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		if (info == null) {
			info = new PackageInfo();
		}
		return info;
	}

}
