/*
 * Sends the phone's current time to robots over the IM socket. Both setCorrectTime overloads
 * register the full device list with the application and then call setTime for each device whose
 * work state is not "0". setTime formats the clock with getTime and getWeek and queues a command
 * message, ignoring the reply.
 */
package com.dalritro.blap.module.deviceinfor.utils;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.common.bean.ImValus;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.deviceinfor.api.DeviceInforApi;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfoData;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.utils.YRLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 类：设置设备时间
 */
public class CorrectTimeUtils {



    public static void setCorrectTime(){

        // Fetches the device list with the arguments "1" and "50"; if the call fails, onError does
        // nothing, so no device is updated and nothing is shown.
        DeviceInforApi.getMyRobotList("1", "50", new YRResultCallback<List<RobotInfoData>>() {
            @Override
            public void onSuccess(ResultCall<List<RobotInfoData>> call) {
                if(call.getData() != null && !call.getData().isEmpty()){
                    if(call.getData().size() > 0){

                        List<RobotInfoData> resultList = call.getData();
                        //校准时间
                        DalriTroApplication.getInstance().addRobotInfoList(resultList);//添加全部设备
                        for(RobotInfoData robotInfoData : resultList){
                            // Devices whose work state is "0" are still stored in the application
                            // list but get no time command.
                            if(robotInfoData.getWorkState().equals("0")){
                                continue;
                            }


                                // If either the IP or the port is null, both are replaced with
                                // empty strings rather than sending one of them alone.
                                if(robotInfoData.getDeviceIp() != null && robotInfoData.getDevicePort() != null){
                                    setTime(robotInfoData.getAuthCode(),robotInfoData.getDeviceId(),robotInfoData.getDeviceIp(),robotInfoData.getDevicePort());
                                }else{
                                    setTime(robotInfoData.getAuthCode(),robotInfoData.getDeviceId(),"","");
                                }
                        }
                    }
                }
            }

            @Override
            public void onError(YRErrorCode errorCode) {

            }
        });
    }

    /**
     * Does the same work as the fetching overload for a list the caller already holds; the list
     * must not be null.
     */
    public static void setCorrectTime(List<RobotInfoData> resultList){

        //校准时间
        DalriTroApplication.getInstance().addRobotInfoList(resultList);//添加全部设备
        for(RobotInfoData robotInfoData : resultList){
            if(robotInfoData.getWorkState().equals("0")){
                continue;
            }

            if(robotInfoData.getDeviceIp() != null && robotInfoData.getDevicePort() != null){
                setTime(robotInfoData.getAuthCode(),robotInfoData.getDeviceId(),robotInfoData.getDeviceIp(),robotInfoData.getDevicePort());
            }else{
                setTime(robotInfoData.getAuthCode(),robotInfoData.getDeviceId(),"","");
            }
        }
    }

    // 发送当前时间到设备：年月日时分、秒00、星期（周日为00…周六为06）
    public static void setTime(String authcode, String deviceId, String deviceIp, String depoot) {

        Date date=new Date (System.currentTimeMillis());
        // Reads the clock once, so the minutes part and the weekday part come from the same
        // instant.
        String setTime = getTime(date);
        YRLog.e("选中的时间",setTime);

        ImRequestValue imRequestValue=new ImRequestValue();
        // The time string travels in the request value, while the addressing (auth code, target,
        // IP, port) goes in the control bean.
        imRequestValue.setTransitCmd("139");
        imRequestValue.setSetTime(""+setTime);

        ImMessage.ControlBean controlBean=new ImMessage.ControlBean();
        controlBean.setAuthCode(authcode);
        controlBean.setTargetId(deviceId);
        controlBean.setDeviceIp(deviceIp);
        controlBean.setDevicePort(depoot);
        // Only enqueues the message; both callbacks are empty, so delivery success or failure is
        // never observed here.
        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<ImValus>>() {
            @Override
            public void onSuccess(ImMessage<ImValus> imValus) {

            }

            @Override
            public void onError(YRErrorCode errorCode) {
            }});

    }

    /*
      获取格式化时间
     */
    public static String getTime(Date date) {
        // Formats with the default locale and time zone. Seconds are always sent as "00".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmm");
        String time = ""; //总时间
        String time1 = ""; //前时间
        String time2 = "00";//秒

        time1 = simpleDateFormat.format(date);//格式化时间
        // Produces 16 characters: for a Wednesday at 14:05 the result is the 8-digit date followed
        // by "1405", "00" and "03".
        time = time1 + time2 + getWeek(date);

        return time;
    }

    /*
           获取星期几
          */
    public static String getWeek(Date date) {
        String week = "";
        // Calendar numbers Sunday as 1 through Saturday as 7, and each value is shifted down by
        // one into two digits. Exactly one branch matches, so the result is always two characters.
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        if (cd.get(Calendar.DAY_OF_WEEK) == 1) { //星期天
            week = week + "00";
        }
        if (cd.get(Calendar.DAY_OF_WEEK) == 2) {
            week = week + "01";
        }
        if (cd.get(Calendar.DAY_OF_WEEK) == 3) {
            week = week + "02";
        }
        if (cd.get(Calendar.DAY_OF_WEEK) == 4) {
            week = week + "03";
        }
        if (cd.get(Calendar.DAY_OF_WEEK) == 5) {
            week = week + "04";
        }
        if (cd.get(Calendar.DAY_OF_WEEK) == 6) {
            week = week + "05";
        }
        if (cd.get(Calendar.DAY_OF_WEEK) == 7) {
            week = week + "06";
        }
        YRLog.e("获取星期几", week);
        return week;
    }
}
