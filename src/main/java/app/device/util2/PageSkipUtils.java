/*
 * Passes data between screens as JSON strings. The start and newFragment methods serialize an
 * object with JsonUtils into an Intent extra or a Fragment arguments Bundle. The get methods read
 * that string back under the same key and parse it into the requested class or list. DATA_KEY is
 * the default key on both sides. A second path puts a Fragment class name in the Intent so the
 * opened BaseActivity can build it and load it as its root fragment. Single-intent launches go
 * through startIntent, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package app.device.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evririo.aqara.application.base.BaseActivity;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

public class PageSkipUtils {

    /**
     * Default key for both the JSON payload and, through startActivityForFragment, the fragment
     * class name. An intent that carries one of these under this key can't also carry the other.
     */
    public static final String DATA_KEY = "DEFAULT_DATA_KEY-PageSkipUtils";
    public static final String FRAGMENT_KEY = "DEFAULT_FRAGMENT_KEY-PageSkipUtils";

    public static final int REQUEST_CODE = 10086;

    /**
     * Reads a JSON object that startActivityWithExtra stored under the same key. getIntentArg
     * gives the cases that return null.
     */
    public static <T> T getActivityArg(@NonNull Activity parent,
                                       @NonNull String key,
                                       @NonNull Class<T> tClass) {
        return getIntentArg(parent.getIntent(), key, tClass);
    }


    public static <T> T getActivityArgDefault(@NonNull Activity parent,
                                              @NonNull Class<T> tClass) {
        return getActivityArg(parent, DATA_KEY, tClass);

    }

    /**
     * The list counterpart of getActivityArg, which needs a JSON array literal under the key.
     */
    public static <T> List<T> getActivityList(@NonNull Activity parent,
                                              @NonNull String key,
                                              @NonNull Class<T> tClass) {
        return getIntentList(parent.getIntent(), key, tClass);

    }

    public static <T> List<T> getActivityListDefault(@NonNull Activity parent,
                                                     @NonNull Class<T> tClass) {
        return getActivityList(parent, DATA_KEY, tClass);
    }

    /**
     * Returns null when the fragment has no arguments, when the key is missing or empty, or when
     * the stored text is not a JSON object literal. A list stored by newFragmentWithArg therefore
     * comes back only through getFragmentList.
     */
    public static <T> T getFragmentArg(@NonNull Fragment fragment,
                                       @NonNull String key,
                                       @NonNull Class<T> tClass) {
        if (ObjectUtils.isNull(fragment.getArguments())) {
            return null;
        }
        String arg = fragment.getArguments().getString(key);
        if (TextUtils.isEmpty(arg) || !JsonUtils.isObjectLiteral(arg)) {
            return null;
        }
        return JsonUtils.parseObject(arg, tClass);

    }

    /**
     * The same null rules as getFragmentArg, but the stored text must be a JSON array literal and
     * is parsed into a List of tClass.
     */
    public static <T> List<T> getFragmentList(@NonNull Fragment fragment,
                                              @NonNull String key,
                                              @NonNull Class<T> tClass) {
        if (ObjectUtils.isNull(fragment.getArguments())) {
            return null;
        }
        String arg = fragment.getArguments().getString(key);
        if (TextUtils.isEmpty(arg) || !JsonUtils.isArrayLiteral(arg)) {
            return null;
        }
        return JsonUtils.parseArray(arg, tClass);

    }

    public static <T> T getFragmentArgDefault(@NonNull Fragment fragment,
                                              @NonNull Class<T> tClass) {
        return getFragmentArg(fragment, DATA_KEY, tClass);

    }

    public static <T> List<T> getFragmentListDefault(@NonNull Fragment fragment,
                                                     @NonNull Class<T> tClass) {
        return getFragmentList(fragment, DATA_KEY, tClass);

    }

    /**
     * The object/array check sends each payload to one reader. A List passed to
     * startActivityWithExtra is serialized as a JSON array, so getIntentArg returns null for it
     * and getIntentList parses it. A null intent also gives null.
     */
    public static <T> T getIntentArg(Intent intent,
                                     @NonNull String key,
                                     @NonNull Class<T> tClass) {
        if (ObjectUtils.isNull(intent)) {
            return null;
        }
        String arg = intent.getStringExtra(key);
        if (TextUtils.isEmpty(arg) || !JsonUtils.isObjectLiteral(arg)) {
            return null;
        }
        return JsonUtils.parseObject(arg, tClass);

    }

    public static <T> List<T> getIntentList(Intent intent,
                                            @NonNull String key,
                                            @NonNull Class<T> tClass) {
        if (ObjectUtils.isNull(intent)) {
            return null;
        }
        String arg = intent.getStringExtra(key);
        if (TextUtils.isEmpty(arg) || !JsonUtils.isArrayLiteral(arg)) {
            return null;
        }
        return JsonUtils.parseArray(arg, tClass);

    }

    /**
     * 打开一个Activity跳转界面
     *
     * @param context  Context
     * @param clazz    需要打开的Activity实际类
     * @param key      intent 的 key
     * @param intentSource 传入Object对象需考虑最大长
     * @param <T>      Activity类型
     */
    public static <T extends Activity> void startActivityWithExtra(@NonNull Context context,
                                                                   @NonNull Class<T> clazz,
                                                                   @Nullable String key,
                                                                   @Nullable Object intentSource) {
        // The extra is added only when both key and payload are non-null. startActivity relies on
        // this: it passes two nulls to open the screen with no extra.
        Intent intent = new Intent(context, clazz);
        if (ObjectUtils.isNotNull(key) && ObjectUtils.isNotNull(intentSource))
            intent.putExtra(key, JsonUtils.toJsonString(intentSource));
        startIntent(context, intent);
    }

    /**
     * 打开一个Intent
     *
     * @param context
     * @param intent
     */
    public static void startIntent(@NonNull Context context, @NonNull Intent intent) {
        // Android needs a new task to start an activity from a non-Activity context such as an
        // Application or Service, so the flag is added there. An Activity context keeps the
        // caller's task.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 批量打开Intent
     *
     * @param context
     * @param intents
     */
    public static void startIntents(@NonNull Context context, @NonNull Intent[] intents) {
        // Applies the same flag rule as startIntent to every intent in the array before they are
        // all started in one call.
        if (!(context instanceof Activity)) {
            for (Intent intent : intents) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        context.startActivities(intents);
    }

    public static <T extends Activity, F extends Fragment> void startActivityForFragment(@NonNull Context context,
                                                                                         @NonNull Class<T> activity,
                                                                                         @NonNull Class<F> fragment) {
        Intent intent = new Intent(context, activity);
        // Stores the fully qualified class name so that loadRootFragmentFromIntent in the opened
        // activity can rebuild the fragment by reflection.
        intent.putExtra(DATA_KEY, fragment.getName());
        startIntent(context, intent);
    }

    public static void loadRootFragmentFromIntent(@IdRes int contentId, @NonNull BaseActivity activity) {
        // Expects the class name written by startActivityForFragment. A name that does not resolve
        // is only logged and nothing is loaded; a class that is not a Fragment or not a
        // ISupportFragment is skipped silently.
        String name = activity.getIntent().getStringExtra(PageSkipUtils.DATA_KEY);
        try {
            Class cls = Class.forName(name);
            if (Fragment.class.isAssignableFrom(cls)) {
                // newInstance returns null when the class can't be created. A null fails the
                // instanceof check below, so nothing is loaded.
                Fragment fragment = newInstance(cls);
                if (fragment instanceof ISupportFragment) {
                    activity.loadRootFragment(contentId, (ISupportFragment) fragment);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开一个Activity跳转界面
     *
     * @param context  Context
     * @param clazz    需要打开的Activity实际类
     * @param intentSource 传入Object对象需考虑最大长
     * @param <T>      Activity类型
     */
    public static <T extends Activity> void startActivityWithDefaultArg(@NonNull Context context,
                                                                   @NonNull Class<T> clazz,
                                                                   @NonNull Object intentSource) {
        // The payload goes under DATA_KEY, so the opened activity reads it with
        // getActivityArgDefault or getActivityListDefault.
        startActivityWithExtra(context, clazz, DATA_KEY, intentSource);
    }

    /**
     * 打开一个Activity跳转界面
     *
     * @param context Context
     * @param clazz   需要打开的Activity
     * @param <T>     Activity类型
     */
    public static <T extends Activity> void startActivity(@NonNull Context context,
                                                          @NonNull Class<T> clazz) {
        startActivityWithExtra(context, clazz, null, null);
    }

    public static <T extends Fragment> T newFragmentWithArg(@NonNull Class<T> cls,
                                                            @NonNull String key,
                                                            @NonNull Object argSource) {
        // If newInstance fails, no Bundle is attached and null is returned to the caller.
        T fragment = newInstance(cls);
        if (ObjectUtils.isNotNull(fragment)) {
            Bundle arguments = new Bundle();
            // The payload is serialized to a JSON string. It is read back with getFragmentArg or
            // getFragmentList, depending on whether it serialized as an object or an array.
            arguments.putString(key, JsonUtils.toJsonString(argSource));
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    public static <T extends Fragment> T newFragmentWithDefaultArg(@NonNull Class<T> cls,
                                                                   @NonNull Object argSource) {
        return newFragmentWithArg(cls, DATA_KEY, argSource);
    }

    public static <T extends Fragment> T newInstance(@NonNull Class<T> fragmentClass) {
        try {
            // Class.newInstance calls the public no-argument constructor. Access and instantiation
            // failures are printed and turned into null, so every caller here has to handle a null
            // fragment.
            return fragmentClass.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T extends Fragment> T newFragmentWithKey(@NonNull Class<T> cls,
                                                            @NonNull String fragmentKey) {
        T fragment = newInstance(cls);
        // Unlike newFragmentWithArg, the string is stored as given, without serializing. It is
        // stored only when it already is a JSON object literal; otherwise the fragment gets no
        // arguments. It goes under DATA_KEY, so getFragmentArgDefault reads it.
        if (ObjectUtils.isNotNull(fragment) && JsonUtils.isObjectLiteral(fragmentKey)) {
            Bundle arguments = new Bundle();
            arguments.putString(DATA_KEY, fragmentKey);
            fragment.setArguments(arguments);
        }
        return fragment;
    }
}
