/*
 * Turns the raw bundle-list response into a parsed entity list for the wrapped callback. It caches
 * the JSON first so later checks can read the list without a network call.
 */
package app.loadmanager;

import com.alibaba.fastjson.JSON;
import com.drabevan.external.utils.prefer.Prefer;
import app.device.util2.ResultCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import reactnative.bean.HotUpdateEntity;
import reactnative.data.BundleModelCache;

final class BundleListCallback implements ResultCallback<String> {
    private final ResultCallback<List<HotUpdateEntity>> callback;

    BundleListCallback(ResultCallback<List<HotUpdateEntity>> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NotNull String json) {
        // Stored before parsing, so checkBaseBundle and updateBusinessBundle can read this list on
        // later calls.
        Prefer.INSTANCE.putString(HotUpdateConfig.getUpdateListKey(), json, HotUpdateConfig.getBundleFileDir());
        BundleModelCache.getInstance().saveBundleList(json);
        List<HotUpdateEntity> list = JSON.parseArray(json, HotUpdateEntity.class);
        callback.onSuccess(list);
    }

    @Override
    public void onFailed(int errorCode, @NotNull String errorMessage) {
        callback.onFailed(errorCode, errorMessage);
    }
}
