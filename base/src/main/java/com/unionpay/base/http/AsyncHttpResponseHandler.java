package com.unionpay.base.http;

/**
 * 异步请求回调：沿用 android-async-http 1.4.4 的 onSuccess(String) / onFailure(Throwable,String)。
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
