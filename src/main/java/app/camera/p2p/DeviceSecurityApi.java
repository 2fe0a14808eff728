/*
 * Builds JSON request bodies for device password, video gallery and attribute calls and posts them
 * through the shared HTTP manager. Password and video requests choose between a camera path and a
 * lock path from the device model, using the same two-step check in three places. Attribute
 * queries always use the direct query path. Raw string responses are either passed through or
 * parsed with fastjson into entities before the caller's callback runs.
 */
package app.camera.p2p;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.bean.P2pCameraAttrRespondEntity;
import com.evririo.aqara.device.devicepage.subdevice.camera.typepage.GallerySetData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.util2.ResultCallback;
import app.account.HttpManager;

/**
 * Device security API operations including password, video, and attribute management
 */
public class DeviceSecurityApi {

    /**
     * Each camera path has a lock counterpart; the routing methods below choose between them.
     */
    public static final String PWD_PATH = "app/v1.0/lumi/devex/camera/pwd";
    public static final String VIDEO_QUERY_PATH = "app/v1.0/lumi/devex/camera/video/query";
    public static final String VIDEO_DELETE_PATH = "app/v1.0/lumi/devex/camera/video/delete";
    public static final String LOCK_PWD_PATH = "app/v1.0/lumi/devex/lock/pwd";
    public static final String LOCK_VIDEO_QUERY_PATH = "app/v1.0/lumi/devex/lock/video/query";
    public static final String LOCK_VIDEO_DELETE_PATH = "app/v1.0/lumi/devex/lock/video/delete";
    public static final String DIRECT_QUERY_PATH = "app/v1.0/lumi/res/direct/query";
    public static final String DIRECT_ATTR_QUERY_PATH = "app/v1.0/lumi/res/direct/query";

    /**
     * 修改密码
     */
    public static void changePassword(String did, String model, String devPwd, String newDevPwd, ResultCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        // The method field selects the operation: 2 here, with old and new passwords; 1 for reset,
        // with only the new one; 0 for verify, with only the current one.
        jsonObject.put("method", 2);
        jsonObject.put("did", did);
        jsonObject.put("devPwd", devPwd);
        jsonObject.put("newDevPwd", newDevPwd);
        sendPasswordRequest(jsonObject, model, callback);
    }

    public static void resetPassword(String did, String model, String newDevPwd, ResultCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", 1);
        jsonObject.put("did", did);
        jsonObject.put("newDevPwd", newDevPwd);
        sendPasswordRequest(jsonObject, model, callback);
    }

    /**
     * 删除 视频
     */
    public static void deleteVideo(JSONObject params, String deviceModel, ResultCallback<String> callback) {
        String url = VIDEO_DELETE_PATH;
        // A model that passes the camera check keeps the camera path even if it is also in the
        // lock subset. Only non-camera lock models switch, and any other model falls back to the
        // camera path.
        if(!isSpecialModel(deviceModel)){
            if(isLockModel(deviceModel)){
                url = LOCK_VIDEO_DELETE_PATH;
            }
        }
        HttpManager.getInstance().postJsonObject(url, params, callback);
    }

    /**
     * 验证 密码
     */
    public static void verifyPassword(String did, String model, String devPwd, ResultCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("method", 0);
        jsonObject.put("did", did);
        jsonObject.put("devPwd", devPwd);
        sendPasswordRequest(jsonObject, model, callback);
    }

    public static boolean isLockModel(String model) {
        // The null check keeps a null model out of the subset lookup and makes it count as not a
        // lock.
        return model != null && DeviceModelUtils.isLockSubset(model);
    }


    public static void sendPasswordRequest(JSONObject jsonObject, String model, ResultCallback<String> callback) {
        String url = PWD_PATH;
        if(!isSpecialModel(model)){
            if(isLockModel(model)){
                url = LOCK_PWD_PATH;
            }
        }
        HttpManager.getInstance().postJsonObject(url, jsonObject, callback);
    }

    public static void querySetVideo(String did, @NonNull ResultCallback<P2pCameraAttrRespondEntity> callback) {
        queryAttr(did, "set_video", callback);
    }

    /**
     * 请求 属性
     */
    public static void queryAttr(String did, String key, @NonNull ResultCallback<P2pCameraAttrRespondEntity> callback) {
        // Body example for key set_video: {"did": did, "attrs": ["set_video"]}, a one-element
        // array.
        JSONObject queryParams = new JSONObject();
        queryParams.put("did", did);
        JSONArray array = new JSONArray();
        array.add(key);
        queryParams.put("attrs", array);
        HttpManager.getInstance().postJsonObject(DIRECT_QUERY_PATH, queryParams, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The response string is parsed into the entity with fastjson before the callback
                // sees it; failures pass through with their code and message unchanged.
                P2pCameraAttrRespondEntity result = JSON.parseObject(s, P2pCameraAttrRespondEntity.class);
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i, s);
            }
        });
    }

    /**
     * Query gallery items by page
     */
    @Deprecated
    public static void queryGalleryLegacy(String did, int videoType, int startIndex, ResultCallback<GallerySetData> callback) {
        // Pins the model and a page size of 30; routing then follows that fixed model.
        queryGalleryPage(did, "lumi.camera.gwagl02", videoType, startIndex, 30, callback);
    }

    public static void queryGallery(String did, String model, int videoType, int currentMode, ResultCallback<GallerySetData> callback) {
        // currentMode is passed on as the startIndex of the page, with the same page size of 30.
        queryGalleryPage(did, model, videoType, currentMode, 30, callback);
    }

    public static void queryGalleryPage(String did, String model, int videoType,
                                        int currentMode, int size, ResultCallback<GallerySetData> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("did", did);
        params.put("videoType", videoType);
        // The window is the last seven days: 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits
        // in an int, so the product does not overflow before it is subtracted from the long time.
        // The two clock reads are separate, so endTime may be slightly later than start plus seven
        // days.
        params.put("startTime", System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
        params.put("endTime", System.currentTimeMillis());
        params.put("startIndex", currentMode);
        params.put("size", size);
        queryVideoList(params, model, callback);
    }

    public static void queryVideoList(Map<String, Object> params, String model, ResultCallback<GallerySetData> callback) {
        String path = VIDEO_QUERY_PATH;
        if(!isSpecialModel(model)){
            if(isLockModel(model)){
                path = LOCK_VIDEO_QUERY_PATH;
            }
        }
        HttpManager.getInstance().postJsonObject(path, new JSONObject(params), new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A null body is reported as a failure with code 30 and an empty message instead
                // of being parsed.
                if (s == null) {
                    callback.onFailed(30, "");
                    return;
                }
                GallerySetData gallerySetData = JSON.parseObject(s, GallerySetData.class);
                callback.onSuccess(gallerySetData);
            }

            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i, s);
            }
        });
    }

    /**
     * Delete video from gallery
     */
    public static void deleteVideos(String did, String model, List<String> urlList, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        // The list is stored as given under videoNames, so its elements go out in their original
        // order.
        params.put("videoNames", urlList);
        params.put("did", did);
        deleteVideo(params, model, callback);
    }

    public static boolean isSpecialModel(String model) {
        return DeviceModelUtils.isCameraModel(model);
    }

    /**
     * Query attribute values
     */
    public static void queryAttrs(String did, List<String> strings, ResultCallback<String> resultCallback) {
        // Unlike queryAttr, several keys go in one request and the raw response string is handed
        // back unparsed.
        JSONObject queryParams = new JSONObject();
        queryParams.put("did", did);
        queryParams.put("attrs", strings);
        HttpManager.getInstance().postJsonObject(DIRECT_QUERY_PATH, queryParams, resultCallback);
    }
}
