package app.settingpage.callback.zigbee3;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\u000b\n\u0002\b\n\n\u0002\u0010\u000e\n\u0002\b\u0002\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0007J\b\u0010\u000f\u001a\u00020\u0010H\u0016R\u001a\u0010\u0004\u001a\u00020\u0005X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001a\u0010\u0002\u001a\u00020\u0003X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u0007\u00a8\u0006\u0012", d2 = {"Lcom/evririo/aqara/device/settingpage/view/zigbee3/TimeIntervalData;", "", "timeInterval", "", "isCustom", "", "(JZ)V", "(J)V", "isCustom$app_homekitRelease", "()Z", "setCustom$app_homekitRelease", "(Z)V", "getTimeInterval$app_homekitRelease", "()J", "setTimeInterval$app_homekitRelease", "toString", "", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class TimeIntervalData {
    public static final TimeIntervalData.Companion Companion = new TimeIntervalData.Companion(null);
    public boolean isCustom;
    public long timeInterval;

    @Override
    @NotNull
    public String toString() {
        long second = this.timeInterval % ((long) 60);
        long minutes = this.timeInterval / ((long) 60);
        if (this.isCustom) {
            String text = this.timeInterval + "s";
            return text;
        } else {
            StringBuilder builder = new StringBuilder();
            if (minutes == (long) 0) {
                builder.append(second);
                builder.append("s");
            } else {
                builder.append(minutes);
                builder.append("min");
                if (second > (long) 0) {
                    builder.append(second);
                    builder.append("s");
                }
            }

            return builder.toString();
        }
    }

    public final long getTimeInterval() {
        return this.timeInterval;
    }

    public final boolean isCustom() {
        return this.isCustom;
    }

    public final void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public final void setCustom(boolean custom) {
        this.isCustom = custom;
    }

    public TimeIntervalData(long timeInterval, boolean isCustom) {
        this(timeInterval);
        this.isCustom = isCustom;
    }

    public TimeIntervalData(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public static final class Companion {
        @NotNull
        public final List<TimeIntervalData> createList(@NotNull long... times) {
            ArrayList<TimeIntervalData> list = new ArrayList<>();
            for (long time : times) {
                list.add(new TimeIntervalData(time));
            }
            return list;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
