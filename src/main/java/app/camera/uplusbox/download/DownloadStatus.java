/*
 * Three download states: finished, failed, or still in progress.
 */
package app.camera.uplusbox.download;

public enum DownloadStatus {
    SUCCESS,
    ERROR,
    LOADING
}
