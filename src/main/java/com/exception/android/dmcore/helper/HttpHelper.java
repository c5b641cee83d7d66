package com.exception.android.dmcore.helper;

import com.exception.android.dmcore.R;
import com.exception.android.dmcore.context.exception.SystemException;
import com.exception.android.dmcore.http.callback.ServerCallBack;
import com.exception.android.dmcore.http.response.JsonResponse;
import com.exception.android.dmcore.http.response.JsonResponseMessageHelper;
import com.exception.android.dmcore.http.response.JsonResponseParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * HttpHelper类,http帮助类(所有http请求都调改方法发起)
 **/
public class HttpHelper {
    private static final HttpHelper INSTANCE = new HttpHelper();
    private static HttpUtils httpUtils;
    /*http超时时间*/
    private static final int TIME_OUT = 1000 * 60;
    /*http请求线程池大小*/
    private static final int HTTP_REQUEST_THREAD_POOL_SIZE = 10;
    /*http请求重试数*/
    private static final int HTTP_REQUEST_RETRY_COUNT = 0;
    /*http缓存size*/
    private static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    private HttpHelper() {
        init();
    }

    /**
     * http帮助类初始化
     */
    private void init() {
        httpUtils = new HttpUtils();
        httpUtils.configTimeout(TIME_OUT);
        httpUtils.configRequestThreadPoolSize(HTTP_REQUEST_THREAD_POOL_SIZE);
        httpUtils.configRequestRetryCount(HTTP_REQUEST_RETRY_COUNT);
        httpUtils.configHttpCacheSize(HTTP_CACHE_SIZE);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configUserAgent("Apache-HttpClient/4.2.6 (java 1.5)");
    }

    /**
     * http异步请求
     *
     * @param url      请求url
     * @param callBack 请求回调函数
     * @param <T>      返回参数类型
     * @return http任务
     */
    public static <T> HttpHandler<String> post(String url, ServerCallBack<T> callBack) {
        return post(url, null, callBack);
    }

    /**
     * http异步请求
     *
     * @param url      请求url
     * @param params   请求参数
     * @param callBack 请求回调函数
     * @param <T>      返回参数类型
     * @return http任务
     */
    public static <T> HttpHandler<String> post(String url, RequestParams params, ServerCallBack<T> callBack) {
        return send(HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    /**
     * http异步请求
     *
     * @param url      请求url
     * @param callBack 请求回调函数
     * @param <T>      返回参数类型
     * @return http任务
     */
    public static <T> HttpHandler<String> get(String url, ServerCallBack<T> callBack) {
        return get(url, null, callBack);
    }

    /**
     * http异步请求
     *
     * @param url      请求url
     * @param params   请求参数
     * @param callBack 请求回调函数
     * @param <T>      返回参数类型
     * @return http任务
     */
    public static <T> HttpHandler<String> get(String url, RequestParams params, ServerCallBack<T> callBack) {
        return send(HttpRequest.HttpMethod.GET, url, params, callBack);
    }

    /**
     * http同步请求
     *
     * @param url  请求url
     * @param type 请求返回类型
     * @param <T>  返回参数类型
     * @return 请求返回结构
     */
    public static <T> T postSync(String url, Type type) {
        return postSync(url, null, type);
    }

    /**
     * http同步请求
     *
     * @param url    请求url
     * @param params 请求参数
     * @param type   请求返回类型
     * @param <T>    返回参数类型
     * @return 请求返回结构
     */
    public static <T> T postSync(String url, RequestParams params, Type type) {
        return sendSync(HttpRequest.HttpMethod.POST, url, params, type);
    }

    /**
     * http同步请求
     *
     * @param url  请求url
     * @param type 请求返回类型
     * @param <T>  返回参数类型
     * @return 请求返回结构
     */
    public static <T> T getSync(String url, Type type) {
        return getSync(url, null, type);
    }

    /**
     * http同步请求
     *
     * @param url    请求url
     * @param params 请求参数
     * @param type   请求返回类型
     * @param <T>    返回参数类型
     * @return 请求返回结构
     */
    public static <T> T getSync(String url, RequestParams params, Type type) {
        return sendSync(HttpRequest.HttpMethod.GET, url, params, type);
    }

    /**
     * http异步请求内部实现
     *
     * @param method   请求方法
     * @param url      请求url
     * @param params   请求参数
     * @param callBack 请求回调函数
     * @param <T>      返回参数类型
     * @return http任务
     */
    private static <T> HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            ServerCallBack<T> callBack) {
        HttpHandler<String> stringHttpHandler = null;
        if (callBack == null) {
            LogUtils.w("call back is null.");
            return null;
        }
        if (!NetworkHelper.isNetwork()) {
            callBack.onFailure(ResourcesHelper.getString(R.string.message_not_network));
            return null;
        }
        try {
            stringHttpHandler = httpUtils.send(method, url, params, callBack);
        } catch (Exception e) {
            callBack.onFailure(ResourcesHelper.getString(R.string.message_request_failure));
        }
        return stringHttpHandler;
    }

    /**
     * http同步请求内部实现
     *
     * @param method 请求方法
     * @param url    请求url
     * @param params 请求参数
     * @param type   请求返回类型
     * @param <T>    返回参数类型
     * @return 请求返回结构
     */
    private static <T> T sendSync(HttpRequest.HttpMethod method, String url, RequestParams params, Type type) {
        if (type == null) {
            LogUtils.w("type is null.");
            throw new SystemException(ResourcesHelper.getString(R.string.message_request_failure));
        }
        if (!NetworkHelper.isNetwork()) {
            throw new SystemException(ResourcesHelper.getString(R.string.message_not_network));
        }

        String value = null;
        try {
            value = httpUtils.sendSync(method, url, params).readString();
            LogUtils.i(String.format("request success. url:%s. response:%s.", url, value));
        } catch (HttpException e) {
            LogUtils.w(String.format("send sync request:'%s' failure.", url), e);
            throw new SystemException(ResourcesHelper.getString(R.string.message_request_failure));
        } catch (IOException e) {
            LogUtils.w(String.format("send sync request:'%s' failure.", url), e);
            throw new SystemException(ResourcesHelper.getString(R.string.message_request_failure));
        }
        JsonResponse<T> jsonResponse = new JsonResponseParser<T>(type).parse(value);
        if (jsonResponse == null) {
            throw new SystemException(ResourcesHelper.getString(R.string.message_request_failure));
        }
        if (!jsonResponse.isSuccess()) {
            throw new SystemException(JsonResponseMessageHelper.getMessage(jsonResponse.getCode()));
        }
        return jsonResponse.getData();
    }

    /**
     * 设置http超时时间
     */
    public static void setTimeOut() {
        httpUtils.configTimeout(TIME_OUT);
    }

    /**
     * 设置http超时时间
     *
     * @param timeOut 超时时间
     */
    public static void setTimeOut(int timeOut) {
        httpUtils.configTimeout(timeOut);
    }
}
