/*
 * wrap copies the context's current configuration, puts the given locale into it and creates a new
 * context from it. Resources resolved through the returned wrapper use that locale.
 */
package com.dalritro.blap.module.login.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Gives a screen the app's chosen language: wraps its base context in one whose configuration
 * carries the locale.
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale newLocale) {
        // Works on a copy, so the source context's configuration stays unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Both branches also replace the process-wide default locale, which affects anything that
        // later reads it, such as formatting with Locale.getDefault().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {
            Locale.setDefault(newLocale);
            configuration.setLocale(newLocale);
        }
        return new MyContextWrapper(context.createConfigurationContext(configuration));
    }
}
