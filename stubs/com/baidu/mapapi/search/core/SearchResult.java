/*
 * Stand-in for SearchResult of the Baidu map SDK: the base of search results, carrying the error
 * code (NO_ERROR on success).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
