/*
 * A process-wide, lazily created manager that keeps one read thread, one write thread and one copy
 * of a template delegate for each channel type. addReadCallback and addWriteCallback first compare
 * the caller's session with currentSession. A different session triggers release, which cancels
 * every thread, resets every delegate and empties all three maps. The methods then fetch or create
 * the channel's thread under the manager's lock, register the callback with its timeout and start
 * the thread if it reports itself cancelled. A read thread receives its delegate copy when it is
 * created, so the template set through setDelegate reaches only channels whose copy is made
 * afterwards.
 */
package camera.p2p.manager;

import android.util.SparseArray;

import app.camera.log.CameraLogger;
import camera.p2p.ChunkCallback;
import app.stream.chunk.ByteCodec;
import app.stream.chunk.ChunkDelegate;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class AsyncManager
{
    public static String TAG;
    /**
     * Keyed by the channel type byte, which is widened to int. The same key is used in all three
     * maps.
     */
    public final SparseArray<AsyncReadThread> readThreads;
    public final SparseArray<AsyncWriteThread> writeThreads;
    public final SparseArray<ChunkDelegate> delegates;
    /**
     * The template that getDelegate copies for each channel. It defaults to ByteCodec.
     */
    public ChunkDelegate delegate;
    /**
     * Starts at 0, so a first call with session 0 does not trigger a release.
     */
    public int currentSession;
    public static final Companion COMPANION = new Companion((DefaultConstructorMarker)null);
    
    @NotNull
    public static final Lazy lazyInstance;
    
    static {
        AsyncManager.TAG = "P2pAsyncManager";
        // SYNCHRONIZED mode runs InstanceFactory at most once, on the first getValue, even when
        // several threads race for it.
        lazyInstance = LazyKt.lazy((LazyThreadSafetyMode)LazyThreadSafetyMode.SYNCHRONIZED, (Function0<? extends AsyncManager>)InstanceFactory.INSTANCE);
    }
    
    /**
     * Existing per-channel copies are kept. A channel gets a copy of this delegate only after
     * release has cleared its entry in delegates.
     */
    public final void setDelegate(@NotNull final ChunkDelegate delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        CameraLogger.companion.getInstance().log(AsyncManager.TAG, "setDelegate : " + delegate.getClass().getSimpleName());
        this.delegate = delegate;
    }
    
    public final void addReadCallback(final int session, final byte channelType, @NotNull final ChunkCallback callback, final long timeout) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        CameraLogger.companion.getInstance().log(AsyncManager.TAG, "addReadCallback : " + channelType);
        // For example, if currentSession is 3 and the call passes 4, every thread and delegate
        // from session 3 is torn down before the channel's thread is looked up.
        if (this.currentSession != session) {
            this.onSessionChanged(session);
        }
        // An existing read thread is reused even when cancelled, so the isCancel check below
        // restarts it rather than replacing it.
        final AsyncReadThread readThread = this.getReadThread(session, channelType);
        readThread.addCallback(callback, timeout);
        if (readThread.isCancel()) {
            readThread.start();
        }
    }
    
    /**
     * byteArray is used only when a new write thread has to be created. If an uncancelled thread
     * already exists for the channel, it keeps its own bytes and this callback is added to it.
     */
    public final void addWriteCallback(final int session, final byte channelType, @NotNull final byte[] byteArray, @NotNull final ChunkCallback callback, final long timeout) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        Intrinsics.checkNotNullParameter(callback, "callback");
        CameraLogger.companion.getInstance().log(AsyncManager.TAG, "addWriteCallback : " + channelType);
        if (this.currentSession != session) {
            this.onSessionChanged(session);
        }
        final AsyncWriteThread writeThread = this.getWriteThread(session, channelType, byteArray);
        writeThread.addCallback(callback, timeout);
        if (writeThread.isCancel()) {
            writeThread.start();
        }
    }
    
    /**
     * Every entry is cancelled or reset first, and then the maps are emptied, so the next request
     * for any channel builds a new thread and a new delegate copy.
     */
    public final void release() {
        CameraLogger.companion.getInstance().logTrace(AsyncManager.TAG, "release");
        final SparseArray<AsyncReadThread> sparseArray = this.readThreads;
        for (int n = sparseArray.size(), i = 0; i < n; ++i) {
            sparseArray.keyAt(i);
            sparseArray.valueAt(i).cancel();
        }
        final SparseArray<AsyncWriteThread> sparseArray2 = this.writeThreads;
        for (int n2 = sparseArray2.size(), j = 0; j < n2; ++j) {
            sparseArray2.keyAt(j);
            sparseArray2.valueAt(j).cancel();
        }
        final SparseArray<ChunkDelegate> sparseArray3 = this.delegates;
        for (int n3 = sparseArray3.size(), k = 0; k < n3; ++k) {
            sparseArray3.keyAt(k);
            sparseArray3.valueAt(k).reset();
        }
        this.readThreads.clear();
        this.writeThreads.clear();
        this.delegates.clear();
    }
    
    /**
     * The session is used only when the thread is created; a lookup for an existing channel
     * ignores it.
     */
    private final synchronized AsyncReadThread getReadThread(final int session, final byte channelType) {
        if (this.readThreads.get(channelType) == null) {
            this.readThreads.put(channelType, new AsyncReadThread(session, channelType, this.getDelegate(channelType)));
        }
        final Object value = this.readThreads.get(channelType);
        Intrinsics.a(value, "readThreadMap[id]");
        return (AsyncReadThread)value;
    }
    
    private final synchronized AsyncWriteThread getWriteThread(final int session, final byte channelType, final byte[] byteArray) {
        // Unlike read threads, a cancelled write thread is replaced by a new one that carries the
        // new bytes.
        if (this.writeThreads.get(channelType) == null || this.writeThreads.get(channelType).isCancel()) {
            this.writeThreads.put(channelType, new AsyncWriteThread(session, channelType, byteArray));
        }
        final Object value = this.writeThreads.get(channelType);
        Intrinsics.a(value, "writeThreadMap[id]");
        return (AsyncWriteThread)value;
    }
    
    /**
     * Each channel gets its own object from copy instead of sharing the template, so reset or
     * deliver on one channel does not touch another's instance.
     */
    private final synchronized ChunkDelegate getDelegate(final byte channelType) {
        if (this.delegates.get(channelType) == null) {
            this.delegates.put(channelType, this.delegate.copy());
        }
        final Object value = this.delegates.get(channelType);
        Intrinsics.a(value, "delegateMap[id]");
        return (ChunkDelegate)value;
    }
    
    /**
     * Records the new session first and then tears down everything that belonged to the old one.
     */
    private final void onSessionChanged(final int newSession) {
        CameraLogger.companion.getInstance().log(AsyncManager.TAG, "onSessionChanged : form " + currentSession + " to " + newSession);
        currentSession = newSession;
        release();
    }
    
    /**
     * Each map starts with capacity 8. The template is a ByteCodec until setDelegate replaces it.
     */
    public AsyncManager() {
        this.readThreads = new SparseArray<AsyncReadThread>(8);
        this.writeThreads = new SparseArray<AsyncWriteThread>(8);
        this.delegates = new SparseArray<ChunkDelegate>(8);
        this.delegate = (ChunkDelegate)new ByteCodec();
    }
    
    /**
     * The marker is ignored. InstanceFactory calls this constructor with null.
     */
    public AsyncManager(final DefaultConstructorMarker marker) {
        this();
    }
    
    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }
    
    public static final class Companion
    {
        public static final KProperty[] PROPERTIES;
        
        /**
         * Returns the single manager held by lazyInstance and creates it on the first call.
         */
        @NotNull
        public final AsyncManager getInstance() {
            final Lazy lazy = AsyncManager.getLazyInstance();
            final Companion companion = AsyncManager.COMPANION;
            final KProperty property = AsyncManager.COMPANION.PROPERTIES[0];
            return (AsyncManager) lazy.getValue();
        }
        
        public Companion() {
        }
        
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
        
        static {
            PROPERTIES = new KProperty[] { (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.b(Companion.class), "instance", "getInstance()Lcom/drabevan/module/lock/camera/base/manager/P2pAsyncManager;")) };
        }
    }
}
