package app.account;

import android.app.Activity;

import java.lang.ref.WeakReference;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u0000 \n2\u00020\u0001:\u0001\nB\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005J\u0010\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\u0005R\u0018\u0010\u0003\u001a\f\u0012\u0006\u0012\u0004\u0018\u00010\u0005\u0018\u00010\u0004X\u0082\u000e¢\u0006\u0002\n\u0000¨\u0006\u000b"}, d2 = {"Lcom/evririo/aqara/application/helper/ActivityReferenceHelper;", "", "()V", "activityStack", "Ljava/lang/ref/WeakReference;", "Landroid/app/Activity;", "getCurrentActivity", "setCurrentActivity", "", "activity", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class CurrentActivityHolder {

    public static final Companion              Companion       = new Companion(null);
    @NotNull
    public static final Lazy<CurrentActivityHolder> lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ActivityHolderFactory.INSTANCE);


    public WeakReference<Activity> activityStack;

    @Nullable
    public final Activity getCurrentActivity() {
        WeakReference<Activity> weakReference = this.activityStack;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public CurrentActivityHolder() {
    }

    // Accessor used by the companion to reach the lazy instance.
    public static final Lazy<CurrentActivityHolder> getLazyInstance() {
        return lazyInstance;
    }

    public CurrentActivityHolder(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final void setCurrentActivity(@Nullable Activity activity) {
        WeakReference<Activity> weakReference = this.activityStack;
        if (weakReference != null) {
            weakReference.clear();
        }
        this.activityStack = new WeakReference<>(activity);
    }

    public static final class Companion {

        public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE",
                "getINSTANCE()Lcom/evririo/aqara/application/helper/ActivityReferenceHelper;"))};

        public Companion(){}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final CurrentActivityHolder getINSTANCE() {
            Lazy lazy = CurrentActivityHolder.getLazyInstance();
            KProperty property = delegatedProperties[0];
            return (CurrentActivityHolder) lazy.getValue();
        }
    }
}
