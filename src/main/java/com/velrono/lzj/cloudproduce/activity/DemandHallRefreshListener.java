/*
 * Drives paging for the demand hall's pull-to-refresh list. Pulling down resets currentPage and
 * maxPage to 1 and sets refreshing before a new LoadDemandTask. Pulling up starts the task with
 * those fields unchanged.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DemandHallRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	DemandHallRefreshListener(DemandHallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Labels for the pull, release and refreshing states are set on the top proxy only (true,
		// false).
		activity.demandListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		activity.demandListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
		activity.demandListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		// Only a pull-down resets the page counters and sets refreshing.
		activity.currentPage = 1;
		activity.maxPage = 1;
		activity.refreshing = true;
		activity.new LoadDemandTask(activity).execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Here the labels go on the bottom proxy only (false, true).
		activity.demandListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
		activity.demandListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
		activity.demandListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		// No paging field is touched, so the task runs with whatever currentPage the last load
		// left.
		activity.new LoadDemandTask(activity).execute();
	}
	
	final DemandHallActivity activity;
}
