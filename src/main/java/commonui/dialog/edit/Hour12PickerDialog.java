package commonui.dialog.edit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function3;

/**
 * A 12-hour time picker: the period wheel (the caller's AM/PM texts), the hours 1-12 and the
 * minutes. The listener gets each wheel's position with its value: the period's index, the hour
 * of the day (0-23) and the minute; the listener dismisses the dialog.
 */
public class Hour12PickerDialog extends ThreePickerDialogFragment {

    public List<String> periodItems = new ArrayList<>();

    public Hour12PickerDialog(Context context) {
        super(context);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setPeriodItems(List<String> items) {
        periodItems = items;
        setItems(periodItems, getSecondItems(), getThirdItems());
    }

    /**
     * Turns the wheels to the hour of the day (0-23) and the minute.
     */
    public void setTime(int hour, int minute) {
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        setSelection(hour >= 12 ? 1 : 0, hour12 - 1, minute);
    }

    public void setOnHour12Listener(Function3<IndexedValue<Integer>, IndexedValue<Integer>, IndexedValue<Integer>, Unit> listener) {
        setOnPickedListener((period, hourItem, minuteItem) -> {
            int periodIndex = period == null ? 0 : period.getSecond();
            int hourIndex = hourItem == null ? 0 : hourItem.getSecond();
            int minute = minuteItem == null ? 0 : minuteItem.getSecond();
            int hour12 = hourIndex + 1;
            int hour = periodIndex == 1 ? (hour12 == 12 ? 12 : hour12 + 12) : (hour12 == 12 ? 0 : hour12);
            listener.invoke(new IndexedValue<>(periodIndex, periodIndex), new IndexedValue<>(hourIndex, hour), new IndexedValue<>(minute, minute));
        });
    }
}
