/*
 * Carries a numeric code along with the message for API and HTTP failures.
 */
package app.net.error;

/**
 * 网络请求结果异常，业务异常，
 */
public class ApiException2 extends Exception {
    public int code;

    public ApiException2(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
