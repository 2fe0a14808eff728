/*
 * Posts a home query for the logged-in user to HOME_QUERY_URL and hands back the homes parsed from
 * the JSON array reply.
 */
package app.camera.p2p;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.service.bean.HomeEntity;

import java.util.List;

import app.account.HttpManager;
import app.account.UserManager;
import app.device.util2.ResultCallback;

public class HomeQueryApi {
    public static String SELECTED_URL = "app/v1.0/lumi/position/query/selected";
    public static String HOME_QUERY_URL = "app/v1.0/lumi/position/query/home";



    public static void queryHomes(String homeId, final ResultCallback<List<HomeEntity>> resultCallback) {
        JSONObject param = new JSONObject();
        param.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        // homeId is optional; when it is empty the body carries only the user id.
        if (!TextUtils.isEmpty(homeId)) {
            param.put("homeId", homeId);
        }
        HttpManager.getInstance().postJsonObject(HOME_QUERY_URL, param, new ResultCallback<String>() {

            @Override
            public void onSuccess(String resultData) {
                // A null reply calls neither onSuccess nor onFailed on resultCallback.
                if (resultData != null) {
                    resultCallback.onSuccess(JSON.parseArray(resultData, HomeEntity.class));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                resultCallback.onFailed(code, msg);
            }
        });
    }
}
