/*
 * Puts HTML fragments from ProviderDetailsActivity's loaders into its three web views, chosen by
 * msg.what: 1 for the intro, 2 for cases, 3 for qualifications. Each branch enables network images
 * and JavaScript on its view, converts msg.obj through DateUtils.toHtml and puts HTML_HEAD in
 * front before loading. Any other what value is ignored.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velrono.lzj.cloudproduce.util.DateUtils;

class ProviderDetailsHandler extends Handler {
    final ProviderDetailsActivity activity;

    ProviderDetailsHandler(ProviderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.introWebView.getSettings().setBlockNetworkImage(false);
                activity.introWebView.getSettings().setJavaScriptEnabled(true);
                // msg.obj must be non-null here, as toString is called on it; unlike cases and
                // qualifications, the intro is loaded even when its text is empty.
                String html = DateUtils.toHtml(msg.obj.toString());
                // With a null base URL and utf-8 encoding, the page holds only the HEAD markup
                // followed by the converted fragment.
                activity.introWebView
                        .loadDataWithBaseURL(
                                null,
                                ProviderDetailsActivity.HTML_HEAD
                                        + html, "text/html", "utf-8", null);
                break;
            case 2:
                // Cases stay hidden unless their text is non-empty; only then are the web view and
                // its title shown, so an empty section leaves both as they were.
                if (!msg.obj.toString().equals("")) {
                    activity.caseWebView.getSettings()
                            .setBlockNetworkImage(false);
                    activity.caseWebView.getSettings().setJavaScriptEnabled(true);
                    // The html variable declared in case 1 is reused here, since all cases of a
                    // switch share one scope.
                    html = DateUtils.toHtml(msg.obj.toString());
                    activity.caseWebView
                            .loadDataWithBaseURL(
                                    null,
                                    ProviderDetailsActivity.HTML_HEAD
                                            + html, "text/html", "utf-8",
                                    null);
                    activity.caseWebView.setVisibility(View.VISIBLE);
                    activity.caseTitleView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (!msg.obj.toString().equals("")) {
                    activity.qualificationWebView.getSettings()
                            .setBlockNetworkImage(false);
                    activity.qualificationWebView.getSettings()
                            .setJavaScriptEnabled(true);
                    html = DateUtils.toHtml(msg.obj.toString());
                    activity.qualificationWebView
                            .loadDataWithBaseURL(
                                    null,
                                    ProviderDetailsActivity.HTML_HEAD
                                            + html, "text/html", "utf-8",
                                    null);
                    activity.qualificationWebView.setVisibility(View.VISIBLE);
                    activity.qualificationTitleView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
