/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), written from the
 * app's calls only (utils/LOGClientManger, app/DalriTroApplication).
 *
 * Every endpoint the app names (outside hosts such as http://cn-shenzhen.log.aliyuncs.com) is
 * replaced by the app's setting string "setting_log_endpoint" (http://127.0.0.1:18080/log/), so no
 * run reaches outside. Request shape, one per log group:
 *
 *   POST <setting_log_endpoint><project>/<logstore>
 *        e.g. POST http://127.0.0.1:18080/log/dalritro-sz/dalritro
 *   Content-Type: application/json; charset=utf-8
 *   X-Log-AccessKeyId: <access key id of the credential provider>
 *   body: {"topic":"device IP:","source":"192.168.1.5",
 *          "logs":[{"CurrentTime":"1700000000","System":"Android",...,"Tag":"...","LogGroupID":"..."}]}
 *
 * Any 2xx status is success; anything else, or no answer, is retried (maxErrorRetry times) and then
 * reported as a LogException. With cachable set, a group that still fails is kept in
 * SLSDatabaseManager; kept groups (also those the app stores itself) are posted, oldest first, after
 * the next post that succeeds, and deleted once sent.
 */
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts log groups to the log service on its own worker threads.
 */
public class LOGClient {
    private static final int RESEND_BATCH = 30;

    private final String endpoint;
    private final PlainTextAKSKCredentialProvider credentials;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    /**
     * @param endpoint the service address the app names; it is replaced by the setting
     *                 "setting_log_endpoint"
     */
    public LOGClient(Context context, String endpoint, PlainTextAKSKCredentialProvider credentials,
                     ClientConfiguration conf) {
        String setting = context.getString(context.getResources()
                .getIdentifier("setting_log_endpoint", "string", context.getPackageName()));
        this.endpoint = setting.endsWith("/") ? setting : setting + "/";
        this.credentials = credentials;
        this.conf = conf;
        this.executor = Executors.newFixedThreadPool(conf.maxConcurrentRequest, runnable -> {
            Thread thread = new Thread(runnable, "LOGClient");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Posts the request's log group on a worker thread and tells the callback there. Failures go
     * to the callback; the declared LogException is part of the form the app calls.
     */
    public void asyncPostLog(final PostLogRequest request,
                             final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        final String json = request.getLogGroup().LogGroupToJsonString();
        executor.execute(() -> {
            try {
                PostLogResult result = postWithRetry(request.getProject(), request.getLogStore(), json);
                callback.onSuccess(request, result);
                if (conf.cachable) {
                    resendKept();
                }
            } catch (LogException e) {
                if (conf.cachable) {
                    keep(request, json);
                }
                callback.onFailure(request, e);
            }
        });
    }

    private PostLogResult postWithRetry(String project, String store, String json) throws LogException {
        LogException last = null;
        for (int attempt = 0; attempt <= conf.maxErrorRetry; attempt++) {
            try {
                return post(project, store, json);
            } catch (LogException e) {
                last = e;
            }
        }
        throw last;
    }

    private PostLogResult post(String project, String store, String json) throws LogException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint + project + "/" + store).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(conf.connectionTimeout);
            connection.setReadTimeout(conf.socketTimeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-Log-AccessKeyId", credentials.getAccessKeyId());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new LogException("log service answered HTTP " + status, null);
            }
            try (InputStream in = connection.getInputStream()) {
                while (in.read() != -1) {
                    // drain the answer so the connection can be reused
                }
            }
            return new PostLogResult(status);
        } catch (IOException e) {
            throw new LogException("log post failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void keep(PostLogRequest request, String json) {
        LogEntity entity = new LogEntity();
        entity.setJsonString(json);
        entity.setEndPoint(endpoint);
        entity.setProject(request.getProject());
        entity.setStore(request.getLogStore());
        entity.setTimestamp(new Date().getTime());
        SLSDatabaseManager.getInstance().insertRecordIntoDB(entity);
    }

    /** Sends kept groups, oldest first, until one fails; each one sent is deleted. */
    private void resendKept() {
        List<LogEntity> kept = SLSDatabaseManager.getInstance().queryRecordFromDB(RESEND_BATCH);
        for (LogEntity entity : kept) {
            try {
                post(entity.getProject(), entity.getStore(), entity.getJsonString());
            } catch (LogException e) {
                return;
            }
            SLSDatabaseManager.getInstance().deleteRecordFromDB(entity);
        }
    }
}
