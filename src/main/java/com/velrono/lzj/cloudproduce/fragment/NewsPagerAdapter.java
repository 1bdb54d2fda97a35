/*
 * Pager adapter that serves the news fragment's own fragments list. The page count is the list's
 * size and page i is its i-th entry, so the pages follow the list's order and reflect its current
 * contents.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class NewsPagerAdapter extends FragmentPagerAdapter {
    final NewsFragment fragment;

    NewsPagerAdapter(NewsFragment fragment,FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.fragments.get(position);
    }
}
