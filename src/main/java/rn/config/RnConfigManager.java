package rn.config;

import android.text.TextUtils;

import reactnative.data.BundleModelCache;
import reactnative.utils.AssetsBundleType;
import reactnative.utils.ReactBundleUtils;

/**
 * Which device models have their page as a React Native plugin. Written from its caller, the
 * device list page: a model is one when the app carries a business bundle for it, or a bundle of the
 * hot-update list the app last received (BundleModelCache) serves it.
 */
public class RnConfigManager {

    private static final RnConfigManager INSTANCE = new RnConfigManager();

    public static RnConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isRnDevice(String model) {
        return !TextUtils.isEmpty(model)
                && (!TextUtils.isEmpty(ReactBundleUtils.findAssetsBundleName(AssetsBundleType.ASSERTS_BUSINESS, model))
                || BundleModelCache.getInstance().getBundleIdByModel(model) != null);
    }
}
