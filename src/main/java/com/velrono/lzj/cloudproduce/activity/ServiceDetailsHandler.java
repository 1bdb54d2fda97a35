package com.velrono.lzj.cloudproduce.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrono.lzj.cloudproduce.util.DateUtils;

class ServiceDetailsHandler extends Handler {
    final ServiceDetailsActivity activity;

    ServiceDetailsHandler(ServiceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The shop info task starts before the detail HTML loads, with an empty argument. It runs
        // on every what 1 message, so repeated messages start it again.
        if (msg.what == 1) {
            activity.new ShopInfoTask(activity).execute(new String[]{""});
            activity.detailWebView.getSettings().setBlockNetworkImage(false);
            activity.detailWebView.getSettings().setJavaScriptEnabled(true);
            String html = DateUtils.toHtml(msg.obj.toString());
            Log.d("html", html);
            activity.detailWebView
                    .loadDataWithBaseURL(
                            null,
                            ServiceDetailsActivity.HEAD_STYLE
                                    + html, "text/html", "utf-8", null);
        }
    }
}
