package com.drabevan.external.manager.push;

import com.drabevan.external.utils.log.Logs;

import java.util.Collections;
import java.util.HashSet;

import app.device.util2.SingletonHolder;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010#\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\"\n\u0002\b\u0004\u0018\0 \r2\u00020\u0001:\u0001\rB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0005J\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00050\nJ\u0006\u0010\u000b\u001a\u00020\u0007J\u000e\u0010\f\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0005R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", d2 = {"Lcom/drabevan/external/manager/push/PushManager;", "", "()V", "pushCallBacks", "", "Lcom/drabevan/external/manager/push/IPushCallBack;", "addPushCallBack", "", "pushCallback", "getAllCallback", "", "removeAllCallBack", "removePushCallBack", "Companion", "external-core_release"}, k = 1, mv = {1, 4, 1})
public final class PushManager {
    public final java.util.Set<com.drabevan.external.manager.push.IPushCallBack> pushCallBacks;
    @org.jetbrains.annotations.NotNull()
    public static final com.drabevan.external.manager.push.PushManager.Companion Companion = new Companion(null);
    
    public final void addPushCallBack(@org.jetbrains.annotations.NotNull()
    com.drabevan.external.manager.push.IPushCallBack pushCallback) {
        if (pushCallBacks.contains(pushCallback)) {
            Logs.d("exist the same push callback " + pushCallback);
            return;
        }
        pushCallBacks.add(pushCallback);
    }
    
    public final void removePushCallBack(@org.jetbrains.annotations.NotNull()
    com.drabevan.external.manager.push.IPushCallBack pushCallback) {
        if (!pushCallBacks.contains(pushCallback)) {
            Logs.d("not exist push callback " + pushCallback);
            return;
        }
        pushCallBacks.remove(pushCallback);
    }
    
    public final void removeAllCallBack() {
        pushCallBacks.clear();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.util.Set<com.drabevan.external.manager.push.IPushCallBack> getAllCallback() {
        return pushCallBacks;
    }
    
    public PushManager() {
        super();
        pushCallBacks = Collections.synchronizedSet(new HashSet<>());
    }
    
    public PushManager(DefaultConstructorMarker marker) {
        this();
    }
    
    @Metadata(bv = {1, 0, 3}, d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"Lcom/drabevan/external/manager/push/PushManager$Companion;", "Lcom/drabevan/arms/utils/SingletonHolder;", "Lcom/drabevan/external/manager/push/PushManager;", "()V", "external-core_release"}, k = 1, mv = {1, 4, 1})
    public static final class Companion extends SingletonHolder<com.drabevan.external.manager.push.PushManager> {
        
        public Companion() {
            super(PushManagerCreator.INSTANCE);
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
