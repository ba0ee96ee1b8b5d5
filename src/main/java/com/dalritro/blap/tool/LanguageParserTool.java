/*
 * Holds the translated texts of the current language as a key-to-text map and looks texts up by
 * key. The map is static and is loaded from YouRenPreferences for the language stored as current.
 * A lookup that misses reloads the map once; if the text is still missing, it returns the key
 * itself. setLanguageDate swaps in a new map and persists it. subStringLanguage picks language
 * codes from the session settings and requests the packet for each through LoginApi.
 */
package com.dalritro.blap.tool;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.common.bean.ResultCall;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.YRResultCallback;
import com.dalritro.blap.module.login.api.LoginApi;
import com.dalritro.blap.module.login.bean.Language;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.utils.YRLog;
import com.dalritro.blap.utils.YouRenSdkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LanguageParserTool {
    private static class SingletonHolder {
        private static final LanguageParserTool INSTANCE = new LanguageParserTool();
    }

    public static synchronized LanguageParserTool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Static, and replaced by reference in init and setLanguageDate, so code holding an old
     * reference does not see later loads.
     */
    public static Map<String, String> languageMap = new ArrayMap<>();

    String TAG = "解析XML语言数据";

    /**
     * 根据控件的Id得到相应的值
     *
     * @param keyPos
     * @return
     */
    public String getStringValue(String keyPos) {
        String value = languageMap.get(keyPos);
        // An empty or missing text triggers a reload from preferences on every such call. Example:
        // for a key "btn_ok" that is still missing after the reload, "btn_ok" is returned; for
        // "languageVer" the stored value is returned even when empty or null.
        if (TextUtils.isEmpty(value)) {
            init();
            value = languageMap.get(keyPos);
        }
        if (!TextUtils.isEmpty(value) || keyPos.equals("languageVer")) {
            return value;
        } else {
            return keyPos;
        }
    }

    /**
     * 清空当前语言包
     */
    public void cleanLanguage() {
        languageMap.clear();
        init();
    }

    public void setLanguageDate(String language, Map<String, String> languageData) {
        // The previous map object is emptied before the reference is replaced, so anything still
        // holding that object sees no entries. The new map is then used as given.
        languageMap.clear();
        languageMap = languageData;
        YouRenPreferences.putLanguageData(language, languageData);
    }

    public void init() {
        // The timestamp is only logged.
        long tim = System.currentTimeMillis();
        Log.e(TAG, "开始解析时间=" + tim);
        String language = YouRenPreferences.getCurrentLanguage();
        languageMap = YouRenPreferences.getLanguageData(language);
    }

    /**
     * 获取当前语言包版本号
     * @return
     */
    public String getLanguageVer(String language) {
        // Reads the stored packet for the given language, not the in-memory map, and returns ""
        // when that packet has no version.
        Map<String, String> languegeMap = YouRenPreferences.getLanguageData(language);
        String ver = languegeMap.get("languageVer");
        return TextUtils.isEmpty(ver) ? "" : ver;
    }

    /**
     * 拿到系统设置的客户支持的语言数据
     */
    public void subStringLanguage() {
        List<String> languages = new ArrayList<>();
        Session session = YouRenPreferences.getSession(DalriTroApplication.getInstance());
        // Without system settings or a show-language value, no packet is requested.
        if (session.getSystem() != null && session.getSystem().getShowLanguage() != null) {
            String showLanguage = session.getSystem().getShowLanguage();
            List<Language> language = YouRenSdkUtil.getLanguage(DalriTroApplication.getInstance(), showLanguage);
            for (int i = 0; i < language.size(); i++) {
                YRLog.e("后台静默下载语言包获取数据 languageCode=", " " + language.get(i).getLanguageCode());
                //判断是否格式正确的数据
                if ("en".contains(language.get(i).getLanguageCode())) {
                    languages.add(language.get(i).getLanguageCode());
                }
            }
        }
        if (languages.size() > 0) {
            for (String lang : languages) {
                changeLanguage(lang);
            }
        }
    }

    /**
     * 换语言包
     *
     * @param language
     */
    public void changeLanguage(String language) {
        YRLog.e("后台静默下载语言包languageCode=", " " + language);
        // The success callback only logs the size of the returned map; nothing in this class
        // stores it, and errors are ignored.
        LoginApi.getCompanyLanguagePacketContent(language, "",
                new YRResultCallback<Map<String, String>>() {
                    @Override
                    public void onSuccess(ResultCall<Map<String, String>> call) {
                        YRLog.e("解析的语言大小", call.getData().size() + "");
                    }

                    @Override
                    public void onError(YRErrorCode errorCode) {
                    }
                });
    }
}
