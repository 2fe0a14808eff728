/*
 * Registers web view support with React Native: the bridge asks the package for native modules and
 * view managers, and each call returns a new one-element list.
 */
package app.webview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.drabevan.arn.widget.webview.RNCWebViewManager;
import com.drabevan.arn.widget.webview.RNCWebViewModule;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RNCWebViewPackage implements ReactPackage {
    @Override
    @NotNull
    public List createNativeModules(@NotNull ReactApplicationContext reactContext) {
        Intrinsics.checkParameterIsNotNull(reactContext, "reactContext");
        // A new module is built on each call, bound to the given application context.
        return CollectionsKt.listOf(new RNCWebViewModule(reactContext));
    }

    @Override
    @NotNull
    public List createViewManagers(@NotNull ReactApplicationContext reactContext) {
        Intrinsics.checkParameterIsNotNull(reactContext, "reactContext");
        return CollectionsKt.listOf(new RNCWebViewManager());
    }
}
