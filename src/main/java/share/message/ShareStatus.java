/*
 * Holds one mutable int status, with FLAG_OFF (0) and FLAG_ON (1) as named values it can take.
 */
package share.message;

public class ShareStatus {
    public static final int FLAG_OFF = 0;

    public static final int FLAG_ON = 1;

    public int status;


    public ShareStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
