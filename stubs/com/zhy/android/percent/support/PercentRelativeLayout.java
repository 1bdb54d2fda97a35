/*
 * Stand-in for PercentRelativeLayout of the android-percent-support library (com.zhy): lays out its
 * children as a RelativeLayout does. No layout of the project gives percent sizes, so none are read.
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
