/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.sls.android.sdk), written from the
 * app's calls only (utils/LOGClientManger, app/DalriTroApplication).
 */
package com.aliyun.sls.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Log entries sent together under one topic and source. Its JSON form is what the client posts:
 * {"topic": "...", "source": "...", "logs": [{"key": "value", ...}, ...]}.
 */
public class LogGroup {
    private final String topic;
    private final String source;
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        this.topic = topic;
        this.source = source;
    }

    public void PutLog(Log log) {
        logs.add(log);
    }

    public String LogGroupToJsonString() {
        try {
            JSONArray array = new JSONArray();
            for (Log log : logs) {
                JSONObject entry = new JSONObject();
                for (Map.Entry<String, String> field : log.contents.entrySet()) {
                    entry.put(field.getKey(), field.getValue());
                }
                array.put(entry);
            }
            return new JSONObject().put("topic", topic).put("source", source).put("logs", array).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
