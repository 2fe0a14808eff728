/*
 * Receives a recording-start notice and the finished audio as Base64 text.
 */
package app.recorder;

import org.jetbrains.annotations.NotNull;

public interface RecordListener {
    void onAudioData(@NotNull String base64Content);

    void onRecordStart();
}
