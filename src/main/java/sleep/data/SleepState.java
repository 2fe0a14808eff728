package sleep.data;

import app.arms.base.util.context.AppContextHolder;

import com.evririo.aqara.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0004\r\u000e\u000f\u0010B%\b\u0002\u0012\b\b\u0002\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0007R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\u0006\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\t\u0082\u0001\u0004\u0011\u0012\u0013\u0014\u00a8\u0006\u0015"}, d2 = {"Lcom/evririo/aqara/device/devicepage/subdevice/sleeping/model/SleepState;", "", "headerBg", "", "stateContent", "", "stateIcon", "(ILjava/lang/String;I)V", "getHeaderBg", "()I", "getStateContent", "()Ljava/lang/String;", "getStateIcon", "AwakeUp", "GetUp", "GoSleep", "OnBed", "Lcom/evririo/aqara/device/devicepage/subdevice/sleeping/model/SleepState$OnBed;", "Lcom/evririo/aqara/device/devicepage/subdevice/sleeping/model/SleepState$GetUp;", "Lcom/evririo/aqara/device/devicepage/subdevice/sleeping/model/SleepState$AwakeUp;", "Lcom/evririo/aqara/device/devicepage/subdevice/sleeping/model/SleepState$GoSleep;", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public abstract class SleepState {
    public final int headerBg;
    @NotNull
    public final String stateContent;
    public final int stateIcon;

    public SleepState(int headerBg, String stateContent, int stateIcon, DefaultConstructorMarker marker) {
        this(headerBg, stateContent, stateIcon);
    }

    public final int getHeaderBg() {
        return this.headerBg;
    }

    @NotNull
    public final String getStateContent() {
        return this.stateContent;
    }

    public final int getStateIcon() {
        return this.stateIcon;
    }

    public SleepState(int headerBg, String stateContent, int stateIcon) {
        this.headerBg = headerBg;
        this.stateContent = stateContent;
        this.stateIcon = stateIcon;
    }

    public SleepState(int headerBg, String stateContent, int stateIcon, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? -1 : headerBg, (mask & 2) != 0 ? "" : stateContent, (mask & 4) != 0 ? -1 : stateIcon);
    }

    public static final class OnBed extends SleepState {
        public static final OnBed instance = new OnBed();

        public OnBed() {
            super(R.drawable.monitor_on_bed_bg, AppContextHolder.getContext().getString(R.string.view_on_bed), R.drawable.monitor_on_bed, (DefaultConstructorMarker) null);
        }
    }

    public static final class GetUp extends SleepState {
        public static final GetUp instance = new GetUp();

        public GetUp() {
            super(R.drawable.monitor_get_up_bg, AppContextHolder.getContext().getString(R.string.view_off_bed), R.drawable.monitor_get_up, (DefaultConstructorMarker) null);
        }
    }

    public static final class AwakeUp extends SleepState {
        public static final AwakeUp instance = new AwakeUp();

        public AwakeUp() {
            super(R.drawable.monitor_sober_bg, AppContextHolder.getContext().getString(R.string.view_wake), R.drawable.monitor_sober, (DefaultConstructorMarker) null);
        }
    }

    public static final class GoSleep extends SleepState {
        public static final GoSleep instance = new GoSleep();

        public GoSleep() {
            super(R.drawable.monitor_go_sleep_bg, AppContextHolder.getContext().getString(R.string.view_asleep), R.drawable.monitor_go_sleep, (DefaultConstructorMarker) null);
        }
    }
}
