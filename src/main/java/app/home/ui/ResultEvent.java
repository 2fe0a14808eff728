/*
 * Mutable event carrying an int code, an optional message and an optional Bundle of extras. The
 * three constructors fill one, two or all three fields. Any field left out stays null until its
 * setter runs.
 */
package app.home.ui;

import android.os.Bundle;

public class ResultEvent {
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    /**
     * This alias has the same value as CODE_109, so getCode cannot tell which of the two constants
     * was used.
     */
    public static final int CODE_109_ALIAS = 109;

    public int code;
    public String message;
    public Bundle extras;

    public ResultEvent(int code) {
        this.code = code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The message may be null here, and no check is made on it.
     */
    public ResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public ResultEvent(int code, String message, Bundle extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }
}
