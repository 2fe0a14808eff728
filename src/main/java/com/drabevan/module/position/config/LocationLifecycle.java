/*
 * Registers an application lifecycle hook that does its work only in onCreate, where it sets up
 * the location utility with an AMapLocationStrategy; attachBaseContext and onTerminate leave
 * everything unchanged.
 */
package com.drabevan.module.position.config;

import android.app.Application;
import android.content.Context;

import com.drabevan.external.utils.location.Loc;

import com.drabevan.arms.lifecycle.delegate.AppLifecycles;
import position.common.AMapLocationStrategy;

import org.jetbrains.annotations.NotNull;

public final class LocationLifecycle implements AppLifecycles {
    
    @java.lang.Override()
    public void attachBaseContext(@org.jetbrains.annotations.NotNull()
    Context context) {
    }
    
    @java.lang.Override()
    public void onCreate(@org.jetbrains.annotations.NotNull()
    Application application) {
        // Each onCreate call builds a fresh strategy object and hands it to Loc.init.
        Loc.init(new AMapLocationStrategy());
    }
    
    @java.lang.Override()
    public void onTerminate(@org.jetbrains.annotations.NotNull()
    Application application) {
    }
    
    public LocationLifecycle() {
        super();
    }
}
