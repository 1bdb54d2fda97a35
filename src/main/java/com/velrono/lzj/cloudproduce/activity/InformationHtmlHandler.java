/*
 * Renders article HTML sent as a message into the contentView WebView of
 * InformationDetailActivity. For what code 1 it allows network images and JavaScript, formats the
 * message text with DateUtils.formatHtml, prefixes HEAD_STYLE and loads it. Other codes are
 * ignored.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrono.lzj.cloudproduce.util.DateUtils;

class InformationHtmlHandler extends Handler {
    final InformationDetailActivity activity;

    InformationHtmlHandler(InformationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            this.activity.contentView.getSettings().setBlockNetworkImage(false);
            this.activity.contentView.getSettings().setJavaScriptEnabled(true);

            String htmls = DateUtils.formatHtml(message.obj.toString());

            Log.d("html", htmls);
            this.activity.contentView.loadDataWithBaseURL(null, InformationDetailActivity.HEAD_STYLE + htmls, "text/html", "utf-8", null);
        }
    }
}
