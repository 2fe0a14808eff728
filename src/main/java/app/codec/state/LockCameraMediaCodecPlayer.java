package app.codec.state;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

import app.camera.log.CameraLogger;
import app.camera.player2.MediaCodecPlayer;
import app.camera.player2.MediaExtractor;
import app.camera.player2.MediaTimeProvider;
import app.camera.player2.VideoFrameReleaseTimeHelper;
import app.lockcamera.extractor.LockCameraMediaDataExtractor;
import app.lockcamera.extractor.LockCameraMediaDataSource;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0084\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\0\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\b\u0016\u0018\0 B2\u00020\u0001:\u0001BB%\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0018\u0010)\u001a\u00020\f2\u0006\u0010*\u001a\u00020\u000e2\u0006\u0010+\u001a\u00020,H\u0002J\u0018\u0010-\u001a\u00020\u000e2\u0006\u0010+\u001a\u00020,2\u0006\u0010.\u001a\u00020/H\u0002J\b\u00100\u001a\u00020\u0018H\u0016J\u0018\u00101\u001a\u00020\u00182\u0006\u00102\u001a\u00020\u00182\u0006\u00103\u001a\u00020\u0018H\u0016J\u0010\u00104\u001a\u00020\u00182\u0006\u00102\u001a\u00020\u0018H\u0016J\b\u00105\u001a\u00020\u0018H\u0016J\b\u00106\u001a\u00020\fH\u0016J\u0006\u00107\u001a\u000208J\u000e\u00109\u001a\u00020\f2\u0006\u0010:\u001a\u00020;J\u000e\u0010<\u001a\u00020\f2\u0006\u0010:\u001a\u00020;J\u0006\u0010=\u001a\u000208J\u0006\u0010>\u001a\u000208J\u0006\u0010?\u001a\u000208J\u0006\u0010@\u001a\u000208J\u0006\u0010A\u001a\u000208R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0018\u0010\u0013\u001a\u0004\u0018\u00010\u00148BX\u0082\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u0015\u0010\u0016R\u000e\u0010\u0017\u001a\u00020\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u001a\u001a\u0004\u0018\u00010\u001bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001c\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001d\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001e\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001f\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010 \u001a\u0004\u0018\u00010!X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\"\u001a\u0004\u0018\u00010\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0018\u0010#\u001a\u0004\u0018\u00010\u00148BX\u0082\u000e\u00a2\u0006\b\n\0\u001a\u0004\b$\u0010\u0016R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010%\u001a\u00020&X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010'\u001a\u00020&X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010(\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006C", d2 = {"Lcom/evririo/aqara/device/lock/camera/controller/codec/LockCameraMediaCodecPlayer;", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaTimeProvider;", "mSurface", "Landroid/view/Surface;", "context", "Landroid/content/Context;", "getConfig", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaCodecPlayer$GetConfig;", "onVideoChangeListener", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaCodecPlayer$OnVideoChangeListener;", "(Landroid/view/Surface;Landroid/content/Context;Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaCodecPlayer$GetConfig;Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaCodecPlayer$OnVideoChangeListener;)V", "audioInterrupt", "", "lateCount", "", "mAudioCodecState", "Lcom/evririo/aqara/device/lock/camera/controller/codec/LockCameraAudioCodecState;", "mAudioExtractor", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaExtractor;", "mAudioThread", "Ljava/lang/Thread;", "getMAudioThread", "()Ljava/lang/Thread;", "mDeltaTimeUs", "", "mDurationUs", "mFrameReleaseTimeHelper", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/VideoFrameReleaseTimeHelper;", "mMediaFormatHeight", "mMediaFormatWidth", "mState", "mThreadState", "mVideoCodecState", "Lcom/evririo/aqara/device/lock/camera/controller/codec/LockCameraVideoCodecState;", "mVideoExtractor", "mVideoThread", "getMVideoThread", "stateLock", "", "threadStartedLock", "videoInterrupt", "addTrack", "trackIndex", "format", "Landroid/media/MediaFormat;", "getMediaFormatInteger", "key", "", "getNowUs", "getRealTimeUsForAudioPts", "presentationUs", "latencyUs", "getRealTimeUsForVideoPts", "getVsyncDurationNs", "needCheckTime", "pause", "", "prepareAudio", "p2pCameraMediaDataSource", "Lcom/evririo/aqara/device/lock/camera/controller/data/LockCameraMediaDataSource;", "prepareVideo", "reset", "startAudioThread", "startVideoThread", "stopAudioThread", "stopVideoThread", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public class LockCameraMediaCodecPlayer implements MediaTimeProvider {
    public static final int STATE_BUFFERING = 2;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final int STATE_IDLE = 1;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYING = 3;
    public static final String TAG = "DQ1MediaCodecPlayer";
    public Thread mAudioThread;
    public LockCameraAudioCodecState mAudioCodecState;
    public MediaExtractor mAudioExtractor;
    public Context context;
    public long mDeltaTimeUs;
    public long mDurationUs;
    public VideoFrameReleaseTimeHelper mFrameReleaseTimeHelper;
    public int mMediaFormatHeight;
    public int mMediaFormatWidth;
    public volatile int mState;
    public Thread mVideoThread;
    public LockCameraVideoCodecState mVideoCodecState;
    public MediaExtractor mVideoExtractor;
    public boolean audioInterrupt;
    /** Bit 0 is set while the video thread runs, bit 1 while the audio thread runs. */
    public volatile int mThreadState;
    public int lateCount;
    public Surface mSurface;
    public final MediaCodecPlayer.GetConfig getConfig;
    public final MediaCodecPlayer.OnVideoChangeListener onVideoChangeListener;
    public final Object stateLock;
    public final Object threadStartedLock;
    public boolean videoInterrupt;

    public LockCameraMediaCodecPlayer(@NotNull Surface mSurface, @NotNull Context context, @NotNull MediaCodecPlayer.GetConfig getConfig, @NotNull MediaCodecPlayer.OnVideoChangeListener onVideoChangeListener) {
        Intrinsics.checkNotNullParameter(mSurface, "mSurface");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(getConfig, "getConfig");
        Intrinsics.checkNotNullParameter(onVideoChangeListener, "onVideoChangeListener");
        this.mSurface = mSurface;
        this.context = context;
        this.getConfig = getConfig;
        this.onVideoChangeListener = onVideoChangeListener;
        this.stateLock = new Object();
        this.threadStartedLock = new Object();
        this.lateCount = 20;
        this.mFrameReleaseTimeHelper = new VideoFrameReleaseTimeHelper(this.context);
        this.mState = STATE_IDLE;
    }

    public static final boolean access$getAudioInterrupt$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer) {
        return lockCameraMediaCodecPlayer.audioInterrupt;
    }

    public static final LockCameraAudioCodecState access$getMAudioCodecState$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer) {
        return lockCameraMediaCodecPlayer.mAudioCodecState;
    }

    public static final int access$getMState$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer) {
        return lockCameraMediaCodecPlayer.mState;
    }

    public static final int access$getMThreadState$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer) {
        return lockCameraMediaCodecPlayer.mThreadState;
    }

    public static final LockCameraVideoCodecState access$getMVideoCodecState$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer) {
        return lockCameraMediaCodecPlayer.mVideoCodecState;
    }

    public static final boolean access$getVideoInterrupt$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer) {
        return lockCameraMediaCodecPlayer.videoInterrupt;
    }

    public static final void access$setAudioInterrupt$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer, boolean audioInterrupt) {
        lockCameraMediaCodecPlayer.audioInterrupt = audioInterrupt;
    }

    public static final void access$setMThreadState$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer, int threadState) {
        lockCameraMediaCodecPlayer.mThreadState = threadState;
    }

    public static final void access$setMAudioCodecState$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer, LockCameraAudioCodecState audioCodecState) {
        lockCameraMediaCodecPlayer.mAudioCodecState = audioCodecState;
    }

    public static final void access$setVideoInterrupt$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer, boolean videoInterrupt) {
        lockCameraMediaCodecPlayer.videoInterrupt = videoInterrupt;
    }

    public static final void access$setMState$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer, int state) {
        lockCameraMediaCodecPlayer.mState = state;
    }

    public static final void access$setMVideoCodecState$p(LockCameraMediaCodecPlayer lockCameraMediaCodecPlayer, LockCameraVideoCodecState videoCodecState) {
        lockCameraMediaCodecPlayer.mVideoCodecState = videoCodecState;
    }

    private final Thread getMVideoThread() {
        Thread thread = this.mVideoThread;
        return thread == null ? new Thread(new Runnable() {
            @Override
            public final void run() {
                while (!LockCameraMediaCodecPlayer.access$getVideoInterrupt$p(LockCameraMediaCodecPlayer.this)) {
                    if ((LockCameraMediaCodecPlayer.access$getMThreadState$p(LockCameraMediaCodecPlayer.this) & 1) != 1 || Thread.currentThread() != LockCameraMediaCodecPlayer.this.mVideoThread) {
                        return;
                    }
                    if (LockCameraMediaCodecPlayer.access$getMState$p(LockCameraMediaCodecPlayer.this) == STATE_PLAYING) {
                        try {
                            BaseCodecState baseCodecState = LockCameraMediaCodecPlayer.access$getMVideoCodecState$p(LockCameraMediaCodecPlayer.this);
                            if (baseCodecState != null) {
                                baseCodecState.doSomeWork();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "video decoding step failed", e);
                            // a failed decoding step is skipped; the loop goes on
                        }
                    }
                }
            }
        }) : thread;
    }

    private final Thread getMAudioThread() {
        Thread thread = this.mAudioThread;
        return thread == null ? new Thread(new Runnable() {
            @Override
            public final void run() {
                while (!LockCameraMediaCodecPlayer.access$getAudioInterrupt$p(LockCameraMediaCodecPlayer.this)) {
                    if ((LockCameraMediaCodecPlayer.access$getMThreadState$p(LockCameraMediaCodecPlayer.this) >> 1 & 1) != 1) {
                        return;
                    }
                    if (LockCameraMediaCodecPlayer.access$getMState$p(LockCameraMediaCodecPlayer.this) == STATE_PLAYING) {
                        try {
                            BaseCodecState baseCodecState = LockCameraMediaCodecPlayer.access$getMAudioCodecState$p(LockCameraMediaCodecPlayer.this);
                            if (baseCodecState != null) {
                                baseCodecState.doSomeWork();
                            }
                        } catch (Exception e) {
                            // a failed decoding step is skipped; the loop goes on
                        }
                        LockCameraAudioCodecState audioCodecState = LockCameraMediaCodecPlayer.access$getMAudioCodecState$p(LockCameraMediaCodecPlayer.this);
                        if (audioCodecState != null) {
                            audioCodecState.processAudioTrack();
                        }
                    }
                }
            }
        }) : thread;
    }

    /** True once both extractors exist and both the video and the audio thread are running. */
    @Override
    public boolean needCheckTime() {
        return (this.mVideoExtractor == null || this.mAudioExtractor == null || this.mThreadState != 3) ? false : true;
    }

    public final void pause() {
        Log.d(TAG, "pause");
        synchronized (this.threadStartedLock) {
            if (this.mState != STATE_PAUSED) {
                boolean z = this.mState == STATE_PLAYING;
                if (!z) {
                    throw new IllegalStateException("Check failed.".toString());
                } else if (z) {
                    this.mState = STATE_PAUSED;
                    BaseCodecState baseCodecState = this.mVideoCodecState;
                    if (baseCodecState != null) {
                        baseCodecState.onReset();
                    }
                    LockCameraAudioCodecState audioCodecState = this.mAudioCodecState;
                    if (audioCodecState != null) {
                        audioCodecState.onReset();
                        Unit unit = Unit.INSTANCE;
                        return;
                    }
                    return;
                } else {
                    return;
                }
            }
        }
    }

    public final void reset() {
        synchronized (this.threadStartedLock) {
            if (this.mState == STATE_PLAYING) {
                pause();
            }
            this.mDurationUs = -1;
            this.mState = STATE_IDLE;
            Unit unit = Unit.INSTANCE;
        }
        synchronized (this.stateLock) {
            this.mThreadState = 0;
            stopVideoThread();
            stopAudioThread();
            VideoFrameReleaseTimeHelper videoFrameReleaseTimeHelper = this.mFrameReleaseTimeHelper;
            if (videoFrameReleaseTimeHelper != null) {
                videoFrameReleaseTimeHelper.disable();
                Unit unit2 = Unit.INSTANCE;
            }
        }
    }

    public final void stopVideoThread() {
        synchronized (this.stateLock) {
            CameraLogger.companion.getInstance().log(TAG, "stopVideoThread() start");
            this.videoInterrupt = true;
            this.mVideoThread = null;
            BaseCodecState baseCodecState = this.mVideoCodecState;
            if (baseCodecState != null) {
                baseCodecState.stop();
            }
            this.mVideoCodecState = null;
            MediaExtractor trackReader = this.mVideoExtractor;
            if (trackReader != null) {
                trackReader.release();
            }
            this.mVideoExtractor = null;
            CameraLogger.companion.getInstance().log(TAG, "stopVideoThread() end");
            Unit unit = Unit.INSTANCE;
        }
    }

    public final void stopAudioThread() {
        synchronized (this.stateLock) {
            CameraLogger.companion.getInstance().log(TAG, "stopAudioThread() start");
            this.audioInterrupt = true;
            this.mAudioThread = null;
            LockCameraAudioCodecState audioCodecState = this.mAudioCodecState;
            if (audioCodecState != null) {
                audioCodecState.stop();
            }
            this.mAudioCodecState = null;
            MediaExtractor trackReader = this.mAudioExtractor;
            if (trackReader != null) {
                trackReader.release();
            }
            this.mAudioExtractor = null;
            CameraLogger.companion.getInstance().log(TAG, "stopAudioThread() end");
            Unit unit = Unit.INSTANCE;
        }
    }

    public final void startVideoThread() {
        synchronized (this.threadStartedLock) {
            this.mDeltaTimeUs = -1;
            this.mState = STATE_PLAYING;
            Unit unit = Unit.INSTANCE;
        }
        synchronized (this.stateLock) {
            BaseCodecState baseCodecState = this.mVideoCodecState;
            if (baseCodecState != null) {
                baseCodecState.start();
            }
            if (this.mThreadState == 0) {
                VideoFrameReleaseTimeHelper videoFrameReleaseTimeHelper = this.mFrameReleaseTimeHelper;
                if (videoFrameReleaseTimeHelper != null) {
                    videoFrameReleaseTimeHelper.enable();
                }
            }
            this.mThreadState |= 1;
            this.videoInterrupt = false;
            Thread mVideoThread2 = getMVideoThread();
            if (mVideoThread2 != null && mVideoThread2 != this.mVideoThread) {
                this.mVideoThread = mVideoThread2;
                mVideoThread2.start();
                Unit unit2 = Unit.INSTANCE;
            }
        }
    }

    public final void startAudioThread() {
        synchronized (this.threadStartedLock) {
            this.mDeltaTimeUs = -1;
            this.mState = STATE_PLAYING;
            Unit unit = Unit.INSTANCE;
        }
        synchronized (this.stateLock) {
            LockCameraAudioCodecState audioCodecState = this.mAudioCodecState;
            if (audioCodecState != null) {
                audioCodecState.start();
            }
            if (this.mThreadState == 0) {
                VideoFrameReleaseTimeHelper videoFrameReleaseTimeHelper = this.mFrameReleaseTimeHelper;
                if (videoFrameReleaseTimeHelper != null) {
                    videoFrameReleaseTimeHelper.enable();
                }
            }
            this.mThreadState |= 2;
            this.audioInterrupt = false;
            Thread mAudioThread2 = getMAudioThread();
            if (mAudioThread2 != null) {
                mAudioThread2.start();
                Unit unit2 = Unit.INSTANCE;
            }
        }
    }

    public final boolean prepareVideo(@NotNull LockCameraMediaDataSource lockCameraMediaDataSource) throws IOException, InterruptedException {
        Intrinsics.checkNotNullParameter(lockCameraMediaDataSource, "p2pCameraMediaDataSource");
        if (this.mVideoExtractor == null) {
            this.mVideoExtractor = new LockCameraMediaDataExtractor(lockCameraMediaDataSource);
        }
        MediaExtractor trackReader = this.mVideoExtractor;
        // tracks are scanned from the last one; the first video track found is used
        for (int trackCount = trackReader != null ? trackReader.getTrackCount() : -1; trackCount > 0; trackCount--) {
            MediaExtractor trackReader2 = this.mVideoExtractor;
            if (trackReader2 == null) {
                return false;
            }
            MediaFormat format = trackReader2.getTrackFormat(trackCount - 1);
            if (format == null) {
                return false;
            }
            String string = format.getString("mime");
            Intrinsics.checkNotNullExpressionValue((Object) string, "mime");
            if (StringsKt.startsWith(string, "video", false)) {
                this.mMediaFormatHeight = getMediaFormatInteger(format, "height");
                this.mMediaFormatWidth = getMediaFormatInteger(format, "width");
                Log.d(TAG, "video track #" + (trackCount - 1) + ' ' + format + ' ' + string + " Width:" + this.mMediaFormatWidth + ", Height:" + this.mMediaFormatHeight);
                MediaExtractor trackReader3 = this.mVideoExtractor;
                if (trackReader3 != null) {
                    trackReader3.selectTrack(trackCount - 1);
                }
                if (!addTrack(trackCount - 1, format)) {
                    Log.e(TAG, "prepareVideo - addTrack() failed!");
                    return false;
                }
                if (format.containsKey("durationUs")) {
                    long durationUs = format.getLong("durationUs");
                    if (durationUs > this.mDurationUs) {
                        this.mDurationUs = durationUs;
                    }
                    Log.d(TAG, "track format #" + (trackCount - 1) + " Duration:" + this.mDurationUs + " microseconds");
                }
                return true;
            }
        }
        return true;
    }

    public final boolean prepareAudio(@NotNull LockCameraMediaDataSource lockCameraMediaDataSource) throws IOException, InterruptedException {
        Intrinsics.checkNotNullParameter(lockCameraMediaDataSource, "p2pCameraMediaDataSource");
        if (this.mAudioExtractor == null) {
            this.mAudioExtractor = new LockCameraMediaDataExtractor(lockCameraMediaDataSource);
        }
        MediaExtractor trackReader = this.mAudioExtractor;
        for (int trackCount = trackReader != null ? trackReader.getTrackCount() : -1; trackCount > 0; trackCount--) {
            MediaExtractor trackReader2 = this.mAudioExtractor;
            if (trackReader2 == null) {
                return false;
            }
            MediaFormat format = trackReader2.getTrackFormat(trackCount - 1);
            if (format == null) {
                return false;
            }
            String string = format.getString("mime");
            Intrinsics.checkNotNullExpressionValue((Object) string, "mime");
            if (StringsKt.startsWith(string, "audio/", false)) {
                Log.d(TAG, "audio track #" + (trackCount - 1) + ' ' + format + ' ' + string + " Is ADTS:" + getMediaFormatInteger(format, "is-adts") + " Sample rate:" + getMediaFormatInteger(format, "sample-rate") + " Channel count:" + getMediaFormatInteger(format, "channel-count"));
                MediaExtractor trackReader3 = this.mAudioExtractor;
                if (trackReader3 != null) {
                    trackReader3.selectTrack(trackCount - 1);
                }
                if (!addTrack(trackCount - 1, format)) {
                    Log.e(TAG, "prepareAudio - addTrack() failed!");
                    return false;
                }
                if (format.containsKey("durationUs")) {
                    long durationUs = format.getLong("durationUs");
                    if (durationUs > this.mDurationUs) {
                        this.mDurationUs = durationUs;
                    }
                    Log.d(TAG, "audio track format #" + (trackCount - 1) + " Duration:" + this.mDurationUs + " microseconds");
                }
            }
        }
        return true;
    }

    @Override
    public long getVsyncDurationNs() {
        VideoFrameReleaseTimeHelper videoFrameReleaseTimeHelper = this.mFrameReleaseTimeHelper;
        if (videoFrameReleaseTimeHelper != null) {
            return videoFrameReleaseTimeHelper.getVsyncDurationNs();
        }
        return -1;
    }

    @Override
    public long getNowUs() {
        return System.nanoTime() / 1000;
    }

    @Override
    public long getRealTimeUsForVideoPts(long presentationUs) {
        if (this.mDeltaTimeUs == -1 && getNowUs() >= 0) {
            this.mDeltaTimeUs = getNowUs() - presentationUs;
        }
        long delayUs = (this.mDeltaTimeUs + presentationUs) - getNowUs();
        if (delayUs < 0) {
            this.lateCount++;
        } else {
            this.lateCount = 0;
        }
        // resynchronise when the clock drifts more than a second or frames keep arriving late
        if (Math.abs(delayUs) > 1000000 || this.lateCount >= 20) {
            this.mDeltaTimeUs = getNowUs() - presentationUs;
            LockCameraAudioCodecState audioCodecState = this.mAudioCodecState;
            if (audioCodecState != null) {
                audioCodecState.flush();
            }
            this.lateCount = 0;
        }
        return (System.nanoTime() + (delayUs * 1000)) / 1000;
    }

    @Override
    public long getRealTimeUsForAudioPts(long presentationUs, long latencyUs) {
        if (this.mDeltaTimeUs == -1 && getNowUs() >= 0) {
            this.mDeltaTimeUs = getNowUs() - presentationUs;
        }
        return (System.nanoTime() + (((this.mDeltaTimeUs + presentationUs) - getNowUs()) * 1000)) / 1000;
    }

    private final boolean addTrack(int trackIndex, MediaFormat mediaFormat) throws IOException {
        String string = mediaFormat.getString("mime");
        Intrinsics.checkNotNullExpressionValue((Object) string, "mime");
        boolean isVideo = StringsKt.startsWith(string, "video/", false);
        MediaCodec codec = MediaCodec.createDecoderByType(string);
        Intrinsics.checkNotNullExpressionValue(codec, "MediaCodec.createDecoderByType(mime)");
        try {
            codec.configure(mediaFormat, isVideo ? this.mSurface : null, null, 0);
        } catch (RuntimeException e) {
            codec.release();
            throw e;
        }
        if (isVideo) {
            MediaExtractor trackReader = this.mVideoExtractor;
            if (trackReader != null) {
                if (trackReader == null) {
                    Intrinsics.throwNpe();
                }
                Surface surface = this.mSurface;
                MediaCodecPlayer.OnVideoChangeListener playbackListener = this.onVideoChangeListener;
                this.mVideoCodecState = new LockCameraVideoCodecState(this, trackReader, codec, mediaFormat, trackIndex, surface, playbackListener);
            }
        } else {
            MediaExtractor trackReader2 = this.mAudioExtractor;
            if (trackReader2 != null) {
                if (trackReader2 == null) {
                    Intrinsics.throwNpe();
                }
                MediaCodecPlayer.GetConfig playbackGate = this.getConfig;
                MediaCodecPlayer.OnVideoChangeListener playbackListener2 = this.onVideoChangeListener;
                this.mAudioCodecState = new LockCameraAudioCodecState(this, trackReader2, codec, mediaFormat, playbackGate, trackIndex, true, playbackListener2);
            }
        }
        return true;
    }

    private final int getMediaFormatInteger(MediaFormat mediaFormat, String key) {
        return mediaFormat.containsKey(key) ? mediaFormat.getInteger(key) : 0;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
