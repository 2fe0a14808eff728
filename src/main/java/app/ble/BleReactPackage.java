/*
 * Registers the BLE status native module with React Native, returning it as the only module for
 * the given application context.
 */
package app.ble;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import common.arn.bridge.react.BaseReactPackage;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import reactnative.modules.BleStatusManagerModule;

import kotlin.collections.CollectionsKt;

public final class BleReactPackage extends BaseReactPackage {
    @Override
    @NotNull
    public List<NativeModule> createNativeModules(@NotNull ReactApplicationContext reactApplicationContext) {
        Intrinsics.checkNotNullParameter(reactApplicationContext, "reactContext");
        // Builds a new module instance on each call and wraps it in a one-element list.
        return CollectionsKt.e(new NativeModule[]{new BleStatusManagerModule(reactApplicationContext)});
    }
}
