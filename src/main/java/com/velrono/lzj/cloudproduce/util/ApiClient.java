/*
 * Wraps one shared AsyncHttpClient in static helpers that send GET, POST, PUT and DELETE requests
 * and log them to Logcat. init has to run before any helper, because each one calls through the
 * static client field, which is null until then; AppContext.initServices does this at startup.
 * Most helpers pass their url through resolveUrl, which fills a relative path into the baseUrl
 * pattern, so setBaseUrl redirects every later relative request. Results arrive later through the
 * caller's handler, not as return values.
 */
package com.velrono.lzj.cloudproduce.util;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Locale;

public class ApiClient {

    /**
     * Public and mutable; it holds null until init assigns it.
     */
    public static AsyncHttpClient client;
    /**
     * Format pattern with one %s that resolveUrl fills with a relative path; a pattern without %s
     * would drop the path, and one with two would make String.format throw
     * MissingFormatArgumentException.
     */
    private static String baseUrl="http://192.168.1.211:8080/%s";
    /**
     * Only resetCookie writes this field in this class, so getCookie returns null until then and
     * EMPTY after.
     */
    private static String cookie;

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";

    public static final String EMPTY = "";

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void setClientContext(Context context) {
        // Cancels every pending request started with this Context, allowing running ones to be
        // interrupted; no Context is stored.
        client.cancelRequests(context, true);
    }

    public static void releaseContext(Context context) {
    }

    public static void delete(String url, AsyncHttpResponseHandler responseHandler) {
        client.delete(resolveUrl(url), responseHandler);
        log("DELETE " + url);
    }

    /**
     * 指定一个URL，发送异步GET请求。
     *
     * @param url             请求的绝对或相对URL
     * @param responseHandler 处理HTTP响应的回调
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        client.get(resolveUrl(url), responseHandler);
        log("GET " + url);
    }

    /**
     * 指定的网址，发送一个带有参数的异步GET请求
     *
     * @param url             请求的绝对或相对URL
     * @param params          附加GET参数
     * @param responseHandler 处理HTTP响应的回调
     */
    public static void getWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(resolveUrl(url), params, responseHandler);
        // The "&" only joins url and params in the log line; the library itself encodes params
        // into the real query string.
        log("GET " + url + "&" + params);
    }

    /**
     * 指定的网址，发送一个带有参数的异步GET请求
     *
     * @param url             请求的绝对或相对URL
     * @param params          附加GET参数
     * @param responseHandler 处理HTTP响应的回调
     */
    public static void getWithParamsHandler(String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        client.get(resolveUrl(url), params, responseHandler);
        log("GET " + url + "&" + params);
    }


    public static String resolveUrl(String url) {
        if (!(url.startsWith("http:") || url.startsWith("https:"))) {
            url=String.format(baseUrl,url);
        }
        Log.d("BASE_CLIENT","request:"+url);
        return url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 指定一个绝对URL，发送异步GET请求。
     *
     * @param url             请求的绝对URL
     * @param responseHandler 处理HTTP响应的回调
     */
    public static void getAbsolute(String url, AsyncHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);
        log("GET " + url);
    }

    public static void log(String message) {
        Log.d("BaseApi", message);
    }

    public static void post(String url, AsyncHttpResponseHandler responseHandler) {
        client.post(resolveUrl(url), responseHandler);
        // resolveUrl runs again only to build the log text, so its debug line appears twice per
        // call.
        log("POST " + resolveUrl(url));
    }

    /**
     * 指定的网址，发送一个带有参数的异步POST请求
     *
     * @param url             请求的绝对或相对URL
     * @param params          附加POST参数
     * @param responseHandler 处理HTTP响应的回调
     */
    public static void postWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(resolveUrl(url), params, responseHandler);
        log("POST " + resolveUrl(url) + ",客户端请求参数:"+params);
    }
    /**
     * Sends entity as the raw body with content type "application/json" and ties the request to
     * mContext, so setClientContext(mContext) can cancel it; nothing is logged.
     */
    public static void postJson(Context mContext, String url,
                                StringEntity entity, JsonHttpResponseHandler jsonHttpResponseHandler) {
        client.post(mContext, resolveUrl(url), entity, "application/json", jsonHttpResponseHandler);
    }
    public static void postContextWithParams(Context mContext,String url, RequestParams params, JsonHttpResponseHandler
            responseHandler) {
        client.post(mContext, resolveUrl(url), params, responseHandler);
        log("POST " + resolveUrl(url) + ",客户端请求参数:"+params);
    }
    /**
     * 指定的绝对网址，发送一个带有参数的异步POST请求
     *
     * @param url             请求的绝对URL
     * @param params          附加POST参数
     * @param responseHandler 处理HTTP响应的回调
     */
    public static void getAbsoluteWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
        log("POST " + url + "&"+params);
    }



    public static void put(String url, AsyncHttpResponseHandler responseHandler) {
        client.put(resolveUrl(url), responseHandler);
        log("PUT " + url);
    }

    /**
     * 指定的网址，发送一个带有参数的异步PUT请求
     *
     * @param url             请求的绝对或相对URL
     * @param params          附加PUT参数
     * @param responseHandler 处理HTTP响应的回调
     */
    public static void putWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.put(resolveUrl(url), params, responseHandler);
        log("PUT " + url + "&"+params);
    }

    /**
     * Takes effect for every later resolveUrl call; AppContext.setServerRoot passes root + "/%s".
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Stores the client and sets default headers sent with every request. buildUserAgent reads
     * package info through AppContext.getInstance2, so the AppContext instance must already exist,
     * which AppContext.onCreate ensures before calling this.
     */
    public static void init(AsyncHttpClient httpClient) {
        client = httpClient;
        client.addHeader("Accept-Language", Locale.getDefault().toString());
        client.addHeader("Host", EMPTY);
        client.addHeader("Connection", "Keep-Alive");
        // Lets the underlying Apache client follow a redirect chain that revisits an address
        // instead of failing with a circular-redirect error.
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        setUserAgent(UserAgent.buildUserAgent(AppContext.getInstance2()));
    }

    public static void setUserAgent(String userAgent) {
        client.setUserAgent(userAgent);
    }

    public static void setCookie(String cookieValue) {
        // Kept as a default header, so it goes with every later request from this client.
        client.addHeader("Cookie", cookieValue);
    }

    public static void resetCookie() {
        // Only clears the field; a Cookie header already added by setCookie stays on the client.
        cookie = EMPTY;
    }

    public static String getCookie(AppContext appContext) {
        if (cookie != null && cookie == EMPTY) {
        }
        return cookie;
    }
}
