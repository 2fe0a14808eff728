/*
 * Asks the cloud whether app packages newer than the installed version exist. It sends the app
 * model, the installed version and a system type, then returns the parsed package list, or the
 * failure code and message, to the caller.
 */
package app.api.requests;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.user.minepage.setting.view.about.bean.AppPackageInfo;

import java.util.HashMap;
import java.util.List;

import app.account.HttpManager;
import app.device.util2.InstallUtils;
import app.device.util2.ResultCallback;

public class AppUpgradeRequests {
    public static final String APP_MODEL = "AqaraHome-Android";
    public static final String APP_UPGRADE_QUERY_URL = "app/v1.0/lumi/app/appstore/upgrade/query";

    public static void queryAppUpgrade(Context context, final ResultCallback<List<AppPackageInfo>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appModel", APP_MODEL);
        // Only the text before the first underscore is sent: a version "3.2.1_beta" goes out as
        // "3.2.1", and a version with no underscore goes out whole.
        params.put("appVersion", InstallUtils.getAppVersion(context).split("_")[0]);
        params.put("sysType", "1");
        HttpManager.getInstance().getWithParams(APP_UPGRADE_QUERY_URL, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(JSON.parseArray(response, AppPackageInfo.class));
            }

            @Override
            public void onFailed(int code, String errmsg) {
                callback.onFailed(code, errmsg);
            }
        });
    }
}
