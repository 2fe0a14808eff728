package app.chart.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 页面跳转的辅助类，以下以几种跳转方式：<br/>
 * 1、跳转_带参数_Activity
 * <pre>
 * PageSkipUtils.startActivityWithExtra(context, ActivityXX.class, "data", obj);
 *   public class ActivityXX extends Activity{
 *      onCreate(){
 *          setContentView(R.layout.activity_refresh_list);
 *          TypeObject object = PageSkipUtils.getObjectExtra(this, "data", TypeObject.class);
 *      }
 *   }
 * </pre>
 * 2、跳转_携带数据_Fragment
 * <pre>
 * PageSkipUtils.newFragmentWithData(FragmentXX.class, obj);
 * public class FragmentXX extends Fragment {
 *      onCreate(){
 *          TypeObject object = PageSkipUtils.getObjectArgument(this, TypeObject.class);
 *      }
 * }
 * </pre>
 * 3、跳转_Activity并携带Fragment类名
 * <pre>
 *  PageSkipUtils.startActivityWithFragment(context, ActivityXX.class, FragmentXX.class)
 * </pre>
 */

public class PageSkipUtils {

    /**
     * Shared request code for callers that start activities for a result.
     */
    public static final int REQUEST_CODE = 10086;

    /**
     * 传递数据或FragmentName的默认key
     */
    public static final String DEFAULT_DATA_KEY = "DEFAULT_DATA_KEY-PageSkipUtils";

    public static final String DEFAULT_FRAGMENT_KEY = "DEFAULT_FRAGMENT_KEY-PageSkipUtils";

    /**
     * 跳转到指定Activity并传递指定Fragment的类名
     *
     * @param context       上下文
     * @param activityClazz Activity反射类
     */
    public static <A extends Activity, F extends Fragment> void startActivityWithFragment(@NonNull Context context,
                                                                                          @NonNull Class<A> activityClazz,
                                                                                          @NonNull Class<F> fragmentClazz) {
        Intent intent = new Intent(context, activityClazz);
        // The fragment class name is stored under DEFAULT_DATA_KEY, not DEFAULT_FRAGMENT_KEY, so
        // the receiver must read that key.
        intent.putExtra(DEFAULT_DATA_KEY, fragmentClazz.getName());
        startActivity(context, intent);
    }

    /**
     * 跳转到指定Activity并传递一个数据
     *
     * @param context       上下文
     * @param activityClazz Activity反射类
     * @param obj           传递的数据
     */
    public static <A extends Activity> void startActivityWithExtra(@NonNull Context context,
                                                                   @NonNull Class<A> activityClazz,
                                                                   @NonNull Object obj) {
        // The value goes through as JSON text, so the receiver must read it back with
        // getObjectExtra or getListExtra.
        startActivityWithExtra(context, activityClazz, DEFAULT_DATA_KEY, obj);
    }

    /**
     * 跳转到指定Activity
     *
     * @param context       上下文
     * @param activityClazz Activity反射类
     */
    public static <A extends Activity> void startActivity(@NonNull Context context,
                                                          @NonNull Class<A> activityClazz) {
        // A null key and value mean no extra is attached.
        startActivityWithExtra(context, activityClazz, null, null);
    }

    /**
     * 跳转到指定Activity并传递一个数据
     *
     * @param context       上下文
     * @param activityClazz Activity反射类
     * @param dataKey       数据key
     * @param value         数据值
     */
    public static <A extends Activity> void startActivityWithExtra(@NonNull Context context,
                                                                   @NonNull Class<A> activityClazz,
                                                                   @Nullable String dataKey,
                                                                   @Nullable Object value) {
        Intent intent = new Intent(context, activityClazz);
        // The extra is added only when both key and value are non-null; otherwise the activity
        // still starts, without data.
        if (ValueUtils.isNotNull(dataKey) && ValueUtils.isNotNull(value)) {
            intent.putExtra(dataKey, JsonUtils.toJson(value));
        }
        startActivity(context, intent);
    }

    /**
     * 跳转到指定意图
     *
     * @param context 上下文
     * @param intent  意图
     */
    public static void startActivity(@NonNull Context context, @NonNull Intent intent) {
        // Starting from a non-Activity context, such as an application or service, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 通过Intent获取
     *
     * @param intent  意图
     * @param key     数据key
     * @param objType 目标对象的反射类
     * @param <T>     目标对象类型
     */
    public static <T> T getObjectExtra(Intent intent, @NonNull String key, @NonNull Class<T> objType) {
        if (ValueUtils.isNull(intent)) {
            return null;
        }
        String json = intent.getStringExtra(key);
        // Only text that starts with { and ends with } is parsed; a JSON array under this key
        // gives null.
        if (!TextUtils.isEmpty(json) && JsonUtils.isJsonObject(json)) {
            return JsonUtils.fromJson(json, objType);
        }
        return null;
    }

    /**
     * 通过Intent获取
     *
     * @param intent  意图
     * @param key     数据key
     * @param objType 目标对象的反射类
     * @param <T>     目标对象类型
     */
    public static <T> List<T> getListExtra(Intent intent, @NonNull String key, @NonNull Class<T> objType) {
        if (ValueUtils.isNull(intent)) {
            return null;
        }
        String json = intent.getStringExtra(key);
        // Only array-shaped text is parsed; an object under this key gives null.
        if (!TextUtils.isEmpty(json) && JsonUtils.isJsonArray(json)) {
            return JsonUtils.parseList(json, objType);
        }
        return null;
    }

    /**
     * 通过Intent获取
     *
     * @param activity 上下文
     * @param key      数据key
     * @param objType  目标对象的反射类
     * @param <T>      目标对象类型
     */
    public static <T> List<T> getListExtra(@NonNull Activity activity, @NonNull String key, @NonNull Class<T> objType) {
        Intent intent = activity.getIntent();
        return getListExtra(intent, key, objType);
    }

    /**
     * 通过Intent获取
     *
     * @param activity 上下文
     * @param key      数据key
     * @param objType  目标对象的反射类
     * @param <T>      目标对象类型
     */
    public static <T> T getObjectExtra(@NonNull Activity activity, @NonNull String key, @NonNull Class<T> objType) {
        Intent intent = activity.getIntent();
        return getObjectExtra(intent, key, objType);
    }

    /**
     * 通过Intent获取
     *
     * @param activity 上下文
     * @param objType  目标对象的反射类
     * @param <T>      目标对象类型
     */
    public static <T> T getObjectExtra(@NonNull Activity activity, @NonNull Class<T> objType) {
        return getObjectExtra(activity, DEFAULT_DATA_KEY, objType);
    }

    /**
     * 通过Intent获取
     *
     * @param activity 上下文
     * @param objType  目标对象的反射类
     * @param <T>      目标对象类型
     */
    public static <T> List<T> getListExtra(@NonNull Activity activity, @NonNull Class<T> objType) {
        return getListExtra(activity, DEFAULT_DATA_KEY, objType);
    }

    /**
     * 通过Argument获取
     *
     * @param fragment  上下文
     * @param key       数据key
     * @param valueType 目标对象的反射类
     * @param <T>       目标对象类型
     */
    public static <T> T getObjectArgument(@NonNull Fragment fragment, @NonNull String key, @NonNull Class<T> valueType) {
        Bundle bundle = fragment.getArguments();
        if (ValueUtils.isNull(bundle)) {
            return null;
        }
        String json = bundle.getString(key);
        // A missing bundle, a missing key or text not in object form all give null.
        if (!TextUtils.isEmpty(json) && JsonUtils.isJsonObject(json)) {
            return JsonUtils.fromJson(json, valueType);
        }
        return null;
    }

    /**
     * @param fragment  上下文
     * @param key       数据key
     * @param valueType 目标对象的反射类
     * @param <T>       目标对象类型
     */
    public static <T> List<T> getListArgument(@NonNull Fragment fragment, @NonNull String key, @NonNull Class<T> valueType) {
        Bundle bundle = fragment.getArguments();
        if (ValueUtils.isNull(bundle)) {
            return null;
        }
        String json = bundle.getString(key);
        // Same rules as getListExtra, but the data is read from the fragment arguments.
        if (!TextUtils.isEmpty(json) && JsonUtils.isJsonArray(json)) {
            return JsonUtils.parseList(json, valueType);
        }
        return null;
    }

    /**
     * @param fragment  上下文
     * @param valueType 目标对象的反射类
     * @param <T>       目标对象类型
     */
    public static <T> T getObjectArgument(@NonNull Fragment fragment, @NonNull Class<T> valueType) {
        return getObjectArgument(fragment, DEFAULT_DATA_KEY, valueType);
    }

    /**
     * @param fragment  上下文
     * @param valueType 目标对象的反射类
     * @param <T>       目标对象类型
     */
    public static <T> List<T> getListArgument(@NonNull Fragment fragment, @NonNull Class<T> valueType) {
        return getListArgument(fragment, DEFAULT_DATA_KEY, valueType);
    }

    /**
     * 新建Fragment实例
     *
     * @param fragmentClazz Fragment反射类
     */
    public static <T extends Fragment> T newFragment(@NonNull Class<T> fragmentClazz) {
        try {
            // newInstance needs a public no-argument constructor; on failure the stack trace is
            // printed and null is returned.
            T fragment = fragmentClazz.newInstance();
            return fragment;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param fragmentClazz  Fragment反射类
     * @param dataKey        传递参数的Key
     * @param argumentObject 传递的参数
     * @param <T>            Fragment类型
     */
    public static <T extends Fragment> T newFragmentWithData(@NonNull Class<T> fragmentClazz, @NonNull String dataKey, @NonNull Object argumentObject) {
        T fragment = newFragment(fragmentClazz);
        // If the fragment cannot be created, null is returned and no arguments are set.
        if (ValueUtils.isNotNull(fragment)) {
            Bundle bundle = new Bundle();
            bundle.putString(dataKey, JsonUtils.toJson(argumentObject));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * @param fragmentClazz  Fragment反射类
     * @param argumentObject 传递的参数
     * @param <T>            Fragment类型
     */
    public static <T extends Fragment> T newFragmentWithData(@NonNull Class<T> fragmentClazz, @NonNull Object argumentObject) {
        return newFragmentWithData(fragmentClazz, DEFAULT_DATA_KEY, argumentObject);
    }

    /**
     * @param fragmentClazz  Fragment反射类
     * @param argumentObject 传递的参数
     * @param <T>            Fragment类型
     */
    public static <T extends Fragment> T newFragmentWithData(@NonNull Class<T> fragmentClazz, @NonNull String argumentObject) {
        T fragment = newFragment(fragmentClazz);
        // A string that is not in object form is ignored, and the fragment is returned without
        // arguments.
        if (ValueUtils.isNotNull(fragment) && JsonUtils.isJsonObject(argumentObject)) {
            Bundle bundle = new Bundle();
            bundle.putString(DEFAULT_DATA_KEY, argumentObject);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
