/*
 * Applies a chosen language to Android resources and stores it in preferences. A code becomes a
 * Locale through LocaleMapper, which is then set as the JVM default and on the resources'
 * Configuration. wrapContext picks the path by API level: on Android N and newer it returns a new
 * configuration context, and below N it changes the given context's resources in place and returns
 * that context. saveLanguage and getSavedLanguage keep the code under one key in the "share_data"
 * preferences.
 */
package n.v.c.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import app.core.common.base.context.AppContext;

import app.device.util2.PrefsUtils;

public class LocaleHelper {

    public static final String SYSTEM_LANGUAGE_KEY = "system_language";

    public static void setAppLocale(Context context, String currentLanguage) {
        Resources res = context.getResources();
        android.content.res.Configuration conf = res.getConfiguration();
        Locale locale = LocaleMapper.getLocale(currentLanguage);
        // Below N the new locale reaches resources only through updateConfiguration; on N and
        // newer the Configuration object is changed in place.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(locale);
            conf.setLocale(locale);
        } else {
            Locale.setDefault(locale);
            conf.locale = locale;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    public static Context wrapContext(Context context, String currentLanguage) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return createConfigContext(context, currentLanguage);
        } else {
            setAppLocale(context, currentLanguage);
        }
        return context;
    }

    @TargetApi(android.os.Build.VERSION_CODES.N)
    public static Context createConfigContext(Context context, String languageToLoad) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale;
        // An empty code means following the device locale, and unknown codes end up there too
        // through LocaleMapper.getLocale.
        if (TextUtils.isEmpty(languageToLoad)) {
            locale = LocaleMapper.getDeviceLocale();
        } else {
            locale = LocaleMapper.getLocale(languageToLoad);
        }
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, null);
        return context.createConfigurationContext(configuration);
    }

    public static String getSavedLanguage(Context context) {
        return (String) PrefsUtils.getPref(context, SYSTEM_LANGUAGE_KEY, "", "share_data");
    }

    public static void saveLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only an exact match with Locale.TRADITIONAL_CHINESE saves "zh-hant". zh_CN and zh_HK
        // save "zh", and de_DE saves "de", matching the LocaleMapper keys.
        PrefsUtils.putPref(context, SYSTEM_LANGUAGE_KEY, Locale.TRADITIONAL_CHINESE.equals(locale) ? LanguageCodes.CHINESE_TRADITIONAL : locale.getLanguage(), "share_data");
    }

    public static String getCurrentLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isChinese() {
        String current = AppContext.get().getResources().getConfiguration().locale.getLanguage();
        String oldLanguage = "zh";
        // Both simplified and traditional Chinese report the language "zh", so both count as
        // Chinese.
        return current.endsWith(oldLanguage);
    }
}
