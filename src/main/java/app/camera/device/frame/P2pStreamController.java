/*
 * Drives one device's P2P stream session by posting commands to a StreamHandler, which runs them
 * one at a time on its own HandlerThread created lazily by getHandler(). Every command except
 * CMD_QUIT and CMD_DISCONNECT first connects through P2pSessionManager when the state is idle, and
 * the handler thread blocks until the outcome arrives. Once connected, CMD_GET_FRAME re-posts
 * itself to pull frames into frameCache, while start, playback, stop and quality commands change
 * the mode. State, mode and the record list are published through LiveData, and outcomes go to
 * P2pListeners. A failure resets state and quits the thread, so the next command reconnects on a
 * fresh one.
 */
package app.camera.device.frame;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evririo.aqara.device.devicepage.subdevice.p2p.entity.FrameEntity;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import app.camera.device.P2pApiException;
import app.camera.device.P2pSessionManager;
import app.camera.device.SessionKeys;
import app.camera.player2.FrameQueue;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class P2pStreamController {

    public final static String LOG_TAG = "P2pConnector";
    /**
     * Default for streamType until the three-argument constructor or setStreamType supplies one;
     * this class only stores and returns streamType.
     */
    public static int INVALID_CHANNEL = -1;

    public String deviceId;
    public String uid;
    public int streamType = INVALID_CHANNEL;
    /**
     * Session handle set by the connect callback and passed to every P2pSessionManager call; it is
     * 0 until a connection succeeds, and a reset leaves it in place until the next connection
     * replaces it.
     */
    public int channel;
    /**
     * Set together with handler by getHandler() and cleared together with it by
     * quitHandlerThread(), both under the controller's lock; a null handler means no thread is
     * running.
     */
    public HandlerThread handlerThread;
    public StreamHandler handler;
    /**
     * Posted from the record-list worker thread each time CMD_GET_RECORD_LIST finishes a fetch.
     */
    public MutableLiveData<List<DailySchedule>> recordListLiveData = new MutableLiveData<>();
    /**
     * Carries StreamHandler STATE_* values, posted by setConnectState from any thread.
     */
    public MutableLiveData<Integer> stateLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> modeLiveData = new MutableLiveData<>();
    /**
     * Filled by the CMD_GET_FRAME loop, and cleared whenever the source changes (live start,
     * playback start, quality change) and on disconnect.
     */
    public FrameQueue frameCache = new FrameQueue();
    /**
     * Copy-on-write, so the notify loops iterate a snapshot and a listener may add or remove
     * listeners during a callback.
     */
    public List<P2pListener> listeners = new CopyOnWriteArrayList<>();
    public SessionKeys eventSink;

    /**
     * Posts idle to both LiveData so observers start with a value; postValue delivers it later on
     * the main thread, and STATE_IDLE equals MODE_NONE (both 0).
     */
    public P2pStreamController(String deviceId) {
        this.deviceId = deviceId;
        stateLiveData.postValue(StreamHandler.STATE_IDLE);
        modeLiveData.postValue(StreamHandler.STATE_IDLE);
    }

    /**
     * Posts no initial state or mode, so both LiveData stay without a value until the handler
     * first sets one.
     */
    public P2pStreamController(String deviceId, int streamType, SessionKeys eventSink) {
        this.deviceId = deviceId;
        this.streamType = streamType;
        this.eventSink = eventSink;
    }


    /**
     * Runs PPCS_Check on the current channel on the caller's thread, and returns the filled
     * session info, or null when the library reports a negative code.
     */
    public st_PPCS_Session openSession() {
        st_PPCS_Session sessionInfo = new st_PPCS_Session();
        int ret = PPCS_APIs.PPCS_Check(channel, sessionInfo);
        if (ret >= 0) {
            return sessionInfo;
        } else {
            return null;
        }
    }

    /**
     * Acts only while a handler thread exists. terminate() sets stopRequested before it quits the
     * thread and closes the channel, so failures that arrive during shutdown neither notify
     * listeners nor reset again.
     */
    public synchronized void stopSession() {
        if (handlerThread != null) {
            handler.setConnectState(0);
            handler.setConnectState(0);
            handler.terminate();
        }
    }

    /**
     * Delayed by 1 s so that a live or playback start requested within that window can cancel it,
     * since both starts remove a pending CMD_STOP_STREAM. Does nothing without a handler, so it
     * never starts a thread.
     */
    public synchronized void stopStream() {
        Message message = Message.obtain();
        message.what = StreamHandler.CMD_STOP_STREAM;
        if (handler != null) {
            getHandler().sendMessageDelayed(message, 1000);
        }
    }

    public synchronized boolean isPaused() {
        if (handler != null) {
            return getHandler().isPaused();
        }
        return false;
    }

    /**
     * Creates the handler if needed. Pausing first keeps the frame loop from switching to live
     * while this playback start is queued. Pending stop and quit messages are dropped so they
     * cannot tear down the new session.
     */
    public synchronized void startRecord(long time) {
        getHandler().setPaused(true);
        Message message = Message.obtain();
        getHandler().removeMessages(StreamHandler.CMD_STOP_STREAM);
        getHandler().removeMessages(StreamHandler.CMD_QUIT);
        message.what = StreamHandler.CMD_START_RECORD;
        // Autoboxed to Long; the handler casts msg.obj back with (Long).
        message.obj = time;
        getHandler().sendMessage(message);
    }

    /**
     * The value goes as an Integer to setVideoSpeed, and only while the handler is in playback
     * mode; otherwise the handler drops it. Skipped when there is no handler.
     */
    public void seekTo(int seconds) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = StreamHandler.CMD_SEEK;
            message.obj = seconds;
            getHandler().sendMessage(message);
        }
    }

    /**
     * Applied only in live mode, where the handler calls setStreamChannel and clears cached
     * frames; skipped when there is no handler.
     */
    public void setQuality(int quality) {
        if (handler != null) {
            Message message = Message.obtain();
            message.what = StreamHandler.CMD_SET_QUALITY;
            message.obj = quality;
            getHandler().sendMessage(message);
        }
    }

    /**
     * Same sequence as startRecord, but for live: pause, drop pending stop and quit, then queue
     * CMD_START_STREAM. Also called from the handler thread when playback reaches the end of the
     * recording.
     */
    private synchronized void sendStartCommand() {
        getHandler().setPaused(true);
        getHandler().removeMessages(StreamHandler.CMD_STOP_STREAM);
        getHandler().removeMessages(StreamHandler.CMD_QUIT);
        getHandler().sendEmptyMessage(StreamHandler.CMD_START_STREAM);
    }

    /**
     * HandlerThread.quit() discards the messages still queued. Nulling both references makes the
     * next getHandler() build a new handler with fresh fields, so the state is idle and
     * stopRequested is false.
     */
    private synchronized void quitHandlerThread() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }
    }

    /**
     * The handler reads uid when it connects, so this sets uid before queuing the live start that
     * triggers the connection.
     */
    public synchronized void setUid(String uid) {
        this.uid = uid;
        sendStartCommand();
    }

    /**
     * Creates the handler if none exists; the handler runs startSpeaker for this command.
     */
    public void requestDeviceInfo() {
        getHandler().sendEmptyMessage(StreamHandler.CMD_REQUEST_INFO);
    }

    /**
     * The handler runs stopSpeaker for this command; skipped when there is no handler.
     */
    public void requestSwitchMode() {
        if (handler != null) {
            getHandler().sendEmptyMessage(StreamHandler.CMD_SWITCH_MODE);
        }
    }

    /**
     * Null is ignored. Adding the same listener twice makes it receive every event twice, and
     * removeListener drops one copy.
     */
    public void addListener(P2pListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(P2pListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public LiveData<List<DailySchedule>> getRecordListLiveData() {
        return recordListLiveData;
    }

    public LiveData<Integer> getStateLiveData() {
        return stateLiveData;
    }

    public LiveData<Integer> getModeLiveData() {
        return modeLiveData;
    }

    public FrameQueue getFrameCache() {
        return frameCache;
    }

    /**
     * Returns 0 (MODE_NONE) when there is no handler, without creating one.
     */
    public synchronized int getMode() {
        if (handler != null) {
            return getHandler().getMode();
        }
        return 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getStreamType() {
        return streamType;
    }

    /**
     * Lazily builds the thread and handler under the controller lock. Callers that skip the null
     * check (startRecord, setUid, requestDeviceInfo, sendFrame) therefore start a new thread after
     * a reset, and their command reconnects.
     */
    public synchronized StreamHandler getHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread("MediaCodecPlayer_" + deviceId);
            handlerThread.start();
            handler = new StreamHandler(handlerThread.getLooper());
        }
        return handler;
    }

    public SessionKeys getEventSink() {
        return eventSink;
    }

    public void setEventSink(SessionKeys eventSink) {
        this.eventSink = eventSink;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    /**
     * Hands the frame to P2pSessionManager.sendFrame on the handler thread; the command still
     * connects first when the state is idle.
     */
    public void sendFrame(FrameEntity frame) {
        Message message = Message.obtain();
        message.what = StreamHandler.CMD_SEND_FRAME;
        message.obj = frame;
        getHandler().sendMessage(message);
    }

    /**
     * Callbacks run on the main thread when raised by the connect outcome, and on the handler
     * thread otherwise.
     */
    public interface P2pListener {
        void onEvent(P2pEvent event);

        void onError(P2pEvent event);
    }

    /**
     * Holds the controller lock while listeners run, so synchronized controller methods on other
     * threads wait until every listener returns.
     */
    public synchronized void notifyEvent(P2pEvent event) {
        for (P2pListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public synchronized void notifyError(P2pEvent event) {
        for (P2pListener listener : listeners) {
            listener.onError(event);
        }
    }

    /**
     * Inner class, so it reads and writes the enclosing controller's channel, uid, frame cache and
     * LiveData; all command handling runs in sequence on its looper thread.
     */
    public class StreamHandler extends Handler {
        public static final int CMD_CONNECT = 1;
        public static final int CMD_START_STREAM = 2;
        public static final int CMD_STOP_STREAM = 4;
        public static final int CMD_START_RECORD = 5;
        public static final int CMD_DISCONNECT = 6;
        public static final int CMD_GET_RECORD_LIST = 7;
        public static final int CMD_SEND_FRAME = 8;
        public static final int CMD_REQUEST_INFO = 9;
        public static final int CMD_SWITCH_MODE = 10;
        public static final int CMD_SEEK = 11;
        public static final int CMD_SET_QUALITY = 12;
        public static final int CMD_QUIT = 20;
        public static final int CMD_GET_FRAME = 3;

        /**
         * Values posted through setConnectState. The connect path moves from IDLE to CONNECTING,
         * then to CONNECTED, or back to IDLE on failure.
         */
        public static final int STATE_IDLE = 0;
        public static final int STATE_CONNECTING = 1;
        public static final int STATE_CONNECTED = 3;
        public static final int STATE_STREAMING = 2;

        public static final int MODE_LIVE = 1;
        public static final int MODE_NONE = 0;
        public static final int MODE_PLAYBACK = 2;

        /**
         * Written on the handler thread and by the connect callback on the main thread, and read
         * on the record-list worker; volatile makes each write visible across them.
         */
        public volatile int connectState = STATE_IDLE;
        public volatile int mode = 0;

        /**
         * Set by commands whose outcome goes through the shared failure check at the end of
         * handleMessage.
         */
        public CmdResult lastResult;
        public boolean retrying;
        /**
         * A fresh latch for each connection attempt, released by whichever connect callback runs.
         */
        public CountDownLatch connectLatch;
        /**
         * True from the moment a live or playback start is queued until the handler finds none
         * left; while it is true, the frame loop never switches playback back to live.
         */
        public boolean paused;
        public int onlineNum = 0;
        /**
         * Set only by terminate(). It stops failures during shutdown from notifying listeners or
         * resetting.
         */
        public boolean stopRequested = false;
        /**
         * Header timestamp of the last frame read successfully, compared with recordEndTime to
         * detect the end of playback.
         */
        public long lastFrameTime = 0;
        /**
         * Makes requestFrame go out once, after the first successful read, for each live start or
         * fresh playback.
         */
        public boolean frameRequested = false;
        public int retryCount = 0;
        /**
         * End time of the newest recorded slot, written on the record-list worker. It is 0 until a
         * list with slots arrives, and 0 disables both end-of-playback checks.
         */
        public volatile long recordEndTime;
        public volatile long seekTime;

        public StreamHandler(Looper looper) {
            super(looper);
        }

        /**
         * Publishes idle and no mode, then quits the thread; everything still queued is discarded,
         * so the next command starts on a new handler and reconnects.
         */
        private void resetSession() {
            setConnectState(STATE_IDLE);
            setMode(MODE_NONE);
            quitHandlerThread();
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public boolean isPaused() {
            return paused;
        }

        /**
         * postValue makes this callable from any thread; if several values are posted before the
         * main thread runs, observers see only the latest.
         */
        public void setConnectState(int statue) {
            this.connectState = statue;
            stateLiveData.postValue(statue);
        }

        public void setMode(int mode) {
            this.mode = mode;
            modeLiveData.postValue(mode);
        }

        public int getMode() {
            return mode;
        }

        /**
         * Locks the handler rather than the controller; quitHandlerThread then takes the
         * controller lock. stopRequested is set first, so a frame read that fails as the channel
         * closes is not reported.
         */
        public synchronized void terminate() {
            stopRequested = true;
            quitHandlerThread();
            P2pSessionManager.getInstance().closeSession(channel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cleared so the failure check at the end sees only a result from this message.
            lastResult = null;
            if (msg.what == CMD_QUIT) {
                Log.d(LOG_TAG, "CMD_QUIT, 关闭线程");
                synchronized (P2pStreamController.this) {
                    // A live start queued after the delayed quit was posted keeps the thread
                    // alive. The check and the quit share the controller lock with
                    // sendStartCommand, so no start can be queued between them. A pending playback
                    // start does not prevent the quit.
                    if (!hasMessages(CMD_START_STREAM)) {
                        setConnectState(STATE_IDLE);
                        setMode(MODE_NONE);
                        quitHandlerThread();
                    }
                }
                return;
            }
            // Any other command cancels a pending delayed quit, so a thread that is in use stays
            // alive.
            removeMessages(CMD_QUIT);
            // Closes the channel without reconnecting, and stops the periodic record-list and
            // frame loops.
            if (msg.what == CMD_DISCONNECT) {
                Log.d(LOG_TAG, "CMD_DISCONNECT");
                setConnectState(STATE_IDLE);
                setMode(0);
                P2pSessionManager.getInstance().closeSession(channel);
                P2pStreamController.this.getFrameCache().clear();
                removeMessages(CMD_GET_RECORD_LIST);
                removeMessages(CMD_GET_FRAME);
                // The thread lives 10 s more; a command arriving meanwhile cancels this quit and,
                // finding the state idle, reconnects. After a successful stopStream with nothing
                // else arriving, the thread ends about 1 + 20 + 10 = 31 s later.
                sendEmptyMessageDelayed(CMD_QUIT, 10 * 1000);
                return;
            }
            // Any other command connects first when the state is idle, after dropping a stale
            // delayed disconnect. connect subscribes on an io thread and delivers on the main
            // thread, so the latch is what holds this message until the outcome is known.
            if (connectState == STATE_IDLE) {
                removeMessages(CMD_DISCONNECT);
                connectLatch = new CountDownLatch(1);
                setConnectState(STATE_CONNECTING);
                P2pSessionManager.getInstance().connect(deviceId, uid, P2pStreamController.this, this)
                        .hide()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(channel -> {
                                    // Channel and state are set before the latch is released, so
                                    // the handler thread resumes with both in place.
                                    P2pStreamController.this.channel = channel;
                                    setConnectState(STATE_CONNECTED);
                                    P2pStreamController.this.notifyError(new P2pEvent("p2p_connect", new CmdResult(0)));
                                    Log.e(LOG_TAG, "p2p连接建立成功");
                                    // Jumps the queue, so the record list is fetched right after
                                    // the current message and ahead of other queued commands; the
                                    // check avoids starting a second refresh chain.
                                    if (!hasMessages(CMD_GET_RECORD_LIST)) {
                                        sendMessageAtFrontOfQueue(obtainMessage(CMD_GET_RECORD_LIST));
                                    }
                                    connectLatch.countDown();
                                },
                                throwable -> {
                                    // Reports the exception's own event when it is a
                                    // P2pApiException; otherwise reports a generic p2p_connect
                                    // event with code -1000.
                                    if (throwable instanceof P2pApiException) {
                                        P2pStreamController.this.notifyEvent(((P2pApiException) throwable).getError());
                                    } else {
                                        P2pStreamController.this.notifyEvent(new P2pEvent("p2p_connect", new CmdResult(-1000)));
                                    }
                                    setConnectState(STATE_IDLE);
                                    Log.e(LOG_TAG, "p2p connect failed", throwable);
                                    connectLatch.countDown();
                                }
                        );
                // 阻塞等待连接结果
                try {
                    connectLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A state that is still idle means the connection failed: the thread quits, discarding
            // this command and any queued ones.
            if (connectState == STATE_IDLE) {
                Log.e(LOG_TAG, "p2p连接建立失败！关闭线程");
                quitHandlerThread();
                return;
            }

            switch (msg.what) {
                // Reads one frame per message and re-posts itself. The loop ends on a failure,
                // when a disconnect or stop removes it, or when playback switches to live at the
                // end of the recording.
                case CMD_GET_FRAME:
                    Log.d(LOG_TAG, "CMD_GET_FRAME");
                    try {
                        FrameResult result = P2pSessionManager.getInstance().readFrame(channel, deviceId);
                        if (result.isSuccess()) {
                            // Recorded even when the frame body is null; only non-null frames are
                            // cached.
                            lastFrameTime = result.getData().getFrameHeader().getTimestamp();
                            if (result.getData().getFrame() != null) {
                                P2pStreamController.this.getFrameCache().enqueue(result.getData());
                                byte online = result.getData().getFrameHeader().getOnlineNum();
                                if (onlineNum != online) {
                                    onlineNum = online;
                                    Log.d(LOG_TAG, "OnlineNum : " + onlineNum);
                                }
                            }
                            if (!frameRequested) {
                                frameRequested = true;
                                P2pSessionManager.getInstance().requestFrame(channel);
                            }
                            // 回放到最后一段录像末尾时切回直播
                            if (!paused && mode == MODE_PLAYBACK && (recordEndTime != 0 && (recordEndTime - lastFrameTime) <= 1 && (recordEndTime - lastFrameTime) >= 0)) {
                                // Example: recordEndTime 1000 and lastFrameTime 999 give a gap of
                                // 1, which is inside 0..1, so live starts and the read loop is not
                                // re-posted (CMD_START_STREAM starts a new one); a gap of 2 keeps
                                // reading.
                                P2pStreamController.this.sendStartCommand();
                            } else {
                                sendEmptyMessage(CMD_GET_FRAME);
                            }
                        } else {
                            // A -3 read failure within 10 of recordEndTime also counts as reaching
                            // the end: recordEndTime 1000 with lastFrameTime 992 (a gap of 8)
                            // switches to live, while a gap of 15 is reported as an error.
                            if (result.getCode() == -3
                                    && !paused && mode == MODE_PLAYBACK && (recordEndTime != 0 && (recordEndTime - lastFrameTime) <= 10 && (recordEndTime - lastFrameTime) >= 0)) {
                                P2pStreamController.this.sendStartCommand();
                                // Zeroed so the stale timestamp cannot fall inside the window
                                // again.
                                lastFrameTime = 0;
                            } else {
                                // Unless a stop was requested, any other failure is reported and
                                // resets the session; code -11 also closes the channel first.
                                if (!stopRequested) {
                                    Log.e(LOG_TAG, "P2p frame request failed: " + PPCS_APIs.retToString(result.getCode()));
                                    if (result.getCode() == -11) {
                                        P2pSessionManager.getInstance().closeSession(channel);
                                    }
                                    P2pStreamController.this.notifyEvent(new P2pEvent("p2p_get_frame", result));
                                    resetSession();
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // Errors are logged, reported to listeners and reset the session.
                        Log.e(LOG_TAG, "", throwable);
                        if (!stopRequested) {
                            P2pStreamController.this.notifyEvent(new P2pEvent("p2p_get_frame", new CmdResult(-1000)));
                            resetSession();
                        }
                    }
                    break;
                case CMD_START_STREAM:
                    Log.d(LOG_TAG, "CMD_START_STREAM");
                    lastResult = P2pSessionManager.getInstance().startStream(channel);
                    // On success the mode becomes live, stale frames and any pending disconnect
                    // are dropped, and frameRequested is cleared so requestFrame goes out again.
                    if (lastResult.isSuccess()) {
                        setMode(MODE_LIVE);
                        getFrameCache().clear();
                        removeMessages(CMD_DISCONNECT);
                        frameRequested = false;
                        // Only one read loop may exist, because a second loop would also re-post
                        // itself and double every read.
                        if (!hasMessages(CMD_GET_FRAME)) {
                            sendEmptyMessage(CMD_GET_FRAME);
                        }
                        P2pStreamController.this.notifyError(new P2pEvent("p2p_start_live", lastResult));
                    } else {
                        P2pStreamController.this.notifyEvent(new P2pEvent("p2p_start_live", lastResult));
                    }
                    // Unpauses only when no further live or playback start is queued. It holds the
                    // same lock that startRecord and sendStartCommand hold while they pause and
                    // queue, so a start queued just before keeps the pause.
                    synchronized (P2pStreamController.this) {
                        if (!hasMessages(CMD_START_STREAM)
                                && !hasMessages(CMD_START_RECORD)) {
                            setPaused(false);
                        }
                    }
                    break;
                case CMD_STOP_STREAM:
                    Log.d(LOG_TAG, "CMD_STOP_STREAM");
                    lastResult = P2pSessionManager.getInstance().stopStream(channel);
                    // On success the read loop stops and a disconnect is scheduled 20 s later; a
                    // start in between removes it. A failed stop goes through the shared failure
                    // check and resets.
                    if (lastResult.isSuccess()) {
                        setMode(MODE_NONE);
                        getHandler().removeMessages(CMD_GET_FRAME);
                        Message message = Message.obtain();
                        message.what = CMD_DISCONNECT;
                        sendMessageDelayed(message, 20 * 1000);
                    }
                    break;
                case CMD_START_RECORD:
                    Log.d(LOG_TAG, "CMD_START_RECORD");
                    // msg.obj must be a Long, as startRecord supplies; any other type throws
                    // ClassCastException here.
                    lastResult = P2pSessionManager.getInstance().startPlayback(channel, (Long) msg.obj);
                    if (lastResult.isSuccess()) {
                        // Runs before setMode(MODE_PLAYBACK), so a fresh playback resets
                        // frameRequested.
                        if (mode != MODE_PLAYBACK) {
                            frameRequested = false;
                        }
                        setMode(MODE_PLAYBACK);
                        P2pStreamController.this.getFrameCache().clear();
                        seekTime = (Long) msg.obj;
                        removeMessages(CMD_DISCONNECT);
                        // Same single-loop guard as for the live start.
                        if (!hasMessages(CMD_GET_FRAME)) {
                            sendEmptyMessage(CMD_GET_FRAME);
                        }
                    }
                    synchronized (P2pStreamController.this) {
                        if (!hasMessages(CMD_START_STREAM)
                                && !hasMessages(CMD_START_RECORD)) {
                            setPaused(false);
                        }
                    }
                    break;
                case CMD_REQUEST_INFO:
                    // A failure whose response body code is -3 is tolerated by the check at the
                    // end.
                    lastResult = P2pSessionManager.getInstance().startSpeaker(channel);
                    break;
                case CMD_SEEK:
                    // Outside playback lastResult stays null, so nothing is reported and no reset
                    // happens.
                    if (mode == MODE_PLAYBACK) {
                        lastResult = P2pSessionManager.getInstance().setVideoSpeed(channel, (Integer) msg.obj);
                    }
                    break;
                case CMD_SET_QUALITY:
                    if (mode == MODE_LIVE) {
                        lastResult = P2pSessionManager.getInstance().setStreamChannel(channel, (Integer) msg.obj);
                        P2pStreamController.this.getFrameCache().clear();
                    }
                    break;
                case CMD_SEND_FRAME:
                    // The result is not kept in lastResult, so a failed send never resets the
                    // session.
                    P2pSessionManager.getInstance().sendFrame(channel, (FrameEntity) msg.obj);
                    break;
                case CMD_SWITCH_MODE:
                    lastResult = P2pSessionManager.getInstance().stopSpeaker(channel);
                    break;

                case CMD_GET_RECORD_LIST:
                    Log.d(LOG_TAG, "CMD_GET_RECORD_LIST");
                    // Runs on RxJava's single-scheduler thread so the fetch does not block this
                    // handler. Errors are only logged, and because the re-post is then skipped,
                    // the periodic refresh stops.
                    Single.defer((Callable<SingleSource<List<DailySchedule>>>) () -> {
                        List<DailySchedule> result = P2pSessionManager.getInstance().getRecordList(channel);
                        // Scans days from last to first and takes the end of the last slot of the
                        // first day found with slots. Example: days [A with slots ending 100 and
                        // 200, B with no slots] give 200, skipping B. An empty list leaves
                        // recordEndTime unchanged.
                        for (int i = result.size() - 1; i >= 0; --i) {
                            DailySchedule d = result.get(i);
                            if (d.slots != null && d.slots.size() > 0) {
                                recordEndTime = d.slots.get(d.slots.size() - 1).getEndTime();
                                break;
                            }
                        }
                        recordListLiveData.postValue(result);
                        // Re-fetches after 60 s only if the state is connected when the fetch
                        // finishes; Handler.sendEmptyMessageDelayed may be called from this worker
                        // thread.
                        if (connectState == STATE_CONNECTED) {
                            sendEmptyMessageDelayed(CMD_GET_RECORD_LIST, 60 * 1000);
                        }
                        return Single.just(result);
                    }).subscribeOn(Schedulers.single())
                            .subscribe(list -> {
                            }, throwable -> Log.e(LOG_TAG, "", throwable));
                    break;

                default:
                    break;
            }
            // Shared failure handling for the commands that set lastResult; skipped once a stop
            // has been requested.
            if (lastResult != null && !lastResult.isSuccess() && !stopRequested) {
                // For CMD_REQUEST_INFO, a response body code of -3 is accepted, and the method
                // returns without logging, reporting or resetting.
                if (msg.what == CMD_REQUEST_INFO
                        && (lastResult.getData() != null && lastResult.getData().getCmdRespondBody().getCode() == -3)) {
                    return;
                } else if (lastResult.getCode() == -3) {
                    P2pSessionManager.getInstance().closeSession(channel);
                }
                Log.e(LOG_TAG, "P2p request failed: " + PPCS_APIs.retToString(lastResult.getCode()));
                // A failed live start was already reported as p2p_start_live, so it is not
                // reported twice, but it still resets.
                if (msg.what != CMD_START_STREAM) {
                    P2pStreamController.this.notifyEvent(new P2pEvent("p2p_send_request", lastResult));
                }
                resetSession();
            }
        }
    }

}
