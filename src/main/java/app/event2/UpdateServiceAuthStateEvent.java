package app.event2;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0007\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\f"}, d2 = {"Lcom/evririo/aqara/main/event/UpdateServiceAuthStateEvent;", "", "orderNo", "", "state", "", "(Ljava/lang/String;I)V", "getOrderNo", "()Ljava/lang/String;", "getState", "()I", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class UpdateServiceAuthStateEvent {
    public static final Companion COMPANION = new Companion(null);
    @NotNull
    public final String orderNo;
    public final int state;

    public static final class Companion {
        public Companion() {
        }

        public final void post(@NotNull String orderNo, int state) {
            EventBus.getDefault().post(new UpdateServiceAuthStateEvent(orderNo, state));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public UpdateServiceAuthStateEvent(@NotNull String orderNo, int state) {
        this.orderNo = orderNo;
        this.state = state;
    }

    @NotNull
    public final String getOrderNo() {
        return this.orderNo;
    }

    public final int getState() {
        return this.state;
    }
}
