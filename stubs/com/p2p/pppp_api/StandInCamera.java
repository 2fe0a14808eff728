// Stand-in for the camera at the other end of a PPCS session (the device itself, reached through
// the CS2 PPCS P2P SDK that no registry serves). A test puts a camera online under its P2P id;
// PPCS_Connect then opens a session to it. It answers each IO-control command as the app's
// P2pCameraApi2 sends it (16-byte header: type, id, length, reserved; JSON body; the reply
// carries the request's id and {"code":0}), agrees the frame key with the app's public key from
// the auth command (X25519), and while its live stream runs it films a picture: 25 H.264 frames a
// second, an I-frame each second, each behind the 32-byte frame header and encrypted with
// XSalsa20 (24-byte nonce first), on channel 1. It records all the time since it came online. What
// the app writes on channel 2 is the phone's talk audio (frames behind the same 32-byte header): the
// camera plays it and answers nothing. The pan-tilt commands come through the cloud (its
// devex/camera/operate): the camera keeps the one it was last given.
package com.p2p.pppp_api;

import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.math.ec.rfc7748.X25519;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInCamera {

    static final int STREAM_START = 4100;
    static final int STREAM_STOP = 4101;
    static final int GET_RECORD_LIST = 4106;
    static final int AUTH = 4112;
    static final short CODEC_H264 = 0x4e;
    static final byte TALK_CHANNEL = 2;
    static final int FPS = 25;
    /** The camera keeps sending while less than this is waiting on the stream channel. */
    static final int SEND_WINDOW = 64 * 1024;

    private static final Map<String, StandInCamera> ONLINE = new ConcurrentHashMap<>();
    private static final Map<Integer, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);
    private static final SecureRandom RANDOM = new SecureRandom();

    public final String p2pId;
    private final byte[] privateKey = new byte[X25519.SCALAR_SIZE];
    private final byte[] publicKey = new byte[X25519.POINT_SIZE];
    private final long onlineSinceSecond = System.currentTimeMillis() / 1000;
    private final List<Integer> commands = new ArrayList<>();
    private volatile int framesSent;
    private volatile String ptzCommand;
    private final AtomicInteger talkBytes = new AtomicInteger();

    private StandInCamera(String p2pId) {
        this.p2pId = p2pId;
        X25519.generatePrivateKey(RANDOM, privateKey);
        X25519.generatePublicKey(privateKey, 0, publicKey, 0);
    }

    /** The camera with this P2P id comes online (sessions can be opened to it). */
    public static StandInCamera putOnline(String p2pId) {
        StandInCamera camera = new StandInCamera(p2pId);
        ONLINE.put(p2pId, camera);
        return camera;
    }

    /** The online camera with this P2P id; null when none is online. */
    public static StandInCamera online(String p2pId) {
        return ONLINE.get(p2pId);
    }

    /** The cloud hands it a pan-tilt command ("up", "left_always", "stop" ...). */
    public void operate(String method) {
        ptzCommand = method;
    }

    /** The pan-tilt command it was last given; null before any. */
    public String ptzCommand() {
        return ptzCommand;
    }

    /** The camera goes offline; its sessions close. */
    public void takeOffline() {
        ONLINE.remove(p2pId, this);
        for (Map.Entry<Integer, Session> entry : SESSIONS.entrySet()) {
            if (entry.getValue().camera == this) {
                close(entry.getKey());
            }
        }
    }

    /** Its public key (hex), as the camera registered it with the cloud. */
    public String publicKeyHex() {
        return Hex.toHexString(publicKey);
    }

    /** The command types the app sent it, in order. */
    public synchronized List<Integer> commands() {
        return new ArrayList<>(commands);
    }

    /** The bytes of talk audio it has played (the payloads of the app's frames on channel 2). */
    public int talkBytesHeard() {
        return talkBytes.get();
    }

    /** The video frames it has sent. */
    public int framesSent() {
        return framesSent;
    }

    private synchronized void received(int type) {
        commands.add(type);
    }

    // ---- the PPCS side (called by PPCS_APIs) ----

    static int connect(String p2pId) {
        StandInCamera camera = ONLINE.get(p2pId);
        if (camera == null) {
            return PPCS_APIs.ERROR_PPCS_DEVICE_NOT_ONLINE;
        }
        int handle = NEXT_HANDLE.getAndIncrement();
        SESSIONS.put(handle, new Session(camera));
        return handle;
    }

    static boolean isOpen(int handle) {
        return SESSIONS.containsKey(handle);
    }

    static int close(int handle) {
        Session session = SESSIONS.remove(handle);
        if (session == null) {
            return PPCS_APIs.ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        session.close();
        return PPCS_APIs.ERROR_PPCS_SUCCESSFUL;
    }

    static int read(int handle, byte channel, byte[] data, int[] size, int timeoutMs) {
        Session session = SESSIONS.get(handle);
        if (session == null) {
            size[0] = 0;
            return PPCS_APIs.ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        return session.read(channel, data, size, timeoutMs);
    }

    static int write(int handle, byte channel, byte[] data, int size) {
        Session session = SESSIONS.get(handle);
        if (session == null) {
            return PPCS_APIs.ERROR_PPCS_INVALID_SESSION_HANDLE;
        }
        session.write(channel, data, size);
        return size;
    }

    static int buffered(int handle, byte channel) {
        Session session = SESSIONS.get(handle);
        return session == null ? PPCS_APIs.ERROR_PPCS_INVALID_SESSION_HANDLE : session.available(channel);
    }

    /** One session: a byte stream each way per channel. */
    static final class Session {
        final StandInCamera camera;
        final Map<Integer, ByteArrayOutputStream> toApp = new ConcurrentHashMap<>();
        byte[] frameKey;
        Thread streaming;
        boolean closed;

        Session(StandInCamera camera) {
            this.camera = camera;
        }

        private ByteArrayOutputStream channel(int channel) {
            return toApp.computeIfAbsent(channel, key -> new ByteArrayOutputStream());
        }

        synchronized int available(byte channel) {
            return channel(channel).size();
        }

        synchronized void send(int channel, byte[] bytes) {
            channel(channel).write(bytes, 0, bytes.length);
            notifyAll();
        }

        /** Waits until size[0] bytes wait on the channel; -3 (time out) when they don't come in time. */
        synchronized int read(byte channel, byte[] data, int[] size, int timeoutMs) {
            long end = System.currentTimeMillis() + timeoutMs;
            ByteArrayOutputStream in = channel(channel);
            while (!closed && in.size() < size[0]) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    size[0] = 0;
                    return PPCS_APIs.ERROR_PPCS_TIME_OUT;
                }
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    size[0] = 0;
                    return PPCS_APIs.ERROR_PPCS_TIME_OUT;
                }
            }
            if (closed) {
                size[0] = 0;
                return PPCS_APIs.ERROR_PPCS_SESSION_CLOSED_REMOTE;
            }
            byte[] all = in.toByteArray();
            System.arraycopy(all, 0, data, 0, size[0]);
            in.reset();
            in.write(all, size[0], all.length - size[0]);
            notifyAll();
            return PPCS_APIs.ERROR_PPCS_SUCCESSFUL;
        }

        /** A command from the app: answered on the same channel. */
        void write(byte channel, byte[] data, int size) {
            if (channel == TALK_CHANNEL) {
                camera.talkBytes.addAndGet(ByteBuffer.wrap(data, 0, size).order(ByteOrder.LITTLE_ENDIAN).getInt(12));
                return;
            }
            ByteBuffer header = ByteBuffer.wrap(data, 0, size).order(ByteOrder.LITTLE_ENDIAN);
            int type = header.getInt();
            int id = header.getInt();
            int len = header.getInt();
            String body = new String(data, 16, Math.min(len, size - 16), StandardCharsets.UTF_8);
            camera.received(type);
            byte[] reply;
            switch (type) {
                case AUTH:
                    Matcher key = Pattern.compile("\"app_public_key\"\\s*:\\s*\"([0-9a-fA-F]+)\"").matcher(body);
                    if (!key.find()) {
                        reply = code(-1);
                        break;
                    }
                    byte[] shared = new byte[X25519.POINT_SIZE];
                    X25519.calculateAgreement(camera.privateKey, 0, Hex.decode(key.group(1)), 0, shared, 0);
                    frameKey = shared;
                    reply = code(0);
                    break;
                case STREAM_START:
                    startStreaming();
                    reply = code(0);
                    break;
                case STREAM_STOP:
                    stopStreaming();
                    reply = code(0);
                    break;
                case GET_RECORD_LIST:
                    reply = recordings();
                    break;
                default:
                    reply = code(0);
                    break;
            }
            ByteBuffer answer = ByteBuffer.allocate(16 + reply.length).order(ByteOrder.LITTLE_ENDIAN);
            answer.putInt(type).putInt(id).putInt(reply.length).putInt(0).put(reply);
            send(channel, answer.array());
        }

        private byte[] code(int code) {
            return ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        }

        /** One normal recording (8 bytes: start second, 3-byte length, type 0) since it came online. */
        private byte[] recordings() {
            long now = System.currentTimeMillis() / 1000;
            ByteBuffer slot = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            slot.putInt((int) camera.onlineSinceSecond);
            int length = (int) (now - camera.onlineSinceSecond);
            slot.put((byte) length).put((byte) (length >> 8)).put((byte) (length >> 16)).put((byte) 0);
            return slot.array();
        }

        private synchronized void startStreaming() {
            if (streaming != null || frameKey == null) {
                return;
            }
            streaming = new Thread(this::film, "StandInCamera-" + camera.p2pId);
            streaming.setDaemon(true);
            streaming.start();
        }

        private synchronized void stopStreaming() {
            if (streaming != null) {
                streaming.interrupt();
                streaming = null;
            }
        }

        synchronized void close() {
            closed = true;
            stopStreaming();
            notifyAll();
        }

        /** Films until stopped: frame n is an I-frame each FPS frames, numbered from 0. */
        private void film() {
            long startUs = System.nanoTime() / 1000;
            int frameNo = 0;
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    synchronized (this) {
                        while (!closed && available((byte) 1) >= SEND_WINDOW) {
                            wait();
                        }
                        if (closed) {
                            return;
                        }
                    }
                    boolean iFrame = frameNo % FPS == 0;
                    byte[] picture = new byte[iFrame ? 96 : 48];
                    picture[3] = 1;
                    picture[4] = (byte) (iFrame ? 0x65 : 0x41);
                    byte[] payload = encrypt(picture);
                    long ptsUs = (long) frameNo * 1_000_000 / FPS;
                    ByteBuffer header = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
                    header.putShort(CODEC_H264).put((byte) (iFrame ? 1 : 0)).put((byte) 1)
                            .putInt(frameNo).putInt((int) (camera.onlineSinceSecond + ptsUs / 1_000_000))
                            .putInt(payload.length).putLong(ptsUs)
                            .putShort((short) 1920).putShort((short) 1080).putInt(frameNo - frameNo % FPS);
                    ByteArrayOutputStream frame = new ByteArrayOutputStream();
                    frame.write(header.array(), 0, 32);
                    frame.write(payload, 0, payload.length);
                    send(1, frame.toByteArray());
                    camera.framesSent++;
                    frameNo++;
                    long dueUs = startUs + (long) frameNo * 1_000_000 / FPS;
                    long waitMs = (dueUs - System.nanoTime() / 1000) / 1000;
                    if (waitMs > 0) {
                        Thread.sleep(waitMs);
                    }
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }

        private byte[] encrypt(byte[] plain) {
            byte[] nonce = new byte[24];
            RANDOM.nextBytes(nonce);
            XSalsa20Engine engine = new XSalsa20Engine();
            engine.init(true, new ParametersWithIV(new KeyParameter(frameKey), nonce));
            byte[] out = new byte[24 + plain.length];
            System.arraycopy(nonce, 0, out, 0, 24);
            engine.processBytes(plain, 0, plain.length, out, 24);
            return out;
        }
    }
}
