/*
 * Converts temperature, pressure and gas-concentration readings between units and formats them as
 * strings. Celsius and Fahrenheit convert both ways, kPa or raw pressure strings convert to mmHg
 * and back, and ppb converts to and from mg/m³ with the factor 436.3. Each "Label" method formats
 * through its base converter and appends a unit suffix. The string parsers expect scaled input:
 * pressure divided by 1000 and temperature by 100.
 */
package app.crypto;

import java.text.DecimalFormat;
import java.util.Locale;

import n.v.c.language.LocaleHelper;
import app.device.util2.FastClickHelper;

public class UnitConverter {

    //        摄氏度转华氏度C°×9/5+32=F°
    // 华氏度转摄氏度：（°F－32）×5/9=°C
    public static String toFahrenheit(double c) {
        // 25 °C gives 77, shown as "77.0"; the "#.0" pattern drops a leading zero (0.5 becomes
        // ".5") and uses the default locale's decimal separator.
        return new DecimalFormat("#.0").format(c * 9 / 5 + 32);
    }

    public static String toFahrenheitLabel(double c) {
        return toFahrenheit(c) + " ℉";
    }


    //  华氏度转摄氏度：（°F－32）×5/9=°C
    public static String fahrenheitToCelsius(double f) {
        return new DecimalFormat("#.0").format((f - 32) * 5 / 9);
    }

    public static String toCelsiusLabel(double f) {
        return fahrenheitToCelsius(f) + " ℃";
    }


    /**
     * KPA转mmHg
     * 大气压=kpa*7.5
     */
    public static String toMmHg(double kpa) {
        // Locale.ENGLISH keeps the decimal point a dot whatever the device locale, so 100 kPa
        // always gives "750.0".
        return String.format(Locale.ENGLISH, "%.1f",  kpa * 7.5);
    }
    public static String toMmHgLabel(double kpa) {
        // Chinese locales get the unit with no space before it; other locales get a space.
        return toMmHg(kpa) + (LocaleHelper.isChinese() ? "mmHg" : " mmHg");
    }
    public static String toPpbLabel(double mgPerM3) {
        return  mgPerM3ToPpb(mgPerM3)+ " ppb";
    }

    /**
     * mmHg转KPA
     * kpa=mmHg*0.133
     */
    public static String mmHgToKpa(double mmHg) {
        return new DecimalFormat("#.00").format(mmHg * 0.133);
    }

    public static String mmHgToKpaLabel(double mmHg) {
        return mmHgToKpa(mmHg) + " Kpa";
    }

    /**
     * 1mg/m³ = 436.3ppb
     */

    public static String ppbToMgPerM3(double ppb) {
        return new DecimalFormat("#.00").format(ppb / 436.3);
    }

    public static String ppbToMgPerM3Label(double ppb) {
        return new DecimalFormat("#.00").format(ppb / 436.3) + " mg/m³";
    }

    public static double zeroLevel(double value) {
        return 0.0;
    }


    public static int mgPerM3ToPpb(double mgPerM3) {
        // The int cast truncates toward zero, so 0.1 mg/m³ (43.63 ppb) gives 43.
        return (int) (mgPerM3 * 436.3);
    }

    public static double zeroReading(double value) {
        return 0.0;
    }

    public static String parseToMmHg(String cappa) {
        // The string is divided by 1000 before the mmHg factor, so "101325" becomes 101.325 kPa
        // and then "759.9"; non-numeric text throws NumberFormatException.
        double kpa = Double.valueOf(cappa) / 1000;

        return new DecimalFormat("#.0").format(kpa * 7.5);
    }

    public static String centiCelsiusToFahrenheitText(String c) {
        // Input is in hundredths of a degree Celsius: "2550" becomes 25.5 °C and then about 77.9
        // °F.
        float value = FastClickHelper.parseNumber(c) / 100.0f;
        double result = value * 1.8 + 32;

        // When FastClickHelper.isPlainValue accepts the result, it is returned by plain
        // concatenation without the one-decimal pattern.
        if (FastClickHelper.isPlainValue(result)) {
            return "" + result;
        }
        return new DecimalFormat("#.0").format(result);
    }

    public static String parseToMmHgLabel(String cappa) {
        double kpa = Double.valueOf(cappa) / 1000;
        return new DecimalFormat("#.0").format(kpa * 7.5) + " mmHg";
    }

    /**
     * value / 1000, rounded to two decimals
     */
    public static double toRoundedKpa(Double value) {
        Double kpa = value / 1000;
        // Rounding happens through String.format and a re-parse: 1234.5 gives "1.23" and then
        // 1.23. A null value throws on unboxing.
        return Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", kpa));
    }
}
