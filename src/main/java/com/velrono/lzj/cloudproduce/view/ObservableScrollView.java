/*
 * Scroll view that reports each scroll offset change to a single listener, after the base class
 * has handled it.
 */
package com.velrono.lzj.cloudproduce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.velrono.lzj.cloudproduce.util.ScrollViewListener;

// 可监听滚动变化的ScrollView
public class ObservableScrollView extends ScrollView {

	private ScrollViewListener scrollListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	/**
	 * Replaces any earlier listener; null stops the callbacks.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener, scrolling behaves as a plain ScrollView.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}

	}

}
