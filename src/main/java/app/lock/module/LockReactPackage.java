/*
 * Registers the lock's native module with React Native: each createModules call builds a new
 * MyReactModule, puts it in a one-element array and returns the list CollectionsKt.e makes from
 * it.
 */
package app.lock.module;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.evririo.aqara.device.lock.n100.MyReactModule;

import java.util.List;

import app.lib.react.module.BaseReactPackage;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class LockReactPackage extends BaseReactPackage {

    @NotNull
    @Override
    public List<NativeModule> createModules(@NotNull ReactApplicationContext reactContext) {
        NativeModule[] nativeModules = {
                new MyReactModule()
        };
        return CollectionsKt.e(nativeModules);
    }
}
