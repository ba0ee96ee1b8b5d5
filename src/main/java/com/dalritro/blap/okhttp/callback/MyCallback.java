/*
 * Adapts okhttp 2's raw callback into two typed callbacks that this class only calls through the
 * main-thread Handler. onResponse checks the HTTP status, then reads and parses the body on
 * okhttp's thread. It posts either the parsed value or an error code to the main thread. Every
 * error path goes through failure, so subclasses can update the UI directly from both abstract
 * methods.
 */
package com.dalritro.blap.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.okhttp.parse.GsonParser;
import com.dalritro.blap.tool.LanguageParserTool;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * okhttp 的回调：应答体用 GsonParser 解析后在主线程交给 onResponse（空应答体得到 null）；
 * 网络失败（错误码2）、HTTP错误状态（错误码为状态码）和无法解析的应答（错误码1）在主线程交给 onFailure。
 */
public abstract class MyCallback<T> implements Callback {
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread okhttp
     * calls back on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final GsonParser<T> parser;

    public MyCallback(GsonParser<T> parser) {
        this.parser = parser;
    }

    public abstract void onFailure(YRErrorCode errorCode);

    public abstract void onResponse(T t);

    @Override
    public void onFailure(Request request, IOException e) {
        // Every IOException becomes code 2 with the timed-out message, whether or not it was a
        // timeout.
        failure(new YRErrorCode(2, LanguageParserTool.getInstance().getStringValue("COM_NetworkTimedOut")));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            // On an error status the body is closed unread so the connection is released; e.g. a
            // 500 reply reaches onFailure with code 500.
            response.body().close();
            failure(new YRErrorCode(response.code(), LanguageParserTool.getInstance().getStringValue("COM_ServerDataHasErrorPleaseTryAgainLater")));
            return;
        }
        final T t;
        try {
            // string() reads the whole body here on the network thread. Parse errors are
            // RuntimeExceptions and become code 1; an IOException from reading propagates out of
            // this method.
            t = parser.parse(response.body().string());
        } catch (RuntimeException e) {
            e.printStackTrace();
            failure(new YRErrorCode(1, LanguageParserTool.getInstance().getStringValue("COM_ServerDataHasErrorPleaseTryAgainLater")));
            return;
        }
        // t is final so the Runnable can capture it; a null from an empty body is delivered as is.
        main.post(new Runnable() {
            @Override
            public void run() {
                onResponse(t);
            }
        });
    }

    private void failure(final YRErrorCode errorCode) {
        main.post(new Runnable() {
            @Override
            public void run() {
                onFailure(errorCode);
            }
        });
    }
}
