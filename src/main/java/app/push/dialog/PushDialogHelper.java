package app.push.dialog;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.evririo.aqara.application.base.BaseApplication;
import com.evririo.aqara.main.bean.MainPageWidgetBean;
import com.evririo.aqara.push.alarm.TranslateAlarmActivity;
import app.ui.listener.CardActionListener;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * 警报显示帮助类
 */
@Metadata(
        mv = {1, 1, 15},
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\u0000>\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u0000 \u00182\u00020\u0001:\u0002\u0018\u0019B\u0005\u00a2\u0006\u0002\u0010\u0002J(\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u0011J\"\u0010\u0012\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0006\u0010\u0013\u001a\u00020\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016J*\u0010\u0012\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\u0006\u0010\u0017\u001a\u00020\u00042\u0006\u0010\u0013\u001a\u00020\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u001a"},
        d2 = {"Lcom/evririo/aqara/push/alarm/PushDialogHelper;", "", "()V", "hideDialog", "", "getHideDialog", "()Z", "setHideDialog", "(Z)V", "showInfoAlarmDialog", "", "context", "Landroid/content/Context;", "title", "", "content", "cPushMessage", "Lcom/alibaba/sdk/android/push/notification/CPushMessage;", "showServiceAlarmDialog", "type", "Lcom/evririo/aqara/main/utils/OnMainPageCardListener$Type;", "data", "Lcom/evririo/aqara/main/bean/MainPageWidgetBean;", "isAlerting", "Companion", "HOLDER", "app_homekitRelease"}
)
public final class PushDialogHelper {

    public static final Companion COMPANION = new Companion(null);

    @NotNull
    public static final Lazy instanceLazy = LazyKt.lazy(PushDialogHelperInitializer.INSTANCE);

    public boolean hideDialog = true;

    public final void showServiceAlarmDialog(@Nullable Context context, @NotNull CardActionListener.CardAction type,
            @Nullable MainPageWidgetBean data) {
        if (this.hideDialog) {//弹窗隐藏
            return;
        }

        if(context == null) return;

        if((context instanceof Activity)) {
            Activity activity = (Activity)context;
            if(activity.isFinishing()) return;
        }

        TranslateAlarmActivity.Companion.showServiceAlarm(context, type, data);
    }

    public final void showServiceAlarmDialog(@Nullable Context context, boolean isAlerting,
                                             @NotNull CardActionListener.CardAction type,
                                             @Nullable MainPageWidgetBean data) {

        if(context == null) return;

        if((context instanceof Activity)) {
            Activity activity = (Activity)context;
            if(activity.isFinishing()) return;
        }

        if (!BaseApplication.isActivityResumed()) {
            return;
        }

        TranslateAlarmActivity.Companion.showServiceAlarm(context, isAlerting, type, data);
    }

    public final void showInfoAlarmDialog(@Nullable Context context, @NotNull String title, @NotNull String content,
                                          @NotNull CPushMessage cPushMessage) {

        if(this.hideDialog) {//弹窗隐藏
            return;
        }

        if(context == null) return;

        if((context instanceof Activity)) {
            Activity activity = (Activity)context;
            if(activity.isFinishing()) return;
        }

        if (!BaseApplication.isActivityResumed()) {
            return;
        }

        TranslateAlarmActivity.Companion.showInfoAlarm(context, title, content, cPushMessage);
    }

    public final boolean getHideDialog() {
        return this.hideDialog;
    }

    public final void setHideDialog(boolean hideDialog) {
        this.hideDialog = hideDialog;
    }

    public static final class HOLDER {

        public static final HOLDER INSTANCE = new HOLDER();

        @NotNull
        public static final PushDialogHelper helper = new PushDialogHelper();

        @NotNull
        public final PushDialogHelper getHelper() {
            return helper;
        }
    }

    public static final class Companion {

        public static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE", "getINSTANCE()Lcom/evririo/aqara/push/alarm/PushDialogHelper;"))};

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public static void getINSTANCE$annotations() {
        }

        @NotNull
        public final PushDialogHelper getInstance() {
            Lazy lazy = PushDialogHelper.getInstanceLazy();
            Companion companion = PushDialogHelper.COMPANION;
            KProperty property = $$delegatedProperties[0];
            return (PushDialogHelper) lazy.getValue();
        }
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    @NotNull
    public static final PushDialogHelper getInstance() {
        return COMPANION.getInstance();
    }
}
