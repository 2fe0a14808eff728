/*
 * Callback for a camera action, given the action type on success or failure.
 */
package app.camera.util;

public interface CameraCallback {
    void onSuccess(int actionType);

    void onFailure(int actionType, Exception e);
}
