package rn.config;

import android.text.TextUtils;

import reactnative.utils.AssetsBundleType;
import reactnative.utils.ReactBundleUtils;

/**
 * Which device models have their page as a React Native plugin. Written from its caller, the
 * device list page: a model is one when the app carries a business bundle for it.
 */
public class RnConfigManager {

    private static final RnConfigManager INSTANCE = new RnConfigManager();

    public static RnConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isRnDevice(String model) {
        return !TextUtils.isEmpty(model)
                && !TextUtils.isEmpty(ReactBundleUtils.findAssetsBundleName(AssetsBundleType.ASSERTS_BUSINESS, model));
    }
}
