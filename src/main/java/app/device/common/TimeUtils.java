/*
 * Converts between "HH:mm" strings and millisecond times of day. It also maps the current
 * wall-clock time onto a progress scale between a start time and an end time.
 */
package app.device.common;

import android.annotation.SuppressLint;

import java.util.Calendar;

public class TimeUtils {
  @SuppressLint("WrongConstant")
  public static int calcProgressByTime(String startValue, String endValue, int totalP) {
    String[] startA = startValue.split(":");
    String[] endA = endValue.split(":");
    int hourD = Integer.parseInt(endA[0]) - Integer.parseInt(startA[0]);
    int mutesD = Integer.parseInt(endA[1]) - Integer.parseInt(startA[1]);
    int totalMuted = hourD * 60 + mutesD;

    Calendar instance = Calendar.getInstance();
    int hour = instance.get(Calendar.HOUR_OF_DAY);
    int hourMuted = (hour - Integer.parseInt(startA[0])) * 60 + (instance.get(Calendar.MINUTE) - Integer.parseInt(startA[1]));
    if (hourMuted > totalMuted) {
      hourMuted = totalMuted;
    }
    if (totalMuted == 0) return 0;
    int progress = (totalP * hourMuted) / totalMuted;
    return progress;
  }

  @SuppressLint("WrongConstant")
  public static int calcProgress(long startT, long endT, int totalP) {
    // Start and end are read as milliseconds since midnight, as parseHhMmToMillis produces, and
    // seconds are dropped. For example, 28,800,000 to 36,000,000 is 08:00 to 10:00, a 120-minute
    // span.
    long startTh = startT / 1000 / 60 / 60;
    long startTm = startT / 1000 / 60 % 60;

    long hourD = (endT - startT) / 1000 / 60 / 60;
    long minuteD = (endT - startT) / 1000 / 60 % 60;

    long total = hourD * 60 + minuteD;

    Calendar instance = Calendar.getInstance();
    long hour = instance.get(Calendar.HOUR_OF_DAY);
    int minute = instance.get(Calendar.MINUTE);

    long hourMuted = (hour - startTh) * 60 + minute - startTm;
    if (hourMuted > total) {
      hourMuted = total;
    }
    if (total == 0) return 0;

    return (int) ((totalP * hourMuted) / total);
  }

  public static String formatMillisToHhMm(long millis) {
    // Hours are not wrapped at 24: 5,400,000 gives "01:30" and 90,000,000 gives "25:00".
    long hour = millis / 1000 / 60 / 60;
    long minute = millis / 1000 / 60 % 60;
    return String.format("%02d", hour) + ":" + String.format("%02d", minute);
  }

  public static long parseHhMmToMillis(String hhMm) {
    String[] mArray = hhMm.split(":");
    // "01:30" gives 3,600,000 + 1,800,000 = 5,400,000. Input without a colon throws
    // ArrayIndexOutOfBoundsException.
    return Long.parseLong(mArray[0]) * 60L * 60L * 1000L + Long.parseLong(mArray[1]) * 60L * 1000L;
  }
}
