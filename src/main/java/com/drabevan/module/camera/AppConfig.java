package com.drabevan.module.camera;

import org.greenrobot.eventbus.EventBus;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.camera.ICamera;
import com.drabevan.external.manager.push.IPushCallBack;
import com.drabevan.external.manager.push.Push;
import com.drabevan.external.manager.push.PushManager;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.device.event.DevicePropChangeEvent;

import java.util.List;
import java.util.Map;

import app.arms.base.ConfigModule;
import app.di.module.ExecutorModule;

import com.drabevan.arms.lifecycle.delegate.AppLifecycles;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0018\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016J\u001e\u0010\n\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\f\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fH\u0016J\u0018\u0010\u000e\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\u0018\u0010\u0011\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\u0012\u001a\u00020\u0013H\u0016\u00a8\u0006\u0014", d2 = {"Lcom/drabevan/module/camera/AppConfig;", "Lcom/drabevan/arms/base/IAppConfiguration;", "Lcom/drabevan/external/manager/push/IPushCallBack;", "()V", "applyOptions", "", "context", "Landroid/content/Context;", "builder", "Lcom/drabevan/arms/di/module/AppConfigModule$Builder;", "injectAppLifecycle", "lifecycles", "", "Lcom/drabevan/arms/lifecycle/delegate/AppLifecycles;", "onMessage", "message", "Lcom/drabevan/external/manager/push/Push$Message;", "onNotificationOpened", "notification", "Lcom/drabevan/external/manager/push/Push$Notification;", "module-camera_mavenDebug"}, k = 1, mv = {1, 1, 16})
public final class AppConfig implements ConfigModule, IPushCallBack {

    // Registers this config as a push callback once the application is created
    public final class injectAppLifecycle  implements AppLifecycles {
        @Override // com.drabevan.arms.lifecycle.delegate.AppLifecycles
        public void onCreate(@org.jetbrains.annotations.NotNull android.app.Application application) {
           PushManager.Companion.getInstance().addPushCallBack(AppConfig.this);
        }

        @Override // com.drabevan.arms.lifecycle.delegate.AppLifecycles
        public void attachBaseContext(@org.jetbrains.annotations.NotNull android.content.Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
        }

        @Override // com.drabevan.arms.lifecycle.delegate.AppLifecycles
        public void onTerminate(@org.jetbrains.annotations.NotNull android.app.Application application) {
        }
    }

    @Override // app.arms.base.ConfigModule
    public void injectAppLifecycle(@NotNull Context context, @NotNull List<AppLifecycles> lifecycles) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(lifecycles, "lifecycles");
        lifecycles.add(new injectAppLifecycle());

    }

    @Override // com.drabevan.external.manager.push.IPushCallBack
    public void onConnectChanged(boolean connected) {
        IPushCallBack.DefaultImpls.onConnectChanged(this, connected);
    }

    @Override // com.drabevan.external.manager.push.IPushCallBack
    public void onMessage(@NotNull Context context, @NotNull Push.Message message) throws JSONException {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(message, "message");
        IPushCallBack.DefaultImpls.onMessage(this, context, message);
        String pushType = new JSONObject(message.getResult()).optString("pushType");
        Intrinsics.checkExpressionValueIsNotNull(pushType, "resultObj.optString(\"pushType\")");
        if (Intrinsics.areEqual("res_subscribe", pushType)) {
            DevicePropChangeEvent devicePropChangeEvent = JsonsKt.toBean(message.getResult(),
                DevicePropChangeEvent.class);
            EventBus.getDefault()
                .post(devicePropChangeEvent);
        }
    }

    @Override // com.drabevan.external.manager.push.IPushCallBack
    public void onNotification(@NotNull Context context, @NotNull Push.Notification notification) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        IPushCallBack.DefaultImpls.onNotification(this, context, notification);
    }

    @Override // com.drabevan.external.manager.push.IPushCallBack
    public void onNotificationClickedWithNoAction(@NotNull Context context, @NotNull Push.Notification notification) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        IPushCallBack.DefaultImpls.onNotificationClickedWithNoAction(this, context, notification);
    }

    @Override // com.drabevan.external.manager.push.IPushCallBack
    public void onNotificationOpened(@NotNull Context context, @NotNull Push.Notification notification) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        Object navigation = ARouter.getInstance().build("/camera/module/camera").navigation();
        if (navigation != null && (navigation instanceof ICamera)) {
            try {
                Map<String, String> extra = notification.getExtra();
                String type = extra.get("type");
                Unit unit;
                if (type == null || type.hashCode() != 2058657592 || !type.equals("camera_call")) {
                    unit = Unit.INSTANCE;
                } else {
                    String resultJson = extra.get("result");
                    if (resultJson != null) {
                        if (!JsonsKt.isJsonObject(resultJson)) {
                            Logs.e("json format error");
                            return;
                        }
                        Map<String, String> map = JsonsKt.toMap(resultJson);
                        ((ICamera) navigation).jumpToAqaraCameraActivity(context, map.get("did"), map.get("model"), map.get("deviceName"), 0L, false, true);
                        unit = Unit.INSTANCE;
                    } else {
                        unit = null;
                    }
                }
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }

    @Override // com.drabevan.external.manager.push.IPushCallBack
    public void onNotificationReceivedInApp(@Nullable Context context, @NotNull Push.Notification notification) {
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        IPushCallBack.DefaultImpls.onNotificationReceivedInApp(this, context, notification);
    }

    @Override // com.drabevan.external.manager.push.IPushCallBack
    public void onNotificationRemoved(@Nullable Context context, @NotNull Push.Notification notification) {
        Intrinsics.checkParameterIsNotNull(notification, "notification");
        IPushCallBack.DefaultImpls.onNotificationRemoved(this, context, notification);
    }

    @Override // com.drabevan.external.manager.push.IPushCallBack
    public void pushClientId(@NotNull String clientId) {
        Intrinsics.checkParameterIsNotNull(clientId, "clientId");
        IPushCallBack.DefaultImpls.pushClientId(this, clientId);
    }

    @Override // app.arms.base.ConfigModule
    public void applyOptions(@NotNull Context context, @NotNull ExecutorModule.Builder builder) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(builder, "builder");

    }
}
