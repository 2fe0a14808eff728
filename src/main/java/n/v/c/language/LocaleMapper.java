/*
 * Maps the app's language codes to Locale objects and falls back to the device locale for any code
 * not in the map.
 */
package n.v.c.language;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaleMapper {

    //language mapper;
    public static Map<String, Locale> LOCALE_MAP = new HashMap<String, Locale>(7) {{
        // An anonymous HashMap subclass fills the map in its initializer. Russian has no built-in
        // Locale constant, so it is built from its code alone, with no country.
        put(LanguageCodes.ENGLISH, Locale.US);
        put(LanguageCodes.RUSSIAN, new Locale("ru"));
        put(LanguageCodes.KOREAN, Locale.KOREA);
        put(LanguageCodes.CHINESE_SIMPLIFIED, Locale.SIMPLIFIED_CHINESE);
        put(LanguageCodes.CHINESE_TRADITIONAL, Locale.TRADITIONAL_CHINESE);
        put(LanguageCodes.FRENCH, Locale.FRANCE);
        put(LanguageCodes.GERMAN, Locale.GERMANY);
        put(LanguageCodes.ITALIAN, Locale.ITALY);
        put(LanguageCodes.JAPANESE, Locale.JAPAN);
    }};

    @TargetApi(android.os.Build.VERSION_CODES.N)
    public static Locale getLocale(String languageCode) {
        // A null or unknown code returns the device locale, so callers always get a Locale back.
        if (!isSupported(languageCode)) {
            return getDeviceLocale();
        }
        return LOCALE_MAP.get(languageCode);
    }

    public static boolean isSupported(String languageCode) {
        return LOCALE_MAP.containsKey(languageCode);
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.N)
    public static Locale getDeviceLocale() {
        // On N and newer the first entry of the default LocaleList is used, and older versions use
        // Locale.getDefault.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }
}
