/*
 * Application base that, on creation, stores static handles to the application context and
 * resources, picks a disk cache folder and configures the Universal Image Loader singleton with
 * it. Its static helpers read and write one SharedPreferences file, choosing apply or commit by
 * API level, and save and return the screen size. They work only after onCreate has set
 * appContext, since every preference call goes through getInstance and every resource lookup
 * through appResources.
 */
package com.velrono.lzj.cloudproduce.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.velrono.lzj.cloudproduce.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class BaseApplication extends Application {

	/**
	 * Set in onCreate; getInstance casts it to BaseApplication, which holds because
	 * getApplicationContext returns the Application object itself.
	 */
	static Context appContext;
	static Resources appResources;
	private static long lastRefreshTime;
	/**
	 * The single preferences file behind getDefaultPrefs and every put and get helper here.
	 */
	private static String prefName = "CloudProduce.pref";
	private static String lastRefreshPrefName = "last_refresh_time.pref";
	private static String extraParam = "";
	/**
	 * Editor.apply exists from API 9; the static block decides once per process.
	 */
	private static boolean supportsApply = false;
	private File cacheDir = null;

	static {
		if (Build.VERSION.SDK_INT >= 9) {
			supportsApply = true;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Must come before any static preference or resource helper, including the putString call
		// inside initCacheDir.
		appContext = getApplicationContext();
		appResources = appContext.getResources();

        // cacheDir has to be resolved before the configuration below hands it to
        // UnlimitedDiscCache, which takes no null folder.
        initCacheDir();
        // Create global configuration and initialize ImageLoader with this config
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCacheFileCount(100) // 图片缓存最大条目
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000))
                .build();
        // Applies the configuration above: a 2 MiB (2 * 1024 * 1024 = 2,097,152 bytes)
        // usage-frequency memory cache, three loader threads below normal priority, newest queued
        // tasks first, MD5-named files in cacheDir, and a 5 s connect and 30 s read timeout.
        ImageLoader.getInstance().init(config);
        DisplayImageOptions options;
        // DisplayImageOptions 是用于设置图片显示的类
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.ic_stub)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_empty)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_error)
                // 设置图片加载或解码过程中发生错误显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片的解码类型//
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)
                // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(20))
                // 设置成圆角图片
                .build();

	}
    /**
     * Only when the state is "mounted" are the "path" preference and the folder on the card set;
     * an existing directory is reused. Otherwise cacheDir is the app's own cache folder.
     */
    public void initCacheDir() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            //获取SD卡的根目录路径
            String path = Environment.getExternalStorageDirectory().getPath()+"/CloudProduce";
            //保存到全局值中
            BaseApplication.putString("path", path);
            //获取该目录作为缓存目录
            cacheDir = new File(path);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } else {
            cacheDir = getCacheDir();
        }
    }
	public static synchronized BaseApplication getInstance() {
		// Returns null before onCreate.
		return (BaseApplication) appContext;
	}

	public static Resources getAppResources() {
		return appResources;
	}

	@TargetApi(9)
	public static void applyOrCommit(SharedPreferences.Editor editor) {
		if (supportsApply) {
			// apply writes to disk in the background and returns at once; commit blocks and
			// reports success.
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor spe = getDefaultPrefs().edit();
		spe.putInt(key, value);
		applyOrCommit(spe);
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor spe = getDefaultPrefs().edit();
		spe.putBoolean(key, value);
		applyOrCommit(spe);
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor spe = getDefaultPrefs().edit();
		spe.putString(key, value);
		applyOrCommit(spe);
	}

	public static boolean getBoolean(String key, boolean dft) {
		return getDefaultPrefs().getBoolean(key, dft);
	}

	public static String getString2(String key, String dft) {
		return getDefaultPrefs().getString(key, dft);
	}

	public static int getInt(String key, int dft) {
		return getDefaultPrefs().getInt(key, dft);
	}

	public static long getLong(String key, long dft) {
		return getDefaultPrefs().getLong(key, dft);
	}

	public static float getFloat(String key, float dft) {
		return getDefaultPrefs().getFloat(key, dft);
	}

	@TargetApi(11)
	public static SharedPreferences getDefaultPrefs() {
		// MODE_MULTI_PROCESS makes this call reload the file if another process changed it.
		return getInstance().getSharedPreferences(prefName, MODE_MULTI_PROCESS);
	}

	@TargetApi(11)
	public static SharedPreferences getPrefs(String prefsName) {
		return getInstance().getSharedPreferences(prefsName, MODE_MULTI_PROCESS);
	}
	/**
	 * 获取屏幕分辨率
	 */
	public static int[] getScreenSize() {
		int resolution[] = new int[2];

		// Defaults to 480 by 854 until saveScreenMetrics has run.
		resolution[0] = getDefaultPrefs().getInt("screen_width", 480);
		resolution[1] = getDefaultPrefs().getInt("screen_height", 854);
		return resolution;
	}
	/**
	 * 保存屏幕数据
	 */
	public static void saveScreenMetrics(Activity activity) {
		// Width and height are in pixels; the commit below is synchronous on every API level, so
		// getScreenSize sees the new values right away.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		SharedPreferences prefs = getDefaultPrefs();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("screen_width", metrics.widthPixels);
		editor.putInt("screen_height", metrics.heightPixels);
		editor.putFloat("density", metrics.density);
		editor.commit();
	}
	public static String getResString(int resId) {
		// Throws Resources.NotFoundException for an unknown id.
		return appResources.getString(resId);
	}
	public static String getFormattedResString(int resId, Object... formatArgs) {
		return appResources.getString(resId, formatArgs);
	}

}
