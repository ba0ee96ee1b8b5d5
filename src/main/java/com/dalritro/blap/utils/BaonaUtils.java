/*
 * Static helpers for the robot control screens. One scans installed packages for known app stores,
 * one turns the robot's cleaning modes into dialog entries with icons, and three build an
 * ImRequestValue plus a ControlBean and hand them to IMSocket.addSendQueue. The three send helpers
 * share one pattern: transitCmd is always set, and the ControlBean carries user as auth code and
 * toUser as target id. Their callback ignores both success and error, so the caller learns nothing
 * about the outcome.
 */
package com.dalritro.blap.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalritro.blap.R;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.devicecontrol.bean.ClearDialogBean;
import com.dalritro.blap.module.deviceinfor.bean.ClearModel;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;

import java.util.ArrayList;
import java.util.List;

public class BaonaUtils {
    /**
     * Returns the installed packages whose name exactly matches one of ten fixed app-store package
     * names, in the order PackageManager reports them. Flags 0 requests no extra package details.
     * A null result from getInstalledPackages yields an empty list, never null.
     */
    public static List<String> getPackageList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                // Every installed package name is logged through YRLog.e, not only the matches.
                YRLog.e("获取应用市场包名packName=",packageName);
                if (packageName.equals("com.tencent.android.qqdownloader")          // 应用宝
                        || packageName.equals("com.baidu.appsearch")                // 百度
                        || packageName.equals("com.xiaomi.market")                  // 小米
                        || packageName.equals("com.oppo.market")                    // OPPO
                        || packageName.equals("com.huawei.appmarket")               // 华为
                        || packageName.equals("com.bbk.appstore")                   // vivo
                        || packageName.equals("com.sec.android.app.samsungapps")    // 三星
                        || packageName.equals("com.meizu.mstore")                   // 魅族
                        || packageName.equals("com.lenovo.leos.appstore")           // 联想
                        || packageName.equals("com.qihoo.appstore")                 // 360
                        ) {

                    packageNames.add(packageName);

                }
            }
        }
        return packageNames ;
    }

    /**
     * 获取机器人清扫方式
     *
     * @param clearModels 清扫方式列表
     */
    public static List<ClearDialogBean> getRobotClearModel(List<ClearModel> clearModels, List<ClearDialogBean> cleanList) {
        // Appends to the caller's cleanList and returns that same list, so entries already in it
        // are kept. Each ClearModel whose sign is one of clearModel_1 to clearModel_10 yields one
        // bean holding its sign, its name and a normal/selected icon pair; any other sign is
        // dropped. For example, signs [clearModel_2, foo, clearModel_7] add two beans. A null or
        // empty clearModels returns cleanList unchanged.
        if(clearModels!=null&&clearModels.size()>0){
            for (int j = 0; j < clearModels.size(); j++) {
                // A fresh bean is built for every model, but it is added only inside a matching
                // branch.
                ClearDialogBean clearDialogBean = new ClearDialogBean();
                clearDialogBean.setClearSign(clearModels.get(j).getClearSign());
                clearDialogBean.setClearName(clearModels.get(j).getClearName());
                // The comparison is exact equality, so clearModel_10 never falls into an earlier
                // branch such as clearModel_1.
                if (clearModels.get(j).getClearSign().equals("clearModel_1")) {
                    clearDialogBean.setImage(R.drawable.device_zdqs);
                    clearDialogBean.setImageSelect(R.drawable.device_zdqs_ax);
                    cleanList.add(clearDialogBean);
                } else if (clearModels.get(j).getClearSign().equals("clearModel_2")) {
                    clearDialogBean.setImage(R.drawable.device_gxqs);
                    clearDialogBean.setImageSelect(R.drawable.device_gxqs_ax);
                    cleanList.add(clearDialogBean);
                } else if (clearModels.get(j).getClearSign().equals("clearModel_3")) {
                    // clearModel_3 uses the same icon pair as clearModel_1, so in the dialog the
                    // two differ only by name.
                    clearDialogBean.setImage(R.drawable.device_zdqs);
                    clearDialogBean.setImageSelect(R.drawable.device_zdqs_ax);
                    cleanList.add(clearDialogBean);
                } else if (clearModels.get(j).getClearSign().equals("clearModel_4")) {
                    clearDialogBean.setImage(R.drawable.device_ybqs);
                    clearDialogBean.setImageSelect(R.drawable.device_ybqs_ax);
                    cleanList.add(clearDialogBean);
                } else if (clearModels.get(j).getClearSign().equals("clearModel_5")) {
                    clearDialogBean.setImage(R.drawable.device_zdqs_a);
                    clearDialogBean.setImageSelect(R.drawable.device_zdqs_aax);
                    cleanList.add(clearDialogBean);
                } else if (clearModels.get(j).getClearSign().equals("clearModel_6")) {
                    clearDialogBean.setImage(R.drawable.device_qyqs);
                    clearDialogBean.setImageSelect(R.drawable.device_qyqs_ax);
                    cleanList.add(clearDialogBean);
                } else if (clearModels.get(j).getClearSign().equals("clearModel_7")) {
                    clearDialogBean.setImage(R.drawable.device_ql);
                    clearDialogBean.setImageSelect(R.drawable.device_ql_ax);
                    cleanList.add(clearDialogBean);
                } else if (clearModels.get(j).getClearSign().equals("clearModel_8")) {
                    clearDialogBean.setImage(R.drawable.device_sdqs);
                    clearDialogBean.setImageSelect(R.drawable.device_sdqs_ax);
                    cleanList.add(clearDialogBean);
                } else if (clearModels.get(j).getClearSign().equals("clearModel_9")) {
                    clearDialogBean.setImage(R.drawable.device_jyms);
                    clearDialogBean.setImageSelect(R.drawable.device_jyms_ax);
                    cleanList.add(clearDialogBean);
                } else if (clearModels.get(j).getClearSign().equals("clearModel_10")) {
                    clearDialogBean.setImage(R.drawable.device_csms);
                    clearDialogBean.setImageSelect(R.drawable.device_csms_ax);
                    cleanList.add(clearDialogBean);
                }
            }
        }

        return cleanList;
    }


    /**
     * 设置机器人工作状态
     */
    public static void setWorkState(String transitCmd, String user, String toUser) {
        // Sends only the command; no mode, direction or tag fields are set on the request.
        ImRequestValue imRequestValue = new ImRequestValue();
        imRequestValue.setTransitCmd(transitCmd);
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(user);
        controlBean.setTargetId(toUser);
        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> response) {

            }

            @Override
            public void onError(YRErrorCode error) {

            }
        });

    }
    /**
     * 方向控制
     */
    public static void setDirection(String transitCmd, String direction, String status, String user, String toUser) {
        ImRequestValue imRequestValue = new ImRequestValue();
        imRequestValue.setTransitCmd(transitCmd);
        imRequestValue.setDirection(direction);
        // The status argument travels in the tag field, not in a field of its own.
        imRequestValue.setTag(status);
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(user);
        controlBean.setTargetId(toUser);
        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> response) {

            }

            @Override
            public void onError(YRErrorCode error) {

            }
        });
    }
    /**
     * 切换清扫模式及功能，空字符串的参数不设置
     */
    public static void setWorkMode(String transitCmd, String mode, String fan, String waterTank, String user, String toUser) {
        ImRequestValue imRequestValue = new ImRequestValue();
        imRequestValue.setTransitCmd(transitCmd);
        // Each of mode, fan and waterTank is set only when it is non-empty, so passing "" leaves
        // that field out of the request. For example, setWorkMode(cmd, "", "2", "", u, t) sends
        // only fan. The arguments must be non-null, since equals is called on them.
        if(!mode.equals("")){
            imRequestValue.setMode(mode);
        }
        if(!fan.equals("")){
            imRequestValue.setFan(fan);
        }
        if(!waterTank.equals("")){
            imRequestValue.setWaterTank(waterTank);
        }
        ImMessage.ControlBean controlBean = new ImMessage.ControlBean();
        controlBean.setAuthCode(user);
        controlBean.setTargetId(toUser);
        IMSocket.addSendQueue(imRequestValue, controlBean, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> response) {

            }

            @Override
            public void onError(YRErrorCode error) {

            }
        });
    }
}
