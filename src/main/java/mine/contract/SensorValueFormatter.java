/*
 * Formats sensor readings for display in the unit the user chose. It reads that choice from
 * SensorUnitPreferences afresh on every call and hands the number to the matching UnitConverter
 * method. Each reading has two variants, and the Alt ones call the converter's Label methods
 * instead.
 */
package mine.contract;

import app.crypto.UnitConverter;

public class SensorValueFormatter {
    
    public static String formatPressure(double pressureValue) {
        // Pressure code 0 is the kPa choice, so a 0 sends the value through mmHgToKpa and a 1
        // through toMmHg.
        return SensorUnitPreferences.getInstance().getPressureUnit() == 0 ? UnitConverter.mmHgToKpa(pressureValue) : UnitConverter.toMmHg(pressureValue);
    }

    public static String formatPressureAlt(double pressureValue) {
        return SensorUnitPreferences.getInstance().getPressureUnit() == 0 ? UnitConverter.mmHgToKpaLabel(pressureValue) :UnitConverter.toMmHgLabel(pressureValue);
    }

    public static String formatTemperature(double temperatureValue) {
        return SensorUnitPreferences.getInstance().isTemperatureCelsius() ? UnitConverter.fahrenheitToCelsius(temperatureValue) : UnitConverter.toFahrenheit(temperatureValue) ;
    }

    public static String formatTemperatureAlt(double temperatureValue) {
        return SensorUnitPreferences.getInstance().isTemperatureCelsius() ? UnitConverter.toCelsiusLabel(temperatureValue) : UnitConverter.toFahrenheitLabel(temperatureValue);
    }

    public static String formatTvoc(double tvocValue) {
        // TVOC code 0 goes through ppbToMgPerM3, and code 1 goes through mgPerM3ToPpb.
        return SensorUnitPreferences.getInstance().getTvocUnit() == 0 ? UnitConverter.ppbToMgPerM3(tvocValue) : SensorUnitKeys.emptyValue + UnitConverter.mgPerM3ToPpb(tvocValue);
    }

    public static String formatTvocAlt(double tvocValue) {
        return SensorUnitPreferences.getInstance().getTvocUnit() == 0 ? UnitConverter.ppbToMgPerM3Label(tvocValue) : SensorUnitKeys.emptyValue + UnitConverter.toPpbLabel(tvocValue);
    }
}
