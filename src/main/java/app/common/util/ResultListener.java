/*
 * Callback pair reporting an integer result or an error code with its exception.
 */
package app.common.util;

public interface ResultListener {
    void onResult(int result);

    void onError(int error, Exception e);

}
