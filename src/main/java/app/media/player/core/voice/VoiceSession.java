package app.media.player.core.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import app.resources.ids.BufferSink;

/**
 * One voice call to the camera: records the microphone (8 kHz mono 16-bit PCM) on its own thread
 * and hands each buffer to the sink's write. The sink hears, on the given handler, close() when
 * the call has started, open() when it has ended, and setMode(-1) when the microphone could not
 * be opened.
 */
public class VoiceSession {

    private static final int SAMPLE_RATE = 8000;

    private final BufferSink sink;
    private final Handler handler;
    private volatile boolean running;
    private Thread thread;

    public VoiceSession(BufferSink sink, Handler handler) {
        this.sink = sink;
        this.handler = handler;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this::record, "VoiceSession");
        thread.start();
    }

    /** Ends the call; with wait, returns only once the recording thread has finished. */
    public void stop(boolean wait) {
        Thread t;
        synchronized (this) {
            running = false;
            t = thread;
            thread = null;
        }
        if (wait && t != null && t != Thread.currentThread()) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 640));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            running = false;
            if (audioRecord != null) {
                audioRecord.release();
            }
            handler.post(() -> sink.setMode(-1));
            return;
        }
        handler.post(sink::close);
        byte[] buffer = new byte[640];
        while (running && isCurrent()) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            if (read > 0) {
                byte[] data = new byte[read];
                System.arraycopy(buffer, 0, data, 0, read);
                sink.write(data);
            }
        }
        audioRecord.stop();
        audioRecord.release();
        handler.post(sink::open);
    }

    private synchronized boolean isCurrent() {
        return thread == Thread.currentThread();
    }
}
