package com.drabevan.module.position.config;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import com.drabevan.arms.lifecycle.ILifecycleConfiguration;
import com.drabevan.arms.lifecycle.delegate.AppLifecycles;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bH\u0016J\u001e\u0010\n\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u000b0\bH\u0016J\u001e\u0010\f\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\r0\bH\u0016\u00a8\u0006\u000e"}, d2 = {"Lcom/drabevan/module/position/config/LifeCycleConfiguration;", "Lcom/drabevan/arms/lifecycle/ILifecycleConfiguration;", "()V", "injectActivityLifecycle", "", "context", "Landroid/content/Context;", "lifecycles", "", "Landroid/app/Application$ActivityLifecycleCallbacks;", "injectAppLifecycle", "Lcom/drabevan/arms/lifecycle/delegate/AppLifecycles;", "injectFragmentLifecycle", "Landroidx/fragment/app/FragmentManager$FragmentLifecycleCallbacks;", "module-position_debug"}, k = 1, mv = {1, 4, 2})
public final class LifeCycleConfiguration implements ILifecycleConfiguration {
    
    @java.lang.Override()
    public void injectAppLifecycle(@org.jetbrains.annotations.NotNull()
    Context context, @org.jetbrains.annotations.NotNull()
    List<AppLifecycles> lifecycles) {
        lifecycles.add(new LocationLifecycle());
    }
    
    @java.lang.Override()
    public void injectActivityLifecycle(@org.jetbrains.annotations.NotNull()
    Context context, @org.jetbrains.annotations.NotNull()
    List<Application.ActivityLifecycleCallbacks> lifecycles) {
    }
    
    @java.lang.Override()
    public void injectFragmentLifecycle(@org.jetbrains.annotations.NotNull()
    Context context, @org.jetbrains.annotations.NotNull()
    List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
    }
    
    public LifeCycleConfiguration() {
        super();
    }
}
