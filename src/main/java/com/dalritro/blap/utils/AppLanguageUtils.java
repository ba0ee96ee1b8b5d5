package com.dalritro.blap.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the app's chosen language to a context, for systems where
 * Locale.forLanguageTag is missing (before API 21).
 */
public class AppLanguageUtils {

    /**
     * A context whose resources use the language, given as "en" or "zh-CN".
     */
    public static Context attachBaseContext(Context context, String language) {
        String[] parts = language.split("[-_]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
