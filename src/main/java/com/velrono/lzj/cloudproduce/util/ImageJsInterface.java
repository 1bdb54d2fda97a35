/*
 * Bridge for a WebView's JavaScript: getimg1 replaces a static list with comma-separated image
 * URLs from the page, and openImage1 opens ImagePagerActivity on that list at a given position, so
 * the page must call getimg1 before openImage1.
 */
package com.velrono.lzj.cloudproduce.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.velrono.lzj.cloudproduce.fragment.ImagePagerActivity;

import java.util.ArrayList;

public class ImageJsInterface {
	private Activity activity;
	private Context context;
	/**
	 * Static, so shared by every instance; the Intent carries it as the list seen at launch.
	 */
	public static ArrayList<String> imageUrls=new ArrayList<>();

	public ImageJsInterface(Context context){
		this.context = context;
	}

	@JavascriptInterface
	public void openImage1(String url,String index){
		// index arrives as a string; a non-numeric value throws NumberFormatException.
		openImagePager(Integer.parseInt(index), imageUrls);
	}

	@JavascriptInterface
	public void getimg1(String urls){
		imageUrls.clear();
		// An empty string just clears the list; "a,b" gives [a, b], "a,b," also gives two entries
		// because split drops trailing empties, and ",b" gives ["", b].
		if (!urls.equals("")){
			for (int i=0;i<urls.split(",").length;i++){
				imageUrls.add(urls.split(",")[i]);
			}
		}
	}

	protected void openImagePager(int position,ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls" , urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}
