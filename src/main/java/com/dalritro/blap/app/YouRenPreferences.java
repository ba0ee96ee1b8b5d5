/*
 * Static helpers that persist the app's state in Android SharedPreferences: login flags, the
 * encrypted account, the user profile, the session and values derived from it, language choices,
 * per-device robot data, camera state, firmware details and per-language string tables. Each
 * writer opens a named preference file, puts one or more keys and calls apply(), which updates the
 * in-memory copy at once and writes to disk in the background. Objects are turned into JSON with
 * Gson or fastjson, and several readers serialize an empty default object as the fallback so that
 * parsing always has input. The static fields INIT_TIME_TEMP, INIT_SYS_TIME, lg and sl cache
 * values read from the stored session, and only the first two are reset by storeSession. Methods
 * without a Context parameter call DalriTroApplication.getInstance(), so they need that instance
 * to exist before they are called.
 */
package com.dalritro.blap.app;

import static android.content.Context.MODE_MULTI_PROCESS;
import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalritro.blap.module.common.bean.DeviceInfo;
import com.dalritro.blap.module.devicecontrol.bean.CameraStateBean;
import com.dalritro.blap.module.deviceinfor.bean.AppointmentTime;
import com.dalritro.blap.module.deviceinfor.bean.FirmUpdate;
import com.dalritro.blap.module.deviceinfor.bean.RobotInfo;
import com.dalritro.blap.module.imsocket.YRPushManager;
import com.dalritro.blap.module.login.bean.Account;
import com.dalritro.blap.module.login.bean.Language;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.module.login.bean.User;
import com.dalritro.blap.module.main.bean.FaultNotificationInfo;
import com.dalritro.blap.server.bean.RobotMsg;
import com.dalritro.blap.sign.DES3edeHelper;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members. Several preference files are shared by more than one pair of methods
 * under different keys, so a clear() on one file removes every value kept in it.
 */
public class YouRenPreferences {
    /**
     * Name of the file that holds the session JSON under "my_session" and the stored IMEI under
     * "ble_imei".
     */
    public static final String PREFERENCE_SESSION = "dalritro_session";
    public static final String PREFERENCE_DEFAULT_ROBOT_DEVICEID = "dalritro_default_robot_deviceId";

    /**
     * Only the file name is fixed here. The keys inside this file come from the callers of
     * saveFirstMessage and getFirstMessage.
     */
    public static final String PREFERENCE_IS_FIRST = "com.eyebot.wifiyr_is_first";

    public static final String PREFERENCE_SELECT_AREA = "com.eyebot.wifiyr_select_area";

    public static final String PREFERENCE_LANGUAGE_INDEX = "dalritro_language_index";

    /**
     * Stores a boolean under a key chosen by the caller. getFirstMessage returns true for a key
     * that was never written, so a key counts as first time until false is saved for it.
     */
    public static void saveFirstMessage(Context context, String first, boolean mIsLogin) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_FIRST, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(first, mIsLogin);
        editor.apply();
    }

    public static boolean getFirstMessage(Context context, String first) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_FIRST, MODE_PRIVATE);
        return preferences.getBoolean(first, true);
    }

    /**
     * The same string serves as both the file name and the key inside that file.
     */
    public static final String PREFERENCE_SELECT_GOOGLE = "com_eyebot_wifi_google_token";
    public static void saveGooleToken(Context context, String token) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SELECT_GOOGLE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_SELECT_GOOGLE, token);
        editor.apply();
    }

    /**
     * Returns "Android" when no token has been saved.
     */
    public static String getGooleToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SELECT_GOOGLE, MODE_PRIVATE);
        return preferences.getString(PREFERENCE_SELECT_GOOGLE,"Android");
    }

    /**
     * Resets the static YouRenSdkUtil.BL_AREA to an empty string before the new area is written,
     * so code that reads that field sees it empty after this call.
     */
    public static void saveSelectArea(Context context, String area) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SELECT_AREA, MODE_PRIVATE);
        YouRenSdkUtil.BL_AREA = "";
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_SELECT_AREA, area);
        editor.apply();
    }

    /**
     * Returns "*" when no area has been saved.
     */
    public static String getSelectArea(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SELECT_AREA, MODE_PRIVATE);
        return preferences.getString(PREFERENCE_SELECT_AREA, "*");
    }

    /**
     * Key that saveTime and getTime use inside the PREFERENCE_SELECT_AREA file, next to the area
     * value.
     */
    public static final String TIME = "time";

    /**
     * Writes its argument under TIME in the same file as the selected area and, like
     * saveSelectArea, clears YouRenSdkUtil.BL_AREA. Despite the parameter name, the value read
     * back by getTime is whatever string is passed here.
     */
    public static void saveTime(Context context, String area) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SELECT_AREA, MODE_PRIVATE);
        YouRenSdkUtil.BL_AREA = "";
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TIME, area);
        editor.apply();
    }

    /**
     * Returns "*" when nothing has been stored under TIME.
     */
    public static String getTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SELECT_AREA, MODE_PRIVATE);
        return preferences.getString(TIME, "*");
    }

    public static final String PREFERENCE_USER_ACCOUNT = "com.eyebot.wifiyrb_user_account";

    /**
     * Sets YouRenSdkUtil.ACCOUNT, serializes the whole Account with Gson and stores the result of
     * DES3edeHelper.encrypt. When encryption throws, encData still holds the plain JSON and that
     * is stored instead, which getAccount detects by searching for the text "account".
     */
    public static void storeAccount(Context context, Account account) {

        //缓存用户信息到本地
        Gson gson = new Gson();
        YouRenSdkUtil.ACCOUNT = account.getAccount();
        String strGson = gson.toJson(account);
        //加密数据
        String encData = strGson;
        try {
            encData = DES3edeHelper.encrypt(strGson);

        } catch (Exception e) {
            e.printStackTrace();
        }

        YRLog.e("保存账号加密数据", encData);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_ACCOUNT, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_USER_ACCOUNT, encData);
        editor.apply();
    }

    /**
     * Reads the stored value and decides how to decode it. The fallback is the plain Gson JSON of
     * an empty Account, and plain JSON is recognized by containing the text "account", so it skips
     * decryption. Any other value is treated as ciphertext: if it contains the encryption failure
     * marker, the empty account is returned at once. Otherwise it is decrypted with a helper keyed
     * by the bytes of YouRenSdkUtil.SIGNKEY.
     */
    public static Account getAccount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_ACCOUNT, MODE_PRIVATE);
        Account account = new Account();
        account.setAccount("");
        account.setPassWord("");
        String strGson = preferences.getString(PREFERENCE_USER_ACCOUNT, (new Gson()).toJson(account));
        //解密数据
        if (!strGson.contains("account")) {
            if (strGson.contains("加密失败")){
                return account;
            }
            DES3edeHelper helper = new DES3edeHelper(YouRenSdkUtil.SIGNKEY.getBytes());
            strGson = helper.decrypt(strGson);
        }
        // The decrypt result is compared with the decryption failure marker. On a match, an
        // Account with empty name and password is returned instead of parsing that text as JSON.
        if (strGson.equals("解密失败")) {
            account = new Account();
            account.setPassWord("");
            account.setAccount("");
            return account;
        }

        // Reached with either the plain JSON found in storage or the decrypted text.
        account = (new Gson()).fromJson(strGson, Account.class);
        return account;
    }


    public static final String PREFERENCE_USER_INFO = "yrb_userInfo";

    /**
     * The fallback is the JSON of a User with an empty nickname and face image, so a profile that
     * was never saved comes back as a User with those fields empty, not null.
     */
    public static User getUserInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_INFO, MODE_PRIVATE);
        User userInfo = new User();
        userInfo.setNickName("");
        userInfo.setFaceImg("");
        String strGson = preferences.getString(PREFERENCE_USER_INFO, (new Gson()).toJson(userInfo));
        User user = (new Gson()).fromJson(strGson, User.class);
        return user;
    }
    /**
     * Key of the user id, kept in the PREFERENCE_USER_INFO file next to the profile JSON.
     */
    public static final String PREFERENCE_USER_ID = "yrb_user_id";
    public static final String PREFERENCE_WORD_UPDATETIME = "yrb_word_update_time";
    public static final String REMEMBER_PHONE = "yr_phone";
    /**
     * Returns the id written by storeUserInfo, or an empty string before that. saveRobotId and
     * getRobotIds append this id to their key, so their stored list is kept per user.
     */
    public static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_INFO, MODE_PRIVATE);
        return preferences.getString(PREFERENCE_USER_ID, "");
    }

    /**
     * The profile JSON and the user id are put on one editor, so a single apply() stores both
     * together.
     */
    public static void storeUserInfo(Context context, User user) {
        Gson gson = new Gson();
        String strGson = gson.toJson(user);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_INFO, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_USER_INFO, strGson);
        editor.putString(PREFERENCE_USER_ID, user.getUserId());
        editor.apply();
    }

    /**
     * Clears the whole account file. After this, getAccount finds no value and returns its empty
     * default Account. User info and the session are kept.
     */
    public static void cleanAccount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_ACCOUNT, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }
    public static final String PREFERENCE_ROBOTMSG = "robot_message";
    /**
     * Stored with fastjson. Because apply() has already updated the in-memory preferences,
     * anything that reads this file during refreshRobotMsg or the RxBus delivery that follows sees
     * the new value, even before the disk write ends.
     */
    public static void storeRobotMsg(Context context, RobotMsg robotMsg) {
        String string = JSON.toJSONString(robotMsg);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_ROBOTMSG, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_ROBOTMSG, string);
        editor.apply();

        YRPushManager.getInstance().refreshRobotMsg();
        RxBus.get().post(robotMsg);
    }


    /**
     * The fallback is written by Gson and parsed by fastjson. Both handle plain JSON, and a
     * missing entry yields a RobotMsg with an empty appKey and deviceId.
     */
    public static RobotMsg getRobotMsg(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_ROBOTMSG, MODE_PRIVATE);
        RobotMsg robotMsg = new RobotMsg();
        robotMsg.setAppKey("");
        robotMsg.setDeviceId("");
        String strGson = preferences.getString(PREFERENCE_ROBOTMSG, (new Gson()).toJson(robotMsg));
        robotMsg = JSON.parseObject(strGson, RobotMsg.class);
        return robotMsg;
    }

    /**
     * No default object is used: when nothing is stored, Gson.fromJson gets an empty string and
     * returns null. Callers in this class check for null before use.
     */
    public static Session getSession(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SESSION, MODE_PRIVATE);
        String strGson = preferences.getString("my_session", "");
        Session session = (new Gson()).fromJson(strGson, Session.class);
        return session;
    }

    /**
     * Cache of the session's stored timestamp. 0 means it has not been loaded yet.
     */
    public static long INIT_TIME_TEMP = 0l;

    /**
     * Cache of the session's soft sysTime value. An empty string means it has not been loaded yet.
     */
    public static String INIT_SYS_TIME = "";

    /**
     * Clears both caches first, so the next getTimesTamp and getSysTimes reread the new session.
     * The session is stamped with the current time in milliseconds before serializing, so the
     * stored JSON records when it was saved. The lg and sl caches are not cleared here.
     */
    public static void storeSession(Context context, Session session) {
        INIT_SYS_TIME = "";
        INIT_TIME_TEMP = 0l;
        session.setTimesTamp(System.currentTimeMillis());
        Gson gson = new Gson();
        String strGson = gson.toJson(session);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SESSION, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("my_session", strGson);
        // The cookie is copied to the separate session-id file only when both the system part and
        // its cookie are non-null. Otherwise the session id saved earlier is kept.
        if (session != null){
            if (session.getSystem() != null){
                if (session.getSystem().getCookie() != null){
                    String ma = session.getSystem().getCookie();
                    saveSessionId(context, ma);
                }
            }
        }
        editor.apply();
    }

    public static final String PREFERENCE_SessionId = "com.eyebot.wifibaole_sessionId";

    /**
     * Kept in its own file under the key "ble_sessionid". getSessionId returns an empty string
     * until a value is saved.
     */
    public static void saveSessionId(Context context, String sessionId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SessionId, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ble_sessionid", sessionId);
        editor.apply();
    }
    public static String getSessionId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SessionId, MODE_PRIVATE);
        return preferences.getString("ble_sessionid", "");
    }

    /**
     * Loads the timestamp lazily from the stored session through the application instance. If no
     * session exists or its timestamp is 0, the cache stays 0 and the file is parsed again on
     * every call.
     */
    public static long getTimesTamp() {
        if (INIT_TIME_TEMP == 0) {
            SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_SESSION, MODE_PRIVATE);
            String strGson = preferences.getString("my_session", "");
            Session session = (new Gson()).fromJson(strGson, Session.class);
            if (session != null){
                INIT_TIME_TEMP = session.getTimesTamp();
            }
        }
        return INIT_TIME_TEMP;
    }

    /**
     * Same lazy pattern as getTimesTamp. Only a non-empty sysTime is cached, so when the session,
     * its soft part or the value is missing, an empty string is returned and the next call tries
     * again.
     */
    public static String getSysTimes() {
        if (INIT_SYS_TIME.equals("")) {
            Session session = getSession(DalriTroApplication.getInstance());
            if (session != null && session.getSoft() != null && !TextUtils.isEmpty(session.getSoft().getSysTime())) {
                INIT_SYS_TIME = session.getSoft().getSysTime();
            }
        }
        return INIT_SYS_TIME;
    }

    public static final String PREFERENCE_USER_LANGUAGE = "com.eyebot.wifiyrb_user_language";

    /**
     * Stores the whole Language object as Gson JSON.
     */
    public static void storeLanguage(Context context, Language language){
        Gson gson = new Gson();
        String strGson = gson.toJson(language);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_LANGUAGE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_USER_LANGUAGE, strGson);
        editor.apply();
    }


    /**
     * When nothing is saved, the result is a Language whose code is the fixed placeholder set
     * here, not null. The code is logged on each call.
     */
    public static Language getLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_LANGUAGE, MODE_PRIVATE);
        Language language = new Language();
        language.setLanguageCode("meiyoushezhi");
        String strGson = preferences.getString(PREFERENCE_USER_LANGUAGE, (new Gson()).toJson(language));
        language = (new Gson()).fromJson(strGson, Language.class);
        YRLog.e("取出保存的语言标识", language.getLanguageCode());
        return language;
    }

    public static final String PREFERENCE_IS_LOGIN_JAVA = "com.eyebot.wifiyrb_is_login_java";

    /**
     * This file holds two booleans: one under this constant's own name and one under
     * "isNowSetlanguage". Both default to false when read.
     */
    public static final String PREFERENCE_USER_IS_SET_LANGUAGE = "com.eyebot.wifiyrb_user_isSetLanguage";

    public static void saveIsSetLanguage(Context context, boolean mIsLogin) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_IS_SET_LANGUAGE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCE_USER_IS_SET_LANGUAGE, mIsLogin);
        editor.apply();
    }

    public static boolean getIsSetLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_IS_SET_LANGUAGE, MODE_PRIVATE);
        return preferences.getBoolean(PREFERENCE_USER_IS_SET_LANGUAGE, false);
    }

    /**
     * Writes the "isNowSetlanguage" key, which is separate from the flag written by
     * saveIsSetLanguage in the same file.
     */
    public static void saveIsNowSetLanguage(Context context, boolean mIsLogin) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_IS_SET_LANGUAGE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isNowSetlanguage", mIsLogin);
        editor.apply();
    }

    public static boolean getIsNowSetLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_USER_IS_SET_LANGUAGE, MODE_PRIVATE);
        return preferences.getBoolean("isNowSetlanguage", false);
    }

    /**
     * Uses the application instance instead of a Context parameter. getCurrentLanguage returns
     * "en" when nothing has been saved.
     */
    public static void saveCurrentLanguage(String language) {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_LANGUAGE_INDEX, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("currentLanguage", language);
        edit.apply();
    }

    public static String getCurrentLanguage() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_LANGUAGE_INDEX, MODE_PRIVATE);
        String currentLanguage = preferences.getString("currentLanguage", "en");
        return currentLanguage;
    }

    public static final String PREFERENCE_SYSTEM_LANGUAGE = "com.eyebot.wifibaole_system_language";

    /**
     * getSystemLanguage returns an empty string when nothing has been saved, and logs the value it
     * reads.
     */
    public static void saveSystemLanguage(String language) {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_SYSTEM_LANGUAGE, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("system_Language", language);
        edit.apply();
    }

    public static String getSystemLanguage() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_SYSTEM_LANGUAGE, MODE_PRIVATE);
        String currentLanguage = preferences.getString("system_Language", "");
        YRLog.e("获取到的系统语言systemLanguage=", "" + currentLanguage);
        return currentLanguage;
    }


    public static final String PREFERENCE_IS_LOGIN = "com.eyebot.wifiyrb_is_login";

    public static void saveIsLogin(Context context, boolean mIsLogin) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_LOGIN, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCE_IS_LOGIN, mIsLogin);
        editor.apply();
        // Also updates the in-memory flag in DalriTroApplication. getIsLogin reads only the file, not
        // that field.
        DalriTroApplication.mIsLogin = mIsLogin;
    }

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean getIsLogin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_LOGIN, MODE_PRIVATE);
        return preferences.getBoolean(PREFERENCE_IS_LOGIN, false);
    }
    /**
     * A separate file and flag from PREFERENCE_IS_LOGIN. Unlike saveIsLogin, this does not touch
     * DalriTroApplication.mIsLogin.
     */
    public static void saveIsLoginJava(Context context, boolean mIsLogin) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_LOGIN_JAVA, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCE_IS_LOGIN_JAVA, mIsLogin);
        editor.apply();
    }

    public static boolean getIsLoginJava(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_LOGIN_JAVA, MODE_PRIVATE);
        return preferences.getBoolean(PREFERENCE_IS_LOGIN_JAVA, false);
    }

    //系统升级态
    public static final String PREFERENCE_IS_IN_UPDATE = "com.eyebot.wifiyrb_is_in_update";

    /**
     * Stores the update-state flag. It is read back by getIsLogInUpdate, which returns false until
     * a value is saved.
     */
    public static void saveIsInUpdate(Context context, boolean mIsLogin) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_IN_UPDATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCE_IS_IN_UPDATE, mIsLogin);
        editor.apply();
    }

    public static boolean getIsLogInUpdate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_IN_UPDATE, MODE_PRIVATE);
        return preferences.getBoolean(PREFERENCE_IS_IN_UPDATE, false);
    }

    public static final String PREFERENCE_IS_DESTROY_MAIN = "com.eyebot.wifiyrb_is_destroy_main";

    /**
     * A boolean flag in its own file. getIsDestroyMain returns false until it is saved.
     */
    public static void saveIsDestroyMain(Context context, boolean mIsLogin) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_DESTROY_MAIN, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCE_IS_DESTROY_MAIN, mIsLogin);
        editor.apply();
    }

    public static boolean getIsDestroyMain(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_DESTROY_MAIN, MODE_PRIVATE);
        return preferences.getBoolean(PREFERENCE_IS_DESTROY_MAIN, false);
    }

    /**
     * Stored in the session file under its own key, so storeSession, which writes only
     * "my_session", leaves it in place.
     */
    public static void saveImei(Context context, String imei){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SESSION, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ble_imei", imei);
        editor.apply();
    }


    /**
     * Returns the fixed fallback string given here when no IMEI has been saved.
     */
    public static String getImei(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SESSION, MODE_PRIVATE);
        String imei = preferences.getString("ble_imei", "9DDDF85AFF0A87974");
        return imei;
    }

    /**
     * getDefaultRobotDeviceId returns an empty string until an id is saved.
     */
    public static void saveDefaultRobotDeviceId(Context context, String deviceId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_DEFAULT_ROBOT_DEVICEID, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ble_default_robot_deviceId", deviceId);
        editor.apply();
    }

    public static String getDefaultRobotDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_DEFAULT_ROBOT_DEVICEID, MODE_PRIVATE);
        String deviceId = preferences.getString("ble_default_robot_deviceId", "");
        return deviceId;
    }

    public static final String PREFERENCE_IS_LOGIN_IN_OTHER = "yrb_is_login_in_other";

    /**
     * The flag is stored under "login_in_other" and read back as false until it is set.
     */
    public static void saveIsLoginInOther(Context context, boolean mIsLoginInOther) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_LOGIN_IN_OTHER, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("login_in_other", mIsLoginInOther);
        editor.apply();
    }

    public static boolean getIsLoginInOther(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_LOGIN_IN_OTHER, MODE_PRIVATE);
        return preferences.getBoolean("login_in_other", false);
    }

    public static final String ROBOT_FAULT_NOTIFICATION = "ROBOT_FAULT_NOTIFICATION";

    /**
     * One entry per deviceId in this file. For an unknown deviceId the empty fallback makes Gson
     * return null, so callers get null rather than an empty object.
     */
    public static FaultNotificationInfo getRobotFaultNotification(Context context, String deviceId) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_FAULT_NOTIFICATION, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(deviceId, "");
        FaultNotificationInfo faultNotificationInfo = gson.fromJson(json, FaultNotificationInfo.class);
        return faultNotificationInfo;
    }

    /**
     * Overwrites any earlier entry for the same deviceId. Different devices keep separate entries
     * in the same file.
     */
    public static void setRobotFaultNotification(Context context, FaultNotificationInfo faultNotificationInfo, String deviceId) {
        Gson gson = new Gson();
        String json = gson.toJson(faultNotificationInfo);
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_FAULT_NOTIFICATION, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(deviceId, json);
        editor.apply();
    }

    public static final String ROBOT_APPOINTMENT_TIME = "dalritro_appointment_time";

    /**
     * Same per-device layout as the fault notifications: a deviceId with no entry returns null.
     */
    public static AppointmentTime getAppointmentTime(Context context, String deviceId) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_APPOINTMENT_TIME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(deviceId, "");
        AppointmentTime appointmentTime = gson.fromJson(json, AppointmentTime.class);
        return appointmentTime;
    }

    public static void setAppointmentTime(Context context, AppointmentTime appointmentTime, String deviceId) {
        Gson gson = new Gson();
        String json = gson.toJson(appointmentTime);
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_APPOINTMENT_TIME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(deviceId, json);
        editor.apply();
    }

    public static final String ROBOT_DEVICE_INFO = "com.eyebot.wifirobot_device_info";

    /**
     * Saves the IP and port as strings inside one JSON entry keyed by deviceId, replacing any
     * earlier entry for that device. The JSON is logged.
     */
    public static void storeDeviceInfo(Context context, String ip, String port, String deviceId){
        DeviceInfo info = new DeviceInfo();
        info.setDeviceIp(ip);
        info.setDevicePort(port);
        String strGson = (new Gson()).toJson(info);
        YRLog.e("保存机器内网IP和端口号", strGson);
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_DEVICE_INFO, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(deviceId, strGson);
        editor.apply();
    }

    /**
     * The fallback is a DeviceInfo with an empty IP and port, so a device that was never stored
     * gives an object with empty fields, not null.
     */
    public static DeviceInfo getDeviceInfo(Context context, String deviceId) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_DEVICE_INFO, MODE_PRIVATE);
        DeviceInfo info = new DeviceInfo();
        info.setDeviceIp("");
        info.setDevicePort("");
        String strGson = preferences.getString(deviceId, (new Gson()).toJson(info));
        YRLog.e("取出机器内网IP和端口号", strGson);
        info = (new Gson()).fromJson(strGson, DeviceInfo.class);
        return info;
    }


    public static final String ROBOT_FIRMWARE_UPDATE = "com.eyebot.wifirobot_firmware_update";

    /**
     * Stores a raw flag string per deviceId. getFirmwareUpdate returns an empty string for a
     * device with no entry.
     */
    public static void setFirmwareUpdate(Context context, String deviceId, String flag) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_FIRMWARE_UPDATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(deviceId, flag);
        editor.apply();
    }

    public static String getFirmwareUpdate(Context context, String deviceId) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_FIRMWARE_UPDATE, MODE_PRIVATE);
        return preferences.getString(deviceId, "");
    }

    public static final String VERSION_UPDATE = "com.eyebot.wifirobot_version_update";

    /**
     * Uses the application instance. getVersion returns an empty string until a version is stored.
     */
    public static void storeVersion(String systemVersion){
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(VERSION_UPDATE, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("systemversion", systemVersion);
        editor.apply();
    }


    public static String getVersion() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(VERSION_UPDATE, MODE_PRIVATE);
        return preferences.getString("systemversion", "");
    }

    public static final String PREFERENCE_IS_ACCEPT_AGREEMENT = "com.eyebot.wifiyrb_is_accept_agreement";

    /**
     * Acceptance is kept per language key, so accepting for one language leaves the others false.
     * The same file also holds the "publishTime" and "publishTimeAgreee" strings, which are
     * separate keys from any language code.
     */
    public static void saveIsAcceptAgreement(Context context, String language, boolean isAccept) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_ACCEPT_AGREEMENT, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(language, isAccept);
        editor.apply();
    }

    public static boolean getIsIsAcceptAgreement(Context context, String language) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_IS_ACCEPT_AGREEMENT, MODE_PRIVATE);
        return preferences.getBoolean(language, false);
    }

    /**
     * Writes "publishTime". savePublishTime writes the separate key "publishTimeAgreee", so the
     * two dates are stored and read independently.
     */
    public static void saveAgreementPublishTime(String publishTime) {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_IS_ACCEPT_AGREEMENT, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("publishTime", publishTime);
        editor.apply();
    }


    public static String getAgreementPublishTime() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_IS_ACCEPT_AGREEMENT, MODE_PRIVATE);
        return preferences.getString("publishTime", "");
    }

    public static void savePublishTime(String publishTime) {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_IS_ACCEPT_AGREEMENT, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("publishTimeAgreee", publishTime);
        editor.apply();
    }


    public static String getPublishTime() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_IS_ACCEPT_AGREEMENT, MODE_PRIVATE);
        return preferences.getString("publishTimeAgreee", "");
    }
    //Camera界面当前状态
    public static final String PREFERENCE_CAMERA_STATE = "com.eyebot.wifipreference_camera_state";


    //CAMERA_PASSWORD
    public static final String CAMERA_PASSWORD = "camera_password";

    /**
     * The file name is PREFERENCE_CAMERA_STATE plus cameraIp, so each camera IP gets its own file.
     * A cameraModel of 4 is saved as 1 and every other value is saved as given: saving model 4 and
     * reading it back through getCameraState gives 1.
     */
    public static void saveCameraState(Context context, String deviceId, String cameraIp, int cameraModel, boolean enableAudioTrack, int definition){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_CAMERA_STATE + cameraIp, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("deviceId", deviceId);
        if (cameraModel == 4){
            cameraModel = 1;
        }
        edit.putInt("cameraModel", cameraModel);
        edit.putBoolean("isAudioTrack", enableAudioTrack);
        edit.putInt("definition", definition);
        edit.apply();
    }

    /**
     * For an IP with no saved state it returns an empty deviceId, model 0, audio off and
     * definition -1.
     */
    public static CameraStateBean getCameraState(Context context, String cameraIp) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_CAMERA_STATE + cameraIp, MODE_PRIVATE);
        CameraStateBean stateBean = new CameraStateBean();
        stateBean.setDeviceId(preferences.getString("deviceId", ""));
        stateBean.setCameraModel(preferences.getInt("cameraModel", 0));
        stateBean.setAudioTrack(preferences.getBoolean("isAudioTrack", false));
        stateBean.setDefinition(preferences.getInt("definition", -1));
        return stateBean;
    }


    public static final String PREFERENCE_ROBOTINFO = "com_eyebot_wifi_robot_info";

    /**
     * Follows the same sequence as storeRobotMsg, with a RobotInfo: a fastjson write, then
     * refreshRobotMsg, then an RxBus post of the saved object.
     */
    public static void saveRobotInfo(RobotInfo robotInfo) {
        String string = JSON.toJSONString(robotInfo);
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_ROBOTINFO, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_ROBOTINFO, string);
        editor.apply();

        YRPushManager.getInstance().refreshRobotMsg();
        RxBus.get().post(robotInfo);
    }


    /**
     * The fallback is a RobotInfo with an empty deviceId, so the result is never null when nothing
     * is stored.
     */
    public static RobotInfo getRobotInfo() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(PREFERENCE_ROBOTINFO, MODE_PRIVATE);
        RobotInfo robotInfo = new RobotInfo();
        robotInfo.setDeviceId("");
        String strGson = preferences.getString(PREFERENCE_ROBOTINFO, (new Gson()).toJson(robotInfo));
        robotInfo = JSON.parseObject(strGson, RobotInfo.class);
        return robotInfo;
    }

    public static final String PREFERENCE_APPID = "yrsdk_appid";
    //保存机器人id
    public static void saveRobotId(Context context, String robotId) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_ROBOTMSG, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String robotIds = getRobotIds(context);
        YRLog.e("将要保存的robotId=", robotId);

        if (!robotIds.equals("")) {
            if (robotIds.contains(robotId)) {
                //如最新的ID包含在里面
                if (robotIds.contains(",")) {
                    String substring = robotIds.substring(0, robotIds.indexOf(","));
                    if (!substring.equals(robotId)) {
                        //最前面的不是最新的ID时，把最新的放到最前面
                        robotIds = robotId + "," + substring;
                    }
                }

            } else {
                //把最前面取出来放到新ID后面
                if (robotIds.contains(",")) {
                    String substring = robotIds.substring(0, robotIds.indexOf(","));
                    robotIds = robotId + "," + substring;
                } else {
                    robotIds = robotId + "," + robotIds;
                }

            }
        } else {
            //直接保存新的ID
            robotIds = robotId;
        }
        YRLog.e("处理后的的robotIds=", robotIds);
        // The key is a fixed prefix string followed by the current user id, so each user keeps a
        // separate list. With no user id saved, the key is the prefix alone.
        editor.putString("cfd710a9b6d84f979ada30e3357b8357" + getUserId(context), robotIds);
        editor.apply();
    }


    /**
     * Must build the same prefix plus user-id key as saveRobotId. It returns an empty string when
     * that user has no list.
     */
    public static String getRobotIds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_ROBOTMSG, MODE_PRIVATE);
        String robotIds = preferences.getString("cfd710a9b6d84f979ada30e3357b8357" + getUserId(context), "");
        YRLog.e("取出保存的robotIds=", robotIds);
        return robotIds;
    }


    /**
     * Caches of the session's soft lg and sl values. Null or empty means they have not been
     * loaded.
     */
    public static String lg;
    public static String sl;
    /**
     * Loads lg from the stored session on first use. When the session or the value is missing it
     * caches "0" instead, and because storeSession does not clear lg, later calls keep returning
     * the cached value.
     */
    public static String getLg(){
        if (TextUtils.isEmpty(lg)) {
            Session session = getSession(DalriTroApplication.getInstance());
            if (session != null && session.getSoft() != null && session.getSoft().getLg() != null) {
                lg = session.getSoft().getLg();
            } else {
                lg = "0";
            }
        }

        return lg;
    }

    /**
     * Same lazy pattern as getLg for sl, including the cached "0" fallback.
     */
    public static String getSl() {
        if (TextUtils.isEmpty(sl)) {
            Session session = getSession(DalriTroApplication.getInstance());
            if (session != null && session.getSoft() != null && session.getSoft().getSl() != null) {
                sl = session.getSoft().getSl();
            } else {
                sl = "0";
            }
        }

        return sl;
    }

    public static final String EGG_ROBOTINFO = "com.eyebot.wifiegg_robot_info";

    /**
     * Returns null when nothing is stored, because Gson parses the empty fallback to null. The
     * same file also holds the "enter_in_egg" boolean.
     */
    public static RobotInfo getEggRobotInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(EGG_ROBOTINFO, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString(EGG_ROBOTINFO, "");
        RobotInfo robotInfo = gson.fromJson(json, RobotInfo.class);
        return robotInfo;
    }

    public static void saveEggRobotInfo(Context context, RobotInfo robotInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(robotInfo);
        SharedPreferences preferences = context.getSharedPreferences(EGG_ROBOTINFO, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(EGG_ROBOTINFO, json);
        editor.apply();
    }

    /**
     * Takes a Context, while getIsInEgg uses the application instance. Both open the same file
     * name, so they read and write the same data.
     */
    public static void saveIsInEgg(Context context, boolean isInEgg) {
        SharedPreferences preferences = context.getSharedPreferences(EGG_ROBOTINFO, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("enter_in_egg", isInEgg);
        editor.apply();
        YRLog.e("保存是否在彩蛋页面", "" + isInEgg);
    }


    /**
     * Reads the flag twice, once for the log and once for the return value. Both reads default to
     * false.
     */
    public static boolean getIsInEgg() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(EGG_ROBOTINFO, MODE_PRIVATE);
        YRLog.e("取出是否在彩蛋页面", "" + preferences.getBoolean("enter_in_egg", false));
        return  preferences.getBoolean("enter_in_egg", false);
    }


    /**
     * This file holds "firmwarename", "modelname", the "firmwareUpdate" JSON and "deviceType". The
     * field is a non-final static, so assigning it would redirect every method that uses it.
     */
    public static String FIRMWARE_NAME = "com.eyebot.wififirmware_name";

    /**
     * Returns "*" when no firmware name is saved. getModelName uses the same default.
     */
    public static String getFirmwareName() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(FIRMWARE_NAME, MODE_PRIVATE);
        return preferences.getString("firmwarename", "*");
    }

    public static void saveFirmwareName(String firmware) {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(FIRMWARE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("firmwarename", firmware);
        editor.apply();
    }

    public static String getModelName() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(FIRMWARE_NAME, MODE_PRIVATE);
        return preferences.getString("modelname", "*");
    }

    public static void saveModelName(String firmware) {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(FIRMWARE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("modelname", firmware);
        editor.apply();
    }

    /**
     * Stores the whole FirmUpdate as Gson JSON under "firmwareUpdate".
     */
    public static void saveFimUpdate(FirmUpdate firmUpdate) {
        Gson gson = new Gson();
        String strGson = gson.toJson(firmUpdate);
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(FIRMWARE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("firmwareUpdate", strGson);
        editor.apply();
    }

    /**
     * The fallback is the JSON of a new FirmUpdate, so a missing entry gives an object with
     * default fields. The ip field is logged on each call.
     */
    public static FirmUpdate getFimUpdate() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(FIRMWARE_NAME, MODE_PRIVATE);
        FirmUpdate firmUpdate = new FirmUpdate();
        String strGson = preferences.getString("firmwareUpdate", (new Gson()).toJson(firmUpdate));
        firmUpdate = (new Gson()).fromJson(strGson, FirmUpdate.class);
        YRLog.e("取出保存的扫地机ip", firmUpdate.getIp());
        return firmUpdate;
    }

    /**
     * Returns "1" when no device type has been saved.
     */
    public static String getDeviceType() {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(FIRMWARE_NAME, MODE_PRIVATE);
        return preferences.getString("deviceType", "1");
    }

    public static void saveDeviceType(String deviceType) {
        SharedPreferences preferences = DalriTroApplication.getInstance().getSharedPreferences(FIRMWARE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("deviceType", deviceType);
        editor.apply();
    }

    /**
     * The only file opened with MODE_MULTI_PROCESS, which has Android reload it when another
     * process changes it, so this flag can be shared between processes.
     */
    public static String PROCESS_CAMERA_HIDE = "com.eyebot.wifiprocess_camera_hide";

    /**
     * Stores the isShow argument under "bl_camera". getCameraHide returns false when the key is
     * missing.
     */
    public static void saveCameraHide(Context context, boolean isShow) {
        SharedPreferences preferences = context.getSharedPreferences(PROCESS_CAMERA_HIDE, MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("bl_camera", isShow);
        editor.apply();
    }

    public static boolean getCameraHide(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PROCESS_CAMERA_HIDE, MODE_MULTI_PROCESS);
        boolean isShow = preferences.getBoolean("bl_camera", false);
        return isShow;
    }

    //语言
    public static final String PREFERENCE_LANGUAGE = "com.eyebot.wifilanguage_";

    public static final String IMAGE_QUALITY = "";

    /**
     * Query suffix that asks the image server for a resize to width 256 and height 256.
     */
    public static final String PRODUCT_IMAGE = "?x-oss-process=image/resize,w_256,h_256";

    public static final String PRODUCT_DETAIL_IMAGE = "";

    /**
     * Copies every map entry into one JSONObject, wraps it in a one-element JSONArray and stores
     * its text under the prefix plus the language. Example: {"ok":"OK"} for "en" is stored as
     * [{"ok":"OK"}]. An entry that put rejects is skipped, and a null value leaves its key out,
     * since org.json's put removes a name whose value is null.
     */
    public static void putLanguageData(String language, Map<String, String> loginMap) {
        String KEY = PREFERENCE_LANGUAGE + language;
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> entries = loginMap.entrySet().iterator();
        JSONObject object = new JSONObject();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();

            try {
                object.put(entry.getKey(), entry.getValue());

            } catch (JSONException e) {
            }

        }
        jsonArray.put(object);
        SharedPreferences config = DalriTroApplication.getInstance().getSharedPreferences("config", MODE_PRIVATE);
        SharedPreferences.Editor edit = config.edit();
        edit.putString(KEY, jsonArray.toString());
        // Only this writer uses commit(), which writes to disk synchronously before returning,
        // unlike apply() in the other methods.
        edit.commit();
    }

    /**
     * Rebuilds the map by reading every object in the stored array and putting each name with its
     * string value. If names repeat across objects, later ones overwrite earlier ones.
     */
    public static Map<String, String> getLanguageData(String language) {
        String KEY = PREFERENCE_LANGUAGE + language;
        Map<String, String> loginMap = new HashMap<>();

        SharedPreferences config = DalriTroApplication.getInstance().getSharedPreferences("config", MODE_PRIVATE);
        String userInfo = config.getString(KEY, "");
        // A missing key gives an empty string, which makes the JSONArray constructor throw. The
        // exception is swallowed, so the result is an empty map, or the entries collected before a
        // later parse error.
        try {
            JSONArray jsonArray = new JSONArray(userInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                JSONArray names = object.names();
                if (names != null) {
                    for (int m = 0; m < names.length(); m++) {
                        String name = names.getString(m);
                        loginMap.put(name, object.getString(name));
                    }
                }
            }
        } catch (JSONException e) {
        }
        return loginMap;
    }
}
