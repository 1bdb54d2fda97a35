/*
 * Grid that takes its full content height, showing every row instead of scrolling inside itself.
 */
package com.velrono.lzj.cloudproduce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 一个支持ScrollView的GridView。 
 */
public class MultiGridView extends GridView {

	public MultiGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public MultiGridView(Context context) {
		super(context);
		
	}

	public MultiGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec; the parent's height spec is
		// ignored.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
