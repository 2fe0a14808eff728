package app.keys;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 项目内部消息总线key常量区间 在此处声明
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\u0018\u0000 \u00032\u00020\u0001:\u0001\u0003B\u0005¢\u0006\u0002\u0010\u0002¨\u0006\u0004"}, d2 = {"Lcom/evririo/aqara/application/common/LiveEventBusCons;", "", "()V", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LiveEventBusKeys {

    public static final Companion Companion = new Companion(null);
    @NotNull
    public static final String LIVE_DATA_SERVICE_AUTH     = "common_live_data_service_auth";

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
