package commonui.dialog.edit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drabevan.commonui.R;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import ui.wheel.ListWheelAdapter;

/**
 * A bottom dialog with three wheels for picking a time: the first wheel's items are given by the
 * caller (e.g. AM/PM), the second shows the hours 1-12 and the third the minutes 00-59 unless
 * setItems gives other lists. Every settled wheel reports the three positions to the time-changed
 * listener; the confirm button hands each wheel's (text, index) to the picked listener, null for
 * an empty wheel.
 */
public class ThreePickerDialogFragment extends Dialog {

    public interface OnTimeChangedListener {
        void onTimeChanged(int firstIndex, int secondIndex, int thirdIndex);
    }

    public interface OnPickedListener {
        void onPicked(Pair<String, Integer> first, Pair<String, Integer> second, Pair<String, Integer> third);
    }

    public final List<String> secondItems = new ArrayList<>();
    public final List<String> thirdItems = new ArrayList<>();
    public List<String> firstShown = new ArrayList<>();
    public List<String> secondShown = new ArrayList<>();
    public List<String> thirdShown = new ArrayList<>();

    public WheelView firstWheel;
    public WheelView secondWheel;
    public WheelView thirdWheel;

    public OnTimeChangedListener onTimeChangedListener;
    public OnPickedListener onPickedListener;

    public ThreePickerDialogFragment(Context context) {
        super(context, R.style.publicPickerDialog);
        for (int hour = 1; hour <= 12; hour++) {
            secondItems.add(String.valueOf(hour));
        }
        for (int minute = 0; minute < 60; minute++) {
            thirdItems.add(String.format(Locale.getDefault(), "%02d", minute));
        }
        View view = LayoutInflater.from(context).inflate(R.layout.public_layout_three_picker, null);
        firstWheel = view.findViewById(R.id.wheel_view_first);
        secondWheel = view.findViewById(R.id.wheel_view_second);
        thirdWheel = view.findViewById(R.id.wheel_view_third);
        firstWheel.setCyclic(false);
        firstWheel.setOnItemSelectedListener(position -> notifyTimeChanged());
        secondWheel.setOnItemSelectedListener(position -> notifyTimeChanged());
        thirdWheel.setOnItemSelectedListener(position -> notifyTimeChanged());
        view.findViewById(R.id.tv_dialog_left).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_right).setOnClickListener(v -> {
            if (onPickedListener != null) {
                onPickedListener.onPicked(picked(firstWheel, firstShown), picked(secondWheel, secondShown), picked(thirdWheel, thirdShown));
            } else {
                dismiss();
            }
        });
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(params);
        }
    }

    /**
     * The hours 1-12 of the second wheel.
     */
    public List<String> getSecondItems() {
        return secondItems;
    }

    /**
     * The minutes 00-59 of the third wheel.
     */
    public List<String> getThirdItems() {
        return thirdItems;
    }

    /**
     * Shows the lists on the three wheels; an empty list leaves its wheel empty.
     */
    public void setItems(List<String> first, List<String> second, List<String> third) {
        firstShown = first;
        secondShown = second;
        thirdShown = third;
        firstWheel.setAdapter(new ListWheelAdapter<>(first));
        secondWheel.setAdapter(new ListWheelAdapter<>(second));
        thirdWheel.setAdapter(new ListWheelAdapter<>(third));
    }

    /**
     * Turns the wheels to the positions; a null position leaves that wheel where it is.
     */
    public void setSelection(int first, Integer second, Integer third) {
        firstWheel.setCurrentItem(first);
        if (second != null) {
            secondWheel.setCurrentItem(second);
        }
        if (third != null) {
            thirdWheel.setCurrentItem(third);
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        this.onTimeChangedListener = listener;
    }

    public void setOnPickedListener(OnPickedListener listener) {
        this.onPickedListener = listener;
    }

    private void notifyTimeChanged() {
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(firstWheel.getCurrentItem(), secondWheel.getCurrentItem(), thirdWheel.getCurrentItem());
        }
    }

    private static Pair<String, Integer> picked(WheelView wheel, List<String> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        int index = wheel.getCurrentItem();
        return new Pair<>(items.get(index), index);
    }
}
