package com.evririo.aqara.device.lock.event;

import androidx.annotation.Keep;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\u0000 \n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\t\b\u0007\u0018\u0000 \u00102\u00020\u0001:\u0001\u0010B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006B\u001f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\u0000\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\u0000\u001a\u0004\b\f\u0010\rR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\u0000\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0011"}, d2 = {"Lcom/evririo/aqara/device/lock/event/PasswordChangeEvent;", "", "type", "", "entity", "Lcom/evririo/aqara/device/lock/bean/TempPasswordBean;", "(ILcom/evririo/aqara/device/lock/bean/TempPasswordBean;)V", "oldName", "", "(ILcom/evririo/aqara/device/lock/bean/TempPasswordBean;Ljava/lang/String;)V", "getEntity", "()Lcom/evririo/aqara/device/lock/bean/TempPasswordBean;", "getOldName", "()Ljava/lang/String;", "getType", "()I", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
@Keep
public final class PasswordChangeEvent {
    public static final int ADD = 3;
    public static final int DELETE = 2;
    public static final com.evririo.aqara.device.lock.event.PasswordChangeEvent.Companion Companion = new com.evririo.aqara.device.lock.event.PasswordChangeEvent.Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);
    public static final int UPDATE = 1;
    @org.jetbrains.annotations.NotNull
    public final com.evririo.aqara.device.lock.bean.TempPasswordBean entity;
    @org.jetbrains.annotations.NotNull
    public final java.lang.String oldName;
    public final int type;

    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public PasswordChangeEvent(int type, @org.jetbrains.annotations.NotNull com.evririo.aqara.device.lock.bean.TempPasswordBean entity) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entity, "entity");
        this.type = type;
        this.entity = entity;
        this.oldName = "";
    }

    @org.jetbrains.annotations.NotNull
    public final com.evririo.aqara.device.lock.bean.TempPasswordBean getEntity() {
        return this.entity;
    }

    @org.jetbrains.annotations.NotNull
    public final java.lang.String getOldName() {
        return this.oldName;
    }

    public final int getType() {
        return this.type;
    }

    public PasswordChangeEvent(int type, @org.jetbrains.annotations.NotNull com.evririo.aqara.device.lock.bean.TempPasswordBean entity, @org.jetbrains.annotations.NotNull java.lang.String oldName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entity, "entity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(oldName, "oldName");
        this.type = type;
        this.entity = entity;
        this.oldName = oldName;
    }
}
