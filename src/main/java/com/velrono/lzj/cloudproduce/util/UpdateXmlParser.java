package com.velrono.lzj.cloudproduce.util;

import android.util.Xml;
import android.webkit.WebView;

import com.velrono.lzj.cloudproduce.model.AppVersionInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class UpdateXmlParser {

	/**
	 * The name under which the detail screens add ImageJsInterface to their WebViews.
	 */
	private static final String JS_INTERFACE = "android";

	/**
	 * Reads the update.xml of the download address, e.g.
	 * &lt;update&gt;&lt;version&gt;1.2&lt;/version&gt;&lt;url&gt;http://.../app.apk&lt;/url&gt;&lt;/update&gt;:
	 * the version name of the newest package and the address of its file.
	 */
	public static AppVersionInfo parse(InputStream inputStream) throws Exception {
		AppVersionInfo info = new AppVersionInfo();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "utf-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				if ("version".equals(parser.getName())) {
					info.setVersion(parser.nextText().trim());
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText().trim());
				}
			}
			eventType = parser.next();
		}
		return info;
	}

	/**
	 * Runs in the loaded page: hands the addresses of all its images, joined by ",", to the
	 * interface's listMethod (ImageJsInterface.getimg1) and makes a tap on an image call
	 * openMethod (ImageJsInterface.openImage1) with its address and index.
	 */
	public static void addImageClickListener(WebView webView, String openMethod, String listMethod) {
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var urls = \"\";"
				+ "for(var i=0;i<objs.length;i++){"
				+ "  if(i>0){urls += \",\";}"
				+ "  urls += objs[i].src;"
				+ "}"
				+ "window." + JS_INTERFACE + "." + listMethod + "(urls);"
				+ "for(var i=0;i<objs.length;i++){"
				+ "  objs[i].setAttribute(\"data-index\", \"\" + i);"
				+ "  objs[i].onclick=function(){"
				+ "    window." + JS_INTERFACE + "." + openMethod + "(this.src, this.getAttribute(\"data-index\"));"
				+ "  };"
				+ "}"
				+ "})()");
	}

	public static void bindJsBridge(WebView webView, String openMethod, String listMethod) {
		addImageClickListener(webView, openMethod, listMethod);
	}

	public static void callJavascript(WebView webView, String openMethod, String listMethod) {
		addImageClickListener(webView, openMethod, listMethod);
	}
}
