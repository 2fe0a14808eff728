package com.drabevan.external.utils.location;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u0004H\u0007J\u0010\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\tH\u0007J\u0012\u0010\n\u001a\u00020\u00062\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0007J\b\u0010\r\u001a\u00020\u0006H\u0007J\b\u0010\u000e\u001a\u00020\u0006H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f"}, d2 = {"Lcom/drabevan/external/utils/location/Loc;", "", "()V", "locationStrategy", "Lcom/drabevan/external/utils/location/LocationStrategy;", "init", "", "initLocation", "context", "Landroid/content/Context;", "setLocationChangedListener", "listener", "Lcom/drabevan/external/utils/location/LocationStrategy$OnLocationChangedListener;", "startLocation", "stopLocation", "external-core_release"}, k = 1, mv = {1, 4, 1})
public final class Loc {
    public static LocationStrategy locationStrategy;
    @NotNull
    public static final Loc INSTANCE;

    static {
        Loc loc = new Loc();
        INSTANCE = loc;
    }

    private Loc() {
    }

    @JvmStatic
    public static final void init(@NotNull LocationStrategy locationStrategy) {
        Intrinsics.checkNotNullParameter(locationStrategy, "locationStrategy");
        Loc.locationStrategy = locationStrategy;
    }

    @JvmStatic
    public static final void initLocation(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        LocationStrategy locationStrategy = Loc.locationStrategy;
        if (locationStrategy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("locationStrategy");
        }
        locationStrategy.initLocation(context);
    }

    @JvmStatic
    public static final void setLocationChangedListener(@Nullable LocationStrategy.OnLocationChangedListener listener) {
        LocationStrategy locationStrategy = Loc.locationStrategy;
        if (locationStrategy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("locationStrategy");
        }
        locationStrategy.setLocationChangedListener(listener);
    }

    @JvmStatic
    public static final void startLocation() {
        LocationStrategy locationStrategy = Loc.locationStrategy;
        if (locationStrategy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("locationStrategy");
        }
        locationStrategy.startLocation();
    }

    @JvmStatic
    public static final void stopLocation() {
        LocationStrategy locationStrategy = Loc.locationStrategy;
        if (locationStrategy == null) {
            Intrinsics.throwUninitializedPropertyAccessException("locationStrategy");
        }
        locationStrategy.stopLocation();
    }
}
