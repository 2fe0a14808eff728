package com.drabevan.arms.lifecycle;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.drabevan.arms.lifecycle.delegate.AppLifecycles;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A module's lifecycle configuration: the application, activity and fragment lifecycle listeners
 * the module adds to the lists it is given.
 */
public interface ILifecycleConfiguration {

    void injectAppLifecycle(@NotNull Context context, @NotNull List<AppLifecycles> lifecycles);

    void injectActivityLifecycle(@NotNull Context context, @NotNull List<Application.ActivityLifecycleCallbacks> lifecycles);

    void injectFragmentLifecycle(@NotNull Context context, @NotNull List<FragmentManager.FragmentLifecycleCallbacks> lifecycles);
}
