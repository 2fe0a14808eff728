package com.drabevan.external.manager.push;

import org.json.JSONException;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016J\u0018\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016J\u0018\u0010\u000b\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\rH\u0016J\u0018\u0010\u000e\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\rH\u0016J\u0018\u0010\u000f\u001a\u00020\u00032\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\rH\u0016J\u001a\u0010\u0010\u001a\u00020\u00032\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\f\u001a\u00020\rH\u0016J\u001a\u0010\u0011\u001a\u00020\u00032\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\f\u001a\u00020\rH\u0016J\u0010\u0010\u0012\u001a\u00020\u00032\u0006\u0010\u0013\u001a\u00020\u0014H\u0016\u00a8\u0006\u0015", d2 = {"Lcom/drabevan/external/manager/push/IPushCallBack;", "", "onConnectChanged", "", "isConnected", "", "onMessage", "context", "Landroid/content/Context;", "message", "Lcom/drabevan/external/manager/push/Push$Message;", "onNotification", "notification", "Lcom/drabevan/external/manager/push/Push$Notification;", "onNotificationClickedWithNoAction", "onNotificationOpened", "onNotificationReceivedInApp", "onNotificationRemoved", "pushClientId", "clientId", "", "external-core_release"}, k = 1, mv = {1, 4, 1})
public abstract interface IPushCallBack {
    
    public abstract void pushClientId(@org.jetbrains.annotations.NotNull()
    java.lang.String clientId);
    
    public abstract void onConnectChanged(boolean isConnected);
    
    public abstract void onMessage(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    com.drabevan.external.manager.push.Push.Message message) throws JSONException;
    
    public abstract void onNotification(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    com.drabevan.external.manager.push.Push.Notification notification);
    
    public abstract void onNotificationReceivedInApp(@org.jetbrains.annotations.Nullable()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    com.drabevan.external.manager.push.Push.Notification notification);
    
    public abstract void onNotificationRemoved(@org.jetbrains.annotations.Nullable()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    com.drabevan.external.manager.push.Push.Notification notification);
    
    public abstract void onNotificationOpened(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    com.drabevan.external.manager.push.Push.Notification notification);
    
    public abstract void onNotificationClickedWithNoAction(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    com.drabevan.external.manager.push.Push.Notification notification);
    
    @Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 4, 1})
    public final class DefaultImpls {
        
        public static void onConnectChanged(@org.jetbrains.annotations.NotNull()
        IPushCallBack $this, boolean isConnected) {
        }
        
        public static void onMessage(@org.jetbrains.annotations.NotNull()
        IPushCallBack $this, @org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        com.drabevan.external.manager.push.Push.Message message) {
        }
        
        public static void onNotification(@org.jetbrains.annotations.NotNull()
        IPushCallBack $this, @org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        com.drabevan.external.manager.push.Push.Notification notification) {
        }
        
        public static void onNotificationOpened(@org.jetbrains.annotations.NotNull()
        IPushCallBack $this, @org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        com.drabevan.external.manager.push.Push.Notification notification) {
        }
        
        public static void onNotificationClickedWithNoAction(@org.jetbrains.annotations.NotNull()
        IPushCallBack $this, @org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        com.drabevan.external.manager.push.Push.Notification notification) {
        }
        
        public static void onNotificationReceivedInApp(@org.jetbrains.annotations.NotNull()
        IPushCallBack $this, @org.jetbrains.annotations.Nullable()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        com.drabevan.external.manager.push.Push.Notification notification) {
        }
        
        public static void onNotificationRemoved(@org.jetbrains.annotations.NotNull()
        IPushCallBack $this, @org.jetbrains.annotations.Nullable()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        com.drabevan.external.manager.push.Push.Notification notification) {
        }
        
        public static void pushClientId(@org.jetbrains.annotations.NotNull()
        IPushCallBack $this, @org.jetbrains.annotations.NotNull()
        java.lang.String clientId) {
        }
    }
}
