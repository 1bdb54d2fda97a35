/*
 * Drives paging for the demand hall's pull-to-refresh list. Pulling down resets the paging fields
 * to the first page before starting a new LoadDemandTask. Pulling up starts the task with the
 * paging fields unchanged.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CDemandHallRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
	CDemandHallRefreshListener(CDemandHallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Labels for the pull, release and refreshing states are set on the top proxy only (true,
		// false).
		activity.listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		activity.listView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
		activity.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
		// Only a pull-down resets currentPage and totalPages to 1 and sets reloading.
		activity. currentPage = 1;
		activity. totalPages = 1;
		activity.reloading = true;
		activity.new LoadDemandTask(activity).execute(new String[0]);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Here the labels go on the bottom proxy only (false, true).
		activity.listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
		activity.listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
		activity.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		// No paging field is touched, so the task runs with whatever currentPage the last load
		// left.
		activity.new LoadDemandTask(activity).execute(new String[0]);
	}
	
	final CDemandHallActivity activity;
}
