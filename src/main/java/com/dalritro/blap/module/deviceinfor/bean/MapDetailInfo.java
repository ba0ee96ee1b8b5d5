/*
 * Carries one snapshot of a cleaning robot's map and status: mode, areas, map and track data,
 * charger position, fan, battery, errors, push details, address and update progress. Every value
 * is a String, including numeric codes and true/false flags. Each getter and setter reads or
 * replaces one field, with no checks and no conversion. No call order is required, and a field
 * that was never set reads back as null. Unlike the beans beside it, this class does not implement
 * Serializable.
 */
package com.dalritro.blap.module.deviceinfor.bean;

/**
 * The field comments list the codes a value is expected to hold, but nothing here enforces them. A
 * setter accepts any text, including null or an empty string, and the getter returns exactly that.
 */
public class MapDetailInfo {

    /**
     * 当前的模块类型
     *
     * 扫地：floor 拖地：glass 规划(不导航)扫地：plan[floor 有拖地则 glass]
     */
    private String mapType;

    //用户id
    private String userId;

    //自增ID, 对应启停参数中的 reqId,由APP随机生产
    private String reqId;

    //应用程序自定义参数
    private String extParam;

    //清扫区域，0 无区域， 1 2 多个，分别对应相关 mapid
    private String clearArea;

    //当前模式
    private String clearModule;

    //模块名称
    private String clearModuleName;

    //开始清扫时间
    private String clearTime;

    //实际的清扫开始时间（对于充电后续扫等有影响）
    private String clearSTime;

    //地图数据，格式为 json
    private String map;

    //配合 transportType 使用，比如传输方向设置扫除过滤等的时候，将其值换算
    private String clearId;

    //机器走过路径编号
    private String track;

    //充电口位置  0充电或充电中 1在充电口旁 2在充电口附近 3在充电口远处
    private String chargerPos;

    //当前清扫箱格子，多个为逗号分割,例如 00100,00200,00300,00400,
    private String cleanArea;

    //禁扫区，格式 如 ff0f0a1fff0f0a20
    private String forbiddenArea;

    //下发命令后，机器返回的状态  1原来状态 2模块重复 3模块正忙 4模块比较忙  5模块不支持  7模块无效 8模块已关闭 9模块停止中  10设备未运行  11设备正忙
    private String noteCmd;

    //风机档位 0关闭 1自动 2静音 3标准 4强劲
    private String fan;

    //扟头-扟臂状态 0初始位置 1运动位置
    private String brush;

    //电量 0-100, 充电中*|*
    private String battery;

    //地图播报方向(前后左右)	1前  -1后 -2左  2右  0 无状态
    private String direction;

    //错误次数
    private String error;

    //错误码
    private String errorCode;

    //错误ID(关闭报错时候使用)
    private String errRecordId;

    //错误描述
    private String errorDesc;

    //地毯颜色(1银色、2金色、3红色 默认金色)
    private String carpetColor;

    //上传的语音类型[1:正向，2：负向，3：未知]
    private String voice;

    //推送消息
    private String pushMsg;

    //设备ip
    private String deviceIp;

    //设备端口
    private String devicePort;

    //请求指令结果(true/false)
    private String result;

    //版本号
    private String version;

    //工作状态 0为停止,1为工作，2为暂停。
    private String workState;

    //工作模式 字段用来定义当前的工作模式。 0 扫地  1 拖地  2 扫地加拖地
    private String workMode;

    //水箱 字段用来定义水箱是否有水。 有为true,无为false。
    private String waterTank;

    //修复更新模式
    private String updateMode;

    //修复的文件分类
    private String updateModule;

    //修复进度
    private String updatePro;

    //固件版本,展示
    private String firmwareVer;

    /**
     * Kept as text like the other flags, so any test of it must compare strings. There is no
     * default, so it stays null until assigned.
     */
    private String noticeInApp;//是否APP内部推送

    /**
     * A plain String with no default and no code list; pushMsg holds the message text separately.
     */
    private String pushType;

    /**
     * Returns the stored mode text unchanged. Nothing ties it to the floor, glass or plan values
     * listed on the field, so an unknown value passes straight through.
     */
    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    /**
     * These accessors come before the cleanModule declaration further down. Java resolves a field
     * wherever it is declared in the class, so the order does not matter to the compiler.
     */
    public String getCleanModule() {
        return cleanModule;
    }

    /**
     * cleanModule and clearModule are separate fields with separate accessors, so setting one
     * leaves the other untouched. Choose by the exact name, not by meaning.
     */
    public void setCleanModule(String cleanModule) {
        this.cleanModule = cleanModule;
    }

    //清洁模式(0=潜行 1=混合 2=澎湃)
    private String cleanModule;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    /**
     * clearArea is not cleanArea. This one refers to map regions by id, while cleanArea holds a
     * comma-separated cell list, and each has its own accessors.
     */
    public String getClearArea() {
        return clearArea;
    }

    public void setClearArea(String clearArea) {
        this.clearArea = clearArea;
    }

    public String getClearModule() {
        return clearModule;
    }

    public void setClearModule(String clearModule) {
        this.clearModule = clearModule;
    }

    public String getClearModuleName() {
        return clearModuleName;
    }

    public void setClearModuleName(String clearModuleName) {
        this.clearModuleName = clearModuleName;
    }

    public String getClearTime() {
        return clearTime;
    }

    public void setClearTime(String clearTime) {
        this.clearTime = clearTime;
    }

    /**
     * clearSTime is kept beside clearTime and the two are set independently, so one can be filled
     * while the other is still null.
     */
    public String getClearSTime() {
        return clearSTime;
    }

    public void setClearSTime(String clearSTime) {
        this.clearSTime = clearSTime;
    }

    /**
     * The map JSON is returned as an unparsed string, so callers that need its structure must
     * parse it themselves.
     */
    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getClearId() {
        return clearId;
    }

    public void setClearId(String clearId) {
        this.clearId = clearId;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getChargerPos() {
        return chargerPos;
    }

    public void setChargerPos(String chargerPos) {
        this.chargerPos = chargerPos;
    }

    /**
     * Returns the list exactly as stored, including a trailing comma when one is present, as in
     * the field's example. String.split(",") drops that trailing empty entry, so the example
     * yields four cells.
     */
    public String getCleanArea() {
        return cleanArea;
    }

    public void setCleanArea(String cleanArea) {
        this.cleanArea = cleanArea;
    }

    public String getForbiddenArea() {
        return forbiddenArea;
    }

    public void setForbiddenArea(String forbiddenArea) {
        this.forbiddenArea = forbiddenArea;
    }

    /**
     * Holds a status number as text, so "10" and "11" are compared as strings, not parsed. Nothing
     * here maps a code to its meaning.
     */
    public String getNoteCmd() {
        return noteCmd;
    }

    public void setNoteCmd(String noteCmd) {
        this.noteCmd = noteCmd;
    }

    public String getFan() {
        return fan;
    }

    public void setFan(String fan) {
        this.fan = fan;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public String getWorkMode() {
        return workMode;
    }

    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    public String getWaterTank() {
        return waterTank;
    }

    public void setWaterTank(String waterTank) {
        this.waterTank = waterTank;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getUpdateModule() {
        return updateModule;
    }

    public void setUpdateModule(String updateModule) {
        this.updateModule = updateModule;
    }

    public String getUpdatePro() {
        return updatePro;
    }

    public void setUpdatePro(String updatePro) {
        this.updatePro = updatePro;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public String getBrush() {
        return brush;
    }

    public void setBrush(String brush) {
        this.brush = brush;
    }

    /**
     * The level is text. Integer.parseInt throws NumberFormatException on anything but plain
     * digits, so code parsing it must handle other forms.
     */
    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    /**
     * The codes include negative values (-1, -2), so any numeric parse of this text must accept a
     * sign.
     */
    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrRecordId() {
        return errRecordId;
    }

    public void setErrRecordId(String errRecordId) {
        this.errRecordId = errRecordId;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getCarpetColor() {
        return carpetColor;
    }

    public void setCarpetColor(String carpetColor) {
        this.carpetColor = carpetColor;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getNoticeInApp() {
        return noticeInApp;
    }

    public void setNoticeInApp(String noticeInApp) {
        this.noticeInApp = noticeInApp;
    }

    /**
     * true and false arrive as text. Boolean.parseBoolean treats anything but a case-insensitive
     * "true", including null, as false.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
