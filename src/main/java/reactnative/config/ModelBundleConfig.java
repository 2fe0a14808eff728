package reactnative.config;

import reactnative.data.BundleModelCache;

/**
 * Which React Native bundle a device model's page is in: the bundle of the hot-update list that
 * serves the model; a model no bundle lists has a bundle of its own name (as PathEntityFactory
 * lays out files/&lt;model&gt;/&lt;model&gt;.&lt;business file&gt;).
 */
public final class ModelBundleConfig {
    private static final ModelBundleConfig INSTANCE = new ModelBundleConfig();

    public static ModelBundleConfig getInstance() {
        return INSTANCE;
    }

    public String getBundleName(String model) {
        String bundleId = BundleModelCache.getInstance().getBundleIdByModel(model);
        return bundleId != null ? bundleId : model;
    }
}
