/*
 * Condition picker dialog with three wheels: a two-entry name wheel (temperature, humidity), a
 * comparison wheel with <, = and >, and a value wheel. The value wheel shows either the caller's
 * temperature list or its humidity list. Selecting a name swaps the value wheel's adapter and
 * resets it to the first value. Confirming reports the three selected indexes, not the values, so
 * the caller maps them back through its own lists.
 */
package picker.dialog;

import android.content.Context;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import picker.wheel.ArrayWheelAdapter;
import picker.wheel.ItemSelectedListener;
import picker.wheel.WheelAdapter;

public class HumiturePicker extends BasePicker {
    public WheelView nameWheel;
    public WheelView conditionWheel;
    public WheelView valueWheel;

    public List<Integer> temperatures;
    public List<Integer> humidities;

    public WheelAdapter<Integer> temperatureAdapter;
    public WheelAdapter<Integer> humidityAdapter;

    public HumitureListener listener;

    /**
     * The lists are stored before initWheels wraps them in adapters. The adapters keep them by
     * reference, so later changes to the caller's lists show in the wheel.
     */
    public HumiturePicker(Context context, String title, boolean cancelable, List<Integer> temperatures, List<Integer> humidities) {
        super(context, title, cancelable);
        this.temperatures = temperatures;
        this.humidities = humidities;
        initWheels();

    }

    public HumiturePicker(Context context, String title, List<Integer> temperatures, List<Integer> humidities){
        this(context, title, true, temperatures, humidities);
    }

    public HumiturePicker(Context context, List<Integer> temperatures, List<Integer> humidities){
        this(context, "", temperatures, humidities);
    }

    private void initWheels() {
        nameWheel = dialog.findViewById(R.id.wheel_view_name);
        nameWheel.setCyclic(false);
        conditionWheel = dialog.findViewById(R.id.wheel_view_condition);
        conditionWheel.setCyclic(false);
        valueWheel = dialog.findViewById(R.id.wheel_view_value);
        valueWheel.setCyclic(false);

        List<String> names = new ArrayList<>();
        names.add(context.getResources().getString(R.string.camera_temperature));
        names.add(context.getResources().getString(R.string.camera_humidity));
        nameWheel.setAdapter(new ArrayWheelAdapter<>(names));

        List<String> conditions = new ArrayList<>();
        conditions.add("<");
        conditions.add("=");
        conditions.add(">");
        conditionWheel.setAdapter(new ArrayWheelAdapter<>(conditions));

        temperatureAdapter = new ArrayWheelAdapter<>(temperatures);
        humidityAdapter = new ArrayWheelAdapter<>(humidities);
        // Index 0 is temperature and 1 is humidity, matching the order the names were added.
        // Resetting to item 0 keeps the value index valid for the new, possibly shorter, list.
        nameWheel.setOnItemSelectedListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(index == 0){
                    valueWheel.setAdapter(temperatureAdapter);
                    valueWheel.setCurrentItem(0);
                }else if(index == 1){
                    valueWheel.setAdapter(humidityAdapter);
                    valueWheel.setCurrentItem(0);
                }
            }
        });
        // Starts with the temperature values, the list that belongs to name index 0.
        valueWheel.setAdapter(temperatureAdapter);

    }

    @Override
    public void onConfirm() {
        if(listener != null){
            // valueIndex points into the temperature list when nameIndex is 0 and into the
            // humidity list when it is 1.
            listener.onValuesSelected(nameWheel.getCurrentItem(), conditionWheel.getCurrentItem(), valueWheel.getCurrentItem());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_layout_humiture_picker;
    }

    public void setListener(HumitureListener listener){
        this.listener = listener;
    }

    public interface HumitureListener{
        void onValuesSelected(int nameIndex, int conditionIndex, int valueIndex);
    }

}
