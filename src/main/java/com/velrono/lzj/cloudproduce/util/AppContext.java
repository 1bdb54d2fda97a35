/*
 * Application subclass that, once the platform creates it, keeps a static handle to itself, starts
 * the Baidu map SDK and builds the shared HTTP client with a persistent cookie store. It also
 * holds server addresses as static strings, which setServerRoot rewrites together with the
 * web-service and ApiClient base URLs, plus static DemandClassItem lists shared across screens and
 * thin aliases over BaseApplication's preference helpers. The static getters return null until
 * onCreate has run.
 */
package com.velrono.lzj.cloudproduce.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.mapapi.SDKInitializer;
import com.velrono.lzj.cloudproduce.bean.DemandClassItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过本类设置应用程序全局变量
 */
public class AppContext extends BaseApplication {
	private static AppContext instance;
    public static boolean enabled=true;
    public static String MOBILE_APP_URL = "http://www.app-host.example/MobileApp/";
    public static String SERVER_URL = "http://www.app-host.example//";
	public static final String UPLOAD_IMAGE_PATH = "/upload/images/ADFile/";
    public static String APP_DOWNLOAD_URL = "http://www.app-host.example/appdown";

	public static final String TEMPURI_NAMESPACE = "http://tempuri.org/";
	/**
	 * Static, unsynchronized lists shared by every caller for the life of the process.
	 */
	public static List<DemandClassItem> cartItems=new ArrayList<DemandClassItem>();
	public static List<DemandClassItem> favoriteItems=new ArrayList<DemandClassItem>();
	public static List<DemandClassItem> historyItems=new ArrayList<DemandClassItem>();
	public static List<DemandClassItem> pendingItems=new ArrayList<DemandClassItem>();

	public static final int MAX_RETRY_COUNT = 10;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance must be set before initServices, because ApiClient.init builds the user agent
		// through getInstance2.
		instance = this;
		initServices();
	}
	private void initServices() {
		SDKInitializer.initialize(this.getApplicationContext());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(this));
		ApiClient.init(client);
		// Runs after init because setCookie writes to the client that init stores.
		ApiClient.setCookie(ApiClient.getCookie(this));
	}
	public static AppContext getInstance2() {
		return instance;
	}

	/**
	 * Points every server address at root, e.g. "http://127.0.0.1:8080".
	 */
	public static void setServerRoot(String root) {
		// With root "R": MOBILE_APP_URL "R/MobileApp/", SERVER_URL "R//", APP_DOWNLOAD_URL
		// "R/appdown", ApiClient base "R/%s". A trailing slash on root would double the slash in
		// each.
		MOBILE_APP_URL = root + "/MobileApp/";
		SERVER_URL = root + "//";
		APP_DOWNLOAD_URL = root + "/appdown";
		WebServiceClient.setUrl(MOBILE_APP_URL);
		ApiClient.setBaseUrl(root + "/%s");
	}

	/**
	 * 获取App安装包信息
	 */
	public PackageInfo getPackageInfo() {
		// On NameNotFoundException an empty PackageInfo comes back, so callers never get null but
		// may see a null versionName and versionCode 0.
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


	/**
	 * The screens read and write the preferences under several names; each is BaseApplication's
	 * getString2 or putString, so a value written under one name is read under the others.
	 */
	public static String getPreference(String key, String dft) {
		return getString2(key, dft);
	}

	public static String getProperty(String key, String dft) {
		return getString2(key, dft);
	}

	public static String getValue(String key, String dft) {
		return getString2(key, dft);
	}

	public static String getSetting(String key, String dft) {
		return getString2(key, dft);
	}

	public static String getString(String key, String dft) {
		return getString2(key, dft);
	}

	public static void putPreference(String key, String value) {
		putString(key, value);
	}

	public static void setValue(String key, String value) {
		putString(key, value);
	}

	public static void saveString(String key, String value) {
		putString(key, value);
	}

	public static AppContext getAppContext() {
		return instance;
	}
}
