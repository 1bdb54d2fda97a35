/*
 * Pages its children vertically: each child is sized to the pager and stacked below the previous
 * one, and a drag scrolls the content directly. On release a Scroller animates to a page top, and
 * computeScroll applies its position each frame. onTouchEvent always returns true, so the pager
 * keeps receiving the rest of each gesture.
 */
package com.velrono.lzj.cloudproduce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class VerticalPager extends ViewGroup {
	
	private Context context;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int lastY;

	public VerticalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(context);
	}

	/**
	 * Children are stacked vertically, each one pager height (b - t) below the previous one. Child
	 * i spans i*(b - t) to (i+1)*(b - t), in the pager's own coordinates.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();

		int offsetHeight = 0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.layout(0, offsetHeight, r - l, offsetHeight + b - t);
			offsetHeight += b - t;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Every child is forced to exactly the pager's size.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);

	}
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		int action = event.getAction();
		float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 如果scroller还没有执行完动画就点击，移除当前动画
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastY = (int) y;
			Log.d("montion", getScrollY() + "");
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving up gives a positive dy, scrolling toward later pages.
			int dy = (int) (lastY - y);
			scrollBy(0, dy);
			invalidate();
			lastY = (int) y;
			break;
		case MotionEvent.ACTION_UP:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			// Each animation runs from the current position to the top of the page it settles on.
			if (getScrollY() < 0) {
				scroller.startScroll(0, getScrollY(), 0, -getScrollY());
			} else if (getScrollY() > getHeight() * (getChildCount() - 1)) {
				// Past the last page, it returns to the last child's top.
				View childAt = getChildAt(getChildCount() - 1);
				scroller.startScroll(0, getScrollY(), 0, childAt.getTop() - getScrollY());
			} else {
				// Height 900 and scrollY 1250 give page 1 with 350 past it; 350 exceeds 300, so it
				// snaps to page 2, scrolling by 1800 - 1250 = 550.
				int currentPage = getScrollY() / getHeight();
				if (getScrollY() % getHeight() > getHeight() / 3) {
					// 翻到下一页
					currentPage += 1;
					// The incremented page exists: scrollY is at most the last page's top, so a
					// nonzero remainder means a later page remains.
					View childAt = getChildAt(currentPage);
					scroller.startScroll(0, getScrollY(), 0, childAt.getTop() - getScrollY());
				} else {
					View childAt = getChildAt(currentPage);
					scroller.startScroll(0, getScrollY(), 0, childAt.getTop() - getScrollY());
				}

			}

			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// computeScrollOffset returns false once the animation ends, which stops the updates.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
		}
	}

}
