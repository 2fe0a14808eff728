/*
 * Writes a language string to the private RnLanguage preferences file and reads a language string
 * from the private language preferences file, both reached through the bridge's application; the
 * read falls back to the device locale's language code.
 */
package app.rn.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import app.arn.bridge.ArnBridge;

/**
 * 保存app语言
 */
public class LanguageStore {

    public static void saveLanguage(String language) {
        SharedPreferences sp = ArnBridge.BridgeCompanion.getInstance().getApplication().getSharedPreferences("RnLanguage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("language", language);
        editor.apply();
    }

    public static String getLanguage2() {
        SharedPreferences sharedPreferences = ArnBridge.BridgeCompanion.getInstance().getApplication().getSharedPreferences("language", Context.MODE_PRIVATE);
        return sharedPreferences.getString("language", Locale.getDefault().getLanguage());
    }
}
