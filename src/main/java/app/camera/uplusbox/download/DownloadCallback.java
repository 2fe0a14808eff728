/*
 * Callbacks for a download's start, current length, saved file path and failure message.
 */
package app.camera.uplusbox.download;

public interface DownloadCallback {
    void onStart();

    void onProgress(int currentLength);

    void onSuccess(String path);

    void onFailure(String error);
}
