/*
 * Keeps an in-memory map from device id to the parsed lock user list, filled by fetchUserList
 * through a lazily created shared instance. Each fetch posts the did to URL_USER_LIST. On success
 * the data is parsed and stored under that did, replacing any earlier list, and the raw string is
 * forwarded. On failure the caller's callback is invoked and the cache is left unchanged.
 */
package app.camera.p2p;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.bean.DoorLockUserInfoEntity;

import java.util.HashMap;
import java.util.List;

import app.main.core.net.callback.ResultCallback;
import app.account.HttpManager;

public class DoorLockUserCache {
    public HashMap<String, List<DoorLockUserInfoEntity>> userCache;
    public static DoorLockUserCache instance;

    public DoorLockUserCache() {
        userCache = new HashMap<>();
    }

    public static DoorLockUserCache getInstance() {
        if (instance == null) {
            instance = new DoorLockUserCache();
        }
        return instance;
    }


    public static final String URL_USER_LIST = "app/v1.0/vendor/additional/lock/user/list";

    public void fetchUserList(String did, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("did", did);
        HttpManager.getInstance().postJsonObject(URL_USER_LIST, params, new ResultCallback<String>() {
            @Override
            public void onFailed(int favCode, String description) {
                callback.onFailed(favCode, description);
            }

            @Override
            public void onSuccess(String data) {
                List<DoorLockUserInfoEntity> userInfoList = JSON.parseArray(data, DoorLockUserInfoEntity.class);
                userCache.put(did, userInfoList);
                callback.onSuccess(data);
            }
        });
    }
}
