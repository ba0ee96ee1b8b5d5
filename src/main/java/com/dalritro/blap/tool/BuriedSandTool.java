/*
 * Gathers network-setup tracking events in memory and uploads them as one JSON array. addEventData
 * queues plain events and records in linkType whether the latest one was the user entering the
 * setup page. The Wi-Fi variants build a JSON extra parameter and pick the event name from that
 * flag. The scanned SSID list must be recorded with addWifiList(List) before addWifiList(String,
 * EventData), so that it is included in the extra parameter. sumbitStatisticsInfo sends a snapshot
 * of the queue.
 */
package com.dalritro.blap.tool;

import android.net.wifi.ScanResult;

import com.dalritro.blap.HttpResult;
import com.dalritro.blap.module.deviceinfor.api.ConnectApi;
import com.dalritro.blap.module.deviceinfor.bean.EventData;
import com.dalritro.blap.module.deviceinfor.bean.ExtParamEventBean;
import com.dalritro.blap.utils.YRLog;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class BuriedSandTool {
    private List<EventData> eventDataList = new ArrayList<>();//集合对象
    private List<ExtParamEventBean.WifiBean> wifiList=new ArrayList<>();//集合对象
    private Gson gson=new Gson();
    /**
     * Holds "1" only while the most recent addEventData call had the sign pw_intoSetNetworkByUser;
     * any other sign sets it back to "0". The event sign must be non-null.
     */
    String linkType="0";//"pw_setNetwork"
    /**
     * 单例汇报
     * @return
     */
    public static synchronized BuriedSandTool getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private static class SingletonHolder {
        private static final BuriedSandTool INSTANCE = new BuriedSandTool();
    }
    /**
     * 单条埋点数据队列
     *
     * @param eventData
     */
    public void addEventData(EventData eventData) {
        if(eventData.getEventSign().equals("pw_intoSetNetworkByUser")){//pw_intoSetNetworkByUser(进入配网页面)
            linkType="1";
        }else{
            linkType="0";
        }
        eventDataList.add(eventData);
    }

    /**
     *添加wifilist集合
     * @param seList
     */
    public void addWifiList(List<ScanResult> seList) {
        // Earlier scans are dropped: only the SSIDs of the latest scan are kept, in scan order,
        // and an empty scan leaves the list empty.
        wifiList.clear();
        ExtParamEventBean extParamEventBean=new ExtParamEventBean();
        for (int i=0;i<seList.size();i++){
            // WifiBean is an inner class, so each instance is created through an ExtParamEventBean
            // object.
            ExtParamEventBean.WifiBean wifiBean=extParamEventBean.new WifiBean();
            wifiBean.setSsid(seList.get(i).SSID);
            wifiList.add(wifiBean);
        }
    }

    /**
     *添加选中的WiFi及wifilist集合
     * @param ssid
     */
    public void addWifiList(String ssid,EventData eventData) {
        ExtParamEventBean extParamEventBean=new ExtParamEventBean();
        extParamEventBean.setWifiSSID(ssid);
        extParamEventBean.setWifiList(wifiList);
        // The Wi-Fi list is serialized here, so clearing it on a later scan does not change events
        // already queued.
        eventData.setExtParam(gson.toJson(extParamEventBean));
        // Example: after addEventData with pw_intoSetNetworkByUser, the selected-Wi-Fi event is
        // named pw_selectRobotWifi; otherwise it is named pw_setNetwork.
        if (linkType.equals("0")){
            eventData.setEventSign("pw_setNetwork");
        }else{
            eventData.setEventSign("pw_selectRobotWifi");
        }
        eventDataList.add(eventData);
    }
    /**
     *添加发送WiFi信息事件
     * @param eventData
     */
    public void addSendWifiInfo(String model,EventData eventData) {
        ExtParamEventBean extParamEventBean=new ExtParamEventBean();
        // The reported app version is this fixed string.
        extParamEventBean.setAppVer("1.6.12");
        extParamEventBean.setRobotModel(model);
        eventData.setExtParam(gson.toJson(extParamEventBean));
        eventDataList.add(eventData);
    }


    /**
     * 将队列所有数据上传到服务器
     */
    public void sumbitStatisticsInfo() {
        // Because the queue is copied, events added while the upload is in flight are not removed
        // by removeAll when it succeeds.
        final List<EventData> sentList = new ArrayList<>(eventDataList);
        String eventStr = gson.toJson(sentList);
        YRLog.e("上传配网事件eventStr=",eventStr);
        ConnectApi.getInstans().sumbitStatisticsInfo(eventStr)
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> stringHttpResult) throws Exception {
                        // The uploaded events are removed only after a successful upload. On error the events
                        // stay queued for the next submit.
                        eventDataList.removeAll(sentList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
