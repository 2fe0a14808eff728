package com.drabevan.module.p2p.entity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 32-byte little-endian header in front of each media frame: codec id (0x4e/0x50 video,
 * 0x88 AAC audio), flags, the number of viewers online, the frame number, the timestamp in
 * seconds, the length of the frame that follows and the timestamp in microseconds; a video
 * frame's header then carries its picture width and height (2 bytes each) and the number of the
 * I-frame that starts its group (4 bytes). Bit 0 of the flags marks an I-frame.
 */
public class P2pFrameHeader {
    public static final int HEADER_LEN = 32;

    public short codec_id;
    public byte flags;
    public byte onlineNum;
    public int frmNo;
    public int timestamp;
    public int len;
    public long presentationTimeUs;
    public short videowidth;
    public short videoheight;
    public int iFrameIndex;

    public static P2pFrameHeader parseToP2pFrameHeader(byte[] header) {
        ByteBuffer buffer = ByteBuffer.wrap(header, 0, HEADER_LEN).order(ByteOrder.LITTLE_ENDIAN);
        P2pFrameHeader frameHeader = new P2pFrameHeader();
        frameHeader.codec_id = buffer.getShort();
        frameHeader.flags = buffer.get();
        frameHeader.onlineNum = buffer.get();
        frameHeader.frmNo = buffer.getInt();
        frameHeader.timestamp = buffer.getInt();
        frameHeader.len = buffer.getInt();
        frameHeader.presentationTimeUs = buffer.getLong();
        frameHeader.videowidth = buffer.getShort();
        frameHeader.videoheight = buffer.getShort();
        frameHeader.iFrameIndex = buffer.getInt();
        return frameHeader;
    }

    public byte[] toByteArray() {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_LEN).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(codec_id).put(flags).put(onlineNum).putInt(frmNo).putInt(timestamp).putInt(len).putLong(presentationTimeUs)
                .putShort(videowidth).putShort(videoheight).putInt(iFrameIndex);
        return buffer.array();
    }

    public short getCodec_id() {
        return codec_id;
    }

    public void setCodec_id(short codec_id) {
        this.codec_id = codec_id;
    }

    public byte getOnlineNum() {
        return onlineNum;
    }

    public int getFrmNo() {
        return frmNo;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public long getPresentationTimeUs() {
        return presentationTimeUs;
    }

    /**
     * The presentation time in milliseconds (presentationTimeUs / 1000).
     */
    public long getPresentationTimeMs() {
        return presentationTimeUs / 1000;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public boolean isIFrame() {
        return (flags & 0x01) != 0;
    }

    public int getVideowidth() {
        return videowidth;
    }

    public int getVideoheight() {
        return videoheight;
    }

    public int getiFrameIndex() {
        return iFrameIndex;
    }
}
