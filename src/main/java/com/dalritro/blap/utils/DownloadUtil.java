/*
 * Streams an HTTP response body into a file and reports progress, success or failure to a
 * listener. All the work happens in an asynchronous OkHttp callback, so download returns at once.
 */
package com.dalritro.blap.utils;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder of external storage. The listener is called on OkHttp's
 * background thread.
 */
public class DownloadUtil {
    /**
     * A single lazily created instance, so every download shares one OkHttpClient and its
     * connection pool.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * @param progress percent done, 0-100
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
    }

    /**
     * @param url     file to fetch; its last path segment names the saved file
     * @param saveDir folder under external storage, e.g. "/dalriTro/image/"
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the request on OkHttp's thread pool, and the callbacks below run there too.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network errors, such as no connection or a timeout, end here without creating a
                // file.
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (!response.isSuccessful()) {
                    // The response is closed here because the try-with-resources below never runs
                    // on this path.
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                // saveDir is a path under the external storage root.
                File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
                // The file name is the text after the last '/', e.g. a URL ending in /img/cat.png
                // saves as cat.png.
                File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
                // The mkdirs result is ignored; if the folder is missing, FileOutputStream throws
                // and the failure path runs.
                dir.mkdirs();
                try (ResponseBody body = response.body();
                     InputStream in = body.byteStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported.
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // The long arithmetic keeps sum * 100 from overflowing. For example,
                            // 512 KB of a 2 MB file gives 25; the same percent can be reported
                            // several times.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onDownloadFailed();
                    return;
                }
                // Success is reported only after the resources are closed, so the file is complete
                // on disk.
                listener.onDownloadSuccess();
            }
        });
    }
}
