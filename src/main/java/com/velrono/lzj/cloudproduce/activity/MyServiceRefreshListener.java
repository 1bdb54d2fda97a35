/*
 * Bridges the pull-to-refresh list of MyServiceActivity to its service loading: either gesture
 * relabels the loading layout at the matching end, marks the activity as refreshing and starts a
 * new LoadServicesTask with no arguments.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyServiceRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MyServiceActivity activity;

    MyServiceRefreshListener(MyServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        activity.listView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        activity.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        // Both directions set the same flag and run the same task, so pull-up and pull-down differ
        // only in which end's labels are changed.
        activity.refreshing = true;
        activity.new LoadServicesTask(activity).execute(new String[0]);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        activity.listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        activity.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        activity.refreshing = true;
        activity.new LoadServicesTask(activity).execute(new String[0]);
    }
}
