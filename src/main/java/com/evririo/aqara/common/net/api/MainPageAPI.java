package com.evririo.aqara.common.net.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.account.HttpManager;
import app.device.util2.ResultCallback;
import app.net.error.ApiException2;
import io.reactivex.Single;

/**
 * Requests of the home page of a position: its card configs and the data of its cards. Each
 * Single emits the raw result string, or an ApiException2 on failure.
 */
public class MainPageAPI {

    public static final String MAIN_PAGE_CONFIG_PATH = "app/v1.0/lumi/app/view/panel/config/query";

    public static final String MAIN_PAGE_DATA_PATH = "app/v1.0/lumi/app/view/block/data/query";

    /**
     * Timestamp 0 asks for the whole config list, whatever version is cached.
     */
    public static Single<String> forceQueryMainPageConfig(String positionId) {
        JSONObject json = new JSONObject();
        json.put("positionId", positionId);
        json.put("timestamp", 0);
        return post(MAIN_PAGE_CONFIG_PATH, json);
    }

    /**
     * The data of the cards that deviceInfoList describes ({subjectId, index, version, options}).
     */
    public static Single<String> queryMainPageData(String positionId, JSONArray deviceInfoList) {
        JSONObject json = new JSONObject();
        json.put("positionId", positionId);
        json.put("dataList", deviceInfoList);
        return post(MAIN_PAGE_DATA_PATH, json);
    }

    private static Single<String> post(String path, JSONObject json) {
        return Single.create(emitter -> HttpManager.getInstance().postJsonObject(path, json, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                emitter.onSuccess(response);
            }

            @Override
            public void onFailed(int code, String message) {
                emitter.onError(new ApiException2(code, message));
            }
        }));
    }
}
