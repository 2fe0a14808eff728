package commonui.dialog.edit;

import android.content.Context;

import com.drabevan.commonui.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

@Metadata(
        bv = {1, 0, 3},
        k = 1,
        d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b\u0016\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u000fJP\u0010\u0011\u001a\u00020\r2H\u0010\u0012\u001aD\u0012\u0012\u0012\u0010\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u000f\u0018\u00010\u0014\u0012\u0012\u0012\u0010\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u000f\u0018\u00010\u0014\u0012\u0012\u0012\u0010\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u000f\u0018\u00010\u0014\u0012\u0004\u0012\u00020\r0\u0013R \u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b\u00a8\u0006\u0015",
        d2 = {"Lcom/drabevan/commonui/dialog/Hour12AndNotSetDialog;", "Lcom/drabevan/commonui/dialog/ThreePickerDialogFragment;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "notSet", "", "", "getNotSet", "()Ljava/util/List;", "setNotSet", "(Ljava/util/List;)V", "set24Time", "", "hour", "", "min", "setOn24TimeHourListener", "hour12listener", "Lkotlin/Function3;", "Lkotlin/Pair;", "commonui_debug"},
        mv = {1, 4, 1}
)
public class Hour12AndNotSetDialog extends ThreePickerDialogFragment {
    @NotNull
    public List<String> notSet;

    public Hour12AndNotSetDialog(@NotNull Context context) {
        super(context);
        this.notSet = CollectionsKt.mutableListOf(new String[]{context.getString(R.string.public_time_am), context.getString(R.string.public_time_pm), context.getString(R.string.public_time_unset)});
    }

    public final void setNotSet(@NotNull List<String> notSet) {
        this.notSet = notSet;
    }


    @NotNull
    public final List<String> getNotSet() {
        return this.notSet;
    }

    public final void set24Time(int hour, int min) {
        int period;
        int hourIndex = 0;
        if (hour >= 0) {
            if (hour > 12) {
                hourIndex = hour - 13;
            } else if (hour == 0) {
                hourIndex = 11;
            } else {
                hourIndex = hour - 1;
            }

            if (hour >= 12) {
                period = 1;
            } else {
                period = 0;
            }
        } else {
            period = 2;
        }

        if (period != 2) {
            this.setItems(this.notSet, this.getSecondItems(), this.getThirdItems());
        } else {
            this.setItems(this.notSet, new ArrayList(), new ArrayList());
        }

        this.setSelection(period, Integer.valueOf(hourIndex), Integer.valueOf(min));
        this.setOnTimeChangedListener(new ThreePickerDialogFragment.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int periodIndex, int hourPosition, int minutePosition) {
                if (periodIndex != 2) {
                    Hour12AndNotSetDialog.this.setItems(Hour12AndNotSetDialog.this.getNotSet(), Hour12AndNotSetDialog.this.getSecondItems(), Hour12AndNotSetDialog.this.getThirdItems());
                    Hour12AndNotSetDialog.this.setSelection(periodIndex, Integer.valueOf(hourPosition), Integer.valueOf(minutePosition));
                } else {
                    Hour12AndNotSetDialog.this.setItems(Hour12AndNotSetDialog.this.getNotSet(), new ArrayList(), new ArrayList());
                }

            }
        });
    }

    public final void setOn24TimeHourListener(@NotNull final Function3<? super Pair<String, Integer>, ? super Pair<String, Integer>, ? super Pair<String, Integer>, Unit> hour12listener) {
        this.setOnPickedListener(new ThreePickerDialogFragment.OnPickedListener() {
            @Override
            public void onPicked(@Nullable Pair<String, Integer> period, @Nullable Pair<String, Integer> hourItem, @Nullable Pair<String, Integer> minuteItem) {
                Hour12AndNotSetDialog.this.dismiss();
                if (period != null && period.getSecond().intValue() == 2) {
                    hour12listener.invoke(period, null, null);
                } else {
                    int hourIndex = 0;
                    int hour;
                    if (period != null && period.getSecond().intValue() == 1) {
                        if (hourItem != null) {
                            Integer value = hourItem.getSecond();
                            if (value != null) {
                                hourIndex = value;
                            }
                        }
                        hour = hourIndex + 13;
                        if (hour == 24) {
                            hour = 12;
                        }
                    } else {
                        Integer value;
                        int index;
                        if (hourItem != null && (value = hourItem.getSecond()) != null) {
                            index = value;
                        } else {
                            index = 0;
                        }
                        hour = index + 1;
                        if (hour == 12) {
                            hour = 0;
                        }
                    }

                    if (minuteItem != null) {
                        Integer minuteValue = minuteItem.getSecond();
                    }

                    hour12listener.invoke(period, TuplesKt.to(String.valueOf(hour), Integer.valueOf(hour)), minuteItem);
                }

            }
        });
    }
}
