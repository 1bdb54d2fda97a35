package com.velrono.lzj.cloudproduce.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ProviderRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ProviderActivity activity;

    ProviderRefreshListener(ProviderActivity activity) {
        this.activity = activity;
    }

    /**
     * Pull-down restarts from the first page: currentPage and pageCount go back to 1 and refresh
     * is set before the task starts.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.shopList.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        activity.shopList.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        activity.shopList.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        activity.currentPage = 1;
        activity.pageCount = 1;
        activity.refresh = true;
        activity.new ShopListTask(activity).execute();
    }

    /**
     * Pull-up leaves the paging fields and refresh untouched, so the task runs with the page
     * state the activity already holds.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        activity.shopList.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        activity.shopList.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        activity.shopList.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        activity.new ShopListTask(activity).execute();
    }
}
