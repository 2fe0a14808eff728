package camera.talk;

import android.media.audiofx.AcousticEchoCanceler;

import app.camera.log.CameraLogger;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\0 \r2\u00020\u0001:\u0001\rB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bJ\u0006\u0010\t\u001a\u00020\u0006J\u000e\u0010\n\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\fR\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e"}, d2 = {"Lcom/drabevan/module/lock/camera/controller/talk/LockCameraAecHelper;", "", "()V", "acousticEchoCanceler", "Landroid/media/audiofx/AcousticEchoCanceler;", "init", "", "audioSessionId", "", "release", "setEnable", "enable", "", "Companion", "module-lock-camera_debug"}, k = 1, mv = {1, 1, 15})
public final class LockCameraAecHelper {
    public android.media.audiofx.AcousticEchoCanceler acousticEchoCanceler;
    public static final java.lang.String TAG = "DQ1AecHelper";
    @org.jetbrains.annotations.NotNull()
    public static final kotlin.Lazy instance$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AecHelperFactory.INSTANCE);
    public static final Companion Companion = new Companion(null);
    
    public LockCameraAecHelper() {
        super();
    }
    
    public LockCameraAecHelper(DefaultConstructorMarker marker) {
        this();
    }
    
    public static final kotlin.Lazy getInstanceDelegate() {
        return instance$delegate;
    }
    
    public final void init(int audioSessionId) {
        try {
            release();
            acousticEchoCanceler = AcousticEchoCanceler.create(audioSessionId);
        } catch (Exception e) {
            CameraLogger.Companion.getInstance().logError(TAG, e);
        }
    }
    
    public final void setEnable(boolean enable) {
        try {
            AcousticEchoCanceler canceler = this.acousticEchoCanceler;
            if (canceler != null) {
                canceler.setEnabled(enable);
            }
        } catch (Exception e) {
            CameraLogger.Companion.getInstance().logError(TAG, e);
        }
    }
    
    public final void release() {
        AcousticEchoCanceler canceler = this.acousticEchoCanceler;
        if (canceler != null) {
            canceler.release();
        }
        acousticEchoCanceler = null;
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final LockCameraAecHelper getInstance() {
            kotlin.Lazy delegate = LockCameraAecHelper.getInstanceDelegate();
            return (LockCameraAecHelper) delegate.getValue();
        }
        
        public Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
