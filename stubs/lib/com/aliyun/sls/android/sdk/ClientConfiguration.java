/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), written from the
 * app's calls only (utils/LOGClientManger, app/DalriTroApplication).
 */
package com.aliyun.sls.android.sdk;

/**
 * The log client's timeouts, concurrency, retries and whether failed posts are kept for later.
 */
public class ClientConfiguration {

    /**
     * Which networks posts may use. The app asks only for any network, the stand-in's only policy.
     */
    public enum NetworkPolicy {
        WWAN_OR_WIFI
    }

    int connectionTimeout = 15 * 1000;
    int socketTimeout = 15 * 1000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;
    boolean cachable;

    public void setConnectionTimeout(int connectionTimeoutMs) {
        this.connectionTimeout = connectionTimeoutMs;
    }

    public void setSocketTimeout(int socketTimeoutMs) {
        this.socketTimeout = socketTimeoutMs;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    /** Retries after a failed post, so a post is tried at most this plus one times. */
    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    /** When true, a post that still fails is kept in SLSDatabaseManager and sent later. */
    public void setCachable(boolean cachable) {
        this.cachable = cachable;
    }

    /** WWAN_OR_WIFI lets posts use any network, so there is nothing to restrict. */
    public void setConnectType(NetworkPolicy policy) {
    }
}
