package com.drabevan.arms.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import n.v.c.language.LocaleMapper;

/**
 * Switches a context to the language the user chose in the app.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * Returns a context whose resources use the given language code (e.g. "en", "zh"); an
     * unsupported code falls back to the device locale.
     */
    public static Context updateLocale(Context context, String language) {
        Locale locale = LocaleMapper.getLocale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
