package com.drabevan.module.lock.camera.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

import app.audio.noise.DataPacketParser;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public final class LockCameraFrameEntity {

    public static final Companion Companion = new Companion();

    @NotNull
    public LockCameraFrameHeader header;
    @NotNull
    public byte[] data;
    public static final byte[] FLAG_HEADER_END = "\u0000".getBytes(Charsets.UTF_8);
    public final int recodeLength;

    public LockCameraFrameEntity(@NotNull LockCameraFrameHeader header, @NotNull byte[] data, int recodeLength) {
        this.header = header;
        this.data = data;
        this.recodeLength = recodeLength;
    }

    @NotNull
    public final byte[] getData() {
        return data;
    }

    @NotNull
    public final LockCameraFrameHeader getHeader() {
        return header;
    }

    public final int getRecodeLength() {
        return recodeLength;
    }

    public final boolean isAudioFrame(){
        return header instanceof LockCameraAudioFrameHeader;
    }

    public final boolean isVideoFrame(){
        return header instanceof LockCameraVideoFrameHeader;
    }

    public final void setData(@NotNull byte[] bytes) {
        this.data = bytes;
    }

    public final void setHeader(@NotNull LockCameraFrameHeader header) {
        this.header = header;
    }

    @NotNull
    public final byte[] toByteArray(){
        return ArraysKt.plus(ArraysKt.plus(header.toByteArray(), FLAG_HEADER_END), data);
    }

    public static final class Companion {
        public Companion() {
        }

        @Nullable
        public final LockCameraFrameEntity parse(@NotNull byte[] byteArray){
            ArrayList<Byte> headerBuffer = new ArrayList<>();
            ArrayList<Byte> dataBuffer = new ArrayList<>();
            boolean isHeader = true;
            for (int i = 0,size = byteArray.length;i < size;i++) {
                if (isHeader) {
                    if (DataPacketParser.INSTANCE.matchesAt(byteArray,i,FLAG_HEADER_END)){
                        isHeader = false;
                    } else {
                        headerBuffer.add(byteArray[i]);
                    }
                } else {
                    dataBuffer.add(byteArray[i]);
                }
            }
            LockCameraFrameHeader header = LockCameraFrameHeader.Companion.parse(CollectionsKt.toByteArray(headerBuffer));
            byte[] data = CollectionsKt.toByteArray(dataBuffer);
            header.setLength(data.length);
            return new LockCameraFrameEntity(header,data,byteArray.length);
        }
    }
}
