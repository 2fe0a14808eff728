/*
 * Rounds doubles to a count of significant digits and formats them, and parses text into numbers
 * with fallback values instead of exceptions for empty or malformed input.
 */
package app.device.util2;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberUtils {

  public static double roundToDecimals(double d, int c) {
    // Zero returns early because log10(0) is negative infinity.
    if (d == 0) {
      return 0;
    }

    double abs = d < 0 ? -d : d;
    // power is the number of digits before the point, so c counts significant digits. 1234.5 with
    // c 2 gives power 4 and magnitude 0.01, so 12.345 rounds to 12 and the result is 1200.
    // 0.012345 with c 3 gives power -1 and magnitude 10000, so the result is 0.0123.
    int power = (int) Math.ceil(Math.log10(abs));

    int intValue = c - power;

    double magnitude = Math.pow(10, intValue);
    long shifted = Math.round(d * magnitude);
    return shifted / magnitude;
  }

  public static String formatDecimal(double value, int valditNumberCount) {
    double roundValue = roundToDecimals(value, valditNumberCount);

    if (roundValue == 0) return "0";

    // remove extra zeros
    BigDecimal decimal = BigDecimal.valueOf(roundValue);

    // stripTrailingZeros can produce exponent form, such as 1.2E+3 for 1200, so toPlainString is
    // used to print 1200.
    decimal = decimal.stripTrailingZeros();
    return decimal.toPlainString();
  }

  public static int parseIntOrDefault(String text, int def) {
    if (TextUtils.isEmpty(text)) return def;
    // isDigitsOnly rejects signs and points, so -5 or 3.0 return def; a digit string beyond int
    // range makes parseInt throw NumberFormatException, which is not caught here.
    if (TextUtils.isDigitsOnly(text)) {
      return Integer.parseInt(text);
    }
    return def;
  }

  public static int parseIntOrZero(String text) {
    return parseIntOrDefault(text, 0);
  }

  public static double parseDouble(String text) {
    if (TextUtils.isEmpty(text)) return 0;
    try {
      return Double.parseDouble(text);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * A whole number that may exceed int, such as a packed colour value; 0 when it is not one.
   */
  public static long parseNumber(String text) {
    if (TextUtils.isEmpty(text)) return 0;
    try {
      return Long.parseLong(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
