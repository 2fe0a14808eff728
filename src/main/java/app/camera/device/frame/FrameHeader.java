package app.camera.device.frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 32-byte little-endian header in front of each media frame: the product type (the codec:
 * 78 AVC, 80 HEVC, 136 AAC), flags (bit 0: a key frame, which a decoder can start from), the
 * number of viewers online, the frame count, the timestamp in seconds, the length of the frame
 * that follows (crc) and the timestamp in microseconds; the rest is reserved.
 */
public class FrameHeader {
    public static final int HEADER_LEN = 32;
    public static final int FLAG_KEY_FRAME = 0x01;

    public short productType;
    public byte flags;
    public byte onlineNum;
    public int count;
    public int timestamp;
    public int crc;
    public long timestampMicros;

    public static FrameHeader parse(byte[] header) {
        ByteBuffer buffer = ByteBuffer.wrap(header, 0, HEADER_LEN).order(ByteOrder.LITTLE_ENDIAN);
        FrameHeader frameHeader = new FrameHeader();
        frameHeader.productType = buffer.getShort();
        frameHeader.flags = buffer.get();
        frameHeader.onlineNum = buffer.get();
        frameHeader.count = buffer.getInt();
        frameHeader.timestamp = buffer.getInt();
        frameHeader.crc = buffer.getInt();
        frameHeader.timestampMicros = buffer.getLong();
        return frameHeader;
    }

    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LEN).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(productType).put(flags).put(onlineNum).putInt(count).putInt(timestamp).putInt(crc).putLong(timestampMicros);
        return buffer.array();
    }

    public short getProductType() {
        return productType;
    }

    public boolean isActive() {
        return (flags & FLAG_KEY_FRAME) != 0;
    }

    public byte getOnlineNum() {
        return onlineNum;
    }

    public int getCount() {
        return count;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public long getTimestampMicros() {
        return timestampMicros;
    }

    public int getCrc() {
        return crc;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }
}
