/*
 * Maps each load mode to a new loader built from the same device and disposable container, so
 * callers get one shared factory instance through getInstance and pick the loader by mode alone.
 */
package app.router;

import app.loadmanager.AssetsLoadManager;
import app.loadmanager.BaseLoadManager;
import app.loadmanager.DemoLoadManager;
import app.loadmanager.DevLoadManager;
import app.loadmanager.LocalBundleLoader;
import app.model.LoadMode;

import io.reactivex.disposables.CompositeDisposable;

import reactnative.bean.DeviceEntity;

/**
 * Picks the loader of a device's React Native page for the current load mode.
 */
public final class RnLoader {

    /**
     * Left null until the first getInstance call creates it; the same instance is returned
     * afterwards.
     */
    private static RnLoader instance;

    public static RnLoader getInstance() {
        if (instance == null) {
            instance = new RnLoader();
        }
        return instance;
    }

    /**
     * A fresh loader is built on every call; a null mode throws NullPointerException at the switch
     * on the enum.
     */
    public BaseLoadManager createLoader(LoadMode loadType, DeviceEntity deviceEntity, CompositeDisposable disposables) {
        switch (loadType) {
            case ASSETS:
                return new AssetsLoadManager(deviceEntity, disposables);
            case DEVELOPMENT:
                return new DevLoadManager(deviceEntity, disposables);
            case NATIVE:
                return new LocalBundleLoader(deviceEntity, disposables);
            case DEBUG_ON_LINE_DIRECTLY:
                return new DemoLoadManager(deviceEntity, disposables);
            // Hot-load, direct bundle debugging and any mode not named above all use the default
            // RnLoadManager.
            case HOTLOAD:
            case DEBUG_BUNDLE_DIRECTLY:
            default:
                return new app.loadmanager.RnLoadManager(deviceEntity, disposables);
        }
    }
}
