/*
 * Serves view pager pages straight from the fragments list held by an ArticleFragment, so the page
 * count and each page come from that list, and its order fixes each page's position.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ArticlePagerAdapter extends FragmentPagerAdapter {
	
	final ArticleFragment fragment;

	ArticlePagerAdapter(ArticleFragment fragment, FragmentManager fm) {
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
