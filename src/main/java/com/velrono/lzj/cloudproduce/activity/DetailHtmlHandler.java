/*
 * Renders detail HTML sent as a message into the WebView of DemantDetailsActivity. For what code 1
 * it lets the WebView load network images and run JavaScript, passes the message text through
 * DateUtils.formatHtml, prefixes HTML_HEAD and loads the result. Other codes are ignored.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrono.lzj.cloudproduce.util.DateUtils;

class DetailHtmlHandler extends Handler {
    final DemantDetailsActivity activity;
    DetailHtmlHandler(DemantDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 1) {
            activity.detailWebView.getSettings().setBlockNetworkImage(false);
            activity.detailWebView.getSettings().setJavaScriptEnabled(true);

            String htmls = DateUtils.formatHtml(message.obj.toString());
            Log.d("html", htmls);
            activity.detailWebView.loadDataWithBaseURL(null, DemantDetailsActivity.HTML_HEAD + htmls,"text/html", "utf-8", null);
        }
    }
}
