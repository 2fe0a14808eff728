/*
 * Defines status codes 0 to 2 and holds a label plus a state that starts at STATUS_NONE.
 */
package mine.event;

public class StatusConstants {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_DONE = 2;

    public String label;
    public int state = STATUS_NONE;


}
