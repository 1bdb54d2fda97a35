/*
 * Builds a three-tab message screen in which a view pager holds the XiTong, ShangWu and ZhanNei
 * list fragments and three tap areas above it switch pages. onCreateView inflates the layout only
 * while AppContext.enabled is set. It then runs initViews, which finds the tab views and binds tab
 * listeners, and then initViewPager, which fills the fragment list and attaches NewsPagerAdapter
 * and NewsPageChangeListener. A tab tap moves the pager and calls selectTab, which shows one
 * indicator and gives one title the highlight colour. loadData does nothing here.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

	public View rootView;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When AppContext.enabled is false, nothing is inflated and null is returned, so no views,
		// listeners or pages are set up and every view field stays null.
		if (!AppContext.enabled) {
			rootView = null;
		} else {
			// With a null parent, the layout params on the layout's root are not taken from the
			// container.
			rootView = inflater.inflate(R.layout.fragment_news, null);
			initViews();
			initViewPager();
		}
		return rootView;
	}

	public TextView xitongTitle;
	public TextView shangwuTitle;
	public TextView zhanneiTitle;

	public TextView tipsOne;
	public TextView tipsTwo;
	public TextView tipsThree;

	public TextView indicatorOne;
	public TextView indicatorTwo;
	public TextView indicatorThree;

	public PercentRelativeLayout xitongTab;
	public PercentRelativeLayout shangwuTab;
	public PercentRelativeLayout zhanneiTab;

	/**
	 * Needs rootView already inflated. Each cast expects that id to exist in fragment_news with
	 * that type, and a missing tab id ends in a NullPointerException when its listener is set.
	 */
	public void initViews() {
		xitongTab = (PercentRelativeLayout) rootView.findViewById(R.id.xitong);
		shangwuTab = (PercentRelativeLayout) rootView.findViewById(R.id.shangwu);
		zhanneiTab = (PercentRelativeLayout) rootView.findViewById(R.id.zhannei);

		xitongTitle = (TextView) rootView.findViewById(R.id.xitong_t);
		shangwuTitle = (TextView) rootView.findViewById(R.id.shangwu_t);
		zhanneiTitle = (TextView) rootView.findViewById(R.id.zhannei_t);

		tipsOne = (TextView) rootView.findViewById(R.id.tips1);
		tipsTwo = (TextView) rootView.findViewById(R.id.tips2);
		tipsThree = (TextView) rootView.findViewById(R.id.tips3);

		indicatorOne = (TextView) rootView.findViewById(R.id.t1);
		indicatorTwo = (TextView) rootView.findViewById(R.id.t2);
		indicatorThree = (TextView) rootView.findViewById(R.id.t3);

		// The numbers 0, 1 and 2 are both pager positions and selectTab cases, and they match the
		// order in which initViewPager adds the fragments.
		xitongTab.setOnClickListener(new TabClickListener(0));
		shangwuTab.setOnClickListener(new TabClickListener(1));
		zhanneiTab.setOnClickListener(new TabClickListener(2));
	}

	private ViewPager viewPager;

	private void initViewPager() {
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// Keeps one page on each side of the current page alive, so while the middle tab shows,
		// all three fragments stay created.
		viewPager.setOffscreenPageLimit(1);
		// The order of these adds fixes the page positions 0, 1 and 2 used by the tab listeners. A
		// rebuilt view fills the list afresh.
		fragments.clear();
		fragments.add(new XiTongFragment());
		fragments.add(new ShangWuFragment());
		fragments.add(new ZhanNeiFragment());
		// The child fragment manager makes the pages children of this fragment instead of the
		// activity.
		pagerAdapter = new NewsPagerAdapter(this,getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The listener receives this fragment, whose selectTab is public.
		viewPager.setOnPageChangeListener(new NewsPageChangeListener(this));
	}

	/**
	 * Each instance holds one fixed page position, set once in the constructor.
	 */
	private class TabClickListener implements View.OnClickListener {

		private int position = 0;

		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The pager moves first and then the highlight is updated directly from the same
			// position.
			viewPager.setCurrentItem(position);
			selectTab(position);
		}

	}

	/**
	 * Exactly one indicator becomes visible and its title takes new_text, while the other two
	 * titles take hinttext. For example, position 1 shows indicatorTwo and colours shangwuTitle.
	 * Positions outside 0 to 2 change nothing. Needs initViews to have run.
	 */
	public void selectTab(int position) {
		switch (position) {
		case 0:

			indicatorOne.setVisibility(View.VISIBLE);
			indicatorTwo.setVisibility(View.INVISIBLE);
			indicatorThree.setVisibility(View.INVISIBLE);

			xitongTitle.setTextColor(getResources().getColor(R.color.new_text));
			shangwuTitle.setTextColor(getResources().getColor(R.color.hinttext));
			zhanneiTitle.setTextColor(getResources().getColor(R.color.hinttext));

			break;

		case 1:

			indicatorOne.setVisibility(View.INVISIBLE);
			indicatorTwo.setVisibility(View.VISIBLE);
			indicatorThree.setVisibility(View.INVISIBLE);

			xitongTitle.setTextColor(getResources().getColor(R.color.hinttext));
			shangwuTitle.setTextColor(getResources().getColor(R.color.new_text));
			zhanneiTitle.setTextColor(getResources().getColor(R.color.hinttext));

			break;

		case 2:

			indicatorOne.setVisibility(View.INVISIBLE);
			indicatorTwo.setVisibility(View.INVISIBLE);
			indicatorThree.setVisibility(View.VISIBLE);

			xitongTitle.setTextColor(getResources().getColor(R.color.hinttext));
			shangwuTitle.setTextColor(getResources().getColor(R.color.hinttext));
			zhanneiTitle.setTextColor(getResources().getColor(R.color.new_text));

			break;

		default:
			break;
		}
	}

	/**
	 * Pages in pager order; initViewPager clears and refills this list each time the view is
	 * built.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter pagerAdapter;

	@Override
	protected void loadData() {
		
	}

}
