package camera.talk;

import android.util.Log;

import com.common.Logger;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0012\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u000e2\u00020\u0001:\u0001\u000eB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0005\u001a\u00020\u0006J\u0018\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\u000b\u001a\u00020\fJ\u0006\u0010\r\u001a\u00020\bR\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f"}, d2 = {"Lcom/drabevan/module/lock/camera/controller/talk/LockCameraTalkManager;", "", "()V", "thread", "Lcom/drabevan/module/lock/camera/controller/talk/LockCameraTalkThread;", "isRunning", "", "startTalk", "", "shareKey", "", "callback", "Lcom/drabevan/module/lock/camera/controller/talk/LockCameraTalkCallback;", "stopTak", "Companion", "module-lock-camera_debug"}, k = 1, mv = {1, 1, 15})
public final class LockCameraTalkManager {
    public LockCameraTalkThread talkThread;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String TAG = "DQ1TalkManager";
    @org.jetbrains.annotations.NotNull()
    public static final kotlin.Lazy instanceHolder = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, TalkManagerFactory.INSTANCE);
    public static final Companion Companion = new Companion(null);
    
    public LockCameraTalkManager() {
        super();
    }
    
    public LockCameraTalkManager(DefaultConstructorMarker marker) {
        this();
    }
    
    public static final kotlin.Lazy getInstanceHolder() {
        return instanceHolder;
    }
    
    public final synchronized void startTalk(@org.jetbrains.annotations.Nullable()
    byte[] shareKey, @org.jetbrains.annotations.NotNull()
    LockCameraTalkCallback callback) {
        Log.d(TAG, "startTalk");
        if (this.talkThread != null) {
            stopTak();
        }
        try {
            this.talkThread = new LockCameraTalkThread(shareKey, callback);
            Thread thread = this.talkThread;
            if (thread != null) {
                thread.start();
            }
        } catch (Exception e) {
            Logger.logException(e);
            callback.onTalkFailed();
        }
    }
    
    public final synchronized void stopTak() {
        Log.d(TAG, "stopTalk");
        if (this.talkThread != null) {
            if (!this.talkThread.isStopped()) {
                this.talkThread.stopTalk();
            }
        }
        this.talkThread = null;
    }
    
    public final synchronized boolean isRunning() {
        if (this.talkThread != null) {
            if (!this.talkThread.isStopped()) {
                return true;
            }
        }
        return false;
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final LockCameraTalkManager getInstance() {
            kotlin.Lazy holder = LockCameraTalkManager.getInstanceHolder();
            return (LockCameraTalkManager) holder.getValue();
        }
        
        public Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
