/*
 * Keeps one holder per process, created lazily, which owns a single LockBleManager and builds one
 * handler per feature area around it. Callers reach it through Companion.getInstance and then a
 * getter such as getLogImpl or getWifiImpl. All seven handlers share the same lockRepository, so
 * state kept in that manager is seen by each of them.
 */
package app.lock.ble.impl;

import app.device.lock.push.LockBleManager;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class BleReqImpl {
    public static final Companion Companion = new Companion();
    /**
     * The first getValue runs LazyInstanceFactory.invoke once under a lock; every later call
     * returns that same BleReqImpl.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyInstanceFactory.INSTANCE);
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Field initializers run before the constructor body, so lockRepository is already set when
     * the handlers are built from it.
     */
    public final LockBleManager lockRepository = new LockBleManager();
    @NotNull
    public final BleLogImpl logImpl;
    @NotNull
    public final BleWifiImpl wifiImpl;
    @NotNull
    public final BleLockInfoImpl infoImpl;
    @NotNull
    public final BleTempPasswordImpl tempPasswordImpl;
    @NotNull
    public final BleUserImpl userImpl;
    @NotNull
    public final BleSystemImpl systemImpl;
    @NotNull
    public final BleFingerPasswordImpl fingerPasswordImpl;

    public static final class Companion {
        public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "INSTANCE", "getINSTANCE()Lcom/evririo/aqara/device/lock/ble/impl/BleReqImpl;"))};

        public Companion() {
        }

        @NotNull
        public final BleReqImpl getInstance() {
            return fetchInstance();
        }

        private final BleReqImpl fetchInstance() {
            Lazy lazy = BleReqImpl.getLazyInstance();
            return (BleReqImpl) lazy.getValue();
        }
    }

    public BleReqImpl() {
        // Each handler receives this same manager instance; building one with a new LockBleManager
        // would give it a different manager from the other handlers.
        this.logImpl = new BleLogImpl(this.lockRepository);
        this.wifiImpl = new BleWifiImpl(this.lockRepository);
        this.infoImpl = new BleLockInfoImpl(this.lockRepository);
        this.tempPasswordImpl = new BleTempPasswordImpl(this.lockRepository);
        this.userImpl = new BleUserImpl(this.lockRepository);
        this.systemImpl = new BleSystemImpl(this.lockRepository);
        this.fingerPasswordImpl = new BleFingerPasswordImpl(this.lockRepository);
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    @NotNull
    public final BleSystemImpl getSystemImpl() {
        return this.systemImpl;
    }

    @NotNull
    public final BleFingerPasswordImpl getFingerPasswordImpl() {
        return this.fingerPasswordImpl;
    }

    @NotNull
    public final BleWifiImpl getWifiImpl() {
        return this.wifiImpl;
    }

    @NotNull
    public final BleUserImpl getUserImpl() {
        return this.userImpl;
    }

    @NotNull
    public final BleLogImpl getLogImpl() {
        return this.logImpl;
    }

    @NotNull
    public final BleTempPasswordImpl getTempPasswordImpl() {
        return this.tempPasswordImpl;
    }

    @NotNull
    public final BleLockInfoImpl getInfoImpl() {
        return this.infoImpl;
    }
}
