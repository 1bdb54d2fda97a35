/*
 * Loads the resource description into ServerResourceActivity's web view when a what 1 message
 * arrives: it enables network images and JavaScript, converts msg.obj with DateUtils.toHtml, logs
 * the result and loads it after HEAD_STYLE. Other messages are ignored.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrono.lzj.cloudproduce.util.DateUtils;

class ServerResourceHandler extends Handler {

    final ServerResourceActivity activity;

    ServerResourceHandler(ServerResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.webView.getSettings().setBlockNetworkImage(false);
            activity.webView.getSettings().setJavaScriptEnabled(true);
            // msg.obj must be non-null here, as toString is called on it.
            String html = DateUtils
                    .toHtml(msg.obj.toString());
            Log.d("html", html);
            activity.webView
                    .loadDataWithBaseURL(
                            null,
                            ServerResourceActivity.HEAD_STYLE
                                    + html, "text/html", "utf-8", null);
        }
    }
}
