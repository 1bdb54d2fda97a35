/*
 * List that measures the combined height of all its items, so an outer container does the
 * scrolling.
 */
package com.velrono.lzj.cloudproduce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部列表项的ListView，可嵌入ScrollView中使用
 */
public class MultiListView extends ListView
{

	public MultiListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public MultiListView( Context context )
	{
		super( context );
	}

	public MultiListView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	/**
	 * The parent's height spec is dropped for a large AT_MOST bound, under which the list sums its
	 * item heights.
	 */
	@Override
	public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		// 测量listView全部项所得到的高度
		super.onMeasure( widthMeasureSpec, MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST ) );
	}
}
