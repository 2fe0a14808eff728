package com.evririo.aqara.application.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabevan.arms.lifecycle.delegate.AppLifecycles;

import java.util.List;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

import app.arms.base.ConfigModule;
import app.di.module.ExecutorModule;

/**
 * The app's own ConfigModule (manifest meta-data "ConfigApp"): hands the app component the
 * executors that ExecutorModule provides and that have no default there.
 */
public final class AppConfig implements ConfigModule {

    @Override
    public void applyOptions(@NotNull Context context, @NotNull ExecutorModule.Builder builder) {
        Handler main = new Handler(Looper.getMainLooper());
        builder.commonExecutor(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()))
                .networkExecutor(Executors.newCachedThreadPool())
                .diskExecutor(Executors.newSingleThreadExecutor())
                .mainExecutor(main::post);
    }

    @Override
    public void injectAppLifecycle(@NotNull Context context, @NotNull List<AppLifecycles> appLifecycles) {
    }
}
