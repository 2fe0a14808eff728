package app.codec.state;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.camera.player2.PlaybackController;
import app.camera.player2.TrackReader;
import app.camera.player2.PlaybackClock;

import org.jetbrains.annotations.NotNull;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
   bv = {1, 0, 3},
   d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\f\u0018\0 '2\u00020\u0001:\u0001'BE\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u0012\u0006\u0010\f\u001a\u00020\r\u0012\u0006\u0010\u000e\u001a\u00020\u000f\u0012\u0006\u0010\u0010\u001a\u00020\u0011\u00a2\u0006\u0002\u0010\u0012J\u0010\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\tH\u0014J\b\u0010\u001e\u001a\u00020\u001cH\u0002J\b\u0010\u001f\u001a\u00020\u000fH\u0014J\b\u0010 \u001a\u00020\u000fH\u0014J\b\u0010!\u001a\u00020\u001cH\u0016J\b\u0010\"\u001a\u00020\u001cH\u0014J\b\u0010#\u001a\u00020\u001cH\u0016J\u0006\u0010$\u001a\u00020\u001cJ\b\u0010%\u001a\u00020\u001cH\u0016J\b\u0010&\u001a\u00020\u001cH\u0016R\u0011\u0010\u0013\u001a\u00020\u00148F\u00a2\u0006\u0006\u001a\u0004\b\u0015\u0010\u0016R\u000e\u0010\u0017\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0018\u001a\u0004\u0018\u00010\u0019X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u001a\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006(",
   d2 = {"Lcom/evririo/aqara/device/lock/camera/controller/codec/LockCameraAudioCodecState;", "Lcom/evririo/aqara/device/lock/camera/controller/codec/LockCameraBaseCodecState;", "mediaTimeProvider", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaTimeProvider;", "extractor", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaExtractor;", "codec", "Landroid/media/MediaCodec;", "format", "Landroid/media/MediaFormat;", "getConfig", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaCodecPlayer$GetConfig;", "trackIndex", "", "mLimitQueueDepth", "", "onVideoChangeListener", "Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaCodecPlayer$OnVideoChangeListener;", "(Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaTimeProvider;Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaExtractor;Landroid/media/MediaCodec;Landroid/media/MediaFormat;Lcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaCodecPlayer$GetConfig;IZLcom/evririo/aqara/device/devicepage/subdevice/camera/player/MediaCodecPlayer$OnVideoChangeListener;)V", "audioTimeUs", "", "getAudioTimeUs", "()J", "channelCount", "mAudioTrack", "Lcom/evririo/aqara/device/lock/camera/controller/codec/LockCameraAudioTrack;", "sampleRate", "configureMediaCodec", "", "currentMediaFormat", "createAudioTrack", "drainOutputBuffer", "feedInputBuffer", "flush", "onOutputFormatChanged", "pause", "process", "start", "stop", "Companion", "app_homekitRelease"},
   k = 1,
   mv = {1, 1, 15}
)
public final class AudioCodecState extends BaseCodecState {
   public final PlaybackController.PlaybackGate configProvider;
   public int channelCount;
   public int sampleRate;
   public final boolean limitQueueDepth;
   public AudioTrackSink audioTrack;
   public static final String LOG_TAG = "DQ1AudioCodecState";
   public static final int DEFAULT_CHANNEL_COUNT = 2;
   public static final int DEFAULT_SAMPLE_RATE = 16000;
   public static final String AAC_MIME_TYPE = "audio/mp4a-latm";
   public static final AudioCodecState.Companion Companion = new AudioCodecState.Companion((DefaultConstructorMarker)null);

   @Override
   public synchronized boolean drainOutputBuffer() {
      if (super.drainOutputBuffer()) {
         Integer bufIndex = this.getOutputBufferIndex();
         if (bufIndex == null) {
            return false;
         } else {
            int index = (Integer)bufIndex;
            MediaCodec.BufferInfo bufferInfo = this.getOutputBufferInfo();
            if (bufferInfo == null) {
               return false;
            } else {
               ByteBuffer content = this.getCodec().getOutputBuffer(index);
               if (content == null) {
                  content = ByteBuffer.allocate(0);
               }

               // copy the whole decoded output into a buffer owned by the audio track
               ((Buffer)content).clear();
               ByteBuffer audioBuffer = ByteBuffer.allocate(content.remaining());
               audioBuffer.put(content);
               ((Buffer)audioBuffer).clear();
               if (this.audioTrack != null) {
                  AudioTrackSink track = this.audioTrack;
                  track.write(audioBuffer, bufferInfo.size, bufferInfo.presentationTimeUs);
               }

               this.setCurrentPositionUs(bufferInfo.presentationTimeUs);
               this.getMediaTimeProvider().getNowUs();
               this.getCodec().releaseOutputBuffer(index, false);
               this.rmOutputBufferIndex();
               return true;
            }
         }
      } else {
         return false;
      }
   }

   private final void createAudioTrack() {
      if (this.audioTrack != null) {
         AudioTrackSink oldTrack = this.audioTrack;
         oldTrack.release();
      }

      this.audioTrack = new AudioTrackSink(this.getMediaTimeProvider(), this.configProvider, this.sampleRate, this.channelCount, this.getOnVideoChangeListener());
      AudioTrackSink newTrack = this.audioTrack;
      if (newTrack != null) {
         newTrack.play();
      }

   }

   @Override
   public void configureCodec(@NotNull MediaFormat currentMediaFormat) {
      Intrinsics.checkNotNullParameter(currentMediaFormat, "currentMediaFormat");
      this.getCodec().configure(currentMediaFormat, (Surface)null, (MediaCrypto)null, 0);
   }

   @Override
   public synchronized boolean feedInputBuffer() {
      // stop feeding while the audio track has more than 2 MiB queued
      if (this.limitQueueDepth && this.audioTrack != null) {
         AudioTrackSink track = this.audioTrack;
         if (track == null) {
            Intrinsics.throwNpe();
         }

         if (track.getNumBytesQueued() > 2097152) {
            return false;
         }
      }

      return super.feedInputBuffer();
   }

   @Override
   public void onOutputFormatChanged() {
      if (this.getOutputFormat() == null) {
         return;
      }

      MediaFormat outputFormat = this.getOutputFormat();
      String audioFormat;
      if (outputFormat == null || (audioFormat = outputFormat.getString("mime")) == null) {
         audioFormat = AAC_MIME_TYPE;
      }

      Log.d(LOG_TAG, "CodecState::onOutputFormatChanged " + audioFormat);
      outputFormat = this.getOutputFormat();
      this.sampleRate = outputFormat != null ? outputFormat.getInteger("sample-rate") : DEFAULT_SAMPLE_RATE;
      outputFormat = this.getOutputFormat();
      this.channelCount = outputFormat != null ? outputFormat.getInteger("channel-count") : DEFAULT_CHANNEL_COUNT;
      Log.d(LOG_TAG, "CodecState::onOutputFormatChanged Audio sampleRate:" + this.sampleRate + " channels:" + this.channelCount);
      if (1 <= this.channelCount && 8 >= this.channelCount) {
         if (8000 <= this.sampleRate && 128000 >= this.sampleRate) {
            this.createAudioTrack();
         }
      }

   }

   @Override
   public void onReset() {
      AudioTrackSink track = this.audioTrack;
      if (track != null) {
         track.pause();
      }

   }

   public final void process() {
      if (this.audioTrack != null) {
         this.audioTrack.process();
      }

   }

   @Override
   public void stop() {
      super.stop();
      if (this.audioTrack != null) {
         this.audioTrack.release();
      }

   }

   @Override
   public void flush() {
      super.flush();
      if (this.audioTrack == null || this.audioTrack.getPlayState() != 3) {
         if (this.audioTrack != null) {
            this.audioTrack.flush();
         }
      }
   }

   public final long getPlaybackDurationUs() {
      return this.audioTrack != null ? this.audioTrack.getPlaybackDurationUs() : 0L;
   }

   @Override
   public void start() {
      super.start();
      if (this.audioTrack != null) {
         this.audioTrack.play();
      }

   }

   public AudioCodecState(@NotNull PlaybackClock mediaTimeProvider, @NotNull TrackReader extractor, @NotNull MediaCodec codec, @NotNull MediaFormat format, @NotNull PlaybackController.PlaybackGate getConfig, int trackIndex, boolean mLimitQueueDepth, @NotNull PlaybackController.PlaybackListener onVideoChangeListener) {
      Intrinsics.checkNotNullParameter(mediaTimeProvider, "mediaTimeProvider");
      Intrinsics.checkNotNullParameter(extractor, "extractor");
      Intrinsics.checkNotNullParameter(codec, "codec");
      Intrinsics.checkNotNullParameter(format, "format");
      Intrinsics.checkNotNullParameter(getConfig, "getConfig");
      Intrinsics.checkNotNullParameter(onVideoChangeListener, "onVideoChangeListener");
      super(mediaTimeProvider, extractor, format, codec, trackIndex, onVideoChangeListener);
      this.configProvider = getConfig;
      this.limitQueueDepth = mLimitQueueDepth;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
