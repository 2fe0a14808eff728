package app.resources.ids;

import java.nio.ByteBuffer;

/**
 * What the media player hands its owner: the decoded video size and each decoded audio frame
 * (its buffer, size and presentation time).
 */
public interface P2pCallback {

    void onVideoSize(int width, int height);

    void onFrame(ByteBuffer buffer, int size, long presentationTimeUs);
}
