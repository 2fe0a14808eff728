package params;

import app.camera.log.CameraLogger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0005\b&\u0018\u00002\u00020\u0001:\u0001\u0010B\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0006H&J\b\u0010\u0007\u001a\u00020\bH&J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH&J\u0006\u0010\r\u001a\u00020\nJ\u0006\u0010\u000e\u001a\u00020\nJ\u0006\u0010\u000f\u001a\u00020\nR\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011"}, d2 = {"Lcom/drabevan/module/lock/camera/controller/params/BaseLocalCameraParamManager;", "", "()V", "timer", "Lio/reactivex/disposables/Disposable;", "getParam", "Lcom/drabevan/module/lock/camera/controller/params/BaseLocalCameraParamManager$BaseParam;", "getTag", "", "onTimeToStatistics", "", "duration", "", "reset", "start", "stop", "BaseParam", "module-lock-camera_debug"}, k = 1, mv = {1, 1, 15})
public abstract class BaseLocalCameraParamManager {
    public Disposable timer;
    
    public BaseLocalCameraParamManager() {
        super();
    }
    
    @org.jetbrains.annotations.Nullable()
    public abstract BaseParam getParam();
    
    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getTag();
    
    public abstract void onTimeToStatistics(long duration);
    
    public final void startTimer() {
        Disposable current = this.timer;
        if (current != null) {
            current.dispose();
        }
        this.timer = null;
        // One statistics tick per second.
        this.timer = Observable.interval(1L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                onTimeToStatistics(1000L);
            }
        });
    }
    
    public final void stopTimer() {
        Disposable current = this.timer;
        if (current != null) {
            current.dispose();
        }
        this.timer = null;
        resetParam();
    }
    
    public final void resetParam() {
        CameraLogger.Companion.getInstance().log(getTag(), "reset()");
        BaseParam param = getParam();
        if (param != null) {
            param.reset();
        }
    }
    
    public static abstract interface BaseParam {
        
        @org.jetbrains.annotations.NotNull()
        public abstract java.lang.String toLineInfo();
        
        @org.jetbrains.annotations.NotNull()
        public abstract java.lang.String toJsonInfo();
        
        public abstract void reset();
    }
}
