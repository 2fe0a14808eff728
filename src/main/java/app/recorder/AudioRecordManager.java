package app.recorder;

import android.media.AudioRecord;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

@Metadata(bv = {1, 0, 3}, d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\0 !2\u00020\u0001:\u0002!\"B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J.\u0010\u0011\u001a\u00020\u00122\b\b\u0002\u0010\u0013\u001a\u00020\f2\b\b\u0002\u0010\u0014\u001a\u00020\f2\b\b\u0002\u0010\u0015\u001a\u00020\f2\b\b\u0002\u0010\u0016\u001a\u00020\fJ\u0006\u0010\u0017\u001a\u00020\u0012J\b\u0010\u0018\u001a\u00020\u0019H\u0002J\u0006\u0010\u001a\u001a\u00020\u0012J\u0012\u0010\u001b\u001a\u00020\u00122\n\b\u0002\u0010\u001c\u001a\u0004\u0018\u00010\u001dJ\u0006\u0010\u001e\u001a\u00020\u0012J\u0014\u0010\u001f\u001a\u00020 2\n\b\u0002\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006#"}, d2 = {"Lcom/evririo/aqara/main/recoder/AudioRecordManager;", "Ljava/io/Serializable;", "()V", "audioRecorder", "Landroid/media/AudioRecord;", "baos", "Ljava/io/ByteArrayOutputStream;", "getBaos", "()Ljava/io/ByteArrayOutputStream;", "setBaos", "(Ljava/io/ByteArrayOutputStream;)V", "bufferSizeInBytes", "", "disposable", "Lio/reactivex/disposables/Disposable;", "status", "Lcom/evririo/aqara/main/recoder/AudioRecordManager$Status;", "createAudio", "", "audioInput", "sampleRateInHz", "channelConfig", "audioFormat", "createDefaultAudio", "readResolve", "", "release", "startRecord", "recordListener", "Lcom/evririo/aqara/main/recoder/RecordListener;", "stopRecord", "writeData2Base64", "", "Companion", "Status", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class AudioRecordManager implements Serializable {
    public static final int DEFAULT_AUDIO_FORMAT = 2;
    public static final int DEFAULT_AUDIO_SOURCE = 1;
    public static final int DEFAULT_CHANNEL_CONFIG = 16;
    public static final int DEFAULT_SAMPLE_RATE = 16000;
    public static final Companion COMPANION = new Companion(null);
    @NotNull
    public static final Lazy<AudioRecordManager> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
    public AudioRecord audioRecord;
    public int bufferSize;
    @Nullable
    public ByteArrayOutputStream baos;
    public Disposable disposable;
    public volatile Status status = Status.NO_READY;

    public static final class Companion {
        public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/evririo/aqara/main/recoder/AudioRecordManager;"))};

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public static void init() {
        }

        @NotNull
        public final AudioRecordManager getInstance() {
            Lazy instanceLazy = AudioRecordManager.getInstanceLazy();
            Companion companion = AudioRecordManager.COMPANION;
            KProperty kProperty = delegatedProperties[0];
            return (AudioRecordManager) instanceLazy.getValue();
        }
    }

    public enum Status {
        NO_READY,
        READY,
        START,
        PAUSE,
        STOP;

        Status() {
        }
    }

    public static final class InstanceFactory extends Lambda<AudioRecordManager> implements Function0<AudioRecordManager> {
        public static final InstanceFactory INSTANCE = new InstanceFactory();

        public InstanceFactory() {
            super(0);
        }

        @Override
        @NotNull
        public final AudioRecordManager invoke() {
            return new AudioRecordManager(null);
        }
    }

    public static final class AudioDataConsumer implements Consumer<String> {
        public final RecordListener listener;

        public AudioDataConsumer(RecordListener listener) {
            this.listener = listener;
        }

        @Override
        public final void accept(String base64Content) {
            RecordListener listener = this.listener;
            if (listener != null) {
                listener.onAudioData(base64Content);
            }
        }
    }

    public static final class ErrorConsumer implements Consumer<Throwable> {
        public static final ErrorConsumer INSTANCE = new ErrorConsumer();

        @Override
        public final void accept(Throwable e) {
            e.printStackTrace();
        }
    }

    public AudioRecordManager() {
        super();
    }

    public AudioRecordManager(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    @NotNull
    public static final AudioRecordManager getInstance() {
        return COMPANION.getInstance();
    }

    private final Object readResolve() {
        return COMPANION.getInstance();
    }

    @Nullable
    public final ByteArrayOutputStream getBaos() {
        return this.baos;
    }

    public final void release() {
        if (this.audioRecord != null) {
            AudioRecord audioRecord = this.audioRecord;
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        if (this.disposable != null) {
            Disposable disposable = this.disposable;
            if (disposable != null) {
                if (!disposable.isDisposed()) {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                }
            }
        }
        this.status = Status.NO_READY;
    }

    public final void setBaos(@Nullable ByteArrayOutputStream v) {
        this.baos = v;
    }

    public final void stopRecord() {
        if (this.status == Status.NO_READY) {
            return;
        }
        if (this.audioRecord != null) {
            AudioRecord audioRecord = this.audioRecord;
            if (audioRecord != null) {
                audioRecord.stop();
            }
        }
        this.status = Status.STOP;
    }

    public final void createDefaultAudio() {
        createAudioDefault(this, 0, 0, 0, 0, 15, null);
    }

    public static void createAudioDefault(AudioRecordManager manager, int audioInput, int sampleRateInHz, int channelConfig, int audioFormat, int mask, Object marker) {
        if ((mask & 1) != 0) {
            audioInput = 1;
        }
        if ((mask & 2) != 0) {
            sampleRateInHz = 16000;
        }
        if ((mask & 4) != 0) {
            channelConfig = 16;
        }
        if ((mask & 8) != 0) {
            audioFormat = 2;
        }
        manager.createAudio(audioInput, sampleRateInHz, channelConfig, audioFormat);
    }

    public final void createAudio(int audioInput, int sampleRateInHz, int channelConfig, int audioFormat) {
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        this.audioRecord = new AudioRecord(audioInput, sampleRateInHz, channelConfig, audioFormat, this.bufferSize);
        this.status = Status.READY;
    }

    public static String writeData2Base64Default(AudioRecordManager manager, RecordListener recordListener, int mask, Object marker) throws IOException {
        if ((mask & 1) != 0) {
            recordListener = null;
        }
        return manager.writeData2Base64(recordListener);
    }

    private String writeData2Base64(RecordListener recordListener) throws IOException {
        int bufferSize = this.bufferSize;
        byte[] result = new byte[bufferSize];
        this.baos = new ByteArrayOutputStream(bufferSize);
        // Keeps reading until the status leaves START; -3 stands in for a missing recorder
        while (this.status == Status.START) {
            AudioRecord audioRecord = this.audioRecord;
            int read = audioRecord != null ? audioRecord.read(result, 0, this.bufferSize) : -3;
            if (read > 0) {
                ByteArrayOutputStream baos = this.baos;
                if (baos != null) {
                    baos.write(result, 0, read);
                }
            }
        }
        ByteArrayOutputStream baos = this.baos;
        String strEncodeToString;
        if (baos != null) {
            baos.close();
            strEncodeToString = Base64.encodeToString(baos.toByteArray(), 2);
        } else {
            strEncodeToString = "";
        }
        return strEncodeToString;
    }

    public static void startRecordDefault(AudioRecordManager manager, RecordListener recordListener, int mask, Object marker) {
        if ((mask & 1) != 0) {
            recordListener = null;
        }
        manager.startRecord(recordListener);
    }

    public final void startRecord(@Nullable RecordListener recordListener) {
        this.status = Status.START;
        AudioRecord audioRecord = this.audioRecord;
        if (audioRecord != null) {
            audioRecord.startRecording();
        }
        if (recordListener != null) {
            recordListener.onRecordStart();
        }
        // The recorded audio is handed to the listener as Base64 once recording stops
        this.disposable = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public final void subscribe(@NotNull SingleEmitter<String> emitter) throws IOException {
                emitter.onSuccess(AudioRecordManager.writeData2Base64Default(AudioRecordManager.this, null, 1, null));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AudioDataConsumer(recordListener), ErrorConsumer.INSTANCE);
    }
}
