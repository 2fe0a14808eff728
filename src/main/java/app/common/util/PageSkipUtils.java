/*
 * Starts activities and hands one object to them as a JSON string extra. Senders serialize the
 * object with JsonUtils into the intent under a key, which is DEFAULT_DATA_KEY for
 * startActivityWithData. Receivers read the string back from the activity's intent with the same
 * key and deserialize it into the requested class. Every launch goes through startIntent, which
 * adds the new-task flag when the context is not an Activity.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.device.util2.JsonUtils;

/**
 * 页面跳转工具类
 */
public class PageSkipUtils {


    /**
     * 默认请求码
     */
    public static final int DEFAULT_REQUEST_CODE = 10086;
    /**
     * 默认要传递的Data数据Key
     */
    public static final String DEFAULT_DATA_KEY = "DEFAULT_DATA_KEY-PageSkipUtils";

    /**
     * 默认要打开的fragmentKey
     */
    public static final String DEFAULT_FRAGMENT_KEY = "DEFAULT_FRAGMENT_KEY-PageSkipUtils";


    /**
     * @param clazz      activity的Class对象
     * @param key        传递参数的Key
     * @param extra      传递的参数
     * @param <T>        继承自Activity的类
     */
    public static <T extends Activity> void startActivity(@NonNull Context fromEntity, @NonNull Class<T> clazz, @Nullable String key, @Nullable Object extra) {
        Intent intent = new Intent(fromEntity, clazz);
        // The extra is attached only when the key is non-empty and the object is non-null;
        // otherwise the activity opens with no payload. Because any object travels as JSON text,
        // receivers must read it with getExtraFromIntent and the same key, not a typed getter.
        if (!TextUtils.isEmpty(key) && (extra != null)) {
            String json = JsonUtils.toJson(extra);
            intent.putExtra(key, json);
        }

        startIntent(fromEntity, intent);
    }

    /**
     * 开启Activity，需要传值时，使用 startActivityWithData 方法
     */
    public static <T extends Activity> void startActivityForResult(@NonNull Context fromEntity, @NonNull Class<T> clazz) {
        // Passes no key and no extra, so the target opens with a bare intent through startIntent.
        startActivity(fromEntity, clazz, null, null);
    }

    /**
     * 开启Activity，并进行传值，需要解析的话，使用 getDataFromActivity 方法
     */
    public static <T extends Activity> void startActivityWithData(@NonNull Context fromEntity, @NonNull Class<T> clazz, @NonNull Object data) {
        startActivity(fromEntity, clazz, DEFAULT_DATA_KEY, data);
    }


    /**
     * 获取默认的数据，如果传递的是实体对象，使用获取实体对象的方法 getDataFromActivity
     */
    public static <T> T getExtraFromIntent(Intent intent, @NonNull String key, @NonNull Class<T> clazz) {
        // A null intent, a missing or empty extra, or text that JsonUtils does not accept as JSON
        // all return null rather than throwing. Callers must therefore null-check the result.
        if (intent == null) return null;
        String extraDataJson = intent.getStringExtra(key);
        if (TextUtils.isEmpty(extraDataJson) || !JsonUtils.isJson(extraDataJson)) {
            return null;
        }
        return JsonUtils.fromJson(extraDataJson, clazz);
    }


    /**
     * 在Aty/Frag 里面获取传递的数据
     */
    public static <T> T getExtraFromActivity(@NonNull Activity activity, @NonNull String key, @NonNull Class<T> clazz) {
        Intent intent = activity.getIntent();
        return getExtraFromIntent(intent, key, clazz);
    }


    /**
     * 获取默认传递的数据
     *
     * @param activity 上下文
     * @param <T>      继承自Activity的数据
     * @return 传递的对象
     */
    public static <T> T getDataFromActivity(@NonNull Activity activity, @NonNull Class<T> clazz) {
        return getExtraFromActivity(activity, DEFAULT_DATA_KEY, clazz);
    }


    /**
     * 开启意图
     *
     * @param context 上下文
     * @param intent  意图
     */
    public static void startIntent(@NonNull Context context, @NonNull Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
