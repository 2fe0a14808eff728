package app.search.event;

import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\u0000 \b2\u00020\u0001:\u0001\bB\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003¢\u0006\u0002\u0010\u0004R\u001c\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\u0004¨\u0006\t"}, d2 = {"Lcom/evririo/aqara/search/event/EventLoadSearchFragment;", "", "toFragment", "Lme/yokeyword/fragmentation/ISupportFragment;", "(Lme/yokeyword/fragmentation/ISupportFragment;)V", "getToFragment", "()Lme/yokeyword/fragmentation/ISupportFragment;", "setToFragment", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LoadSearchEvent {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @Nullable
    public ISupportFragment toFragment;

    public LoadSearchEvent(@NotNull ISupportFragment toFragment) {
        Intrinsics.checkNotNullParameter(toFragment, "toFragment");
        this.toFragment = toFragment;
    }

    @Nullable
    public final ISupportFragment getToFragment() {
        return this.toFragment;
    }

    public final void setToFragment(@Nullable ISupportFragment iSupportFragment) {
        this.toFragment = iSupportFragment;
    }

    @JvmStatic
    public static final void post(@NotNull ISupportFragment iSupportFragment) {
        Companion.post(iSupportFragment);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /** Posts a new event for the given fragment on the default event bus. */
        @JvmStatic
        public final void post(@NotNull ISupportFragment toFragment) {
            Intrinsics.checkNotNullParameter(toFragment, "toFragment");
            EventBus.getDefault().post(new LoadSearchEvent(toFragment));
        }
    }
}
