/*
 * Shows two tab headers above a two-page ViewPager and keeps the highlighted header, the visible
 * page and MainActivity.selectedTab in step. onCreateView inflates the layout, then initViews
 * looks up the headers and wires their clicks, and then initPager builds the pages. Tab clicks,
 * onResume and onHiddenChanged all end in selectTab plus setCurrentItem. selectTab stores the
 * index in the activity, so whichever tab was last chosen comes back when the fragment is resumed
 * or shown again.
 */
package com.velrono.lzj.cloudproduce.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.activity.MainActivity;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends BaseFragment{
	public View rootView ;
	public PercentRelativeLayout zixunTab;
	public PercentRelativeLayout wenkuTab;
	public TextView zixunText;
	public TextView wenkuText;
	public TextView tab1Indicator;
	public TextView tab2Indicator;
	List<Fragment> fragments = new ArrayList<Fragment>();
	public MainActivity mainActivity;
	private ViewPager viewPager;
	private FragmentPagerAdapter  pagerAdapter;
	@SuppressLint("NewApi") 
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){		
		rootView = inflater.inflate(R.layout.fragment_article, null);
		// rootView must be assigned before both calls, because each one looks up its views inside
		// it.
		initViews();
		initPager();
		return rootView;
	}
	
	public void initViews(){
		// The cast requires MainActivity as the host. selectTab later writes that activity's
		// selectedTab through this reference.
		mainActivity = (MainActivity) getActivity();	
		zixunTab = (PercentRelativeLayout) rootView.findViewById(R.id.zixun);
		wenkuTab = (PercentRelativeLayout) rootView.findViewById(R.id.wenku);	
		zixunText = (TextView) rootView.findViewById(R.id.zixun_t);
		wenkuText = (TextView) rootView.findViewById(R.id.wenku_t);
		
		tab1Indicator = (TextView) rootView.findViewById(R.id.t1);
		tab2Indicator = (TextView) rootView.findViewById(R.id.t2);
		
		// The indices 0 and 1 must match the order of the pages added in initPager.
		zixunTab.setOnClickListener(new TabClickListener(0));		
		wenkuTab.setOnClickListener(new TabClickListener(1));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Any selectedTab value other than 0 restores the second tab.
		MainActivity mainActivity = (MainActivity) getActivity();
		if(mainActivity.selectedTab == 0){
			selectTab(0);
			viewPager.setCurrentItem(0);
		}else{
			selectTab(1);
			viewPager.setCurrentItem(1);
		}
	}

	/**
	 * Moves the pager first and then highlights the header. selectTab also records the index in
	 * MainActivity.
	 */
	private class TabClickListener implements View.OnClickListener{
		private int index =0;
		public TabClickListener(int index){
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);	
			selectTab(index);
		}
		
	}
	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the same restore as in onResume is
        // repeated here. It runs only when the fragment becomes visible.
        if (!hidden) {
        	Log.d("d", "111111");
        	 if(mainActivity.selectedTab == 0){
					selectTab(0);
					viewPager.setCurrentItem(0);
				}else{
					selectTab(1);
					viewPager.setCurrentItem(1);
				}
        }

	}
	private void initPager() {
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// With two pages, a limit of 1 keeps both page fragments alive while either one is on
		// screen.
		viewPager.setOffscreenPageLimit(1);
		
		// The order of the adds must match the tab indices: 0 for the first tab, 1 for the second.
		// A rebuilt view fills the list afresh.
		fragments.clear();
		fragments.add(new InformationFragment());
		fragments.add(new TechnologyFragment());
		// The child fragment manager places the page fragments under this fragment instead of
		// under the activity.
		pagerAdapter = new ArticlePagerAdapter(this, getChildFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ArticlePageChangeListener(this));
	}

	
	/**
	 * Changes only the header indicators, the text colours and the stored tab, never the pager
	 * page, so callers move the pager themselves. An index other than 0 or 1 changes nothing.
	 */
	public void selectTab(int index){
		switch (index) {
		case 0:
			mainActivity.selectedTab = 0;
			tab1Indicator.setVisibility(View.VISIBLE);
			tab2Indicator.setVisibility(View.INVISIBLE);
			zixunText.setTextColor(getResources().getColor(R.color.new_text));
			wenkuText.setTextColor(getResources().getColor(R.color.hinttext));
			break;
		case 1:
			mainActivity.selectedTab = 1;
			tab1Indicator.setVisibility(View.INVISIBLE);
			tab2Indicator.setVisibility(View.VISIBLE);
			zixunText.setTextColor(getResources().getColor(R.color.hinttext));
			wenkuText.setTextColor(getResources().getColor(R.color.new_text));
			break;

		default:
			break;
		}
	
	}

	@Override
	protected void loadData() {
		
	}
}
