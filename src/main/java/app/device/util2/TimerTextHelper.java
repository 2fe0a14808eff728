package app.device.util2;

/**
 * Texts of the time band of an automation timer, whose times are kept as "minute hour ".
 */
public final class TimerTextHelper {

    /**
     * The end of a time band as "HH:mm"; "+1" marks an end on the next day (not after the start,
     * e.g. 22:00 to 06:00).
     */
    public static String formatEndTime(String endTime, String startTime) {
        String end = FastClickHelper.formatCronTime(endTime);
        String start = FastClickHelper.formatCronTime(startTime);
        return end.compareTo(start) <= 0 ? end + " +1" : end;
    }
}
