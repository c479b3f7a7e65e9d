/*
 * Receives a request's outcome with its action: the payload, or an error message.
 */
package com.dalleno.unionttt.net;

public interface AsyncHttpCallBack {
    /**
     * 请求成功
     */
    void onSuccess(NetWorkAction action, String result);

    /**
     * 请求失败
     */
    void onFail(NetWorkAction action, String errString);
}
