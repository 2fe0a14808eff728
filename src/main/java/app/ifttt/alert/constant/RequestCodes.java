/*
 * Two fixed int request codes, 1000 and 1001, kept distinct.
 */
package app.ifttt.alert.constant;

public final class RequestCodes {
    public static final int REQUEST_CODE_FIRST = 1000;
    public static final int REQUEST_CODE_SECOND = 1001;
}
