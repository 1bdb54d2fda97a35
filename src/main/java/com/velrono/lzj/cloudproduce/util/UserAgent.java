/*
 * Builds the User-Agent string ApiClient sends: a fixed "str" prefix, then version name and code,
 * "Android", the release and the model joined by slashes, e.g. "str/1.2_12/Android/9/MODEL".
 */
package com.velrono.lzj.cloudproduce.util;

import android.os.Build;

public class UserAgent {
	public static String buildUserAgent(AppContext appContext) {
		// On a failed package lookup this yields "/null_0".
		String appVersionStr = "/" + appContext.getPackageInfo().versionName + "_" +  appContext.getPackageInfo().versionCode;
		String androidVersionStr = "/" + Build.VERSION.RELEASE;
		String phoneVersionStr = "/" + Build.MODEL;
		return "str" + appVersionStr + "/Android" + androidVersionStr + phoneVersionStr;
	}

}
