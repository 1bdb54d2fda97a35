/*
 * Sliding drawer that passes touches on listed child views straight to them and, when a handle id
 * is set, declines any press that misses the handle. Points are compared in screen coordinates:
 * the event position is offset by the drawer's screen location, and each view's hit rectangle by
 * its parent's. Pressing the handle while open first stretches the content and the drawer to fill
 * their parents on software layers, then the base drawer takes over.
 */
package com.velrono.lzj.cloudproduce.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;

/**
 * 可指定内容区域所包裹的视图的滑板控件
 */
public class MySlidingDrawer extends SlidingDrawer
{
	/**
	 * 0 disables the handle check, leaving every event to the base drawer.
	 */
	private int handleId = 0;
	private int contentId = 0;
	/**
	 * Ids searched inside this drawer; null turns the pass-through off.
	 */
	private int[] touchableIds = null;
	public int contentTop = 0;

	public MySlidingDrawer( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public MySlidingDrawer( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}

	public int[] getTouchableIds()
	{
		return touchableIds;
	}

	public void setTouchableIds( int[] touchableIds )
	{
		this.touchableIds = touchableIds;
	}

	public int getHandleId()
	{
		return handleId;
	}

	public void setHandleId( int handleId )
	{
		this.handleId = handleId;
	}

	/**
	 * 设置真正的content区域
	 * 
	 * @param contentId
	 * @param top
	 */
	public void setContent( int contentId, int top )
	{
		this.contentId = contentId;
		contentTop = top;
	}

	/**
	 * 获取真正的content区域
	 */
	public int getContentId()
	{
		return contentId;
	}

	/**
	 * 获取[屏幕坐标系]下view的Rect范围
	 * 
	 * @param target
	 *            目标view
	 * @return 屏幕坐标系下的矩形
	 */
	public Rect getScreenHitRect( View target )
	{
		// getHitRect is in parent coordinates, so the parent's screen position is added: a parent
		// at (0, 200) and a rect of (10, 20)-(110, 70) give (10, 220)-(110, 270).
		Rect hitRect = new Rect();
		int[] location = new int[] { 0, 0 };
		View parent = target;
		// Without a View parent, the target's own screen position is used.
		if( target.getParent() instanceof View )
		{
			parent = (View) target.getParent();
		}
		parent.getLocationOnScreen( location );
		target.getHitRect( hitRect );
		hitRect.offset( location[0], location[1] );
		return hitRect;
	}

	// 可触摸区域内的事件直接下发给对应view；按下点不在手柄上时不拦截
	@Override
	public boolean onInterceptTouchEvent( MotionEvent event )
	{
		boolean flag = false;
		int[] loc /* (x,y) */= new int[2];
		int tmpX = (int) event.getX();
		int tmpY = (int) event.getY();
		this.getLocationOnScreen( loc );// 控件应用相对于屏幕的坐标
		tmpX = tmpX + loc[0];
		tmpY = tmpY + loc[1];

		if( null != touchableIds )
		{// 如果存在可不拦截自动下发的点击触发区域，则只下发
			View findTarget;
			for( int vId : touchableIds )
			{
				findTarget = findViewById( vId );
				// The first listed view containing the point gets the event, and the drawer
				// returns false without asking the base class.
				if( getScreenHitRect( findTarget ).contains( tmpX, tmpY ) )
				{
					// 如果点击触点在上列view范围内，则下发touch事件，且直接返回
					findTarget.dispatchTouchEvent( event );
					return flag;
				}
			}
		}

		if( ( event.getAction() == MotionEvent.ACTION_DOWN ) && ( getHandleId() != 0 ) )
		{
			View handle = findViewById( getHandleId() );
			View content = findViewById( getContentId() );
			LayoutParams lp;

			// 点击位置不在滑板手柄上时不拦截
			if( !getScreenHitRect( handle ).contains( tmpX, tmpY ) )
			{
				return flag;
			}

			if( isOpened() )
			{
				// 当滑板已开放时，将content高度设为充满父容器
				lp = content.getLayoutParams();
				lp.height = LayoutParams.FILL_PARENT;
				content.setLayoutParams( lp );
				// 改用软件绘制层
				content.setLayerType( View.LAYER_TYPE_SOFTWARE, null );

				// drawer本身高度同样设为充满父容器
				lp = getLayoutParams();
				lp.height = LayoutParams.FILL_PARENT;
				setLayoutParams( lp );

				// 改用软件绘制层
				setLayerType( View.LAYER_TYPE_SOFTWARE, null );
			}

		}

		flag = super.onInterceptTouchEvent( event );

		return flag;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		return super.onTouchEvent( event );
	}
}
