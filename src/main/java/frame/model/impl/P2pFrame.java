/*
 * Adapts a received frame entity to the Frame interface. Each getter reads the entity's payload or
 * header on every call, so it stores no state of its own beyond the entity. The header's codec id
 * drives both the MIME type and the frame type.
 */
package frame.model.impl;

import com.drabevan.module.p2p.entity.FrameEntity;
import com.drabevan.module.p2p.entity.P2pFrameHeader;

import frame.model.Frame;

public class P2pFrame implements Frame {
    /**
     * The wrapped entity. Every getter reads through it, so it must be set before any getter is
     * called.
     */
    public FrameEntity frameEntity;
    public P2pFrame(FrameEntity frameEntity) {
        this.frameEntity = frameEntity;
    }

    @Override
    public byte[] getData() {
        return frameEntity.getFrame();
    }

    @Override
    public int getFrameNo() {
        return frameEntity.getFrameHeader().getFrmNo();
    }

    @Override
    public String getMimeType() {
        // Codec id 78 maps to "video/avc", 80 to "video/hevc" and 136 to "audio/mp4a-latm". Any
        // other id keeps the empty initial value.
        final short codecId = frameEntity.getFrameHeader().getCodec_id();
        String type = "";
        switch (codecId) {
            case 78:
                type = "video/avc";
                break;
            case 136:
                type = "audio/mp4a-latm";
                break;
            case 80:
                type = "video/hevc";
                break;
        }
        return type;
    }

    @Override
    public long getTimestamp() {
        final P2pFrameHeader frameHeader = frameEntity.getFrameHeader();
        // The header's presentation time is returned in milliseconds, as the Frame contract
        // requires.
        final long timestamp = frameHeader.getPresentationTimeMs();
        return timestamp;
    }

    @Override
    public int getType() {
        int type = TYPE_UNKNOWN;
        // Uses the same codec ids as getMimeType, so the two switches must change together. For
        // example, id 80 gives TYPE_VIDEO here and "video/hevc" there.
        final short codecId = frameEntity.getFrameHeader().getCodec_id();
        switch (codecId) {
            case 78:
            case 80:
                type = TYPE_VIDEO;
                break;
            case 136:
                type = TYPE_AUDIO;
                break;
        }
        return type;
    }

    /* 一些 Frame 相关操作 */
    public FrameEntity getFrameEntity() {
        return frameEntity;
    }

    @Override
    public String toString() {
        return "P2PFrame{" +
                "frameEntity=" + frameEntity +
                '}';
    }
}
