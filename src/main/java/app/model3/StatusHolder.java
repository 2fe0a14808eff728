/*
 * Mutable int status holder with three named values declared beside it.
 */
package app.model3;

public class StatusHolder {

    public static final int STATUS_OFF = 0;
    public static final int STATUS_100 = 100;
    public static final int STATUS_101 = 101;


    /**
     * Neither the constructor nor the setter checks the status against the constants, so any int
     * is accepted.
     */
    public int status;

    public StatusHolder(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
