/*
 * Holds a mutable numeric error code with an optional extra value. CameraPasswordViewModel builds
 * it with a PasswordState extra for code 2 and with the player's error code for code 6. The
 * one-argument constructor leaves extra null.
 */
package app.camera.player;

public class PlayerError {
    public int errorCode;
    public Object extra;


    public PlayerError(int errorCode) {
        this.errorCode = errorCode;
    }

    public PlayerError(int errorCode, Object extra) {
        this.errorCode = errorCode;
        this.extra = extra;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "PlayerError{" +
                "errorCode=" + errorCode +
                ", extra=" + extra +
                '}';
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
