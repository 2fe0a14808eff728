package com.drabevan.module.lock.camera.bean;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The JSON content of a lock camera P2P command or reply: the reply's code and result, the auth
 * request's timestamp, key and signature, and the stream's channel and codec. Each command sets
 * only its own fields; the rest stay null (left out of the JSON).
 */
@Keep
public class BaseCmdContent {
    @Nullable
    public Integer code;
    @Nullable
    public String result;
    @Nullable
    public Long timestamp;
    @Nullable
    public String key;
    @Nullable
    public String signature;
    @Nullable
    public Integer channel;
    @Nullable
    public String codec;

    /**
     * Default-arguments constructor (as the subclasses call it): each set bit of mask, from bit 0
     * for code to bit 6 for codec, leaves that field at its default, null.
     */
    public BaseCmdContent(@Nullable Integer code, @Nullable String result, @Nullable Long timestamp,
                          @Nullable String key, @Nullable String signature, @Nullable Integer channel,
                          @Nullable String codec, int mask, @Nullable DefaultConstructorMarker marker) {
        this.code = (mask & 1) != 0 ? null : code;
        this.result = (mask & 2) != 0 ? null : result;
        this.timestamp = (mask & 4) != 0 ? null : timestamp;
        this.key = (mask & 8) != 0 ? null : key;
        this.signature = (mask & 16) != 0 ? null : signature;
        this.channel = (mask & 32) != 0 ? null : channel;
        this.codec = (mask & 64) != 0 ? null : codec;
    }

    /**
     * The contents of the commands the lock camera is sent (LockCameraCmdImpl): the P2P auth
     * request and the requests that start the video, audio and talk streams on a channel.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public static BaseCmdContent genP2PAuthRequest(long timestamp, @Nullable String key, @Nullable String signature) {
            return new AuthReqCmdContent(timestamp, key, signature);
        }

        @NotNull
        public static BaseCmdContent genStartVideoRequest(int channel) {
            return new StartVideoCmdContent(channel);
        }

        @NotNull
        public static BaseCmdContent genStartAudioRequest(int channel, @Nullable String codec) {
            return new StartAudioCmdContent(channel, codec);
        }

        @NotNull
        public static BaseCmdContent genStartTalkRequest(int channel, @Nullable String codec) {
            return new StartTalkCmdContent(channel, codec);
        }
    }
}
