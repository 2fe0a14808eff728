/*
 * Holds the preference keys for the temperature, TVOC and pressure unit choices, and the unit
 * symbols stored under them.
 */
package mine.contract;

/**
 * 传感器参数 SharePrefs Key 集中管理。
 */
public interface SensorUnitKeys {
    String temperatureKey = "key_temperature_value";
    String tvocKey = "key_tvoc_value";
    String pressureKey = "key_pressure_value";
    String celsiusSymbol = "℃";
    String fahrenheitSymbol = "℉";
    String mmHgUnit = "mmHg";
    String kpaUnit = "kPa";
    String ppbUnit = "ppb";
    String emptyValue = "";
}
