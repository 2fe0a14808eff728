/*
 * Builds and sends the icon-theme and icon-background requests for the current user. Each one
 * posts a JSON body to ApiUrls.getBaseUrl() plus one of the path constants below. Reads parse the
 * raw response with fastjson into AppThemeData or ThemePicture before calling the caller's
 * ResultCallback, while writes hand the raw response straight to the listener. The two
 * package-theme reads share the static themeFieldName, and each of them recomputes it from the app
 * label before sending.
 */
package app.api.requests;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.user.bean.AppThemeData;

import java.util.HashMap;
import java.util.List;

import app.account.HttpManager;
import app.account.UserManager;
import n.v.c.h.url.ApiUrls;
import app.device.util2.ResultCallback;
import user.theme.ThemePicture;

public class IconThemeApi {

    public static final String packageQueryPath = "app/v1.0/lumi/service/icon/package/query";
    public static final String packageQueryListPath = "app/v1.0/lumi/service/icon/package/query/list";
    public static final String packageThemeSetPath = "app/v1.0/lumi/service/icon/package/theme/customize/set";
    public static final String packageThemeGetPath = "app/v1.0/lumi/service/icon/package/theme/customize/get";
    public static final String backgroundCustomGetPath = "app/v1.0/lumi/service/icon/background/customize/get";
    public static final String backgroundCustomSetPath = "app/v1.0/lumi/service/icon/background/customize/set";
    public static final String backgroundQueryListPath = "app/v1.0/lumi/service/icon/background/query/list";
    /**
     * Set by getPackageTheme and getPackageThemeList just before their request is posted, and null
     * until one of them runs with a non-null context; for an app labelled Home it reads
     * icon_Home_Android.
     */
    public static String themeFieldName;

    public static void getPackageTheme(Context context, final ResultCallback<AppThemeData> listener) {
        // A null context returns without touching the listener, so the caller gets neither
        // onSuccess nor onFailed.
        if (context == null) {
            return;
        }
        JSONObject thObj = new JSONObject();
        thObj.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        // Built from the app's visible label rather than a constant, so each label maps to its own
        // server field; the result is also kept in themeFieldName.
        themeFieldName = "icon_" + context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString() + "_Android";
        thObj.put("field", themeFieldName);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.getBaseUrl() + packageThemeGetPath, thObj.toString(), HttpManager.buildDefaultHeaders(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The whole response string is mapped onto AppThemeData; no envelope field is
                // unwrapped here.
                AppThemeData appThemeData = JSON.parseObject(data, AppThemeData.class);
                listener.onSuccess(appThemeData);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    public static void setPackageTheme(String theme_json, ResultCallback<String> listener) {
        JSONObject object = new JSONObject();
        object.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        // theme_json goes in as a string value, so the server receives the theme as an escaped
        // JSON string, not a nested object.
        object.put("theme", theme_json);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.getBaseUrl() + packageThemeSetPath, object.toString(), HttpManager.buildDefaultHeaders(), listener);
    }

    public static void getPackageThemeList(final Context context, final ResultCallback<List<AppThemeData>> listener) {
        if (context == null) {
            return;
        }
        JSONObject object = new JSONObject();
        themeFieldName = "icon_" + context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString() + "_Android";
        object.put("field", themeFieldName);
        // Unlike getPackageTheme, no userId is sent, and the headers come from buildRequestHeaders
        // instead of buildDefaultHeaders.
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.getBaseUrl() + packageQueryListPath, object.toString(), HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The data must be a JSON array: it is parsed untyped, re-serialized, then parsed
                // again into AppThemeData items.
                List<AppThemeData> appThemeDataList = JSON.parseArray(JSON.parseArray(data).toString(), AppThemeData.class);
                listener.onSuccess(appThemeDataList);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    public static void getBackgroundCustom(final ResultCallback<ThemePicture> listener) {
        JSONObject object = new JSONObject();
        object.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.getBaseUrl() + IconThemeApi.backgroundCustomGetPath, object.toString(), HttpManager.buildDefaultHeaders(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Both error branches use code -1. A null parse result, as fastjson gives for an
                // empty string, forwards the raw result as the message, while a reply without
                // picInfo gets a fixed message.
                if (object != null) {
                    ThemePicture appThemeData = object.getObject("picInfo", ThemePicture.class);
                    if (appThemeData == null) {
                        listener.onFailed(-1, "AppThemeBgData is null");
                        return;
                    }
                    listener.onSuccess(appThemeData);
                } else {
                    listener.onFailed(-1, result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }

    public static void setBackgroundCustom(String picId, ResultCallback<String> listener) {
        JSONObject object = new JSONObject();
        object.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        // Only the picture id is sent in the body, and the raw response reaches the listener
        // unparsed.
        object.put("picId", picId);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.getBaseUrl() + IconThemeApi.backgroundCustomSetPath, object.toString(), HttpManager.buildDefaultHeaders(), listener);
    }

    public static void getBackgroundList(final ResultCallback<List<ThemePicture>> listener) {
        JSONObject object = new JSONObject();
        // The body is the empty object {}, so no userId is sent, and the headers are the common
        // ones added to a fresh empty map.
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.getBaseUrl() + IconThemeApi.backgroundQueryListPath, object.toString(), HttpManager.addCommonHeaders(new HashMap<String, String>()), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Same double parse as the package-theme list: the response must be a JSON array
                // of pictures.
                List<ThemePicture> appThemeData = JSON.parseArray(JSON.parseArray(data).toString(), ThemePicture.class);
                listener.onSuccess(appThemeData);
            }

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }
        });
    }
}
