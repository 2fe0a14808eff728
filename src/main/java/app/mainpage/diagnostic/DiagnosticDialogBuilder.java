/*
 * Holds the inputs for a device diagnostic dialog: context, the wrapped block detail, offline
 * detail and reason text, the OK and diagnose click listeners, and a cancelable flag. build()
 * hands the whole builder to DeviceDiagnosticDialog. The static companion offers related lookups:
 * fetch the device for a subject id, given directly or taken from a wrapped block detail; read the
 * device's offline-status property through queryPropsJson; and ask DeviceApi for an offline
 * inference. Each repository query is wrapped in Single.create, so no request is made until
 * something subscribes.
 */
package app.mainpage.diagnostic;

import android.content.Context;
import android.view.View;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.main.DeviceDiagnosticDialog;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.mainpage.bean.OfflineInferEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;
import app.api.requests.DeviceApi;

/**
 * 用于生成诊断对话框的构建类。
 */
public final class DiagnosticDialogBuilder {

    @NotNull
    public Context context;

    @NotNull
    public BlockDetailWrapEntity entity;

    @NotNull
    public String offlineDetail;

    /**
     * This is the only text input with a default, and the constructor leaves it empty, so any
     * reason must be set through setOfflineReason before build().
     */
    @NotNull
    public String offlineReason = "";

    @NotNull
    public View.OnClickListener onOKClickListener;

    @NotNull
    public View.OnClickListener onDiagnosticListener;

    /**
     * Defaults to true. withCancelable changes it and returns the builder for chaining, while
     * setCancelable changes it without returning anything.
     */
    public boolean cancelable = true;

    public DiagnosticDialogBuilder(@NotNull Context context, @NotNull BlockDetailWrapEntity entity, @NotNull String offlineDetail, @NotNull View.OnClickListener onOKClickListener, @NotNull View.OnClickListener onDiagnosticListener) {
        this.context = context;
        this.entity =entity;
        this.offlineDetail= offlineDetail;
        this.onOKClickListener = onOKClickListener;

        this.onDiagnosticListener = onDiagnosticListener;
    }

    @NotNull
    public DeviceDiagnosticDialog build() {
        // The builder itself is the only argument, so every field set so far, including cancelable
        // and offlineReason, is available to the dialog.
        return new DeviceDiagnosticDialog(this);
    }

    @NotNull
    public DiagnosticDialogBuilder withCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setEntity(@NotNull BlockDetailWrapEntity entity) {
        this.entity = entity;
    }

    @NotNull
    public final BlockDetailWrapEntity getEntity() {
        return this.entity;
    }

    public final void setOfflineDetail(@NotNull String offlineDetail) {
        this.offlineDetail = offlineDetail;
    }

    @NotNull
    public final String getOfflineDetail() {
        return this.offlineDetail;
    }

    public final void setOfflineReason(@NotNull String offlineReason) {
        this.offlineReason = offlineReason;
    }

    @NotNull
    public final String getOfflineReason() {
        return this.offlineReason;
    }

    public final void setOnOKClickListener(@NotNull View.OnClickListener onOKClickListener) {
        this.onOKClickListener = onOKClickListener;
    }

    @NotNull
    public final View.OnClickListener getOnOKClickListener() {
        return this.onOKClickListener;
    }

    public final void setOnDiagnosticListener(@NotNull View.OnClickListener onDiagnosticListener) {
        this.onDiagnosticListener = onDiagnosticListener;
    }

    @NotNull
    public final View.OnClickListener getOnDiagnosticListener() {
        return this.onDiagnosticListener;
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public final boolean getCancelable() {
        return this.cancelable;
    }

    @NotNull
    public static final Companion companion = new Companion();

    public static final class Companion {
        @NotNull
        public final Single<BaseDeviceEntity> queryOfflineStatus(@NotNull BlockDetailWrapEntity wrapEntity) {
            // The subject id comes from the block detail inside the wrapper, so a null block
            // detail throws here before any Single is made.
            BlockDetailEntity blockDetailEntity = wrapEntity.getBlockDetailEntity();
            String subjectId = blockDetailEntity.getSubjectId();
            // onTerminateDetach drops the references to the source and downstream once the Single
            // ends or is disposed, so the callback chain does not keep them alive.
            return Single.create(new WrapEntityDeviceSource(subjectId)).onTerminateDetach();
        }

        @NotNull
        public final Single<BaseDeviceEntity> queryOfflineStatus(@NotNull String subjectId) {
            // Same lookup as the wrapper overload, but it starts from a bare subject id and uses
            // SubjectDeviceSource instead of WrapEntityDeviceSource.
            return Single.create(new SubjectDeviceSource(subjectId)).onTerminateDetach();
        }

        @NotNull
        public final Single<String> queryOfflineStatus(@NotNull BaseDeviceEntity entity) {
            // Names the properties to read. Only the device offline status key is requested, and
            // the list is handed to OfflineStatusSource as it is.
            ArrayList list = new ArrayList();
            list.add("device_offline_status");
            return Single.create(new OfflineStatusSource(entity, list)).onTerminateDetach();
        }

        @NotNull
        public final Single<OfflineInferEntity> queryOfflineInfer(@NotNull BaseDeviceEntity entity) {
            // Unlike the other three queries, this returns DeviceApi's Single directly, with no
            // Single.create or onTerminateDetach; the device is identified by its did.
            return DeviceApi.queryOfflineInfer(entity.getDid());
        }

        public Companion() {
        }
    }
}
