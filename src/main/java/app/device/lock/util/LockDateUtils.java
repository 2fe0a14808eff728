package app.device.lock.util;

/**
 * Checks on the digits of a lock password and on the times of the lock pages.
 */
public final class LockDateUtils {

    private LockDateUtils() {
    }

    /**
     * A password too easy to guess: one digit repeated (888888) or a run of digits going up or
     * down by one (123456, 987654).
     */
    public static boolean isTooSimple(String password) {
        if (password == null || password.length() < 2) {
            return false;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            int step = password.charAt(i) - password.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }

    /**
     * The same check for a timed password's digits.
     */
    public static boolean isPwdSimple(String password) {
        return isTooSimple(password);
    }

    /**
     * Whether a time (milliseconds) has been set: a time after the epoch.
     */
    public static boolean isValidTime(long time) {
        return time > 0;
    }

    /**
     * Year, month and day split by spaces, the form the date picker is preset with.
     */
    public static final String FORMATE_YEAR_MONTH_DAY = "yyyy MM dd";

    /**
     * Today in the pattern.
     */
    public static String getToday(String pattern) {
        return getDate(System.currentTimeMillis(), pattern);
    }

    /**
     * The time (milliseconds) in the pattern.
     */
    public static String getDate(long time, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(time));
    }
}
