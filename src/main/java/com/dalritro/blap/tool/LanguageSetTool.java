/*
 * Applies a language choice to the app. setLanguage maps incoming codes onto the app's own codes,
 * saves the choice, reloads the translated texts through LanguageParserTool, and sets the matching
 * Locale on the context's resources. setInitSoftLanguage picks the startup language from an
 * earlier manual choice, the system language or the session's default, stores it, and then calls
 * setLanguage with "0". Preferences are the shared state: the current language written here is
 * what LanguageParserTool reads back.
 */
package com.dalritro.blap.tool;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.login.bean.Language;
import com.dalritro.blap.module.login.bean.Session;
import com.dalritro.blap.utils.YRLog;

import java.util.Locale;

/**
 * 切换语言
 */
public class LanguageSetTool {
    /**
     * 设置语言
     *
     * @param language
     */
    public static void setLanguage(Context mContext, String language, String isSelect) {//0--后台刚进来设置的，1--手动设置
        // Some codes are renamed to the app's codes before anything is saved, and the switch below
        // turns them back into Locales. Example: "nl" is saved as "af" and yields Locale("nl");
        // "nb" is saved as "no" and yields Locale("nb"); "cs-CZ" becomes "cs-cz" and yields
        // Locale("cs").
        if (language.equals("sv")) {
            language = "sv-se";//瑞典文
        } else if (language.equals("cs") || language.equals("cs-CZ")) {
            language = "cs-cz";//捷克
        } else if (language.equals("nl")) {
            language = "af";//荷兰文(南非)
        } else if (language.equals("nb")) {
            language = "no";//挪威
        }else if (language.equals("zh")) {
            language = "zh-CN";
        }
        //先获取缓存了的当前语言
        Language lang = YouRenPreferences.getLanguage(mContext);
        //加入当前刚切换的语言
        lang.setLanguageCode(language);
        //是否当前手动切换语言，当从后台回来的时候，保存的语言不能是从手机系统取出来的语言
        if (isSelect.equals("1")) {
            // Only a manual choice ("1") sets the flag. A "0" call leaves the stored flag as it
            // was, so an earlier manual choice stays recorded.
            YouRenPreferences.saveIsSetLanguage(mContext, true);
        }
        //当前选中的语言
        YRLog.e("保存当前语言", "LanguageSetTool  language=" + language);
        // Stores the cached Language object, which now carries the new code, and saves the code as
        // the current language.
        YouRenPreferences.storeLanguage(mContext, lang);
        YouRenPreferences.saveCurrentLanguage(language);
        // This must follow saveCurrentLanguage, because cleanLanguage reloads texts for the
        // language stored as current; in the other order it would load the previous language's
        // texts.
        LanguageParserTool.getInstance().cleanLanguage();
        Resources resources = mContext.getResources();// 获得res资源对象
        Configuration config = resources.getConfiguration();// 获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
        // A code with no case here, such as "zh-HK", leaves the configuration's locale as it was,
        // while the texts still switch.
        switch (language) {
            case "zh-CN"://简体中文
                config.locale = Locale.CHINA;
                break;
            case "zh-TW"://繁体中文
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "en"://英文
                config.locale = Locale.ENGLISH;
                break;
            case "ja"://日语
                config.locale = Locale.JAPAN;
                break;
            case "ko"://韩语
                config.locale = new Locale("ko");
                break;
            case "it"://意大利
                config.locale = Locale.ITALIAN;
                break;
            case "fr"://法语
                config.locale = Locale.FRENCH;
                break;
            case "ru"://俄罗斯
                config.locale = new Locale("ru");
                break;
            case "de"://德国
                config.locale = Locale.GERMAN;
                break;
            case "es"://西班牙
                config.locale = new Locale("es");
                break;
            case "th":// 泰语
                config.locale = new Locale("th");
                break;
            case "vi":// 越南
                config.locale = new Locale("vi");
                break;
            case "no":
                config.locale = new Locale("nb");//挪威
                break;
            case "da":
                config.locale = new Locale("da");//丹麦
                break;
            case "pl"://波兰
                config.locale = new Locale("pl");
                break;
            case "sk"://斯洛伐克
                config.locale = new Locale("sk");
                break;
            case "sv-se":
                //瑞典文
                config.locale = new Locale("sv");
                break;
            case "cs-cz":
                //捷克
                config.locale = new Locale("cs");
                break;
            case "af":
                //af(荷兰文南非)
                config.locale = new Locale("nl");
                break;

        }
        // 更新配置
        resources.updateConfiguration(config, dm);
    }

    /**
     * 设置初始化系统语言
     */
    public static void setInitSoftLanguage(Context context, Session session) {
        Language language = YouRenPreferences.getLanguage(context);
        //判断系统语言
        /**
         * 进入app系统如果没有提供选择语言的话，就依赖系统的语言了
         */
        Locale locale = null;
        // API 24 and above report a list of locales and the first entry is used; older versions
        // expose a single locale field.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        // Starts as the bare language code, for example "de" for a German locale; the branches
        // below may replace it.
        String systemCurrentLanguage = locale.getLanguage();
        YRLog.e("获取到的系统语言", locale.getLanguage() + "-" + locale.getCountry());
        boolean isSetLanguage = YouRenPreferences.getIsSetLanguage(context);//是否被设置过语言
        //看语言是否切换过
        YRLog.e("获取到的系统语言isLanguage=", "" + isSetLanguage);
        // After a manual choice, the stored language code wins over the system language.
        if (isSetLanguage) {
            //如果不是第一次启动，从系统配置获取到当前已经切换的语言
            systemCurrentLanguage = language.getLanguageCode();
        } else {
            //是第一次启动，看是否系统语言变更的，
            String sysLanguage = YouRenPreferences.getSystemLanguage();
            // A stored system language of "zh" is refined with the country, so a locale with
            // country TW gives "zh-TW".
            if (sysLanguage.equals("zh")) {
                sysLanguage = locale.getLanguage() + "-" + locale.getCountry();
            }
            /**
             * 判断系统语言是否本地有支持
             */
            if ("en".contains(sysLanguage)){//如果支持用跟随系统
                // When the check passes but the code is neither Chinese form,
                // systemCurrentLanguage keeps the locale language read above.
                if (sysLanguage.equals("zh-CN")){
                    systemCurrentLanguage = sysLanguage;
                } else if (sysLanguage.equals("zh-TW") || sysLanguage.equals("zh-HK")){
                    systemCurrentLanguage = "zh-TW";
                }
            }else{
                // A system language that fails the check falls back to the default language from
                // the session's system settings.
                systemCurrentLanguage = session.getSystem().getDefaultLanguage();
            }
        }
        YRLog.e("设置的语言SelectAreaActivity", systemCurrentLanguage);
        // A new Language holding only the code replaces the stored one. setLanguage then reads it
        // back, applies its renaming and stores it again.
        Language systemLanguage = new Language();
        systemLanguage.setLanguageCode(systemCurrentLanguage);
        YouRenPreferences.storeLanguage(context, systemLanguage);
        //设置当前语言
        setLanguage(context, systemCurrentLanguage, "0");
    }
}
