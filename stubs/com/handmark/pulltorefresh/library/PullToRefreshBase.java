/*
 * Stand-in for PullToRefreshBase of the Android-PullToRefresh library (com.handmark.pulltorefresh):
 * a vertical layout around a refreshable view. A finger dragged down while that view is at its top,
 * or up while it is at its bottom, by more than the release distance and then lifted, starts a
 * refresh at that end (as the Mode allows) and calls the OnRefreshListener2; onRefreshComplete ends
 * it. A label at each end shows the pull, release and refreshing texts.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the refreshable view may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called when a pull at the top (down) or at the bottom (up) is released far enough. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The texts that a loading label shows while pulled, ready to release, and refreshing. */
    public interface ILoadingLayout {
        void setPullLabel(CharSequence pullLabel);

        void setReleaseLabel(CharSequence releaseLabel);

        void setRefreshingLabel(CharSequence refreshingLabel);
    }

    /** The pulled distance counts this fraction of the finger's travel. */
    private static final float FRICTION = 2.0f;
    private static final int RELEASE_DISTANCE_DP = 48;

    private final T refreshableView;
    private final LoadingLabel startLabel;
    private final LoadingLabel endLabel;
    private final int touchSlop;
    private final int releaseDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private float downY;
    /** The end being pulled or refreshed: null when idle. */
    private LoadingLabel activeLabel;
    private boolean beingDragged;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) (RELEASE_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        startLabel = new LoadingLabel(context, "下拉刷新...");
        endLabel = new LoadingLabel(context, "上拉刷新...");
        refreshableView = createRefreshableView(context, attrs);
        addStartLabel(startLabel.view);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(endLabel.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Creates the view that scrolls the content. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the top label; by default above the refreshable view. */
    protected void addStartLabel(View label) {
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** True when the content shows its first row at the very top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the content shows its last row at the very bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            public void setPullLabel(CharSequence label) {
                if (includeStart) startLabel.pullLabel = label;
                if (includeEnd) endLabel.pullLabel = label;
            }

            public void setReleaseLabel(CharSequence label) {
                if (includeStart) startLabel.releaseLabel = label;
                if (includeEnd) endLabel.releaseLabel = label;
            }

            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) startLabel.refreshingLabel = label;
                if (includeEnd) endLabel.refreshingLabel = label;
                if (refreshing && activeLabel != null) activeLabel.show(activeLabel.refreshingLabel);
            }
        };
    }

    /** Ends the running refresh and hides its label. */
    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            activeLabel.hide();
            activeLabel = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(event.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        float dy;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the press, e.g. an empty list.
                downY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dy = event.getY() - downY;
                if (!beingDragged) {
                    startDragIfPulled(dy);
                }
                if (beingDragged) {
                    activeLabel.show(pulledFarEnough(dy) ? activeLabel.releaseLabel : activeLabel.pullLabel);
                }
                return true;
            case MotionEvent.ACTION_UP:
                dy = event.getY() - downY;
                if (beingDragged) {
                    beingDragged = false;
                    if (pulledFarEnough(dy)) {
                        startRefresh();
                    } else {
                        activeLabel.hide();
                        activeLabel = null;
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    activeLabel.hide();
                    activeLabel = null;
                }
                return true;
        }
        return false;
    }

    private void startDragIfPulled(float dy) {
        if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
            activeLabel = startLabel;
            beingDragged = true;
        } else if (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
            activeLabel = endLabel;
            beingDragged = true;
        }
    }

    private boolean pulledFarEnough(float dy) {
        return Math.abs(dy) / FRICTION >= releaseDistance;
    }

    private void startRefresh() {
        refreshing = true;
        activeLabel.show(activeLabel.refreshingLabel);
        if (refreshListener != null) {
            if (activeLabel == startLabel) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /** The label at one end with its three texts. */
    private static final class LoadingLabel {
        final TextView view;
        CharSequence pullLabel;
        CharSequence releaseLabel = "放开刷新...";
        CharSequence refreshingLabel = "正在加载...";

        LoadingLabel(Context context, CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(0, padding, 0, padding);
            view.setVisibility(GONE);
        }

        void show(CharSequence text) {
            view.setText(text);
            view.setVisibility(VISIBLE);
        }

        void hide() {
            view.setVisibility(GONE);
        }
    }
}
