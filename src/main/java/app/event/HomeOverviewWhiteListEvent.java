package app.event;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 首页概览显示事件
 */
@Metadata(
        bv = {1, 0, 3},
        d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0006\u0018\u0000 \t2\u00020\u0001:\u0001\tB\u0005¢\u0006\u0002\u0010\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b¨\u0006\n"},
        d2 = {"Lcom/evririo/aqara/home/event/HomeOverviewWitheListEvent;", "", "()V", "showOverview", "", "getShowOverview", "()Z", "setShowOverview", "(Z)V", "Companion", "app_homekitRelease"},
        k = 1,
        mv = {1, 1, 15}
)
public final class HomeOverviewWhiteListEvent {

    public static final Companion Companion = new Companion(null);

    //是否显示概览
    public boolean showOverview;

    @JvmStatic
    public static final void postShowOverview(boolean show) {
        Companion.postShowOverview(show);
    }

    public final boolean getShowOverview() {
        return this.showOverview;
    }

    public final void setShowOverview(boolean showOverview) {
        this.showOverview = showOverview;
    }

    /**
     * 静态伴生对象
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final void postShowOverview(boolean show) {
            HomeOverviewWhiteListEvent event = new HomeOverviewWhiteListEvent();
            event.setShowOverview(show);
            EventBus.getDefault().post(event);
        }
    }
}
