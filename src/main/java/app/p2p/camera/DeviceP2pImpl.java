package app.p2p.camera;

import android.util.Log;

import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * 基于 PPCS 接口的 P2P 设备实现
 * 通过 Companion 获取懒加载的单例
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0015\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0005\n\u0002\b\r\n\u0002\u0010\u0012\n\u0002\b\u0004\u0018\0 \u001f2\u00020\u0001:\u0001\u001fB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0016J\u0010\u0010\u000f\u001a\u00020\f2\u0006\u0010\u000b\u001a\u00020\fH\u0016J\u000e\u0010\u0010\u001a\u00020\f2\u0006\u0010\u0011\u001a\u00020\bJ\u0018\u0010\u0010\u001a\u00020\f2\u0006\u0010\u0011\u001a\u00020\b2\u0006\u0010\u0012\u001a\u00020\fH\u0016J\b\u0010\u0013\u001a\u00020\fH\u0016J\u0018\u0010\u0014\u001a\u00020\f2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0015\u001a\u00020\u0004H\u0016J\u000e\u0010\u0016\u001a\u00020\f2\u0006\u0010\u0011\u001a\u00020\bJ\u0010\u0010\u0017\u001a\u00020\f2\u0006\u0010\u0018\u001a\u00020\bH\u0016J\b\u0010\u0019\u001a\u00020\u0004H\u0016J(\u0010\u001a\u001a\u00020\f2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\fH\u0016J \u0010\u001e\u001a\u00020\f2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u001b\u001a\u00020\u001cH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006 ", d2 = {"Lcom/drabevan/module/p2p/DeviceP2pImpl;",
        "Lcom/drabevan/module/p2p/IDeviceP2p;", "()V", "hasInit", "", "initLock", "", "lastInitString", "",
        "checkBufferSize", "", "session", "", "channelType", "", "checkSession", "connect", "p2pId", "mode", "deInit",
        "disConnect", "isForce", "fastConnect", "init", "initString", "isInit", "read", "data", "", "timeout", "write",
        "Companion", "lib-camera-player_mavenDebug"}, k = 1, mv = {1, 1, 16})
public final class DeviceP2pImpl implements IDeviceP2p {
    public boolean hasInit;
    @NotNull
    public final Object initLock = new Object();
    @NotNull
    public String lastInitString = "";
    public static final int MAX_RETRIES = 7;
    public static final int DEFAULT_MODE = 125;
    public static final int MODE_RELAY = 1;
    public static final String TAG = "DeviceP2pImpl";
    @NotNull
    public static final Companion COMPANION = new Companion(null);
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, DeviceP2pImplFactory.INSTANCE);
    
    public DeviceP2pImpl() {
        super();
    }
    
    public DeviceP2pImpl(DefaultConstructorMarker marker) {
        this();
    }
    
    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }
    
    @Override
    public int init(@NotNull String initString) {
        synchronized (initLock) {
            if (hasInit) {
                // 初始化串未变化时无需重复初始化
                if (Intrinsics.areEqual(initString, lastInitString)) {
                    return 0;
                }
                deInit();
            }
            lastInitString = initString;
            int result = PPCS_APIs.PPCS_Initialize(initString.getBytes(Charsets.UTF_8));
            if (result < 0) {
                // 初始化失败时先反初始化再重试一次
                deInit();
                lastInitString = initString;
                result = PPCS_APIs.PPCS_Initialize(initString.getBytes(Charsets.UTF_8));
            }
            hasInit = result >= 0;
            if (hasInit) {
                Log.d(TAG, "P2P\u521d\u59cb\u5316\u6210\u529f");
            } else {
                hasInit = false;
            }
            return result;
        }
    }
    
    @Override
    public boolean isInit() {
        boolean initialized;
        synchronized (initLock) {
            initialized = hasInit;
        }
        return initialized;
    }
    
    public final int fastConnect(@NotNull String p2pId) {
        return connect(p2pId, DEFAULT_MODE);
    }
    
    @Override
    public int deInit() {
        int result;
        synchronized (initLock) {
            hasInit = false;
            lastInitString = "";
            result = PPCS_APIs.PPCS_DeInitialize();
        }
        return result;
    }
    
    @Override
    public int checkSession(int session) {
        return PPCS_APIs.PPCS_Check(session, new st_PPCS_Session());
    }
    
    @Override
    public int connect(@NotNull String p2pId, int mode) {
        return PPCS_APIs.PPCS_Connect(p2pId, (byte) mode, 0);
    }
    
    @Override
    public int disConnect(int session, boolean isForce) {
        return isForce ? PPCS_APIs.PPCS_ForceClose(session) : PPCS_APIs.PPCS_Close(session);
    }
    
    /**
     * 返回 {读缓冲大小, 写缓冲大小, 调用结果}
     */
    @Override
    @NotNull
    public int[] checkBufferSize(int session, byte channelType) {
        int[] readSize = new int[1];
        int[] writeSize = new int[1];
        int result = PPCS_APIs.PPCS_Check_Buffer(session, channelType, writeSize, readSize);
        return new int[]{readSize[0], writeSize[0], result};
    }
    
    @Override
    public int read(int session, byte channelType, @NotNull byte[] data, int timeout) {
        return PPCS_APIs.PPCS_Read(session, channelType, data, new int[]{data.length}, timeout);
    }
    
    @Override
    public int write(int session, byte channelType, @NotNull byte[] data) {
        return PPCS_APIs.PPCS_Write(session, channelType, data, data.length);
    }
    
    public final int connect(@NotNull String p2pId) {
        return connect(p2pId, DEFAULT_MODE);
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        /**
         * 返回懒加载的单例
         */
        @NotNull
        public final DeviceP2pImpl getInstance() {
            Lazy lazy = DeviceP2pImpl.getLazyInstance();
            return (DeviceP2pImpl) lazy.getValue();
        }
    }
}
