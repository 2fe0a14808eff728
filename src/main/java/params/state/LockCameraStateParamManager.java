package params.state;

import app.camera.log.CameraLogger;
import params.BaseLocalCameraParamManager;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\t\n\u0002\b\b\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u0003\u001a\u0004\u0018\u00010\u0004H\u0016J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016J\u000e\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\u0006J\u000e\u0010\r\u001a\u00020\b2\u0006\u0010\u000e\u001a\u00020\u0006J\u000e\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0010\u001a\u00020\u0006\u00a8\u0006\u0012"}, d2 = {"Lcom/drabevan/module/lock/camera/controller/params/state/LockCameraStateParamManager;", "Lcom/drabevan/module/lock/camera/controller/params/BaseLocalCameraParamManager;", "()V", "getParam", "Lcom/drabevan/module/lock/camera/controller/params/BaseLocalCameraParamManager$BaseParam;", "getTag", "", "onTimeToStatistics", "", "duration", "", "updateCMDState", "action", "updateGroundState", "groundState", "updateNetState", "netState", "Companion", "module-lock-camera_debug"}, k = 1, mv = {1, 1, 15})
public final class LockCameraStateParamManager extends BaseLocalCameraParamManager {
    public static final java.lang.String TAG_MANAGER = "StateParamManager";
    public static final java.lang.String TAG_PARAM = "StateParam";
    public static final Companion Companion = new Companion(null);
    
    public LockCameraStateParamManager() {
        super();
    }
    
    @java.lang.Override()
    public void onTimeToStatistics(long duration) {
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String getTag() {
        return TAG_MANAGER;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.Nullable()
    public BaseLocalCameraParamManager.BaseParam getParam() {
        return null;
    }
    
    public final void updateNetState(@org.jetbrains.annotations.NotNull()
    java.lang.String netState) {
        CameraLogger.Companion.getInstance().log(TAG_PARAM, netState);
    }
    
    public final void updateGroundState(@org.jetbrains.annotations.NotNull()
    java.lang.String groundState) {
        CameraLogger.Companion.getInstance().log(TAG_PARAM, groundState);
    }
    
    public final void updateCMDState(@org.jetbrains.annotations.NotNull()
    java.lang.String action) {
        CameraLogger.Companion.getInstance().log(TAG_PARAM, action);
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
