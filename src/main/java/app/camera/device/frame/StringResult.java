/*
 * Text result that succeeds only when its code is exactly 200.
 */
package app.camera.device.frame;

public class StringResult extends Result<String> {
    public StringResult(String data, int code) {
        super(data, code);
    }

    @Override
    public boolean isSuccess() {
        return getCode() == 200;
    }
}
