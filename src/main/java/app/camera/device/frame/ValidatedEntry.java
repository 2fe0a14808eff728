package app.camera.device.frame;

/**
 * A result of a call on a P2P session: the code is what the PPCS call returned, so any code from
 * ERROR_PPCS_SUCCESSFUL (0) upwards is success.
 */
public class ValidatedEntry<T> extends Result<T> {

    public ValidatedEntry(T data, int code) {
        super(data, code);
    }

    @Override
    public boolean isSuccess() {
        return getCode() >= 0;
    }
}
