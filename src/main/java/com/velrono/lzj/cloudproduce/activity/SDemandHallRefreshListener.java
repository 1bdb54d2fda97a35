package com.velrono.lzj.cloudproduce.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SDemandHallRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SDemandHallActivity activity;

    SDemandHallRefreshListener(SDemandHallActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull-down resets page and maxpage to 1 and sets isRefresh before the task starts.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        activity.listView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        activity.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        activity.page = 1;
        activity.maxpage = 1;
        activity.isRefresh = true;
        activity.new LoadDemandsTask(activity).execute();
    }

    /**
     * Pull-up keeps page, maxpage and isRefresh as they are, so the task reuses the current
     * paging state.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        activity.listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        activity.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        activity.new LoadDemandsTask(activity).execute();
    }
}
