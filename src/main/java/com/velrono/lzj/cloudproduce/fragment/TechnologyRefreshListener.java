/*
 * Handles both pull directions of TechnologyFragment's list: each sets the labels of its own end
 * and starts a new ArticleLoader on the fragment.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh handler for the article list of TechnologyFragment.
 */
class TechnologyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TechnologyFragment fragment;

    TechnologyRefreshListener(TechnologyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The arguments (true, false) pick only the top loading layout, so these labels leave the
        // bottom one as it is.
        fragment.listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        fragment.listView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        fragment.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");

        // Only onPullDownToRefresh resets page to 1 and sets refreshing; onPullUpToRefresh leaves
        // both alone, so it loads from the current page.
        fragment.page = 1;
        fragment.refreshing = true;
        // Each pull makes a new loader, whose constructor shows the loading dialog; parseResponse
        // later dismisses it and calls onRefreshComplete.
        fragment.new ArticleLoader(fragment.getActivity()).execute(new String[0]);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The arguments (false, true) pick only the bottom loading layout.
        fragment.listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        fragment.listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        fragment.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        // page was already advanced by the last successful response, so this asks for the next
        // page, and parseResponse appends because refreshing stays false.
        fragment.new ArticleLoader(fragment.getActivity()).execute(new String[0]);
    }
}
