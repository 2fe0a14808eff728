/*
 * Pairs a parsed P2pFrameHeader with its payload, classifies the frame by codec id as H.264/H.265
 * video or AAC audio, and joins header and payload back into one byte array.
 */
package com.drabevan.module.p2p.entity;

/**
 * One media frame: its header and the frame bytes.
 */
public class FrameEntity {
    public static final short CODEC_H264 = 0x4e;
    public static final short CODEC_H265 = 0x50;
    public static final short CODEC_AAC = 0x88;

    public P2pFrameHeader frameHeader;
    public byte[] frame;

    public P2pFrameHeader getFrameHeader() {
        return frameHeader;
    }

    public void setFrameHeader(P2pFrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    public byte[] getFrame() {
        return frame;
    }

    public void setFrame(byte[] frame) {
        this.frame = frame;
    }

    /**
     * Both checks read frameHeader directly, so they throw a NullPointerException when no header
     * has been set.
     */
    public boolean isVideoFrame() {
        return frameHeader.getCodec_id() == CODEC_H264 || frameHeader.getCodec_id() == CODEC_H265;
    }

    public boolean isAacVideoFrame() {
        return frameHeader.getCodec_id() == CODEC_AAC;
    }

    /**
     * The header followed by the frame, as written to the session.
     */
    public byte[] toBytesArray() {
        byte[] header = frameHeader.toByteArray();
        // The length is the header bytes plus the whole frame array; the header's own len field is
        // not read here.
        byte[] bytes = new byte[header.length + frame.length];
        System.arraycopy(header, 0, bytes, 0, header.length);
        System.arraycopy(frame, 0, bytes, header.length, frame.length);
        return bytes;
    }
}
