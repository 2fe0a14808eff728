/*
 * Supplies the no-argument function that DeviceP2pImpl hands to a synchronized Kotlin lazy holder,
 * so the first getInstance call builds the one shared DeviceP2pImpl.
 */
package app.p2p.camera;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 创建 DeviceP2pImpl 单例的懒加载初始化器
 */
public final class DeviceP2pImplFactory extends Lambda<DeviceP2pImpl> implements Function0<DeviceP2pImpl> {
    public static final DeviceP2pImplFactory INSTANCE = new DeviceP2pImplFactory();

    @Override
    @NotNull
    public final DeviceP2pImpl invoke() {
        return new DeviceP2pImpl(null);
    }

    public DeviceP2pImplFactory() {
        // Zero is the lambda's arity, matching Function0.
        super(0);
    }
}
