/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), written from the
 * app's calls only (utils/LOGClientManger, app/DalriTroApplication).
 */
package com.aliyun.sls.android.sdk.core.auth;

/**
 * The access key pair the log client posts with. The stand-in signs nothing: the client sends the
 * key id in a header and the secret is not used.
 */
public class PlainTextAKSKCredentialProvider {
    private final String accessKeyId;

    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }
}
