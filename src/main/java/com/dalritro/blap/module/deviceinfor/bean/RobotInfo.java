/*
 * Holds one device as the app sees it: identity, address, battery, work state, voice and
 * unread-error flags, camera values, update progress and share details. It also holds two nested
 * objects. Robot carries the model data, with its own Control and Soft blocks and a Modules object
 * for supported features, and Update carries a pending upgrade plan. Every value is a String, and
 * each accessor only reads or replaces one field. The nested classes are inner, not static, so
 * each instance refers to the object that encloses it.
 */
package com.dalritro.blap.module.deviceinfor.bean;

import java.io.Serializable;

/**
 * Serializable along with all four nested classes. Because they are inner classes, serializing a
 * Robot, Control, Soft or Update also writes out the objects that enclose it. No serialVersionUID
 * is declared, so any field change alters the computed one and earlier serialized forms stop
 * reading back.
 */
public class RobotInfo implements Serializable{
    /**
     * isShare and shareNum are stored independently, so a shareNum can be set while isShare is
     * still null.
     */
    private String deviceType;
    private String isSetMaterialTime;
    private String extParam;
    private String isShare;
    private String shareNum;
    private String param;
    private String deviceIp;
    private String devicePort;

    /**
     * These update fields share names with fields on MapDetailInfo but are separate copies, and
     * nothing here keeps the two beans in step.
     */
    private String updateMode;
    private String updatePro;
    private String updateModule;
    private String carpetColor;

    private String funDefine;
    private String authCode;
    private String battery;
    /**
     * robot stays null until set. A chain such as getRobot().getModules().getNetwork() must check
     * each level, since any of them can be null.
     */
    private Robot robot;

    /**
     * Joins the fields in a fixed order by string concatenation, and a null field prints as null,
     * e.g. battery='null'. deviceType, isSetMaterialTime, extParam, isShare and shareNum are not
     * included. robot and update are appended through their own toString, which Robot and Update
     * do not override, so they print as class name and hash code rather than their contents.
     */
    @Override
    public String toString() {
        return "RobotInfo{" +
                "authCode='" + authCode + '\'' +
                ", battery='" + battery + '\'' +
                ", firmwareVer='" + firmwareVer + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", workState='" + workState + '\'' +
                ", openVoice='" + openVoice + '\'' +
                ", hadNoReadError='" + hadNoReadError + '\'' +
                ", cameraUid='" + cameraUid + '\'' +
                ", cameraPwd='" + cameraPwd + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", devicePort='" + devicePort + '\'' +
                ", updateMode='" + updateMode + '\'' +
                ", updatePro='" + updatePro + '\'' +
                ", updateModule='" + updateModule + '\'' +
                ", carpetColor='" + carpetColor + '\'' +
                ", funDefine='" + funDefine + '\'' +
                ", param='" + param + '\'' +
                ", robot=" + robot +
                ", update=" + update +
                '}';
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getIsSetMaterialTime() {
        return isSetMaterialTime;
    }

    public void setIsSetMaterialTime(String isSetMaterialTime) {
        this.isSetMaterialTime = isSetMaterialTime;
    }

    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getUpdatePro() {
        return updatePro;
    }

    public void setUpdatePro(String updatePro) {
        this.updatePro = updatePro;
    }

    public String getUpdateModule() {
        return updateModule;
    }

    public void setUpdateModule(String updateModule) {
        this.updateModule = updateModule;
    }

    public String getCarpetColor() {
        return carpetColor;
    }

    public void setCarpetColor(String carpetColor) {
        this.carpetColor = carpetColor;
    }

    public String getFunDefine() {
        return funDefine;
    }

    public void setFunDefine(String funDefine) {
        this.funDefine = funDefine;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public Robot getRobot() {
        return robot;
    }

    public void setRobot(Robot robot) {
        this.robot = robot;
    }

    /**
     * getUpdate and setUpdate use the update field declared further down; Java accepts this
     * forward use within a class.
     */
    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    /**
     * 是否打开声音
     */
    private String openVoice;//0关闭、1打开

    public String getOpenVoice() {
        return openVoice;
    }

    public void setOpenVoice(String openVoice) {
        this.openVoice = openVoice;
    }

    /**
     * hadNoReadError is declared just below its accessors. Its 0/1 value is text, so a test for
     * unread errors compares against "1".
     */
    public String getHadNoReadError() {
        return hadNoReadError;
    }

    public void setHadNoReadError(String hadNoReadError) {
        this.hadNoReadError = hadNoReadError;
    }

    /**
     * 是否有未读报错
     */
    private String hadNoReadError;//0无、1有

    /**
     * The state codes on this field differ from those documented on MapDetailInfo.workState, so
     * read a value according to the bean it came from.
     */
    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    /**
     * 工作状态
     * 0	充电座充电
     * 1	充电宝待机
     * 2	移动中
     * 3	清扫中
     * 4	暂停
     * 5	未知
     */
    private String workState;

    private Update update;

    /**
     * firmwareVer here is independent of Robot.soft.newVersion and Update.version, and nothing in
     * this class compares them.
     */
    private String deviceId;
    private String deviceName;
    private String firmwareVer;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }


    public String getFirmwareVer() {
        return firmwareVer;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    /**
     * An inner class, so each Robot refers to its enclosing RobotInfo, and outside code creates
     * one with info.new Robot(). It adds robotType and robotName beyond its sample. Its fields are
     * public and also reachable through accessors.
     */
    public class Robot implements Serializable {
        /**
         * createTime : 2018-07-18 14:07:42
         * robotId : 2
         * robotImg : upload\img\1531894504646.png
         * robotModel : 1803BA
         * control : {"workIsPause":1,"directionIsPause":1,"fanIsPause":1}
         * modules : {"suportVoice":true,"suportRecharge":true,"suportBattery":true,"suportErrorRecord":true,"clearModel":[{"clearModuleName":"智能模式","clearModule":0},{"clearModuleName":"扫扫模式","clearModule":1},{"clearModuleName":"扫拖模式","clearModule":2},{"clearModuleName":"拖模式","clearModule":3}],"suportCtrl":true,"suportViewState":true,"suportOrder":true,"map":true,"camera":true,"voice":false,"radar":false,"vision":false,"network":{"smartLink":true,"softAp":true,"softApWiFiSSID":"12","softApWiFiPwd":"12","noiseLink":false},"voicePacket":true,"vmId":true}
         * soft : {"newVersion":"8.5.1","updateTime":1534126114000,"updateUrl":"upload/apk/1534127085001.apk"}
         */

        public String createTime;
        public String robotId;
        public String robotImg;
        public String robotModel;
        public String robotType;
        public String robotName;
        /**
         * control, modules and soft stay null until set. modules is the top-level Modules type,
         * not an inner class of Robot.
         */
        public Control control;
        public Modules modules;
        public Soft soft;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRobotId() {
            return robotId;
        }

        public void setRobotId(String robotId) {
            this.robotId = robotId;
        }

        public String getRobotImg() {
            return robotImg;
        }

        public void setRobotImg(String robotImg) {
            this.robotImg = robotImg;
        }

        public String getRobotModel() {
            return robotModel;
        }

        public void setRobotModel(String robotModel) {
            this.robotModel = robotModel;
        }

        public String getRobotType() {
            return robotType;
        }

        public void setRobotType(String robotType) {
            this.robotType = robotType;
        }

        public String getRobotName() {
            return robotName;
        }

        public void setRobotName(String robotName) {
            this.robotName = robotName;
        }

        public Control getControl() {
            return control;
        }

        public void setControl(Control control) {
            this.control = control;
        }

        /**
         * Returns the stored Modules reference itself, so changes made through it show up in this
         * Robot.
         */
        public Modules getModules() {
            return modules;
        }

        public void setModules(Modules modules) {
            this.modules = modules;
        }

        public Soft getSoft() {
            return soft;
        }

        public void setSoft(Soft soft) {
            this.soft = soft;
        }

        /**
         * An inner class of Robot, so each Control refers to a Robot, which in turn refers to a
         * RobotInfo. The three pause flags are kept as text.
         */
        public class Control implements Serializable {
            /**
             * workIsPause : 1
             * directionIsPause : 1
             * fanIsPause : 1
             */

            public String workIsPause;
            public String directionIsPause;
            public String fanIsPause;

            public String getWorkIsPause() {
                return workIsPause;
            }

            public void setWorkIsPause(String workIsPause) {
                this.workIsPause = workIsPause;
            }

            public String getDirectionIsPause() {
                return directionIsPause;
            }

            public void setDirectionIsPause(String directionIsPause) {
                this.directionIsPause = directionIsPause;
            }

            public String getFanIsPause() {
                return fanIsPause;
            }

            public void setFanIsPause(String fanIsPause) {
                this.fanIsPause = fanIsPause;
            }
        }



        /**
         * An inner class of Robot holding a version, time and download path, each as text. Two
         * time strings compared as text order by character, not size: "9" sorts after "10", so
         * parse them before comparing.
         */
        public class Soft implements Serializable {
            /**
             * newVersion : 8.5.1
             * updateTime : 1534126114000
             * updateUrl : upload/apk/1534127085001.apk
             */

            public String newVersion;
            public String updateTime;
            public String updateUrl;

            public String getNewVersion() {
                return newVersion;
            }

            public void setNewVersion(String newVersion) {
                this.newVersion = newVersion;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getUpdateUrl() {
                return updateUrl;
            }

            public void setUpdateUrl(String updateUrl) {
                this.updateUrl = updateUrl;
            }
        }
    }

    /**
     * An inner class of RobotInfo. isForce and isNeedUpdate are text flags, so deciding whether to
     * prompt for or force an upgrade means comparing strings. Its deviceType and version are
     * separate from RobotInfo's own deviceType and firmwareVer.
     */
    public class Update implements Serializable{

        /**
         * desc : 更新内容
         * descUrl : 更新内容URL
         * deviceType : 设备类型（总部更新确认）
         * isForce : 是否强制更新
         * isNeedUpdate : 是否需要升级
         * title : 计划标题
         * updateUrl : 更新包地址
         * version : 版本号
         */

        public String desc;
        public String descUrl;
        public String deviceType;
        public String isForce;
        public String isNeedUpdate;
        public String title;
        public String updateUrl;
        public String version;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDescUrl() {
            return descUrl;
        }

        public void setDescUrl(String descUrl) {
            this.descUrl = descUrl;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getIsForce() {
            return isForce;
        }

        public void setIsForce(String isForce) {
            this.isForce = isForce;
        }

        public String getIsNeedUpdate() {
            return isNeedUpdate;
        }

        public void setIsNeedUpdate(String isNeedUpdate) {
            this.isNeedUpdate = isNeedUpdate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * 摄像头uid
     */
    private String cameraUid;

    /**
     * 摄像头密码
     */
    private String cameraPwd;

    /**
     * cameraUid and cameraPwd are plain strings with no default, and both are included in
     * toString.
     */
    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public String getCameraPwd() {
        return cameraPwd;
    }

    public void setCameraPwd(String cameraPwd) {
        this.cameraPwd = cameraPwd;
    }
}
