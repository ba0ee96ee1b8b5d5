/*
 * Holds a set of public static string keys, each prefixed com_eyebot_wifi_, plus two helpers. div
 * does decimal division with rounding, and submitErrorMsg uploads a text log through LoginApi when
 * a stored preference allows it. The keys are plain non-final statics, so any code can reassign
 * them at runtime and every reader sees the change.
 */
package com.dalritro.blap.utils;

import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.AllData;

import java.math.BigDecimal;

public class BoLoUtils {
    /**
     * 用户信息更新成功
     */
    public static String UPDATE_INFOR = "com_eyebot_wifi_updateInfor";
    public static String UPDATE_INFOR_NAME = "com_eyebot_wifi_updateInforName";

    /**
     * 添加设备绑定成功
     */
    public static String BIND_DEVICE = "com_eyebot_wifi_bind_device";



    /**
     * 机器人没有bin文件下载
     */
    public static String DEVICE_NO_BIN = "com_eyebot_wifi_device_no_bin";
    /**
     * 切换当前机器人
     */
    public static String SET_CURRENT_ROBOT = "com_eyebot_wifi_set_current_robot";
    /**
     * 删除我的机器人
     */
    public static String DELETE_MY_ROBOT = "com_eyebot_wifi_delete_my_robot";

    /**
     * 更换我的默认机器人
     */
    public static String UPDATA_MY_DEFAULT_ROBOT = "com_eyebot_wifi_update_my_default_Robot";

    /**
     * 更新机器人名字
     */
    public static String UPDATA_DEVICE_NAME = "com_eyebot_wifi_update_device_name";

    public static String DALRITRO_STATE_ERROR = "com_eyebot_wifi_DALRITRO_STATE_ERROR";

    /**
     * Keyu摄像机状态通知
     */
    public static String KEYU_CAMERA_STATE_NOTICE = "com_eyebot_wifi_keyu_camera_state_notice";

    /**
     * 检查新版本
     */
    public static String SENT_CHECK_NEW_VERSION = "com_eyebot_wifi_checkNewVersion";


    /**
     * 编辑修改成功
     */
    public static String CAIDANBIANJI = "com_eyebot_wifi_caidan_bianji";

    /**
     * 地图更新
     */
    public static String REFRESH_MAP = "com_eyebot_wifi_refresh_map";

    /**
     * 工作状态通知
     */
    public static String WORK_STATE_NOTICE = "com_eyebot_wifi_WORK_STATE_NOTICE";


    /**
     * 机器人语言包升级
     */
    public static String VOICE_PACKAGE_UPDATE = "com_eyebot_wifi_voice_package_update";

    public static String FEED_DELETE = "com_eyebot_wifi_feedDelete";
    /**
     * 机器人耗材
     */
    public static String MATERIAL_LIST = "com_eyebot_wifi_materialList";


    /**
     * 摄像机close
     */
    public static String CAMERA_CLOSE = "com_eyebot_wifi_camera_close_4135";

    /**
     * 版本更新下载进度
     */
    public static String UPDATE_VERSION_PERCENT = "com_eyebot_wifi_update_version_percent";
    public static String UPDATE_VERSION_CODE = "com_eyebot_wifi_update_version_code";

    /**
     * 注销
     */
    public static String SENT_OUT = "com_eyebot_wifi_out";

    /**
     * 登录之后发送的
     */
    public static String SENT_LOGIN = "com_eyebot_wifi_login";


    public static String SENT_MYCONTRY_FINISH = "com_eyebot_wifi_mycontry_finish";
    /**
     * 主页面退出
     */
    public static String SENT_MAIN_FINISH = "com_eyebot_wifi_main_finish";

    /**
     * logo更新
     */
    public static String LOGO_UPDATE = "com_eyebot_wifi_bl_logo_update";
    /**
     * 摄像机状态
     */
    public static String CAMERA_IOT_DATA = "com_eyebot_wifi_camera_iot_data";

    public static String MAP_VIEW_SELECT_PARTITION = "com_eyebot_wifi_map_view_select_partition";
    public static String MAP_VIEW_DELETE_PARTITION = "com_eyebot_wifi_map_view_delete_partition";
    public static String MAP_VIEW_SELECT_FORBIDDEN = "com_eyebot_wifi_map_view_select_forbidden";
    public static String MAP_VIEW_DELETE_FORBIDDEN = "com_eyebot_wifi_map_view_delete_forbidden";
    public static String UPDATE_CLEARA_REA = "com_eyebot_wifi_update_clear_area";
    public static String FINISH = "com_eyebot_wifi_finsh";
    public static String FINISH_PASSWORD = "com_eyebot_wifi_finshPassword";
    public static String NEW_PHONE = "com_eyebot_wifi_newPhone";
    public static String NEW_EMAIL = "com_eyebot_wifi_newEmail";
    public static String JAPPOINMENT = "com_eyebot_wifi_jAppoinmetDelete";
    public static String ERROR_DELETE = "com_eyebot_wifi_errorDelete";
    public static String ERROR_RECORD_DELETE = "com_eyebot_wifi_clean_record_delete";
    /**
     * Shares its value with ERROR_RECORD_DELETE, so any match by string treats the two keys as
     * one.
     */
    public static String CLEAN_RECORD_DELETE = "com_eyebot_wifi_clean_record_delete";
    /**
     * Shares its value with CAIDANBIANJI, so the two keys cannot be told apart by value.
     */
    public static String CAIDAN_PLAY_MUSIC = "com_eyebot_wifi_caidan_bianji";

    /**
     * 更改预约时间
     */
    public static String UPDATA_APPOINTMENT_TIME = "com_eyebot_wifi_update_appointment_time";
    public static String SHARE_ROBOT_NOTION = "com_eyebot_wifi_share_robot_notion";


    /**
     * Converts each double with Double.toString before building a BigDecimal, so 0.1 becomes
     * exactly 0.1 instead of its binary expansion. The quotient is rounded half-up to scale
     * decimal places and then narrowed to float, which can add float error. Example: div(2, 3, 2)
     * gives 0.67, and div(10, 4, 0) gives 3 because 2.5 rounds up. A zero v2 makes divide throw
     * ArithmeticException, and NaN or infinite inputs make the BigDecimal constructor throw
     * NumberFormatException.
     */
    public static float div(double v1, double v2, int scale) {
        if (scale < 0) {
            // A negative scale is rejected before any arithmetic; zero is allowed and gives a
            // whole number.
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // 4 = BigDecimal.ROUND_HALF_UP
            return b1.divide(b2, scale, 4).floatValue();
        }
    }

    /**
     * 提交错误日志
     */
    public static void submitErrorMsg(String complain_text){
        // Uploads only when YouRenPreferences.getLg() returns exactly "1"; any other value makes
        // the call do nothing. Success is only logged and errors are ignored, so nothing reaches
        // the caller.
        if(YouRenPreferences.getLg().equals("1")){
            LoginApi.uploadLog(complain_text, new YRResultCallback<AllData>() {
                @Override
                public void onSuccess(ResultCall<AllData> response) {
                    YRLog.e("崩溃日志上传成功", "崩溃日志上传成功");
                }

                @Override
                public void onError(YRErrorCode error) {

                }
            });
        }
    }
}
