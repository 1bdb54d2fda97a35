/*
 * Stand-in for PercentLinearLayout of the android-percent-support library (com.zhy): lays out its
 * children as a LinearLayout does. No layout of the project gives percent sizes, so none are read.
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
