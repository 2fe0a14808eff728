package com.evririo.aqara.device.devicepage.subdevice.p2p.entity;

import app.camera.device.frame.FrameHeader;

/**
 * One media frame of the camera stream: its header and the frame bytes.
 */
public class FrameEntity {
    public FrameHeader frameHeader;
    public byte[] frame;

    public FrameHeader getFrameHeader() {
        return frameHeader;
    }

    public void setFrameHeader(FrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    public byte[] getFrame() {
        return frame;
    }

    public void setFrame(byte[] frame) {
        this.frame = frame;
    }

    /**
     * AVC (78) or HEVC (80) video.
     */
    public boolean isVideoFrame() {
        return frameHeader.getProductType() == 78 || frameHeader.getProductType() == 80;
    }

    /**
     * The header followed by the frame, as written to the session.
     */
    public byte[] toBytesArray() {
        byte[] header = frameHeader.toByteArray();
        byte[] bytes = new byte[header.length + frame.length];
        System.arraycopy(header, 0, bytes, 0, header.length);
        System.arraycopy(frame, 0, bytes, header.length, frame.length);
        return bytes;
    }
}
