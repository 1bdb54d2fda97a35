/*
 * Drives paging for the ShangWu message list. Each pull sets the loading labels for the end being
 * pulled and starts a new ShangWuLoadTask tied to this fragment. A pull down first rewinds
 * pageIndex to 1 and raises refreshing. How the task uses pageIndex and refreshing is decided
 * inside ShangWuLoadTask.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ShangWuRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ShangWuFragment fragment;

    ShangWuRefreshListener(ShangWuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // The (true, false) proxy changes only the top loading layout, so these labels show while
        // pulling down.
        fragment.listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        fragment.listView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        fragment.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        // Only onPullDownToRefresh resets pageIndex to 1 and sets refreshing; onPullUpToRefresh
        // leaves both alone, so it loads from the current page.
        fragment.pageIndex = 1;
        fragment.refreshing = true;
        fragment.new ShangWuLoadTask(fragment.getActivity()).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The (false, true) proxy changes only the bottom layout, so these labels show while
        // pulling up to load more.
        fragment.listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        fragment.listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        fragment.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        fragment.new ShangWuLoadTask(fragment.getActivity()).execute();
    }
}
