package reactnative.data;

import com.alibaba.fastjson.JSON;
import com.drabevan.external.utils.prefer.Prefer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.loadmanager.HotUpdateConfig;
import reactnative.bean.HotUpdateEntity;

/**
 * Which React Native bundle serves which device model, from the last hot-update list the app
 * received (kept by BundleListCallback in HotUpdateConfig's preference file).
 */
public final class BundleModelCache {
    private static final BundleModelCache INSTANCE = new BundleModelCache();

    private final Map<String, String> bundleIdByModel = new HashMap<>();

    public static BundleModelCache getInstance() {
        return INSTANCE;
    }

    public synchronized void saveBundleList(String json) {
        bundleIdByModel.clear();
        List<HotUpdateEntity> list = JSON.parseArray(json, HotUpdateEntity.class);
        if (list == null) {
            return;
        }
        for (HotUpdateEntity entity : list) {
            if (entity.getBundleId() == null) {
                continue;
            }
            bundleIdByModel.put(entity.getBundleId(), entity.getBundleId());
            for (String model : entity.getModels()) {
                bundleIdByModel.put(model, entity.getBundleId());
            }
        }
    }

    /** The bundle id of the model, or null when no bundle of the list serves it. */
    public synchronized String getBundleIdByModel(String model) {
        if (bundleIdByModel.isEmpty()) {
            String json = Prefer.INSTANCE.getString(HotUpdateConfig.getUpdateListKey(), "", HotUpdateConfig.getBundleFileDir());
            if (json != null && json.length() > 0) {
                saveBundleList(json);
            }
        }
        return bundleIdByModel.get(model);
    }
}
