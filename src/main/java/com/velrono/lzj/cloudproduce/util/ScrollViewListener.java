package com.velrono.lzj.cloudproduce.util;

import com.velrono.lzj.cloudproduce.view.ObservableScrollView;

/**
 * Told of each scroll change of an ObservableScrollView: the new offsets x, y and the old ones.
 */
public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

}
