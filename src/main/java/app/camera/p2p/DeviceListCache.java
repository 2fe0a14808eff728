/*
 * Persists and restores per-user device lists and per-seed network settings as JSON in preferences
 * through PrefsUtils, and fetches firmware entries over HTTP. saveDeviceList and loadDeviceList
 * build the same key from the current user info and the seed, so a list written for one user and
 * seed is read back only with that same pair. queryFirmware turns the GET response into
 * BaseDeviceEntity objects, and queryGatewayDevices filters that result before handing it on. Both
 * report through the same ResultCallback success and failure pair. The network cache uses the bare
 * seed as its key, passed with NETWORK_CACHE_KEY instead of listKey.
 */
package app.camera.p2p;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.settingpage.view.utils.NetWorkBean;

import java.util.ArrayList;
import java.util.List;

import app.account.HttpManager;
import app.account.UserManager;
import app.device.util2.JsonUtils;
import app.device.util2.PrefsUtils;
import app.device.util2.ResultCallback;
import n.v.c.h.url.ApiUrls;

public class DeviceListCache {

    public static final String listKey = "list";

    public static String firmwareQueryPath = "app/v1.0/lumi/ota/query/firmware";

    public static void saveDeviceList(Context context, String seed, List<BaseDeviceEntity> devices) {
        // Example: seed "home1" gives "/Device/" + user info + "/home1/DeviceList". loadDeviceList
        // must build exactly this string, so change the two together.
        String key = "/Device/" + UserManager.getInstance().getUserInfo() + "/" + seed + "/DeviceList";
        String value = JSON.toJSONString(devices);
        PrefsUtils.putPref(context, key, value, listKey);
    }

    public static List<BaseDeviceEntity> loadDeviceList(Context context, String seed) {
        String key = "/Device/" + UserManager.getInstance().getUserInfo() + "/" + seed + "/DeviceList";
        // The default is null, so an absent entry reaches JSON.parseArray as null.
        String config = (String) PrefsUtils.getPref(context, key, null, listKey);
        return JSON.parseArray(config, BaseDeviceEntity.class);
    }

    public static void queryFirmware(final ResultCallback<List<BaseDeviceEntity>> callback) {
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl()
                        + DeviceListCache.firmwareQueryPath,
                "GET", null, HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // 将deviceModel字段映射为model字段
                        result = result.replace("\"deviceModel\":", "\"model\":");
                        // The rename above is a plain text replace over the whole body. Every
                        // "deviceModel": at any depth becomes "model":, so
                        // {"deviceModel":"lumi.gateway.x"} parses with getModel() returning
                        // "lumi.gateway.x". A space before the colon would not be matched.
                        List<BaseDeviceEntity> entities = JSON.parseArray(result, BaseDeviceEntity.class);
                        callback.onSuccess(entities);
                    }

                    @Override
                    public void onFailed(int errorCode, String failMessage) {
                        // The error code and message from the HTTP layer reach the caller
                        // unchanged.
                        callback.onFailed(errorCode, failMessage);
                    }
                });
    }

    /**
     * Keeps only entities whose model contains lumi.gateway, lumi.dongle or lumi.rallator;
     * failures are passed through unchanged.
     */
    public static void queryGatewayDevices(final ResultCallback<List<BaseDeviceEntity>> callback) {
        DeviceListCache.queryFirmware(new ResultCallback<List<BaseDeviceEntity>>() {
            @Override
            public void onSuccess(List<BaseDeviceEntity> models) {
                String modelName = "lumi.gateway";
                String acName = "lumi.rallator";
                String ddongleName = "lumi.dongle";
                List<BaseDeviceEntity> matchedModels = new ArrayList<>();
                // Matching is by substring and keeps server order: "lumi.gateway.v3" and
                // "lumi.dongle.x" pass, while "lumi.sensor" is dropped. An empty input gives an
                // empty list, not a failure.
                for (BaseDeviceEntity deviceEntity : models) {
                    String modelItem = deviceEntity.getModel();
                    if (modelItem.contains(modelName) || modelItem.contains(ddongleName) || modelItem.contains(acName)) {
                        matchedModels.add(deviceEntity);
                    }
                }
                callback.onSuccess(matchedModels);
            }

            @Override
            public void onFailed(int errorCode, String failMessage) {
                callback.onFailed(errorCode, failMessage);
            }
        });
    }


    public static final String NETWORK_CACHE_KEY = "NETWORK_CACHE_PATH";

    public static void saveNetworkCache(Context context, String seed, NetWorkBean config) {
        String key = seed;
        String value = JsonUtils.toJsonString(config);
        PrefsUtils.putPref(context, key, value, NETWORK_CACHE_KEY);
    }

    public static NetWorkBean loadNetworkCache(Context context, String seed) {
        String key = seed;
        // The "{}" default means a missing entry is parsed from an empty JSON object rather than
        // from null.
        String config = (String) PrefsUtils.getPref(context, key, "{}", NETWORK_CACHE_KEY);
        return JsonUtils.parseObject(config, NetWorkBean.class);
    }

}
