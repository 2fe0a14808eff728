/*
 * Declares callbacks for video size changes, the start of rendering, and each rendered frame's
 * presentation time in microseconds.
 */
package app.resources.ids;

public interface FrameListener {

    void onVideoSizeChanged(int width, int height);

    void onRenderStarted();

    void onFrameRendered(long presentationTimeUs);
}
