/*
 * Static helpers that read and write single values in named SharedPreferences files, each opened
 * with mode 0 (MODE_PRIVATE). The Java type of the value or default decides which typed getter or
 * putter is used. Ordinary writes go through ApplyCompat, which tries Editor.apply by reflection
 * and otherwise commits; commitPreference always writes synchronously.
 */
package reactnative.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedPrefsUtil {
    public static final String DEVICE_CACHE_FILE = "device_cache_file";
    public static final String LOCATION_CACHE_FILE = "location_cache_file";
    public static final String NEW_DEVICES_KEY = "new_devices";
    public static final String FOREVER_DATA_KEY = "forever_data";
    public static final String SHARE_DATA_KEY = "share_data";

    public SharedPrefsUtil() {
    }

    /**
     * The type of defaultObject picks the getter: 5 calls getInt and 5L calls getLong. A null
     * context, a null default or an unsupported default type such as Double returns null. A stored
     * value of another type makes the typed getter throw ClassCastException.
     */
    public static Object getPreference(Context context, String key, Object defaultObject, String prefsName) {
        if (context == null) {
            return null;
        } else {
            SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, ((Integer) defaultObject).intValue());
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, ((Boolean) defaultObject).booleanValue());
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, ((Float) defaultObject).floatValue());
            } else {
                return defaultObject instanceof Long ? sp.getLong(key, ((Long) defaultObject).longValue()) : null;
            }
        }
    }

    public static void putPreference(Context context, String key, Object object, String prefsName) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else {
            // Any other type is stored as its toString text, so a later read needs a String
            // default; object must be non-null to reach this call.
            editor.putString(key, object.toString());
        }

        ApplyCompat.applyEditor(editor);
    }

    /**
     * Same type mapping as putPreference, but commit writes synchronously, so the value is on disk
     * when this returns; commit's boolean result is not checked.
     */
    public static void commitPreference(Context context, String key, Object object, String prefsName) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        } else {
            editor.putString(key, object.toString());
        }

        editor.commit();
    }

    /**
     * Unlike the get and put methods there is no null check here, so context must be non-null; the
     * same holds for the next three methods.
     */
    public static void clearPreferences(Context context, String prefsName) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        ApplyCompat.applyEditor(editor);
    }

    public static void removePreference(Context context, String key, String prefsName) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        ApplyCompat.applyEditor(editor);
    }

    public static boolean hasPreference(Context context, String key, String prefsName) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        return sp.contains(key);
    }

    public static Map<String, ?> getAllPreferences(Context context, String prefsName) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, 0);
        return sp.getAll();
    }

    /**
     * Uses Editor.apply() through reflection and falls back to commit() when it is unavailable or fails.
     */
    public static class ApplyCompat {
        /**
         * Looked up once in the static initializer below; null when Editor has no public
         * no-argument apply method.
         */
        public static final Method APPLY_METHOD;

        public static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    // Only a successful invoke returns here; each caught reflection exception
                    // falls through to commit, so the edit is still written.
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                ;
            } catch (IllegalAccessException e) {
                ;
            } catch (InvocationTargetException e) {
                ;
            }

            editor.commit();
        }

        static {
            APPLY_METHOD = findApplyMethod();
        }
    }
}
