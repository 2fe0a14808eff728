/*
 * Reads and writes single values in named SharedPreferences files opened in private mode, choosing
 * the typed getter or putter from the runtime class of the value passed. The constants are names
 * for callers to pass as fileName or key. Most writes go through EditorCompat, which uses apply
 * when reflection finds it and falls back to a blocking commit; putPrefCommit commits directly.
 */
package app.device.util2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsUtils {
    public static final String DEVICE_CACHE_FILE = "device_cache_file";
    public static final String NEW_DEVICES = "new_devices";
    public static final String LOCATION_CACHE_FILE = "location_cache_file";
    public static final String ENTER_SECURITY_GUIDE = "ENTER_SECURITY_GUIDE";
    public static final String DEVICE_OFFLINE_TXT_CACHE_FILE = "device_offline_txt_cache_file";
    public static final String SHARE_DATA="share_data";

    /**
     * The type of defVal picks the getter, so it must match how the value was stored; reading a
     * stored int with a Long default makes SharedPreferences throw ClassCastException. A null
     * context, a null defVal or a type other than String, Integer, Boolean, Float or Long returns
     * null.
     */
    public static Object getPref(Context context, String key, Object defVal, String fileName) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(fileName,
                Activity.MODE_PRIVATE);
        if (defVal instanceof String) {
            return pref.getString(key, (String) defVal);
        } else if (defVal instanceof Integer) {
            return pref.getInt(key, ((Integer) defVal).intValue());
        } else if (defVal instanceof Boolean) {
            return pref.getBoolean(key, ((Boolean) defVal).booleanValue());
        } else if (defVal instanceof Float) {
            return pref.getFloat(key, ((Float) defVal).floatValue());
        } else if (defVal instanceof Long) {
            return pref.getLong(key, ((Long) defVal).longValue());
        } else {
            return null;
        }
    }

    /**
     * Values of any other type are stored as their toString text and can be read back only as a
     * String; val must not be null, since that branch calls toString on it. A null context writes
     * nothing.
     */
    public static void putPref(Context context, String key, Object val, String fileName) {
        if (context == null) {return;}
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
                Activity.MODE_PRIVATE).edit();
        if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Integer) {
            editor.putInt(key, ((Integer) val).intValue());
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) val).booleanValue());
        } else if (val instanceof Float) {
            editor.putFloat(key, ((Float) val).floatValue());
        } else if (val instanceof Long) {
            editor.putLong(key, ((Long) val).longValue());
        } else {
            editor.putString(key, val.toString());
        }
        EditorCompat.applyEditor(editor);
    }

    public static void putPrefCommit(Context context, String key, Object val, String fileName) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
                Activity.MODE_PRIVATE).edit();
        if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Integer) {
            editor.putInt(key, ((Integer) val).intValue());
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) val).booleanValue());
        } else if (val instanceof Float) {
            editor.putFloat(key, ((Float) val).floatValue());
        } else if (val instanceof Long) {
            editor.putLong(key, ((Long) val).longValue());
        } else {
            editor.putString(key, val.toString());
        }
        // commit writes synchronously and returns only once the data is on disk, unlike putPref.
        editor.commit();
    }

    public static void clearPrefs(Context context, String fileName) {
        // Unlike the get and put methods, this method and the ones below do not check context for
        // null.
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
                Activity.MODE_PRIVATE).edit();
        editor.clear();
        EditorCompat.applyEditor(editor);
    }

    public static void removePref(Context context, String key, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName,
                Activity.MODE_PRIVATE).edit();
        editor.remove(key);
        EditorCompat.applyEditor(editor);
    }

    public static boolean hasPref(Context context, String key, String fileName) {
        SharedPreferences pref =
                context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
        return pref.contains(key);
    }

    public static Map<String,?> getAllPrefs(Context context, String fileName) {
       return  context.getSharedPreferences(fileName,
                Activity.MODE_PRIVATE).getAll();

    }

    public static class EditorCompat {
        /**
         * Looked up once when EditorCompat loads, and null when the Editor class has no apply
         * method.
         */
        public static final Method APPLY_METHOD = findApplyMethod();

        public static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * A missing apply method or a reflection failure falls through to commit, so the editor's
         * changes are still written.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {

            } catch (IllegalAccessException e2) {

            } catch (InvocationTargetException e3) {

            }
            editor.commit();
        }
    }
}
