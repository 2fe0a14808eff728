/*
 * Sends a Wi‑Fi bind request to a device over TCP port 10000 and reports the outcome through
 * BindResultCallback. The request is a JSON object holding the SSID, password and bind key.
 * connect() starts a ConnectThread that retries the socket; once connected, it starts a
 * ReceiveThread and a SendThread on that socket. All three threads post to a MessageHandler on the
 * main looper, so handleState, handleResponse and scheduleRetry run one at a time, in posting
 * order, on the main thread. Each completed write arms an 8‑second resend timer that runs until a
 * reply arrives or the resend limit is hit, and disconnect() tears everything down.
 */
package app.wifi.tcp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.LinkedBlockingQueue;

import app.log.Logger;

public final class HopoTcpMessager {
    public static final String TAG = "HopoTCPMessager";

    public static final int HOPO_PORT = 10000;
    /**
     * Counts retries after the first attempt, so ConnectThread makes up to four connect attempts.
     */
    public static final int MAX_CONNECT_RETRIES = 3;
    /**
     * Applied as the read timeout only. A read that waits this long without data throws
     * SocketTimeoutException, and ReceiveThread reports it as a disconnect.
     */
    public static final int SOCKET_TIMEOUT_MS = 10000;

    public static final int RETRY_DELAY_MS = 8000;
    /**
     * Limits bind resends in retryRunnable, not socket connects. With 3, the JSON is written at
     * most three times (at about 0, 8 and 16 seconds), and failure is reported on the third tick,
     * about 24 seconds after the first write.
     */
    public static final int MAX_RECONNECT_COUNT = 3;

    /**
     * notifyCallback is only reached from handler messages or from retryRunnable posted to the
     * handler, so onResult runs on the main thread.
     */
    public interface BindResultCallback {
        int RESULT_SUCCESS = 0;
        int RESULT_FAILURE = 1;
        void onResult(int result);
    }

    /**
     * Moves worker-thread events onto the main looper. The weak reference lets the messager be
     * collected while messages are still queued, and each case does nothing once the messager is
     * gone.
     */
    public static final class MessageHandler extends Handler {
        public static final int WHAT_STATE = 1;
        public static final int WHAT_RECEIVED = 2;
        public static final int WHAT_SENT = 3;

        public final WeakReference<HopoTcpMessager> owner;

        public MessageHandler(HopoTcpMessager messager) {
            super(Looper.getMainLooper());
            owner = new WeakReference<>(messager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case WHAT_STATE: {
                    ConnState state = (ConnState) msg.obj;
                    if (owner.get() != null) owner.get().handleState(state);
                    break;
                }
                // WHAT_SENT is posted after every successful write, resends included, so each
                // write arms one more retry timer.
                case WHAT_SENT: {
                    if (owner.get() != null) owner.get().scheduleRetry();
                    break;
                }
                case WHAT_RECEIVED: {
                    String response = (String) msg.obj;
                    if (owner.get() != null) owner.get().handleResponse(response);
                    break;
                }
            }
        }
    }

    /**
     * Wraps a status code for WHAT_STATE messages. handleState acts on CONNECTED, TIMEOUT, FAILED
     * and DISCONNECTED, while INIT and PENDING have no effect.
     */
    public static final class ConnState {
        public static final int CODE_INIT = 0;
        public static final int CODE_PENDING = 1;
        public static final int CODE_CONNECTED = 2;
        public static final int CODE_FAILED = 3;
        public static final int CODE_TIMEOUT = 4;
        public static final int CODE_DISCONNECTED = 5;

        public static ConnState cachedInstance;

        public int code;

        public ConnState(int code) {
            this.code = code;
        }

        public static int getCode(ConnState state) {
            return state.code;
        }

        // Creates a new instance per state and keeps the latest one cached.
        public static ConnState of(int code) {
            cachedInstance = new ConnState(code);
            return cachedInstance;
        }
    }

    public static final class ConnectThread extends Thread {
        public final MessageHandler handler;
        public final String host;
        public final int port;

        /**
         * Volatile because closeSocket, called from another thread, clears it to stop the loop
         * before the next attempt.
         */
        public volatile boolean keepConnecting = true;
        public int state = ConnState.CODE_INIT;
        public int attemptCount = 0;

        public ReceiveThread receiveThread;
        public SendThread sendThread;
        public Socket socket;

        public ConnectThread(MessageHandler handler, String host, int port) {
            this.handler = handler;
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            while (keepConnecting) {
                state = ConnState.CODE_PENDING;
                socket = new Socket();
                try {
                    socket.setKeepAlive(true);
                    socket.setSoTimeout(SOCKET_TIMEOUT_MS);
                    Logger.debug(TAG, "Connecting to ip(" + host + "),port(" + port + ")");
                    // Without a timeout argument, connect blocks until the platform gives up;
                    // setSoTimeout above bounds only later reads.
                    socket.connect(new InetSocketAddress(host, port));
                    if (socket.isConnected()) {
                        // Both stream threads start in their own constructors, so reading and the
                        // send queue are live before CONNECTED is posted.
                        receiveThread = new ReceiveThread(handler, socket);
                        sendThread = new SendThread(handler, socket);
                    }
                    state = ConnState.CODE_CONNECTED;
                    Logger.debug(TAG, "Connecting to ip(" + host + "),port(" + port + "),SUCCESS!");
                    keepConnecting = false;
                    break;
                }catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    state = ConnState.CODE_TIMEOUT;
                    Logger.debug(TAG, "Connecting to ip(" + host + "),port(" + port + "),TIMEOUT!");
                } catch (IOException e) {
                    e.printStackTrace();
                    state = ConnState.CODE_FAILED;
                    Logger.debug(TAG, "Connecting to ip(" + host + "),port(" + port + "),FAIL!");
                }

                // Checked before the increment. Failures with attemptCount 0, 1 and 2 each lead to
                // a retry, and the fourth failure sees 3 and ends the loop.
                if (attemptCount == MAX_CONNECT_RETRIES) {
                    keepConnecting = false;
                    break;
                }

                attemptCount++;
                Logger.debug(TAG, "Connecting to ip(" + host + "),port(" + port + "),REPEAT COUNT=" +
                        attemptCount);
                try {
                    // An interrupt only cuts this pause short; the loop continues while
                    // keepConnecting holds.
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            // Posts the last state once per run, whether the loop ended by success, by the retry
            // limit or by keepConnecting being cleared.
            Message.obtain(handler, MessageHandler.WHAT_STATE, ConnState.of(state)).sendToTarget();
        }

        private void enqueueMessage(String msg) {
            if (sendThread != null) sendThread.enqueue(msg);
        }

        /**
         * Stops the loop and closes both stream threads before the socket. Closing a stream and
         * interrupting wakes a thread blocked in read or take. The finally block makes close run
         * even if a shutdown call throws.
         */
        private void closeSocket() {
            keepConnecting = false;
            if (receiveThread != null) {
                ReceiveThread.shutdown(receiveThread);
                receiveThread.interrupt();
                receiveThread = null;
            }
            if (sendThread != null) {
                SendThread.shutdown(sendThread);
                sendThread.interrupt();
                sendThread = null;
            }
            if (socket != null) {
                try {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    socket = null;
                }
            }
        }

        private boolean checkSocketConnected() {
            // isConnected stays true after a socket is closed, so isClosed is checked as well.
            return socket != null && socket.isConnected() && !socket.isClosed();
        }

        public static void disconnect(ConnectThread thread) {
            thread.closeSocket();
        }

        public static boolean isConnected(ConnectThread thread) {
            return thread.checkSocketConnected();
        }

        /**
         * Messages are dropped while no SendThread exists, that is, before a connection succeeds
         * or after closeSocket.
         */
        public static void send(ConnectThread thread, String msg) {
            thread.enqueueMessage(msg);
        }
    }

    public static final class ReceiveThread extends Thread {
        public final MessageHandler handler;
        public boolean running = true;
        public InputStream inputStream;

        public ReceiveThread(MessageHandler handler, Socket socket) {
            this.handler = handler;
            try {
                inputStream = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            start();
        }

        @Override
        public void run() {
            // Each read returns whatever has arrived, up to 1024 bytes, decoded with the platform
            // default charset. That chunk alone becomes one WHAT_RECEIVED message, which
            // handleResponse parses as a complete JSON object.
            byte[] buf = new byte[1024];
            while (running && !interrupted()) {
                try {
                    int bufSize = inputStream.read(buf);
                    // A zero-length read posts nothing and loops again.
                    if (bufSize > 0) {
                        String msg = new String(buf, 0, bufSize);
                        Log.e(TAG, "msg = " + msg);
                        Message.obtain(handler, MessageHandler.WHAT_RECEIVED, msg)
                                .sendToTarget();
                    } else if (bufSize < 0) {
                        // End of stream: the peer closed the connection.
                        close();
                        Message.obtain(handler,
                                MessageHandler.WHAT_STATE,
                                ConnState.of(ConnState.CODE_DISCONNECTED)).sendToTarget();
                    }
                } catch (IOException e) {
                    // Also reached when a read times out after SOCKET_TIMEOUT_MS or when
                    // closeSocket closes the stream. In every case the loop stops and DISCONNECTED
                    // is posted.
                    e.printStackTrace();
                    Logger.error(TAG,"设备断开TCP连接");
                    close();
                    Message.obtain(handler,
                            MessageHandler.WHAT_STATE,
                            ConnState.of(ConnState.CODE_DISCONNECTED)).sendToTarget();
                }
            }
        }

        /**
         * Clearing running ends the loop after the current pass; inputStream is nulled only when
         * close succeeds.
         */
        private void close() {
            running = false;
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public static void shutdown(ReceiveThread thread) {
            thread.close();
        }
    }

    /**
     * Writes queued messages one at a time on its own thread. The queue is unbounded, so enqueue
     * never blocks.
     */
    public static final class SendThread extends Thread {
        public final MessageHandler handler;
        public final LinkedBlockingQueue<String> messageQueue = new LinkedBlockingQueue<>();

        public boolean running = true;
        public OutputStream outputStream;

        public SendThread(MessageHandler handler, Socket socket) {
            this.handler = handler;
            try {
                outputStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            start();
        }

        @Override
        public void run() {
            while (running && !interrupted()) {
                try {
                    // Blocks until a message is queued. The interrupt from closeSocket makes take
                    // throw, and the loop then exits because running is already false.
                    String msg = messageQueue.take();
                    Logger.debug(TAG, "sendMessage length = " + msg.length());
                    // getBytes uses the platform default charset, and the string is written with
                    // no delimiter or length prefix.
                    outputStream.write(msg.getBytes());
                    Message.obtain(handler, MessageHandler.WHAT_SENT, msg).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    close();
                    Message.obtain(handler,
                            MessageHandler.WHAT_STATE,
                            ConnState.of(ConnState.CODE_DISCONNECTED)).sendToTarget();
                }
            }
        }

        private void close() {
            running = false;
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        public static void shutdown(SendThread thread) {
            thread.close();
        }

        public void enqueue(String msg) {
            // Ignored once running is false, so messages after a write failure or shutdown are
            // discarded.
            if (running) messageQueue.offer(msg);
        }
    }

    /**
     * Built once in the constructor and resent unchanged. JSONObject(true) keeps insertion order,
     * so the keys go out as ssid, password, bindKey.
     */
    public final String bindJson;
    public final String serverIp;

    public MessageHandler handler;
    public ConnectThread connectThread;
    public BindResultCallback callback;

    /**
     * Counts retry timer ticks for the whole life of the instance; no code here resets it.
     */
    public int retryCount = 0;
    /**
     * True from CONNECTED until the first reply. handleState uses it so that a disconnect counts
     * as failure only while a reply is still awaited.
     */
    public boolean connected = false;

    public HopoTcpMessager(String ip, String ssid, String password, String didToken) {
        Logger.debug(TAG, "serverIp = " + ip + ",targetWifiName = " + ssid +
                ",targetWifiPw = ***,bindKey = ***");
        JSONObject object = new JSONObject(true);
        object.put("ssid", ssid);
        object.put("password", password);
        object.put("bindKey", didToken);
        // Only the key names are logged here, not the password or bind key values.
        Logger.debug(TAG,"jsonObject keys = " + object.keySet());

        bindJson = object.toJSONString();
        serverIp = ip;
        handler = new MessageHandler(this);
    }

    public void clearCallback() {
        callback = null;
    }

    public void connect() {
        // Does nothing when serverIp is empty, so no result is ever reported in that case.
        if (!TextUtils.isEmpty(serverIp)) {
            connectThread = new ConnectThread(handler, serverIp, HOPO_PORT);
            connectThread.start();
        }
    }

    public void disconnect() {
        if (handler != null) {
            // Removing all messages also cancels any pending retryRunnable. A null handler makes
            // later scheduleRetry and handleResponse skip timer work.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (connectThread != null) {
            ConnectThread.disconnect(connectThread);
            connectThread = null;
        }
        // Worker threads keep their own handler reference and may still post; with callback
        // cleared, those late events produce no result.
        if (callback != null) {
            callback = null;
        }
    }

    public void setCallback(BindResultCallback callback) {
        this.callback = callback;
    }

    private void sendToServer(String content) {
        // Skips when the socket isn't connected or content is empty. No WHAT_SENT follows, so no
        // further retry timer is armed.
        if (connectThread != null && ConnectThread.isConnected(connectThread)
                && !TextUtils.isEmpty(content)) {
            ConnectThread.send(connectThread, content);
        }
    }

    // Resends the bind request until the retry limit is reached, then reports failure.
    public final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks 1 and 2 resend. A reply before tick 3 cancels all pending ticks in
            // handleResponse.
            retryCount++;
            if (retryCount == MAX_RECONNECT_COUNT) {
                notifyCallback(BindResultCallback.RESULT_FAILURE);
            } else {
                sendToServer(getBindJson());
            }
        }
    };

    private String getBindJson() {
        return bindJson;
    }

    private synchronized void scheduleRetry() {
        // Each call posts another delayed copy of the same runnable; removeCallbacks in
        // handleResponse or disconnect clears every pending copy.
        if (handler != null) handler.postDelayed(retryRunnable, RETRY_DELAY_MS);
    }

    private synchronized void handleState(ConnState state) {
        int stateCode = ConnState.getCode(state);
        switch (stateCode) {
            case ConnState.CODE_CONNECTED:
                connected = true;
                sendToServer(bindJson);
                break;
            case ConnState.CODE_TIMEOUT:
            case ConnState.CODE_FAILED:
                notifyCallback(BindResultCallback.RESULT_FAILURE);
                break;
            case ConnState.CODE_DISCONNECTED:
                // Ignored before CONNECTED and after a reply, so a normal close that follows a
                // reply adds no second result.
                if (connected) notifyCallback(BindResultCallback.RESULT_FAILURE);
                break;
        }
    }

    private synchronized void handleResponse(String response) {
        // Clears connected and cancels retries first, so no resend or failure tick follows a
        // reply.
        connected = false;
        if (handler != null) handler.removeCallbacks(retryRunnable);
        if (TextUtils.isEmpty(response)) {
            notifyCallback(BindResultCallback.RESULT_FAILURE);
        } else {
            JSONObject hopo;
            try {
                hopo = JSON.parseObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                notifyCallback(BindResultCallback.RESULT_FAILURE);
                return;
            }
            // getString turns a numeric 0 into "0", so a code of 0 counts as success whether sent
            // as a number or a string; any other code, or a missing one, is failure.
            String code = hopo.getString("code");
            if (TextUtils.equals("0", code)) {
                notifyCallback(BindResultCallback.RESULT_SUCCESS);
            } else {
                notifyCallback(BindResultCallback.RESULT_FAILURE);
            }
        }
    }

    /**
     * The callback is null before setCallback and after clearCallback or disconnect, and the
     * result is then dropped.
     */
    private synchronized void notifyCallback(int stateCode) {
        if (callback != null) callback.onResult(stateCode);
    }
}
