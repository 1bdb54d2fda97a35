/*
 * Keeps QuoteInfoActivity's left and right arrows and its loaded quote in step with the pager: on
 * each page selection it sets arrow visibility from the position and the number of quote ids,
 * records the page, then starts QuoteDetailTask and QuoteInfoTask for that page's quote id. The
 * scroll callbacks do nothing.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

class QuoteInfoPageChangeListener implements ViewPager.OnPageChangeListener {

    final QuoteInfoActivity activity;

    QuoteInfoPageChangeListener(QuoteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("position", position + "");
        // With 3 quote ids: position 0 hides left and shows right, 1 shows both, 2 shows left and
        // hides right; with one id or none both arrows are hidden.
        if (activity.quoteIds.size() > 1) {
            if (position >= 1) {
                activity.leftArrowView.setVisibility(View.VISIBLE);
                if (position + 1 == activity.quoteIds.size()) {
                    activity.rightArrowView.setVisibility(View.GONE);
                } else {
                    activity.rightArrowView.setVisibility(View.VISIBLE);
                }
            }
            if (position == 0) {
                activity.leftArrowView.setVisibility(View.GONE);
                activity.rightArrowView.setVisibility(View.VISIBLE);
            }
        } else {
            activity.leftArrowView.setVisibility(View.GONE);
            activity.rightArrowView.setVisibility(View.GONE);
        }
        // currentPage is updated first, then details and the quote sheet for the selected quote id
        // load into that page.
        activity.currentPage = position;
        activity.new QuoteDetailTask(activity)
                .execute(new String[] { activity.quoteIds.get(position) });
        activity.new QuoteInfoTask(activity)
                .execute(new String[] { activity.quoteIds.get(position) });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
