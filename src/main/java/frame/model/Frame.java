package frame.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  数据帧抽象
 */

public interface Frame {
    /**
     * Source-only marker for the TYPE_ constants; it is dropped at compile time and nothing checks
     * it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface FrameType {}

    /* unkown frame */
    int TYPE_UNKNOWN = 0;
    /* video frame */
    int TYPE_VIDEO = 1;
    /* audio frame */
    int TYPE_AUDIO = 2;

    /**
     * Returns one of TYPE_UNKNOWN, TYPE_VIDEO or TYPE_AUDIO.
     */
    @FrameType
    int getType();

    byte[] getData();

    /**
     * 获取 frame id
     * @return frame id
     */
    int getFrameNo();

    /* Frame 的 MIME 类型 */
    String getMimeType();

    /**
     * 获取该帧的时间戳
     * @return 单位 ms
     */
    long getTimestamp();
}
