package com.dalritro.blap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.common.activity.AccountOutActivity;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.login.bean.Language;
import com.dalritro.blap.tool.LanguageParserTool;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 云端接口的公共部分：按所选区域取云端和IM地址（settings.xml），给表单参数加公共参数和签名，
 * 带会话Cookie构造请求，把应答转成错误码，以及接口日志和语言、网络等小工具。
 */
public class YouRenSdkUtil {
    public static String IMEI = "";
    /** 用户选择的服务区域（CN、EU、NA、AS），空串表示尚未从配置读取 */
    public static String BL_AREA = "";
    public static String ACCOUNT = "";
    public static String VERSION_NAME = "";
    public static String VERSION_CODE = "";
    /** APP标识 */
    public static final String APPKEY = "YOUR_APP_KEY";
    /** 请求签名和本地3DES加密共用的密钥 */
    public static final String SIGNKEY = "YOUR_SIGN_KEY";
    /** 渠道包对应的应用市场 */
    private static final String CHANNEL_PACKAGE = "com.android.vending";

    /**
     * 当前区域的云端根地址，以 / 结尾
     */
    public static String getBaseUrl() {
        int id;
        switch (DalriTroApplication.getArea()) {
            case "EU":
                id = R.string.setting_cloud_url_eu;
                break;
            case "NA":
                id = R.string.setting_cloud_url_na;
                break;
            case "AS":
                id = R.string.setting_cloud_url_as;
                break;
            default:
                id = R.string.setting_cloud_url;
                break;
        }
        return DalriTroApplication.getInstance().getString(id);
    }

    /**
     * 接口地址：根地址 + 模块前缀 + 接口名 + ".do"
     */
    public static String getUrl(String prefix, String path) {
        return getBaseUrl() + prefix + path + ".do";
    }

    /**
     * 当前区域的IM服务器主机
     */
    public static String getIMUrl() {
        int id;
        switch (DalriTroApplication.getArea()) {
            case "EU":
                id = R.string.setting_im_host_eu;
                break;
            case "NA":
                id = R.string.setting_im_host_na;
                break;
            case "AS":
                id = R.string.setting_im_host_as;
                break;
            default:
                id = R.string.setting_im_host;
                break;
        }
        return DalriTroApplication.getInstance().getString(id);
    }

    /**
     * 业务参数加上公共参数（appKey、appVersion、phoneId、timestamp）后签名。值为null的参数不发送。
     * 签名 sign = MD5(按键排序的 k=v 用 & 连接 + "&key=" + SIGNKEY)，十六进制大写。
     */
    public static TreeMap<String, String> getSignedParams(Map<String, ?> params) {
        TreeMap<String, String> map = new TreeMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (!map.containsKey("appKey")) {
            map.put("appKey", APPKEY);
        }
        map.put("appVersion", VERSION_NAME == null ? "" : VERSION_NAME);
        map.put("phoneId", IMEI == null ? "" : IMEI);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(SIGNKEY);
        map.put("sign", md5(text.toString()));
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 签名后的表单请求体
     */
    public static RequestBody getRequestBody(TreeMap<String, String> map) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : getSignedParams(map).entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * 带会话Cookie的POST请求
     */
    public static Request getRequest(RequestBody body, String url) {
        return new Request.Builder().url(url).header("Cookie", DalriTroApplication.getSessionId()).post(body).build();
    }

    /**
     * 把失败的应答转成错误码：result能转成数字时作错误码，msg作错误信息；没有应答时是错误码1。
     * 会话已结束时打开下线提示（AccountOutActivity）
     */
    public static YRErrorCode getYRErrorCode(ResultCall<?> resultCall) {
        YRErrorCode errorCode = new YRErrorCode(1, LanguageParserTool.getInstance().getStringValue("COM_ServerDataHasErrorPleaseTryAgainLater"));
        if (resultCall != null) {
            if (resultCall.getMsg() != null) {
                errorCode.setErrorMsg(resultCall.getMsg());
            }
            if (resultCall.getResult() != null) {
                try {
                    errorCode.setErrorCode(Integer.parseInt(resultCall.getResult()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // 本地是登录状态而云端说未登录（1001）：会话已结束，弹出下线提示
            if ("1001".equals(resultCall.getResult()) && DalriTroApplication.getLogin()) {
                AccountOutActivity.launch(DalriTroApplication.getInstance());
            }
        }
        return errorCode;
    }

    /**
     * 记录接口的请求参数
     */
    public static void getLOGClientManger(LOGClientManger loGClientManger, String tag, TreeMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            loGClientManger.saveByTag(tag, "接口参数" + entry.getKey() + "=" + entry.getValue());
        }
    }

    /**
     * 记录接口的应答并上传这个标签的日志
     */
    public static void uploadLOGClientManger(LOGClientManger loGClientManger, String tag, ResultCall<?> resultCall) {
        loGClientManger.saveByTag(tag, "接口返回=" + new Gson().toJson(resultCall));
        loGClientManger.asyncUploadByTag(tag);
    }

    /**
     * 系统语言对应的APP语言代码：中文分简繁体（zh-CN、zh-TW），其他语言只取语言部分
     */
    public static String judgeLanguageCode(String languageCode, String language) {
        if ("zh-TW".equals(languageCode) || "zh-HK".equals(languageCode)) {
            return "zh-TW";
        }
        if ("zh".equals(language)) {
            return "zh-CN";
        }
        return language;
    }

    /**
     * 解析服务端配置的可显示语言（逗号分隔的语言代码）
     */
    public static List<Language> getLanguage(Context context, String showLanguage) {
        List<Language> list = new ArrayList<>();
        for (String code : showLanguage.split(",")) {
            if (!code.trim().isEmpty()) {
                Language language = new Language();
                language.setLanguageCode(code.trim());
                list.add(language);
            }
        }
        return list;
    }

    /**
     * 语言代码的本地名称，例如 en 为 English，zh-CN 为 中文 (中国)
     */
    public static String getLanguageName(Context context, String languageCode) {
        Locale locale = Locale.forLanguageTag(languageCode);
        return locale.getDisplayName(locale);
    }

    public static String getChannelPackageName() {
        return CHANNEL_PACKAGE;
    }

    /**
     * APP进程不在前台时为true
     */
    public static boolean isRunInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 手机在WiFi下的IP地址，例如 192.168.1.5
     */
    public static String getIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
