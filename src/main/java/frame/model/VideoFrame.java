package frame.model;

/**
 * Video frame with key-frame flag, size and a sameness test.
 */
public interface VideoFrame extends Frame {
    /**
     * 判断是否为相同帧
     * @param frame 目标帧
     * @return 如果相同，则 true，否则 false
     */
    boolean isSameFrame(VideoFrame frame);

    /**
     * True when the header marks this as an I-frame.
     */
    boolean isKeyFrame();

    long getHeight();
    int getWidth();
}
