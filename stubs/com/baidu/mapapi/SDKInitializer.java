/*
 * Stand-in for SDKInitializer of the Baidu map SDK: the real one loads the native map engine and
 * checks the app key. The stand-in map needs neither, so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
