package app.loadmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drabevan.arn.bean.PathEntity;
import com.drabevan.external.utils.json.JsonsKt;

import app.device.lock.util.LockPageLauncher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import reactnative.bean.DeviceEntity;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0H\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b&\u0018\u00002\u00020\u0001:\u0001&B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J \u0010\u0016\u001a\u0004\u0018\u00010\u00152\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001cJ\u001a\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u0017\u001a\u00020\u00182\b\u0010\u001f\u001a\u0004\u0018\u00010 H&J \u0010!\u001a\u00020\u001e2\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\"\u001a\u00020\u00152\b\b\u0002\u0010#\u001a\u00020\u001cJ\u001f\u0010$\u001a\u00020\u00002\u0006\u0010\u0014\u001a\u00020\u00152\n\b\u0002\u0010\r\u001a\u0004\u0018\u00010\u000e\u00a2\u0006\u0002\u0010%R\u0014\u0010\u0007\u001a\u00020\u0005X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0014\u0010\n\u001a\u00020\u0003X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u001e\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0084\u000e\u00a2\u0006\u0010\n\u0002\u0010\u0013\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u0015X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006'"},
        d2 = {"Lreactnative/loadmanager/BaseLoadManager;", "", "baseDeviceEntity", "Lreactnative/bean/DeviceEntity;", "compositeDisposable", "Lio/reactivex/disposables/CompositeDisposable;", "(Lreactnative/bean/DeviceEntity;Lio/reactivex/disposables/CompositeDisposable;)V", "mCompositeDisposable", "getMCompositeDisposable", "()Lio/reactivex/disposables/CompositeDisposable;", "mDeviceEntity", "getMDeviceEntity", "()Lreactnative/bean/DeviceEntity;", "requestCode", "", "getRequestCode", "()Ljava/lang/Integer;", "setRequestCode", "(Ljava/lang/Integer;)V", "Ljava/lang/Integer;", "targetIntent", "Landroid/content/Intent;", "generateCommonParams", "context", "Landroid/content/Context;", "pathEntity", "Lcom/drabevan/arn/bean/PathEntity;", "isDev", "", "load", "", "finishListener", "Lreactnative/loadmanager/BaseLoadManager$LoadFinishListener;", "openActivity", "intent", "withRequestCode", "setTargetIntent", "(Landroid/content/Intent;Ljava/lang/Integer;)Lreactnative/loadmanager/BaseLoadManager;", "LoadFinishListener", "app_homekitRelease"}, k = 1, mv = {1, 1, 15}
)
public abstract class BaseLoadManager {
    @NotNull
    public final DeviceEntity deviceEntity;
    public Intent targetIntent;
    @Nullable
    public Integer requestCode;
    @NotNull
    public final CompositeDisposable compositeDisposable;

    @NotNull
    public final CompositeDisposable getMCompositeDisposable() {
        return this.compositeDisposable;
    }

    @NotNull
    public final DeviceEntity getMDeviceEntity() {
        return this.deviceEntity;
    }

    @Nullable
    public final Integer getRequestCode() {
        return this.requestCode;
    }

    public final void setRequestCode(@Nullable Integer requestCode) {
        this.requestCode = requestCode;
    }

    public final void openActivity(@NotNull Context context, @NotNull Intent intent, boolean withRequestCode) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        if (context instanceof Activity) {
            if (withRequestCode) {
                ((Activity)context).startActivityForResult(intent, 189);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    public static void openActivity$default(BaseLoadManager manager, Context context, Intent intent, boolean withRequestCode, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openActivity");
        } else {
            if ((mask & 4) != 0) {
                withRequestCode = true;
            }

            manager.openActivity(context, intent, withRequestCode);
        }
    }

    @Nullable
    public final Intent generateCommonParams(@NotNull Context context, @NotNull PathEntity pathEntity, boolean isDev) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(pathEntity, "pathEntity");
        Intent intent = this.targetIntent;
        if (intent != null) {
            intent.putExtra("isOnline", this.deviceEntity.isOnline());
            intent.putExtra("deviceId", this.deviceEntity.getDid());
            intent.putExtra("name", this.deviceEntity.getDeviceName());
            intent.putExtra("model", this.deviceEntity.getModel());
            intent.putExtra("params", JsonsKt.toJson(this.deviceEntity.getConfigModelData()));
            intent.putExtra("react_params", pathEntity);
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            return intent;
        } else {
            return null;
        }
    }

    @NotNull
    public final BaseLoadManager setTargetIntent(@NotNull Intent targetIntent, @Nullable Integer requestCode) {
        Intrinsics.checkParameterIsNotNull(targetIntent, "targetIntent");
        this.targetIntent = targetIntent;
        int fallbackCode = LockPageLauncher.fallbackCode;
        if (requestCode == null || requestCode.intValue() != fallbackCode) {
            this.requestCode = requestCode;
        }

        return this;
    }

    public static BaseLoadManager setTargetIntent$default(BaseLoadManager manager, Intent targetIntent, Integer requestCode, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setTargetIntent");
        } else {
            if ((mask & 2) != 0) {
                requestCode = LockPageLauncher.fallbackCode;
            }

            return manager.setTargetIntent(targetIntent, requestCode);
        }
    }

    public abstract void load(@NotNull Context context, @Nullable BaseLoadManager.LoadFinishListener finishListener);

    public BaseLoadManager(@NotNull DeviceEntity baseDeviceEntity, @NotNull CompositeDisposable compositeDisposable) {
        Intrinsics.checkParameterIsNotNull(baseDeviceEntity, "baseDeviceEntity");
        Intrinsics.checkParameterIsNotNull(compositeDisposable, "compositeDisposable");
        this.deviceEntity = baseDeviceEntity;
        this.compositeDisposable = compositeDisposable;
    }

    public interface LoadFinishListener {
        void onFinish(boolean success, @NotNull String info);
    }
}
