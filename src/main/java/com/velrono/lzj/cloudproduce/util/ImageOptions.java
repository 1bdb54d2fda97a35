/*
 * Builds four shared DisplayImageOptions once, when the class is first loaded, for screens to pass
 * to the image loader. Each shows one placeholder drawable while loading, for an empty URI and on
 * failure, decodes to ARGB_8888, stretches to the target size and caches in memory and on disk;
 * loadPhotoOptions and roundedLogo03Options also round corners with a 180 px radius. Display calls
 * need BaseApplication.onCreate to have initialized the loader first.
 */
package com.velrono.lzj.cloudproduce.util;

import android.graphics.Bitmap;

import com.velrono.lzj.cloudproduce.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public final class ImageOptions {

	public static class Flags {
		public static final boolean DEBUG = false;
	}
	
	public static DisplayImageOptions logo02Options;
	public static DisplayImageOptions logo03Options;
	public static DisplayImageOptions roundedLogo03Options;
	public static DisplayImageOptions loadPhotoOptions;

	/**
	 * The library singleton that BaseApplication configured; display calls throw
	 * IllegalStateException if its init has not run.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	static {
		// ARGB_8888 uses 4 bytes per pixel, twice the RGB_565 set in BaseApplication's options.
		logo02Options = new DisplayImageOptions
			.Builder()
			.showImageOnLoading(R.mipmap.logo_none02)
			.showImageForEmptyUri(R.mipmap.logo_none02)
			.showImageOnFail(R.mipmap.logo_none02)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.cacheInMemory(true)
			.cacheOnDisc(true).build();
		logo03Options = new DisplayImageOptions
			.Builder()
			.showImageOnLoading(R.mipmap.logo_none03)
			.showImageForEmptyUri(R.mipmap.logo_none03)
			.showImageOnFail(R.mipmap.logo_none03)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.cacheInMemory(true)
			.cacheOnDisc(true).build();
		loadPhotoOptions = new DisplayImageOptions
			.Builder()
			.showImageOnLoading(R.mipmap.load_photo)
			.showImageForEmptyUri(R.mipmap.load_photo)
			.showImageOnFail(R.mipmap.load_photo)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.displayer(new RoundedBitmapDisplayer(180))
			.cacheInMemory(true)
			.cacheOnDisc(true).build();

			// 显示圆形图像    
		roundedLogo03Options = new DisplayImageOptions
			.Builder()
			.showImageOnLoading(R.mipmap.logo_none03)
			.showImageForEmptyUri(R.mipmap.logo_none03)
			.showImageOnFail(R.mipmap.logo_none03)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)

			.displayer(new RoundedBitmapDisplayer(180))
			.cacheInMemory(true)
			.cacheOnDisc(true).build();

	}
}
