package app.event;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description AI语音事件
 */
@Metadata(
        bv = {1, 0, 3},
        d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0006\u0018\u0000 \t2\u00020\u0001:\u0001\tB\u0005¢\u0006\u0002\u0010\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b¨\u0006\n"},
        d2 = {"Lcom/evririo/aqara/home/event/AIVoiceEvent;", "", "()V", "showIcon", "", "getShowIcon", "()Z", "setShowIcon", "(Z)V", "Companion", "app_homekitRelease"},
        k = 1,
        mv = {1, 1, 15}
)
public final class AIVoiceEvent {

    public static final Companion Companion = new Companion(null);

    //显示icon
    public boolean showIcon;

    @JvmStatic
    public static final void postShowIcon(boolean show) {
        Companion.postShowIcon(show);
    }

    public final boolean getShowIcon() {
        return this.showIcon;
    }

    public final void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final void postShowIcon(boolean show) {
            AIVoiceEvent event = new AIVoiceEvent();
            event.setShowIcon(show);
            EventBus.getDefault().post(event);
        }
    }
}
