/*
 * Builds a two- or three-wheel time picker whose wheel contents and labels depend on mode, and
 * reports the chosen values on confirm. initData fills the three string lists for the mode, and
 * initViews attaches a list adapter to each wheel. Both rely on mode and showMillis being set
 * first, which the constructors do before calling them. onConfirm uses the wheels' current
 * positions as indexes into those same lists and calls the pair, index-pair and triple listeners
 * in that order when they are set. dismiss empties the lists and rebuilds them with initData, so a
 * reused dialog starts again from the mode's defaults.
 */
package app.ui.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.drabevan.external.R;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ui.wheel.ListWheelAdapter;
import ui.wheel.WheelItemSelectedListener;

public class TimePickerDialog extends PickerDialog {
    /**
     * initData and initViews read these mode values. MODE_SECOND_MILLIS gets the same 00 to 59
     * lists as MODE_DEFAULT and differs only in its labels.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_HOUR_MINUTE = 1;
    public static final int MODE_MINUTE_SECOND_MILLIS = 2;
    public static final int MODE_SECOND_MILLIS = 3;

    public WheelView firstWheel;
    public WheelView secondWheel;
    public WheelView thirdWheel;

    public List<String> firstItems = new ArrayList<>();
    public List<String> secondItems = new ArrayList<>();
    public List<String> thirdItems = new ArrayList<>();

    /**
     * These hold the last indexes passed to the index setters; onConfirm reads the wheels instead
     * of these fields.
     */
    public int firstIndex;
    public int secondIndex;
    public int thirdIndex;

    public OnPairPickListener onPairPickListener;
    public OnTriplePickListener onTriplePickListener;
    public OnIndexPairPickListener onIndexPairPickListener;
    /**
     * 默认为普通时间（分钟——秒）选择，当 mode 为 HOUR_MINUTE 时，为时间段选择（小时——分钟）
     */
    public int mode;
    /**
     * Stored so that initViews can skip the hour and minute labels in MODE_HOUR_MINUTE; the
     * six-argument constructor also forwards it to the base class.
     */
    public boolean showMillis;

    public TimePickerDialog(Context context) {
        this(context, "");
    }

    public TimePickerDialog(Context context, int mode) {
        // Chains with cancelable true and layoutId 0.
        this(context, "", true, mode, 0);
    }

    public TimePickerDialog(Context context, String title) {
        this(context, title, true);
    }

    public TimePickerDialog(Context context, String title, boolean cancelable) {
        // mode is never assigned on this path and stays 0, so these constructors build the minute
        // and second lists.
        super(context, title, cancelable);
        initData();
        initViews();
    }

    public TimePickerDialog(Context context, String title, boolean cancelable, int mode, int layoutId) {
        super(context, title, cancelable, layoutId);
        this.mode = mode;
        initData();
        initViews();
    }

    public TimePickerDialog(Context context, String title, boolean cancelable, int mode, int layoutId,
                            boolean showMillis) {
        super(context, title, cancelable, layoutId, showMillis);
        this.mode = mode;
        this.showMillis = showMillis;
        initData();
        initViews();
    }

    private void initData() {
        // initData only appends, so the lists must be empty first; dismiss clears them before
        // calling it again.
        if (mode == MODE_HOUR_MINUTE) {
            for (int i = 0; i < 24; i++) {
                firstItems.add(String.format(Locale.getDefault(), "%02d", i));
            }
            for (int i = 0; i < 60; i++) {
                secondItems.add(String.format(Locale.getDefault(), "%02d", i));
            }
        } else if (mode == MODE_MINUTE_SECOND_MILLIS) {
            for (int i = 0; i < 60; i++) {
                firstItems.add(String.format(Locale.getDefault(), "%02d", i));
                secondItems.add(String.format(Locale.getDefault(), "%02d", i));
            }

            // Builds ten millisecond steps. For i = 0 the extra leading zero yields "000", and i =
            // 3 yields "300", so the entries run "000", "100" and so on up to "900".
            for (int i = 0; i <= 9; i++) {
                if (i == 0) {
                    thirdItems.add(String.format(Locale.getDefault(), "0%02d", i * 100));
                } else {
                    thirdItems.add(String.format(Locale.getDefault(), "%02d", i * 100));
                }

            }

        } else {
            // MODE_DEFAULT, MODE_SECOND_MILLIS and any other value get 00 to 59 on both wheels and
            // leave thirdItems empty.
            for (int i = 0; i < 60; i++) {
                firstItems.add(String.format(Locale.getDefault(), "%02d", i));
                secondItems.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }
    }

    @Override
    public int centerViewResId() {
        return com.evririo.aqara.R.layout.layout_time_picker;
    }

    private void initViews() {
        // These lookups need dialog, so initViews runs only after super(...).
        firstWheel = dialog.findViewById(R.id.wheel_view_first);
        secondWheel = dialog.findViewById(R.id.wheel_view_second);
        thirdWheel = dialog.findViewById(com.evririo.aqara.R.id.wheel_view_third);

        if (mode == MODE_HOUR_MINUTE) {
            // With showMillis set, the hour and minute labels are left unset.
            if (!showMillis) {
                firstWheel.setLabel(context.getResources().getString(com.evririo.aqara.R.string.hour));
                secondWheel.setLabel(context.getResources().getString(com.evririo.aqara.R.string.minutes));
            }

        } else if (mode == MODE_MINUTE_SECOND_MILLIS) {
            firstWheel.setLabel(context.getResources().getString(com.evririo.aqara.R.string.minutes));
            secondWheel.setLabel(context.getResources().getString(com.evririo.aqara.R.string.seconds));
            firstWheel.setGravity(Gravity.RIGHT);
            secondWheel.setGravity(Gravity.RIGHT);
            thirdWheel.setGravity(Gravity.RIGHT);
            // Only this mode makes the third wheel visible; in the other modes it still gets an
            // adapter, over an empty list.
            thirdWheel.setVisibility(View.VISIBLE);
            thirdWheel.setLabel(context.getResources().getString(com.evririo.aqara.R.string.device_dynamic_millisecond));
        } else if (mode == MODE_SECOND_MILLIS) {
            firstWheel.setLabel(context.getResources().getString(com.evririo.aqara.R.string.seconds));
            secondWheel.setLabel(context.getResources().getString(com.evririo.aqara.R.string.device_dynamic_millisecond));
        } else {
            firstWheel.setLabel(context.getResources().getString(com.evririo.aqara.R.string.minutes));
            secondWheel.setLabel(context.getResources().getString(com.evririo.aqara.R.string.seconds));
        }

        firstWheel.setAdapter(new ListWheelAdapter<String>(firstItems));
        secondWheel.setAdapter(new ListWheelAdapter<String>(secondItems));
        // Each adapter wraps the item list itself, the same list that onConfirm indexes into.
        thirdWheel.setAdapter(new ListWheelAdapter<String>(thirdItems));
    }

    /**
     * Null or empty input keeps the current items; otherwise the list is refilled and the wheel
     * gets a new adapter.
     */
    public void setFirstItems(List<String> tList) {
        if (tList != null && tList.size() > 0) {
            firstItems.clear();
            firstItems.addAll(tList);
            firstWheel.setAdapter(new ListWheelAdapter<String>(firstItems));
        }
    }

    public void setSecondItems(List<String> tList) {
        if (tList != null && tList.size() > 0) {
            secondItems.clear();
            secondItems.addAll(tList);
            secondWheel.setAdapter(new ListWheelAdapter<String>(secondItems));
        }
    }

    /**
     * Refills firstItems with zero-padded values from start to end inclusive, so 5 to 8 gives 05,
     * 06, 07 and 08. A start above end, a negative start or an end above 60 leaves the list
     * untouched, and no new adapter is set here.
     */
    public void setFirstRange(int start, int end) {
        if (start > end || start < 0 || end > 60) {
            return;
        }
        firstItems.clear();
        while (start <= end) {
            firstItems.add(String.format(Locale.getDefault(), "%02d", start));
            start++;
        }
    }
    public void setAllCyclic(boolean cyclic) {
        firstWheel.setCyclic(cyclic);
        secondWheel.setCyclic(cyclic);
        thirdWheel.setCyclic(cyclic);
    }

    /**
     * Applies the same rules and padding as setFirstRange, but to secondItems.
     */
    public void setSecondRange(int start, int end) {
        if (start > end || start < 0 || end > 60) {
            return;
        }
        secondItems.clear();
        while (start <= end) {
            secondItems.add(String.format(Locale.getDefault(), "%02d", start));
            start++;
        }
    }

    public void setOnFirstItemSelectedListener(WheelItemSelectedListener listener) {
        firstWheel.setOnItemSelectedListener(listener);
    }

    public void setFirstCyclic(boolean cyclic) {
        firstWheel.setCyclic(cyclic);
    }

    public void setSecondCyclic(boolean cyclic) {
        secondWheel.setCyclic(cyclic);
    }

    public void setThirdCyclic(boolean cyclic) {
        thirdWheel.setCyclic(cyclic);
    }

    public void setFirstIndex(int firstIndex) {
        // An out-of-range index is ignored, and both the field and the wheel stay unchanged.
        if (firstIndex >= 0 && firstIndex < firstItems.size()) {
            this.firstIndex = firstIndex;
            firstWheel.setCurrentItem(this.firstIndex);
        }
    }

    public void setFirstIndexAlt(int index) {
        if (index >= 0 && index < firstItems.size()) {
            this.firstIndex = index;
            firstWheel.setCurrentItem(this.firstIndex);
        }
    }

    public void setSecondIndex(int firstIndex) {
        // The value is stored and passed to the wheel without a range check.
        this.secondIndex = firstIndex;
        secondWheel.setCurrentItem(this.secondIndex);
    }

    public void setThirdIndex(int thirdIndex) {
        this.thirdIndex = thirdIndex;
        // Takes milliseconds and divides by 100 to get the wheel position. For example, 300 gives
        // position 3, the "300" entry, and 350 also gives 3.
        thirdWheel.setCurrentItem(this.thirdIndex / 100);
    }

    public void setSecondIndexAlt(int index) {
        this.secondIndex = index;
        secondWheel.setCurrentItem(this.secondIndex);
    }

    /**
     * Reads each list at the wheel's position; with an empty list this throws.
     */
    @Override
    public void onConfirm() {
        // Each listener reads the wheels separately, and every listener that is set fires in this
        // order.
        if (onPairPickListener != null) {
            onPairPickListener.onPairPick(firstItems.get(firstWheel.getCurrentItem()), secondItems.get(secondWheel.getCurrentItem()));
        }
        if (onIndexPairPickListener != null) {
            onIndexPairPickListener.onIndexPairPick(firstWheel.getCurrentItem(), secondWheel.getCurrentItem());
        }
        if (onTriplePickListener != null) {
            onTriplePickListener.onTriplePick(firstItems.get(firstWheel.getCurrentItem()), secondItems.get(secondWheel.getCurrentItem()), thirdItems.get(thirdWheel.getCurrentItem()));
        }
    }

    public void setOnPairPickListener(OnPairPickListener onPairPickListener) {
        this.onPairPickListener = onPairPickListener;
    }

    public void setOnTriplePickListener(OnTriplePickListener onTriplePickListener) {
        this.onTriplePickListener = onTriplePickListener;
    }

    public interface OnPairPickListener {
        void onPairPick(String first, String second);
    }

    public interface OnTriplePickListener {
        void onTriplePick(String first, String second, String third);
    }

    public interface OnIndexPairPickListener {
        void onIndexPairPick(int first, int second);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (firstItems != null) {
            firstItems.clear();
        }
        if (secondItems != null) {
            secondItems.clear();
        }
        // Clearing thirdItems as well lets initData refill every list for the current mode without
        // duplicates; the wheel positions are not reset here.
        thirdItems.clear();
        initData();
    }
}
