/*
 * Stored temperatures are hundredths of a degree Celsius; the celsius flag set at construction
 * picks whether format and formatAlt show them directly or in Fahrenheit, and parse rounds in the
 * shown unit before mapping back to hundredths.
 */
package app.chart.unit;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import app.device.util2.DateUtils3;

/**
 * 温度格式化器，需要区分华氏、摄氏
 */
public class TemperatureFormatter extends ValueFormatter implements UnitFormatter {

    public String suffix;
    public boolean celsius;//是否为摄氏

    public TemperatureFormatter(String unit,boolean isCelsius) {
        suffix = unit;
        celsius = isCelsius;
    }

    @Override
    public String format(float v) {
        if(celsius){
            return DateUtils3.formatValue(v/100f);
        }else{
            // Fahrenheit is C × 1.8 + 32: 2500 gives 25.0 °C, shown as 77.
            return DateUtils3.formatValue(v/100f*1.8f+32);
        }
    }

    @Override
    public String getAxisLabel(float v, AxisBase baseAxis) {
        return format(v)+suffix;
    }

    @Override
    public String formatAlt(float value) {
        if(celsius){
            return DateUtils3.formatValueAlt(value/100f);
        }else{
            return DateUtils3.formatValueAlt(value/100f * 1.8f + 32);
        }
    }

    @Override
    public float parse(double scaledValue) {
        if(celsius){
            return (float) DateUtils3.roundValueAlt(scaledValue/100)*100;
        }
        // Rounding happens in Fahrenheit and is then undone: 2510 gives 25.1 °C, 77.18 °F, which
        // roundValueAlt rounds; then 32 is subtracted, the result divided by 1.8 and multiplied by
        // 100.
        return (float)((DateUtils3.roundValueAlt(scaledValue/100 * 1.8 + 32)-32)/1.8 * 100);
    }
}
