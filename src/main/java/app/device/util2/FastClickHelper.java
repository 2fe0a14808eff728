package app.device.util2;

/**
 * Number parsing for values that arrive as text from devices and logs; a null or unparsable text
 * gives 0 instead of throwing.
 */
public class FastClickHelper {

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0f;
        }
    }
}
