package com.unionpay.base.http;

/**
 * 异步请求客户端：沿用 android-async-http 1.4.4 的 AsyncHttpClient
 * （addHeader、setTimeout、post(Context,String,HttpEntity,String,handler)）。
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
