/*
 * Drives paging for the pull-to-refresh enquiry list of GetEnquireListActivity. Each gesture sets
 * the loading labels on its own end of the list and starts an EnquireListTask, which works from
 * the paging fields the activity shares with this listener.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EnquireListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final GetEnquireListActivity activity;

    EnquireListRefreshListener(GetEnquireListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        this.activity.listView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        this.activity.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        // Pulling down sets both page counters back to 1 and sets refresh before the task starts,
        // so the task sees first-page state.
        this.activity.currentpage = 1;
        this.activity.pageCount = 1;
        this.activity.refresh = true;
        this.activity.new EnquireListTask(this.activity).execute(new String[0]);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        this.activity.listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        this.activity.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        // Pulling up leaves currentpage and pageCount as they are, so the task starts from the
        // paging state left by earlier loads.
        this.activity.new EnquireListTask(this.activity).execute(new String[0]);
    }
}
