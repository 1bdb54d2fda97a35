/*
 * Drives paging for the service hall's pull-to-refresh list. Pulling down resets currentPage and
 * maxPage to 1 and sets refreshing before a new LoadServiceTask. Pulling up starts the task with
 * those fields unchanged.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ServiceHallRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{

	ServiceHallRefreshListener(ServiceHallActivity activity)
	{
		this.activity = activity;
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Labels for the pull, release and refreshing states are set on the top proxy only (true,
		// false).
		activity.listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        activity.listView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        activity.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        // Only a pull-down resets the page counters and sets refreshing.
        activity.currentPage = 1;
        activity.maxPage = 1;
        activity.refreshing = true;
        activity.new LoadServiceTask(activity).execute(new String[0]);
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		 // Here the labels go on the bottom proxy only (false, true).
		 activity.listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
         activity.listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
         activity.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
         // No paging field is touched, so the task runs with whatever currentPage the last load
         // left.
         activity.new LoadServiceTask(activity).execute(new String[0]);
	}

	final ServiceHallActivity activity;
}
