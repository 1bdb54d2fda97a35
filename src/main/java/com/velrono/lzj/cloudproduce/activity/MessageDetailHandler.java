/*
 * Handler that shows a message's HTML body in the detail activity's WebView. For code 1, it takes
 * msg.obj as text, runs it through DateUtils.formatHtml, logs the result and loads it after the
 * HEAD_STYLE prefix.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrono.lzj.cloudproduce.util.DateUtils;

class MessageDetailHandler extends Handler {
    final MessageDetailActivity activity;

    MessageDetailHandler(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // The settings are changed before loading so that they apply to this page: network
            // images are allowed and JavaScript is off.
            activity.webView.getSettings().setBlockNetworkImage(false);
            activity.webView.getSettings().setJavaScriptEnabled(false);
            String html = DateUtils.formatHtml(msg.obj
                    .toString());
            Log.d("html", html);
            activity.webView
                    .loadDataWithBaseURL(
                            null,
                            MessageDetailActivity.HEAD_STYLE
                                    + html, "text/html", "utf-8", null);
        }
    }
}
