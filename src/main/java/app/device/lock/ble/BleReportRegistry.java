/*
 * Keeps one registry per process, created lazily, that registers and unregisters report listeners
 * with the shared BleReportManager. Each listener is filed under a key built from a command's main
 * and sub command. Callers reach the instance through Companion.getInstance, which reads the
 * synchronized Lazy whose factory is LazyInstanceFactory.
 */
package app.device.lock.ble;

import app.ble2.BleReportManager;
import com.drabevan.blelibrary.ble.base.BleManager.Key;

import com.evririo.aqara.device.lock.bean.CmdEntity;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class BleReportRegistry {
    public static final Companion Companion = new Companion();
    /**
     * SYNCHRONIZED mode lets only one thread run the factory; the first getValue builds the
     * registry and every later call returns that same object.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyInstanceFactory.INSTANCE);
    /**
     * The manager is fetched once, when the registry is constructed, and is reused for every later
     * register and unregister call.
     */
    public final BleReportManager reportManager = BleReportManager.Companion.getInstance();

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    public final void unregister(@NotNull CmdEntity cmdEntity, @NotNull BleReportManager.BleReportListener bleReportListener) {
        Intrinsics.checkParameterIsNotNull(cmdEntity, "key");
        Intrinsics.checkParameterIsNotNull(bleReportListener, "listener");
        BleReportManager bleReportManager = this.reportManager;
        // Removal only matches if this key is built from the same main and sub command values that
        // register used for this listener.
        Key key = new Key(cmdEntity.getMainCmd(), cmdEntity.getSubCmd());
        bleReportManager.unregister(key, bleReportListener);
    }

    public final void register(@NotNull CmdEntity cmdEntity, @NotNull BleReportManager.BleReportListener bleReportListener) {
        Intrinsics.checkParameterIsNotNull(cmdEntity, "key");
        Intrinsics.checkParameterIsNotNull(bleReportListener, "listener");
        BleReportManager bleReportManager = this.reportManager;
        // The key pairs main and sub command, so one listener can be registered under several
        // commands, each under its own key.
        Key key = new Key(cmdEntity.getMainCmd(), cmdEntity.getSubCmd());
        bleReportManager.register(key, bleReportListener);
    }

    public static final class Companion {
        public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/evririo/aqara/device/lock/ble/LockBleReportManager;"))};

        public Companion() {
        }

        @NotNull
        public final BleReportRegistry getInstance() {
            return fetchInstance();
        }

        private final BleReportRegistry fetchInstance() {
            Lazy lazy = BleReportRegistry.getLazyInstance();
            return (BleReportRegistry) lazy.getValue();
        }
    }
}
