/*
 * Shows three wheels for picking a sensor condition: a name wheel with temperature and humidity, a
 * comparison wheel with "<", "=" and ">", and a value wheel whose list follows the name wheel. The
 * constructors chain to the five-argument one, which stores both value lists and then builds the
 * wheels around them. Picking a name swaps the value wheel's adapter and resets it to its first
 * entry. On confirm, the listener gets the three current positions rather than the values
 * themselves.
 */
package app.ui.picker;

import android.content.Context;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import ui.wheel.ListWheelAdapter;
import ui.wheel.WheelAdapter;
import ui.wheel.WheelItemSelectedListener;

public class ConditionPickerDialog extends BasePickerDialog {

    public WheelView nameWheel;

    public WheelView conditionWheel;

    public WheelView valueWheel;

    public WheelAdapter<Integer> temperatureAdapter;

    public WheelAdapter<Integer> humidityAdapter;

    public ConditionConfirmListener confirmListener;

    public List<Integer> temperatures;
    public List<Integer> humidities;

    public ConditionPickerDialog(Context context, List<Integer> temperatures, List<Integer> humidities) {
        this(context, "", temperatures, humidities);
    }

    public ConditionPickerDialog(Context context, String title, List<Integer> temperatures, List<Integer> humidities) {
        this(context, title, true, temperatures, humidities);
    }

    public ConditionPickerDialog(Context context, String title, boolean isCancel, List<Integer> temperatures, List<Integer> humidities){
        super(context, title, isCancel);
        this.temperatures = temperatures;
        this.humidities = humidities;
        // The lists must be stored before this call, because initWheels wraps them in adapters. A
        // null list would give adapters that throw on their first size lookup.
        initWheels();
    }

    private void initWheels(){
        nameWheel = dialog.findViewById(R.id.wheel_view_name);
        nameWheel.setCyclic(false);
        conditionWheel = dialog.findViewById(R.id.wheel_view_condition);
        conditionWheel.setCyclic(false);
        valueWheel = dialog.findViewById(R.id.wheel_view_value);
        valueWheel.setCyclic(false);
        List<String> names = new ArrayList<>();
        names.add(context.getResources().getString(R.string.temperature));
        names.add(context.getResources().getString(R.string.humidity));
        nameWheel.setAdapter(new ListWheelAdapter<>(names));
        List<String> conditions = new ArrayList<>();
        conditions.add("<");
        conditions.add("=");
        conditions.add(">");
        conditionWheel.setAdapter(new ListWheelAdapter<>(conditions));
        // ListWheelAdapter keeps the list by reference, so later edits to the caller's temperature
        // or humidity list show up in the value wheel.
        temperatureAdapter = new ListWheelAdapter<>(temperatures);
        humidityAdapter = new ListWheelAdapter<>(humidities);
        nameWheel.setOnItemSelectedListener(new WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Positions 0 and 1 follow the order the names were added. Any other position
                // leaves the current value adapter in place.
                if (position == 0){
                    valueWheel.setAdapter(temperatureAdapter);
                    valueWheel.setCurrentItem(0);
                }else if (position == 1){
                    valueWheel.setAdapter(humidityAdapter);
                    valueWheel.setCurrentItem(0);
                }
            }
        });
        // Starts with temperatures to match the first name entry.
        valueWheel.setAdapter(temperatureAdapter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_humiture_picker;
    }

    @Override
    public void onConfirm() {
        if (confirmListener != null){
            // The condition position maps to "<", "=" or ">" as 0, 1 or 2. The value position
            // indexes whichever list is shown. For example, name 1 with value 3 means
            // humidities.get(3).
            confirmListener.onConfirm(nameWheel.getCurrentItem(),
                    conditionWheel.getCurrentItem(),
                    valueWheel.getCurrentItem());
        }
    }

    public void setOnConfirmListener(ConditionConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConditionConfirmListener {
        void onConfirm(int namePosition, int condition, int value);
    }
}
