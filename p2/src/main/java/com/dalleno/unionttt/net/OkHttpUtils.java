/*
 * Sends one POST per call to a server endpoint chosen by a NetWorkAction and reports the parsed
 * reply to an AsyncHttpCallBack. The constructor stores the callback, the action and the request
 * body. post() or postWX() then shows a progress indicator, runs the blocking request on a fresh
 * thread, and passes the outcome as a Message to a Handler. That Handler, built with the instance
 * on the constructing thread, unwraps the JSON envelope and calls onSuccess or onFail there. It
 * then drops the client reference and hides the progress indicator.
 */
package com.dalleno.unionttt.net;

import android.os.Handler;
import android.os.Message;

import com.sjtu.baselib.util.JsonHelper;
import com.dalleno.unionttt.R;
import com.dalleno.unionttt.activity.MainApplication;
import com.dalleno.unionttt.utils.Utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

/**
 * @Fuction: 基于OkHttp的接口请求工具
 */
public class OkHttpUtils {

    /*
     * 采用匿名的方法，配置接口的返回值
     */
    private AsyncHttpCallBack ectListener = null;
    /*
     * 接口枚举类对象
     */
    private NetWorkAction action = null;

    private OkHttpClient okHttpClient = null;

    //请求体内容
    private String body = null;

    private boolean isEnd = true;

    public OkHttpUtils(AsyncHttpCallBack ectListener, NetWorkAction action, String body) {
        this.action = action;
        this.body = body;
        this.ectListener = ectListener;
        // Field initializers run first, so the field is always null here and every instance builds
        // its own client.
        if (okHttpClient == null)
            okHttpClient = new OkHttpClient();
    }

    /**
     * Shows progress on the calling thread, then runs the blocking call on a new thread. Results
     * return through the handler as what 0 (the body), 1 (a non-successful HTTP code) or 2 (an
     * IOException). A non-successful reply sends 1 only.
     */
    public void post() {
        Utils.showProgress(action);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The stored body string is written as UTF-8 under a fixed text/x-markdown
                    // content type when OkHttp sends the request.
                    RequestBody requestBody = new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("text/x-markdown; charset=utf-8");
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            sink.writeUtf8(body.toString());
                        }
                    };
                    // The address is the application base URL followed by the action's path, for
                    // example the base plus /homeModule/getBannerList.do for SHUFFLING_FIGURE.
                    Request request = new Request.Builder()
                            .url(MainApplication.URL_ADDRESS + action.functionName)
                            .post(requestBody)
                            .build();

                    // execute() blocks until a reply arrives or an IOException is thrown, which is
                    // why this runs off the calling thread; a connection or timeout failure lands
                    // in the catch and becomes message 2.
                    Response response = okHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        // The body is never read on this path, so closing the response is what
                        // releases its connection.
                        response.close();
                        handler.sendEmptyMessage(1);
                        return;
                    } else {
                        // string() reads the whole body into memory and closes it; a read failure
                        // here is also an IOException and ends as message 2.
                        String data = response.body().string();
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Same flow as post(), but against a fixed base URL.
     */
    public void postWX() {
        Utils.showProgress(action);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody requestBody = new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("text/x-markdown; charset=utf-8");
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            sink.writeUtf8(body.toString());
                        }
                    };
                    Request request = new Request.Builder()
                            .url("https://api.payment.example/web-interface" + action.functionName)
                            .post(requestBody)
                            .build();

                    Response response = okHttpClient.newCall(request).execute();

                    if (!response.isSuccessful()) {
                        response.close();
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = response.body().string();
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so the
     * callbacks and progress calls run there rather than on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj is set only for message 0; for messages 1 and 2 it is null, and data is not used
            // in those cases.
            String data = (String) msg.obj;
            switch (msg.what){
                case 0:
                    // The reply is an envelope: resultCode "1" sends responseData to onSuccess,
                    // and "0" sends resultMsg to onFail; any other code calls neither callback,
                    // though the progress indicator is still dismissed below.
                    String status = JsonHelper.getJSONValueByKey(data, "resultCode");
                    if (status.equals("1")) {
                        String result = JsonHelper.getJSONValueByKey(data, "responseData");
                        ectListener.onSuccess(action, result);
                    }else if (status.equals("0")) {
                        String errstring = JsonHelper.getJSONValueByKey(data, "resultMsg");
                        ectListener.onFail(action,errstring);
                    }
                    break;
                case 1:
                    // An HTTP error status and an I/O failure both reach the caller as the same
                    // network-error string resource.
                    ectListener.onFail(action, MainApplication.mContext.getString(R.string.app_network));
                    break;
                case 2:
                    ectListener.onFail(action, MainApplication.mContext.getString(R.string.app_network));
                    break;
            }
            // Runs after every message, so each request ends by dismissing the progress indicator
            // shown at its start.
            okHttpClient = null;
            Utils.dismissProgress();
        }
    };
}
