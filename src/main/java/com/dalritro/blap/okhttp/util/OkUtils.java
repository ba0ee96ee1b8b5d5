/*
 * Applies the same 15-second connect, read and write timeouts and connection-failure retry to any
 * okhttp 2 client passed in.
 */
package com.dalritro.blap.okhttp.util;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * okhttp 2 客户端的统一设置
 */
public class OkUtils {
    /** 连接、读、写超时（秒） */
    private static final int TIMEOUT = 15;

    public static void initOkHttp(OkHttpClient client) {
        client.setConnectTimeout(TIMEOUT, TimeUnit.SECONDS);
        client.setReadTimeout(TIMEOUT, TimeUnit.SECONDS);
        client.setWriteTimeout(TIMEOUT, TimeUnit.SECONDS);
        // Lets okhttp retry a request after some connection failures before it reports an error.
        client.setRetryOnConnectionFailure(true);
    }
}
