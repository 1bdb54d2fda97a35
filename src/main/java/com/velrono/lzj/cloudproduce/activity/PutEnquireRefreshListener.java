/*
 * Connects pull gestures on PutEnquireListActivity's list to EnquireLoadTask. Pull-down resets
 * currentPage and pageCount to 1 and sets reloading before loading, so the list starts over;
 * pull-up changes only the footer labels and runs the task with the paging state as it stands.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PutEnquireRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final PutEnquireListActivity activity;

    PutEnquireRefreshListener(PutEnquireListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        activity.listView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        activity.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        activity.currentPage = 1;
        activity.pageCount = 1;
        // The paging fields and flag are assigned before execute so they are in place when the
        // task begins.
        activity.reloading = true;
        activity.new EnquireLoadTask(activity).execute(new String[0]);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        activity.listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        activity.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        activity.new EnquireLoadTask(activity).execute(new String[0]);
    }
}
