/*
 * Extension point used by AppInjector. A module first adds AppLifecycles listeners in the
 * AppInjector constructor, then adjusts the shared ExecutorModule builder during onCreate.
 */
package app.arms.base;

import android.content.Context;

import java.util.List;

import app.di.module.ExecutorModule;
import com.drabevan.arms.lifecycle.delegate.AppLifecycles;

import org.jetbrains.annotations.NotNull;

public interface ConfigModule {

    void applyOptions(@NotNull Context context, @NotNull ExecutorModule.Builder builder);

    void injectAppLifecycle(@NotNull Context context, @NotNull List<AppLifecycles> appLifecycles);

}
