/*
 * Chooses a connection client for a robot's network description, turns result codes into readable
 * messages, and reduces the same description to a one-character connection-mode code.
 * buildConnectClient and buildConnetCode both read the softAp and smartLink strings from
 * RobotNetwork and compare them against the four key constants below. getErrorMsg maps the integer
 * codes declared here to localized text through LanguageParserTool. Every method is static and the
 * class keeps no state.
 */
package com.dalritro.blap.server;

import android.content.Context;
import android.text.TextUtils;

import com.dalritro.blap.module.adddevice.bean.RobotNetwork;
import com.dalritro.blap.tool.LanguageParserTool;

/**
 * 机器人连接
 */
public class RobotConnectFactory {

    /**
     * Values compared against RobotNetwork.getSmartLink(). Within this class only buildConnetCode
     * reads them.
     */
    private static final String KEY_SL_RTEK = "SL_RTEK";
    private static final String KEY_SL_ESP = "SL_ESP";

    /**
     * Values compared against RobotNetwork.getSoftAp(). They pick the client type in
     * buildConnectClient and also feed buildConnetCode.
     */
    private static final String KEY_SA_NORMAL = "SA_NORMAL";
    private static final String KEY_SA_CAMERA = "SA_CAMERA";


    /**
     * Picks the client from softAp alone: SA_NORMAL gives a NormalSoftConnectClient and SA_CAMERA
     * gives a CameraClient. An empty softAp or any other value returns null, so callers must check
     * the result before using it.
     */
    public static ConnectClient buildConnectClient(Context context, RobotNetwork robotNetwork, String robotId) {
        String smartLink = robotNetwork.getSmartLink();

        String softAp = robotNetwork.getSoftAp();

        if (!TextUtils.isEmpty(softAp)) {
            if (KEY_SA_NORMAL.equals(softAp)) {
                return new NormalSoftConnectClient(context, robotNetwork, robotId);
            } else if (KEY_SA_CAMERA.equals(softAp)) {
                return new CameraClient(context, robotNetwork, robotId);

            }
        }
        return null;
    }

    //-------------------连接成功-----------------------
    public static final int CODE_SUCCESS = 100;

    //---------------失败-----------------------------
    public static final int CODE_FAIL_TO_CONNECT_ROBOT_WIFI = 101;//连接机器人失败
    public static final int CODE_FAIL_TO_CONNECT_ROBOT_WIFI_UNLOACTION = 1010;//请求位置
    public static final int CODE_FAIL_TO_CONNECT_ROBOT_WIFI_UNWRITE = 1011;
    public static final int CODE_FAIL_HTTP_ROBOT = 102;
    public static final int CODE_FAIL_NO_KEY = 103;
    public static final int CODE_FAIL_CHECK_ROBOT = 113;//检测设备失败
    public static final int CODE_FAIL_BIND_ROBOT = 114;//绑定设备失败
    public static final int CODE_FAIL_UNKNOWN = 999;//未知错误

    public static final int CODE_SHOW_DIALOG = 104;

    public static final int CODE_STATE_HTTP_ROBOT = 10;
    public static final int CODE_STATE_CHECK_ROBOT = 11;//检测设备


    public static final int CODE_FAIL_CAMERA_CHANGE_PASS_ERROR = 120;//通过原密码修改失败
    public static final int CODE_FAIL_UNKNOWN_CLIENT = 119;
    public static final int CODE_FAIL_GET_IP = 125;
    public static final int CODE_FAIL_ERROR_TIME_OUT = 127;
    public static final int CODE_FAIL_ERROR_INMODEL = 131;

    /**
     * Four codes have fixed language keys. Any other code, including the failure and state codes
     * above that have no case, returns "ERROR IS " followed by the number, so 999 gives "ERROR IS
     * 999".
     */
    public static String getErrorMsg(int code, Context context) {
        String msg = "";
        switch (code) {
            case CODE_SUCCESS:
                msg = LanguageParserTool.getInstance().getStringValue("CWF_WiFiPasswordIsWrongPleaseReinput");
                break;
            case CODE_FAIL_TO_CONNECT_ROBOT_WIFI:
                msg = LanguageParserTool.getInstance().getStringValue("CWF_RobotDoNotSupport5G");
                break;
            case CODE_FAIL_HTTP_ROBOT:
                msg = LanguageParserTool.getInstance().getStringValue("CWF_ConnectToWiFiRouterFailed");

                break;
            case CODE_FAIL_NO_KEY:
                msg = LanguageParserTool.getInstance().getStringValue("CWF_TheRobotHasError");
                break;

            default:
                msg = "ERROR IS " + code;
                break;

        }
        return msg;
    }



   /**
    * Returns "1" whenever smartLink is SL_ESP or SL_RTEK, whatever softAp holds. Every other
    * combination returns "2". For example, SL_ESP with SA_CAMERA gives "1", while an empty
    * smartLink with SA_NORMAL gives "2".
    */
   public static String buildConnetCode(RobotNetwork robotNetwork) {
        String smartLink = robotNetwork.getSmartLink();
        String softAp = robotNetwork.getSoftAp();
        if (!TextUtils.isEmpty(smartLink)) {
            if (KEY_SL_ESP.equals(smartLink) && KEY_SA_NORMAL.equals(softAp)) {
                return "1";
            } else if (KEY_SL_ESP.equals(smartLink) ) {
                return "1";
            } else if (KEY_SL_RTEK.equals(smartLink)) {
                return "1";
            }
        }
        if (!TextUtils.isEmpty(softAp)) {
            if (KEY_SA_CAMERA.equals(softAp)) {
                return "2";

            } else if (KEY_SA_NORMAL.equals(softAp)) {
                return "2";
            }
        }

        return "2";

    }

}
