package com.dalritro.blap.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing a socket together with its streams.
 */
public class CommonUtils {

    /**
     * Closes each non-null item; a failure on one does not stop the others.
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
