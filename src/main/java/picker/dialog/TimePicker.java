/*
 * Builds a two- or three-wheel dialog for picking time parts, with the wheel contents and labels
 * chosen by mode at construction. initValues fills the three string lists first, then initWheels
 * binds the wheels, sets labels, gravity and visibility per mode, and wraps each list in an
 * ArrayWheelAdapter. The range and value setters change those lists, and the index setters move
 * the wheels. On confirm, every listener that is set receives the strings or positions under the
 * wheels. dismiss2 empties the first two lists after the base dismissal.
 */
package picker.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.ui.dialog.wheel.WheelView;

import picker.wheel.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picker to select time(such as hour, minute, second)
 * Default mode is minute and second.
 */
public class TimePicker extends BasePicker{
    /**
     * Default mode: DEFAULT, 分-秒
     */
    public static final int MODE_DEFAULT = 0x00;

    /**
     * 时-分
     */
    public static final int MODE_HOUR_MINUTE = 0x01;

    /**
     * 分-秒-毫秒
     */
    public static final int MODE_MINUTE_SECOND_MILLI = 0x02;

    /**
     * 自定义
     */
    public static final int MODE_CUSTOM = 0x03;

    public interface SingleValueListener {
        void onSelected(String first);
    }

    public interface TwoValueListener {
        void onTwoSelected(String first, String second);
    }

    public interface ThreeValueListener {
        void onThreeSelected(String first, String second, String third);
    }

    public interface PairIndexListener{
        void onPairSelected(int indexFirst, int indexSecond);
    }

    /**
     * Any combination may be set, and onConfirm calls every one that is not null.
     */
    public SingleValueListener singleValueListener;
    public TwoValueListener twoValueListener;
    public PairIndexListener pairIndexListener;
    public ThreeValueListener threeValueListener;

    public WheelView firstWheel, secondWheel,thirdWheel;
    public List<String> firstValues = new ArrayList<>();
    public List<String> secondValues = new ArrayList<>();
    public List<String> thirdValues = new ArrayList<>();
    /**
     * These record the values last passed to the index setters; onConfirm reads the wheels, not
     * these fields. thirdIndex holds the raw millisecond value.
     */
    public int firstIndex, secondIndex,thirdIndex;

    public String label;

    /**
     * Stays 0 (MODE_DEFAULT) when a constructor without a mode is used, and is read only by
     * initValues and initWheels during construction.
     */
    public int mode;

    public void setSecondRange(int start, int end){
        // Accepts only 0 ≤ start ≤ end ≤ 60, otherwise the list is left unchanged; for example
        // (58, 60) gives "58", "59", "60".
        if(start <= end && start >= 0 && end <= 60){
            secondValues.clear();
            while (start <= end){
                secondValues.add(String.format(Locale.getDefault(), "%02d", start));
                start ++;
            }
        }
    }

    public TimePicker(Context context){
        this(context, "");
    }

    public TimePicker(Context context, int mode){
        this(context, "", true, mode);
    }

    public void setThirdIndex(int thirdIndex) {
        this.thirdIndex = thirdIndex;
        // Takes milliseconds and divides by 100 to get a wheel position: 300 selects position 3,
        // whose entry is "300", and 250 truncates to position 2, or "200".
        thirdWheel.setCurrentItem(thirdIndex/100);
    }
    public void setFirstIndex(int firstIndex) {
        // Out-of-range indexes are ignored, leaving both the field and the wheel unchanged.
        if(firstIndex>=0 && firstIndex<firstValues.size()) {
            this.firstIndex = firstIndex;
            firstWheel.setCurrentItem(firstIndex);
        }
    }

    public void setSecondIndex(int secondIndex) {
        // No range check here; the value goes to the field and the wheel as given.
        this.secondIndex = secondIndex;
        secondWheel.setCurrentItem(secondIndex);
    }


    public void setFirstValues(List<String> firstValues, String label) {
        // The list is cleared before copying, so a null argument leaves the first wheel's list
        // empty.
        this.firstValues.clear();
        if (firstValues != null) {
            this.firstValues.addAll(firstValues);
        }
    }

    public TimePicker(Context context, String title){
        this(context, title, true);
    }

    public void setFirstRange(int start, int end){
        // Same bounds as setSecondRange: only 0 ≤ start ≤ end ≤ 60 replaces the list, one
        // zero-padded entry per value.
        if(start <= end && start >= 0 && end <= 60){
            firstValues.clear();
            while (start <= end){
                firstValues.add(String.format(Locale.getDefault(), "%02d", start));
                start ++;
            }
        }
    }

    public TimePicker(Context context, String title, boolean useWeight){
        super(context, title, useWeight);
        // Values are built before the wheels because initWheels wraps these lists in adapters.
        // This constructor does not set mode, so it stays MODE_DEFAULT.
        initValues();
        initWheels();
    }

    public TimePicker(Context context, String title, boolean useWeight, int mode){
        super(context, title, useWeight);
        // mode has to be assigned before initValues and initWheels, since both branch on it.
        this.mode = mode;
        initValues();
        initWheels();
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_layout_time_picker;
    }

    private void initValues(){
        // The hour wheel gets 24 entries, "00" to "23", and the minute wheel gets 60 entries, "00"
        // to "59".
        if(mode == MODE_HOUR_MINUTE){
            for (int i = 0; i < 24; i++) {
                firstValues.add(String.format(Locale.getDefault(), "%02d", i));
            }

            for (int i = 0; i < 60; i++) {
                secondValues.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }else if(mode == MODE_MINUTE_SECOND_MILLI){
            for (int i = 0; i < 60; i++) {
                firstValues.add(String.format(Locale.getDefault(), "%02d", i));
            }
            for (int i = 0; i < 60; i++) {
                secondValues.add(String.format(Locale.getDefault(), "%02d", i));
            }
            // Ten entries from 0 to 900 in steps of 100; the first is written as "000" to match
            // the three-digit width of the others.
            for (int i = 0; i < 10; i++) {
                if(i==0) thirdValues.add(String.format(Locale.getDefault(), "0%02d", i*100));
                else thirdValues.add(String.format(Locale.getDefault(), "%02d", i*100));
            }
        }else if(mode != MODE_CUSTOM){
            for (int i = 0; i < 60; i++) {
                firstValues.add(String.format(Locale.getDefault(), "%02d", i));
                secondValues.add(String.format(Locale.getDefault(), "%02d", i));
            }
        }

    }

    private void initWheels(){
        firstWheel = view.findViewById(R.id.wheel_view_first);
        secondWheel = view.findViewById(R.id.wheel_view_second);
        thirdWheel = view.findViewById(R.id.wheel_view_third);

        // The third wheel is shown only in the millisecond mode and hidden in custom mode; in the
        // other modes its visibility is left as the layout defines it.
        if(mode == MODE_HOUR_MINUTE){
            firstWheel.setLabel(context.getResources().getString(R.string.camera_hour));
            secondWheel.setLabel(context.getResources().getString(R.string.camera_minutes));
        }else if(mode == MODE_MINUTE_SECOND_MILLI){
            firstWheel.setLabel(context.getResources().getString(R.string.camera_minutes));
            secondWheel.setLabel(context.getResources().getString(R.string.camera_seconds));
            firstWheel.setGravity(Gravity.RIGHT);
            secondWheel.setGravity(Gravity.RIGHT);
            thirdWheel.setGravity(Gravity.RIGHT);
            thirdWheel.setVisibility(View.VISIBLE);
            thirdWheel.setLabel(context.getResources().getString(R.string.camera_device_dynamic_millisecond));
        }else if(mode == MODE_CUSTOM) {
            firstWheel.setVisibility(View.VISIBLE);
            firstWheel.setLabel(label);
            firstWheel.setGravity(Gravity.CENTER);
            // Custom mode uses only the first wheel, centred, so the other two are removed from
            // the layout.
            secondWheel.setVisibility(View.GONE);
            thirdWheel.setVisibility(View.GONE);
        }else{
            firstWheel.setLabel(context.getResources().getString(R.string.camera_minutes));
            secondWheel.setLabel(context.getResources().getString(R.string.camera_seconds));
        }
        // Each adapter wraps the matching list built by initValues.
        firstWheel.setAdapter(new ArrayWheelAdapter<>(firstValues));
        secondWheel.setAdapter(new ArrayWheelAdapter<>(secondValues));
        thirdWheel.setAdapter(new ArrayWheelAdapter<>(thirdValues));
    }

    @Override
    public void onConfirm() {
        // Each wheel's current position indexes its list directly. The three-value listener relies
        // on thirdValues, which only MODE_MINUTE_SECOND_MILLI fills.
        if(singleValueListener!=null){
            singleValueListener.onSelected(firstValues.get(firstWheel.getCurrentItem()));
        }

        if(twoValueListener!=null){
            twoValueListener.onTwoSelected(firstValues.get(firstWheel.getCurrentItem()), secondValues.get(secondWheel.getCurrentItem()));
        }

        if(pairIndexListener!=null){
            pairIndexListener.onPairSelected(firstWheel.getCurrentItem(), secondWheel.getCurrentItem());
        }

        if(threeValueListener != null){
            threeValueListener.onThreeSelected(firstValues.get(firstWheel.getCurrentItem()), secondValues.get(secondWheel.getCurrentItem()),thirdValues.get(thirdWheel.getCurrentItem()));
        }
    }

    @Override
    public void dismiss2(){
        super.dismiss2();
        // Only the first and second lists are emptied here; thirdValues keeps its entries.
        if(firstValues!=null) {
            firstValues.clear();
        }

        if(secondValues != null) {
            secondValues.clear();
        }
    }

    public void setFirstIndexUnchecked(int firstIndex){
        // Uses the same bounds check as setFirstIndex.
        if(firstIndex>=0 && firstIndex<firstValues.size()) {
            this.firstIndex = firstIndex;
            firstWheel.setCurrentItem(firstIndex);
        }
    }

    public void setSecondIndexUnchecked(int secondIndex) {
        // Stores the value and moves the wheel without any range check.
        this.secondIndex = secondIndex;
        secondWheel.setCurrentItem(secondIndex);
    }

    public void setSingleValueListener(SingleValueListener listener){
        this.singleValueListener = listener;
    }

    public void setTwoValueListener(TwoValueListener listener){
        this.twoValueListener = listener;
    }

    public void setThreeValueListener(ThreeValueListener listener){
        this.threeValueListener = listener;
    }
}
