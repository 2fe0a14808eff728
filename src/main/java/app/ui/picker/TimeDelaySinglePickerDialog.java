/*
 * Offers a fixed-choice delay picker on one wheel, labelled with the seconds string, and hands the
 * chosen string to a listener on confirm. The wheel is looked up lazily from dialog, so the
 * constructor and each setter that touches the wheel first check that dialog exists. list starts
 * as 5, 15, 30 and 60; setList replaces its contents and gives the wheel a new adapter over it.
 * selectedStr positions the wheel only during construction, and the confirmed value comes from the
 * wheel's current position rather than from selectedStr.
 */
package app.ui.picker;

import android.content.Context;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.wheel.ListWheelAdapter;

public final class TimeDelaySinglePickerDialog extends PickerDialog {

    public interface OnTimePickListener {
        void onTimePick(@Nullable String time);
    }

    @Nullable
    public String selectedStr;
    public String label;
    /**
     * These are the default choices, and the wheel position indexes this list, so its order is the
     * order shown.
     */
    public final ArrayList<String> list = CollectionsKt.arrayListOf(new String[]{"5", "15", "30", "60"});
    public OnTimePickListener onTimePickListener;

    /**
     * The wheel is found on first access only, so dialog must be set by then; every later call
     * reuses the same view.
     */
    public final Lazy wheelViewLazy = LazyKt.lazy(new Function0<WheelView>() {
        @Override
        public WheelView invoke() {
            return (WheelView) dialog.findViewById(R.id.wheel_picker);
        }
    });

    private WheelView getWheelView() {
        return (WheelView) wheelViewLazy.getValue();
    }

    public TimeDelaySinglePickerDialog(@NotNull Context context,
                                       @Nullable String title,
                                       @Nullable String selectedStr) {
        // This constructor always passes false for cancelable.
        super(context, title, false);
        this.selectedStr = selectedStr;
        if (dialog != null) {
            // When the base class left dialog null, both the label and the wheel set-up are
            // skipped.
            label = dialog.getContext().getString(R.string.seconds);
            initView();
        }
    }

    private void initView() {
        getWheelView().setLabel(label);
        getWheelView().setAdapter(new ListWheelAdapter<String>(list));
        getWheelView().setCyclic(false);
        // A null or empty selection leaves the wheel at its default. A value not found in list
        // makes indexOf return -1, which is passed to the wheel unchanged.
        if (!(selectedStr == null || selectedStr.length() == 0)) {
            WheelView wheelView = getWheelView();
            ArrayList<String> arrayList = list;
            if (selectedStr == null) {
                throw new NullPointerException();
            }
            wheelView.setCurrentItem(arrayList.indexOf(selectedStr));
        }
    }

    @Override
    public void onConfirm() {
        if (onTimePickListener != null) {
            OnTimePickListener pickListener = onTimePickListener;
            if (pickListener == null) {
                throw new NullPointerException();
            }
            ArrayList<String> arrayList = list;
            if (arrayList == null) {
                throw new NullPointerException();
            }
            WheelView wheelView = getWheelView();
            if (wheelView == null) {
                throw new NullPointerException();
            }
            // The wheel position is used as an index; a position outside the list, such as on
            // the empty list after dismiss, reports nothing.
            int index = wheelView.getCurrentItem();
            if (index < 0 || index >= arrayList.size()) {
                return;
            }
            pickListener.onTimePick(arrayList.get(index));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Once list is cleared, setList has to refill it before the wheel can show choices again.
        list.clear();
    }


    /**
     * Bit 2 nulls the title and bit 4 nulls the selection, e.g. mask = 6 passes null for both.
     */
    public TimeDelaySinglePickerDialog(Context context, String title, String selectedStr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, ((mask & 2) != 0 ? null : title), ((mask & 4) != 0 ? null : selectedStr));
    }

    @Override
    public int centerViewResId() {
        return R.layout.layout_single_time_delay_picker;
    }

    /**
     * Moves the wheel to the matching entry, so "30" goes to position 2 with the default list;
     * selectedStr itself is not updated.
     */
    public final void setSelectedIndex(@Nullable String selectStr) {
        if (dialog == null) {
            return;
        }
        if (selectStr == null || selectStr.length() == 0) {
            return;
        }
        WheelView wheelView = getWheelView();
        wheelView.setCurrentItem(list.indexOf(selectStr));
    }

    @Nullable
    public final String getSelectedStr() {
        return selectedStr;
    }

    /**
     * Only stores the value; the wheel is positioned from it just once, in initView during
     * construction.
     */
    public final void setSelectedStr(@Nullable String selectedStr) {
        this.selectedStr = selectedStr;
    }

    public final void setOnTimePickListener(@Nullable OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    /**
     * A null label is not stored in the field but is still passed to the wheel.
     */
    public final void setLabel(@Nullable String label) {
        if (dialog == null)
            return;
        if (label != null) {
            this.label = label;
        }
        getWheelView().setLabel(label);
    }

    public final void setList(@Nullable List<String> items) {
        if (dialog == null)
            return;
        // Null or empty input keeps the current choices and the current adapter.
        if (items == null || items.isEmpty()) {
            return;
        }
        list.clear();
        list.addAll(items);
        WheelView wheelView = getWheelView();
        // The adapter wraps list, so the wheel shows the same values that confirm reads.
        wheelView.setAdapter(new ListWheelAdapter<String>(list));
    }
}
