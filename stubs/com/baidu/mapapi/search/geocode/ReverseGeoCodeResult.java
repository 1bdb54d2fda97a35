/*
 * Stand-in for ReverseGeoCodeResult of the Baidu map SDK: the type that
 * OnGetGeoCoderResultListener.onGetReverseGeoCodeResult receives. The app asks for no reverse
 * geocoding, so GeoCoder never makes one.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
