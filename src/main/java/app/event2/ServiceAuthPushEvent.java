package app.event2;

import com.evririo.aqara.main.entity.ServiceOrderListEntity.Operation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0013\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\f"}, d2 = {"Lcom/evririo/aqara/main/event/ServiceAuthPushEvent;", "", "msgType", "", "operation", "Lcom/evririo/aqara/main/entity/ServiceOrderListEntity$Operation;", "(Ljava/lang/String;Lcom/evririo/aqara/main/entity/ServiceOrderListEntity$Operation;)V", "getMsgType", "()Ljava/lang/String;", "getOperation", "()Lcom/evririo/aqara/main/entity/ServiceOrderListEntity$Operation;", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class ServiceAuthPushEvent {
    public static final Companion COMPANION = new Companion(null);
    @NotNull
    public final String msgType;
    @Nullable
    public final Operation operation;

    public static final class Companion {
        public Companion() {
        }

        public final void post(@NotNull String msgType, @NotNull Operation operation) {
            EventBus.getDefault().post(new ServiceAuthPushEvent(msgType, operation));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ServiceAuthPushEvent(@NotNull String msgType, @NotNull Operation operation) {
        this.msgType = msgType;
        this.operation = operation;
    }

    @NotNull
    public final String getMsgType() {
        return this.msgType;
    }

    @Nullable
    public final Operation getOperation() {
        return this.operation;
    }
}
