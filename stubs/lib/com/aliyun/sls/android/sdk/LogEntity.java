/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), written from the
 * app's calls only (utils/LOGClientManger, app/DalriTroApplication).
 */
package com.aliyun.sls.android.sdk;

/**
 * A log group kept in the local database until it is sent: its JSON and where it goes.
 */
public class LogEntity {
    private long id;
    private String jsonString;
    private String endPoint;
    private String project;
    private String store;
    private long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
