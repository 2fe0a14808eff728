/*
 * Frames a typed byte body into a packet: a four-byte start flag, a four-byte type, a four-byte
 * total length, the body and a two-byte end flag. toByteArray writes this layout and
 * Companion.parse reads it back. The integers use ByteBuffer's default big-endian order.
 */
package com.drabevan.module.lock.camera.bean;

import androidx.annotation.Keep;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public final class LockCameraDataPacket {

    public static final Companion Companion = new Companion();
    @NotNull
    public static final byte[] FLAG_START = ByteBuffer.allocate(4).putInt((int) 0xA5A5C3C3L).array();
    @NotNull
    public static final byte[] FLAG_END = ByteBuffer.allocate(2).putShort((short) 0x3C5A).array();
    public static final int FLAG_START_LENGTH = 4;
    public static final int FLAG_LENGTH_LENGTH = 4;
    public static final int FLAG_TYPE_LENGTH = 4;
    public static final int FLAG_END_LENGTH = 2;
    /**
     * The header and trailer together take 4 + 4 + 4 + 2 = 14 bytes.
     */
    public static final int FIXED_LENGTH = FLAG_START_LENGTH + FLAG_TYPE_LENGTH + FLAG_LENGTH_LENGTH + FLAG_END_LENGTH;

    public final byte[] startBytes = FLAG_START;
    public final int type;
    @NotNull
    public final byte[] bodyBytes;
    /**
     * The total packet size, not the body size: a 10-byte body gives 24.
     */
    public final int length;
    public final byte[] endBytes = FLAG_END;

    public LockCameraDataPacket(int type, @NotNull byte[] byteArray) {
        this.type = type;
        this.bodyBytes = byteArray;
        length = bodyBytes.length + FIXED_LENGTH;
    }

    @NotNull
    public final byte[] getBodyBytes() {
        return bodyBytes;
    }

    public final int getLength() {
        return length;
    }

    public final int getType() { return type; }

    @NotNull
    public final byte[] toByteArray(){
        // Concatenates start flag, type, length, body and end flag: a 10-byte body yields 24
        // bytes.
        return ArraysKt.plus(
                ArraysKt.plus(
                        ArraysKt.plus(
                                ArraysKt.plus(startBytes, ByteBuffer.allocate(FLAG_TYPE_LENGTH).putInt(type).array()),
                                ByteBuffer.allocate(FLAG_LENGTH_LENGTH).putInt(length).array()),
                        bodyBytes),
                endBytes);
    }

    /**
     * Returns true unconditionally.
     */
    public boolean isSuccess(){
        return true;
    }

    public static final class Companion {
        public Companion() {
        }

        @Nullable
        public final LockCameraDataPacket parse(@NotNull byte[] byteArray){
            ByteArrayInputStream buffer = new ByteArrayInputStream(byteArray);
            try {
                //校验包头
                byte[] readStep = new byte[FLAG_START_LENGTH];
                buffer.read(readStep);
                if (Arrays.equals(readStep,getFlagStart())){
                    readStep = new byte[FLAG_TYPE_LENGTH];
                    buffer.read(readStep);
                    int type = ByteBuffer.wrap(readStep).getInt();
                    //得到整包长度
                    readStep = new byte[FLAG_LENGTH_LENGTH];
                    buffer.read(readStep);
                    int length = ByteBuffer.wrap(readStep).getInt();
                    // Rejects a length below the 14 fixed bytes, or one whose body would not fit
                    // before the end flag: a 24-byte input leaves 12 bytes here, so a length of 24
                    // is accepted with a 10-byte body.
                    if (length < FIXED_LENGTH || length - FIXED_LENGTH > buffer.available() - FLAG_END_LENGTH){
                        return null;
                    }
                    //得到正文
                    byte[] body = new byte[length-FIXED_LENGTH];
                    buffer.read(body);
                    body = body.clone();
                    //校验包尾
                    readStep = new byte[FLAG_END_LENGTH];
                    buffer.read(readStep);
                    // Reads the two bytes after the body and builds the packet only when they
                    // equal the end flag.
                    if (Arrays.equals(readStep,getFlagEnd())){
                        if (length == FIXED_LENGTH + body.length){
                            return new LockCameraDataPacket(type,body);
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @NotNull
        public final byte[] getFlagEnd() {
            return FLAG_END;
        }

        @NotNull
        public final byte[] getFlagStart() {
            return FLAG_START;
        }
    }
}
