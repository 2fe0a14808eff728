/*
 * Drives one peer-to-peer camera session on its own HandlerThread. Public methods post command
 * messages to the inner P2pHandler, whose handleMessage runs them one at a time on that thread.
 * Before running any command other than quit or disconnect, the handler connects if it is not
 * connected, blocking its thread on a CountDownLatch until the asynchronous connect reports back
 * on the main thread. Frames are read in a self-reposting CMD_GET_FRAME loop into a shared
 * FrameQueue, and connection and stream states are mirrored into LiveData for observers. Stopping
 * chains a delayed stop, a delayed disconnect and a delayed quit, which ends the thread unless a
 * new start cancels them.
 */
package com.drabevan.module.p2p.entity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import app.p2p.camera.P2pAuthParams;
import app.p2p.camera.P2pCameraApi;
import app.p2p.camera.P2pConnectException;
import app.media.codec.buffer.FrameQueue;
import app.audio.AudioAecEngine;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class P2pConnector {
    public static final String TAG = "P2pConnector";
    public String did;
    public String devPwd;
    public HandlerThread handlerThread;
    /**
     * Session handle set by the three-argument constructor and exposed through the getter and
     * setter; the handler's commands use mHandleSession, not this field.
     */
    public int handleSession = INVALID_SESSION_ID;
    public P2pHandler handler;
    /**
     * Latest record list grouped by date, posted from CMD_GET_RECORD_LIST on a background
     * scheduler, so observers receive it on the main thread.
     */
    public MutableLiveData<List<RecordBeanDateWrapper>> recordDateWrapperList = new MutableLiveData<>();

    public P2pAuthParams key;

    public int getHandleSession() {
        return handleSession;
    }

    public void setHandleSession(int handleSession) {
        this.handleSession = handleSession;
    }

    public void setKey(P2pAuthParams key) {
        this.key = key;
    }

    public P2pAuthParams getKey() {
        return key;
    }

    /**
     * Mirrors P2pHandler.netState; setNetState posts it, so the value reaches observers
     * asynchronously.
     */
    public MutableLiveData<Integer> netStateLiveData = new MutableLiveData<>();
    /**
     * Mirrors P2pHandler.streamState (NOT_PUSH, PUSHING_LIVE or PUSHING_RECORD); setStreamState
     * posts it.
     */
    public MutableLiveData<Integer> streamStateLiveDate = new MutableLiveData<>();

    /**
     * Sentinel meaning no session, used as the default for handleSession.
     */
    public static int INVALID_SESSION_ID = -1;

    /**
     * Handle returned by a successful connect; every device call in P2pHandler, and
     * getConnectInfo, uses this handle.
     */
    public int mHandleSession;

    /**
     * Frame buffer shared with the consumer side: CMD_GET_FRAME pushes into it, and it is cleared
     * on disconnect, on each successful live or playback start, and on a live channel switch.
     */
    public FrameQueue p2pCameraMediaDataSource = new FrameQueue();

    /**
     * Copy-on-write list, so the notify methods can iterate while listeners are added or removed
     * from other threads.
     */
    public List<ConnectorListener> connectorListenerList = new CopyOnWriteArrayList<>();

    public String getDid() {
        return did;
    }

    /**
     * Sets did, handle and key only; unlike the one-argument constructor, it posts no initial
     * states, so both LiveData start without a value.
     */
    public P2pConnector(String did, int handleSession, P2pAuthParams key) {
        this.did = did;
        this.handleSession = handleSession;
        this.key = key;
    }

    /**
     * postValue lets this constructor run off the main thread; observers see NOT_CONNECTED and
     * NOT_PUSH once the main thread delivers them.
     */
    public P2pConnector(String did) {
        this.did = did;
        netStateLiveData.postValue(P2pHandler.NOT_CONNECTED);
        streamStateLiveDate.postValue(P2pHandler.NOT_PUSH);
    }

    /**
     * Lazily starts a worker thread named after did and binds a new P2pHandler to its looper;
     * synchronized so that concurrent callers share one thread. After closeHandlerThread clears
     * the fields, the next call starts a fresh thread and handler whose netState begins at
     * NOT_CONNECTED, so its first command reconnects.
     */
    public synchronized P2pHandler getHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread("MediaCodecPlayer_" + did);
            handlerThread.start();
            handler = new P2pHandler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * quit drops queued messages and ends the looper. Nulling handler makes the methods that check
     * handler != null do nothing, and makes getHandler build a new handler.
     */
    private synchronized void closeHandlerThread() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }
    }

    public void addConnectorListener(ConnectorListener connectorListener) {
        if (connectorListener != null) {
            connectorListenerList.add(connectorListener);
        }
    }

    public void removeConnectorListener(ConnectorListener connectorListener) {
        if (connectorListener != null) {
            connectorListenerList.remove(connectorListener);
        }
    }

    /**
     * Runs each onSuccess on the calling thread: the main thread for connect results, and the
     * worker thread for live start results.
     */
    public synchronized void notifyConnectorSuccessResult(P2pConnectorRespond p2pConnectorRespond) {
        for (ConnectorListener connectorListener : connectorListenerList) {
            connectorListener.onSuccess(p2pConnectorRespond);
        }
    }

    /**
     * Runs each onFailed on the calling thread, under the same lock as the success path.
     */
    public synchronized void notifyConnectorFailedResult(P2pConnectorRespond p2pConnectorRespond) {
        for (ConnectorListener connectorListener : connectorListenerList) {
            connectorListener.onFailed(p2pConnectorRespond);
        }
    }

    public LiveData<List<RecordBeanDateWrapper>> getRecordDateWrapperList() {
        return recordDateWrapperList;
    }

    public interface ConnectorListener {
        void onSuccess(P2pConnectorRespond p2pConnectorRespond);

        void onFailed(P2pConnectorRespond p2pConnectorRespond);
    }

    /**
     * 切换视频清晰度
     */
    public void changeVideoDefinition(int mode) {
        // Posts only when a handler exists, so a definition change never starts a thread or
        // triggers a connect; the handler applies it only while pushing live.
        if (handler != null) {
            Message changeDefinitionMode = Message.obtain();
            changeDefinitionMode.what = P2pHandler.CMD_SWITCH_LIVE_VIDEO_STREAM;
            changeDefinitionMode.obj = mode;
            getHandler().sendMessage(changeDefinitionMode);
        }
    }

    /**
     * Posts only when a handler exists; the handler applies the speed only while playback is
     * running.
     */
    public void changePlaybackSpeed(int playbackSpeed) {
        if (handler != null) {
            Message changePlaybackSpeedMsg = Message.obtain();
            changePlaybackSpeedMsg.what = P2pHandler.CMD_SWITCH_PALYBACK_SPEED;
            changePlaybackSpeedMsg.obj = playbackSpeed;
            getHandler().sendMessage(changePlaybackSpeedMsg);
        }
    }

    /**
     * Starts the thread if needed, so the first queued command also triggers a connect. start
     * travels in msg.obj as a Long and later becomes startRecordTs, which is compared with frame
     * timestamps.
     */
    public synchronized void startPullRecordingStream(long start) {
        // The switching flag suppresses the end-of-playback check in CMD_GET_FRAME until the
        // handler has processed every queued start.
        getHandler().setSwitchingSource(true);
        Message startPullStreamMsg = Message.obtain();
        // Cancelling a pending stop or quit keeps a recent stopPullStream from tearing down the
        // session that this start will use.
        getHandler().removeMessages(P2pHandler.CMD_STOP_STREAM);
        getHandler().removeMessages(P2pHandler.CMD_QUIT);
        startPullStreamMsg.what = P2pHandler.CMD_START_RECORD;
        startPullStreamMsg.obj = start;
        getHandler().sendMessage(startPullStreamMsg);
    }

    /**
     * Stores the device password that the connect step in handleMessage reads, then queues a live
     * start.
     */
    public synchronized void startPullLiveStream(String devPwd) {
        this.devPwd = devPwd;
        startPullLiveStream();
    }

    /**
     * Also called on the worker thread from CMD_GET_FRAME when playback reaches lastRecordTs,
     * switching back to live with the stored devPwd.
     */
    private synchronized void startPullLiveStream() {
        getHandler().setSwitchingSource(true);
        getHandler().removeMessages(P2pHandler.CMD_STOP_STREAM);
        getHandler().removeMessages(P2pHandler.CMD_QUIT);
        getHandler().sendEmptyMessage(P2pHandler.CMD_START_STREAM);
    }

    /**
     * The result goes through the shared failure path in handleMessage, which tolerates a single
     * body code.
     */
    public void startSendRecordAudio() {
        getHandler().sendEmptyMessage(P2pHandler.CMD_START_SEND_AUDIO);
    }

    /**
     * Queued in order with the other commands, so audio frames reach writeFrame in the order they
     * were sent.
     */
    public void sendRecordVoiceData(FrameEntity frameEntity) {
        Message sendVoiceData = Message.obtain();
        sendVoiceData.what = P2pHandler.CMD_SEND_AUDIO;
        sendVoiceData.obj = frameEntity;
        getHandler().sendMessage(sendVoiceData);
    }

    public void stopSendRecordAudio() {
        if (handler != null)
            getHandler().sendEmptyMessage(P2pHandler.CMD_STOP_SEND_AUDIO);
    }

    /**
     * Delayed by one second, so a start issued soon after can remove it. A successful stop then
     * queues CMD_DISCONNECT after two seconds, which queues CMD_QUIT after ten more: about 13
     * seconds from this call to thread shutdown if nothing intervenes.
     */
    public synchronized void stopPullStream() {
        Message stopPullStreamMsg = Message.obtain();
        stopPullStreamMsg.what = P2pHandler.CMD_STOP_STREAM;
        if (handler != null)
            getHandler().sendMessageDelayed(stopPullStreamMsg, 1000L);
    }

    /**
     * Reads handler once into a local, so a concurrent closeHandlerThread cannot null it between
     * the check and the calls. closeHandler sets isForceClose, which stops read and command
     * failures still in flight from notifying listeners or disconnecting.
     */
    public void forceCloseHandlerThread() {
        P2pHandler h = handler;
        if (h != null) {
            h.setNetState(P2pHandler.NOT_CONNECTED);
            h.setNetState(P2pHandler.NOT_CONNECTED);
            h.closeHandler();
        }
    }

    /**
     * Returns the stream state, or 0 (equal to NOT_PUSH) when no handler exists.
     */
    public synchronized int getPlayingSource() {
        if (handler != null) {
            return getHandler().getStreamState();
        }
        return 0;
    }

    public LiveData<Integer> getNetStateLiveData() {
        return netStateLiveData;
    }

    public LiveData<Integer> getStreamStateLiveDate() {
        return streamStateLiveDate;
    }

    public FrameQueue getP2pCameraMediaDataSource() {
        return p2pCameraMediaDataSource;
    }

    /**
     * Asks the PPCS library about mHandleSession, filling a fresh struct; a negative return yields
     * null.
     */
    public st_PPCS_Session getConnectInfo() {
        st_PPCS_Session st_ppcs_session = new st_PPCS_Session();
        if (PPCS_APIs.PPCS_Check(mHandleSession, st_ppcs_session) < 0) {
            return null;
        }
        return st_ppcs_session;
    }

    /**
     * Returns false when no handler exists.
     */
    public synchronized boolean isSwitchingSource() {
        if (handler != null) {
            return getHandler().isSwitchingSource();
        }
        return false;
    }


    /**
     * Runs on the connector's HandlerThread. Its fields are per-handler session state, and they
     * are discarded when closeHandlerThread drops the handler.
     */
    public class P2pHandler extends Handler {
        public static final int CMD_CONNECT = 0x01;
        public static final int CMD_START_STREAM = 0x02;
        public static final int CMD_GET_FRAME = 0x03;
        public static final int CMD_STOP_STREAM = 0x04;
        public static final int CMD_START_RECORD = 0x05;
        public static final int CMD_DISCONNECT = 0x06;
        public static final int CMD_GET_RECORD_LIST = 0x07;
        public static final int CMD_SEND_AUDIO = 0x08;
        public static final int CMD_START_SEND_AUDIO = 0x09;
        public static final int CMD_STOP_SEND_AUDIO = 0x0a;
        public static final int CMD_SWITCH_PALYBACK_SPEED = 0x0b;
        public static final int CMD_SWITCH_LIVE_VIDEO_STREAM = 0x0c;
        public static final int CMD_SEND_AEC_REQ = 0x0d;//发送远程消回调key的密钥的值
        public static final int CMD_QUIT = 0x14;

        /**
         * Values for netState and netStateLiveData.
         */
        public static final int NOT_CONNECTED = 0x00;
        public static final int PREPARING_CONNECT = 0x01;
        public static final int CONNECTING = 0x02;
        public static final int CONNECTED = 0x03;

        /**
         * Values for streamState and streamStateLiveDate.
         */
        public static final int NOT_PUSH = 0x00;
        public static final int PUSHING_LIVE = 0x01;
        public static final int PUSHING_RECORD = 0x02;

        public volatile int netState = NOT_CONNECTED;
        public volatile int streamState = NOT_PUSH;
        /**
         * End of the newest recording, taken from the record list; during playback, CMD_GET_FRAME
         * switches back to live when a frame reaches it.
         */
        public volatile long lastRecordTs;
        /**
         * Playback start set by CMD_START_RECORD. While it is nonzero the end-of-playback check is
         * skipped, and it resets to 0 once a frame timestamp comes within 1 of it.
         */
        public volatile long startRecordTs;
        /**
         * Set by the start methods and cleared once no start command remains queued.
         */
        public boolean isSwitchingSource;
        /**
         * Created for each connect attempt and released by either connect callback, so
         * handleMessage can wait for the outcome.
         */
        public CountDownLatch countDownLatch;
        /**
         * Last online count seen in a frame header, so only changes are logged.
         */
        public int currentOnlineNum = 0;

        /**
         * Set by closeHandler; while it is true, read and command failures neither notify
         * listeners nor disconnect.
         */
        public boolean isForceClose = false;
        /**
         * Result of the current message's command; it is reset at the start of every message and
         * checked after the switch.
         */
        public CmdRespond cmdRespond;

        /**
         * Becomes true after the first successful read following a start, which sends requestFrame
         * once.
         */
        public boolean getFirstFrame = false;

        public int retryCount = 0;
        public boolean isConnected;

        public P2pHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cmdRespond = null;
            // CMD_QUIT ends the thread only if no live start is queued. Holding the connector lock
            // keeps a synchronized start method from queueing between the check and
            // closeHandlerThread.
            if (msg.what == CMD_QUIT){
                Log.d(TAG, "CMD_QUIT, 关闭线程");
                synchronized (P2pConnector.this) {
                    if (!hasMessages(CMD_START_STREAM)){
                        setNetState(NOT_CONNECTED);
                        setStreamState(NOT_PUSH);
                        closeHandlerThread();
                    }
                }
                return;
            }
            // Any other command cancels a pending quit, so activity after a disconnect keeps the
            // thread alive.
            removeMessages(CMD_QUIT);
            // Disconnect closes the session but keeps the thread for ten seconds, and drops any
            // queued frame reads and record list refreshes.
            if (msg.what == CMD_DISCONNECT) {
                Log.d(TAG, "CMD_DISCONNECT");
                setNetState(NOT_CONNECTED);
                setStreamState(NOT_PUSH);
                P2pCameraApi.getInstance().closeSession(mHandleSession);
                p2pCameraMediaDataSource.clear();
                removeMessages(CMD_GET_RECORD_LIST);
                removeMessages(CMD_GET_FRAME);
                sendEmptyMessageDelayed(CMD_QUIT, 10 * 1000L);
                return;
            }
            // Every other command connects first if needed. The await below holds this message,
            // and every message behind it, until the connect outcome is known.
            if (netState == NOT_CONNECTED) {
                // A disconnect still queued from an earlier stop would close the new session, so
                // it is dropped.
                removeMessages(CMD_DISCONNECT);
                countDownLatch = new CountDownLatch(1);
                setNetState(PREPARING_CONNECT);
                // The connect work runs on the io scheduler and its callbacks on the main thread,
                // while this worker thread blocks on the latch.
                P2pCameraApi.getInstance().connect(did, devPwd, P2pConnector.this, this)
                        .hide()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(connectInfo -> {
                            // Set before the latch is released, so the command that resumes on the
                            // worker thread uses the new handle.
                            mHandleSession = connectInfo;
                            setNetState(CONNECTED);
                            //重连成功，发送远程回调key的密钥
                            sendEmptyMessage(CMD_SEND_AEC_REQ);

                            notifyConnectorSuccessResult(new P2pConnectorRespond("p2p_connect", new CmdRespond(0)));
                            Log.e(TAG, "p2p连接建立成功");
                            // Placed at the front of the queue, the record list load runs right
                            // after the current command, ahead of the AEC request queued above.
                            if (!hasMessages(CMD_GET_RECORD_LIST)) sendMessageAtFrontOfQueue(obtainMessage(CMD_GET_RECORD_LIST));
                            countDownLatch.countDown();
                        }, throwable -> {
                            // A P2pConnectException carries its own respond; any other error is
                            // reported with code -1000.
                            if (throwable instanceof P2pConnectException) {
                                notifyConnectorFailedResult(((P2pConnectException) throwable).getConnectorRespond());
                            } else {
                                notifyConnectorFailedResult(new P2pConnectorRespond("p2p_connect", new CmdRespond(-1000)));
                            }
                            setNetState(NOT_CONNECTED);
                            Log.e(TAG, "p2p connect failed", throwable);
                            countDownLatch.countDown();
                        });
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A failed connect ends the thread, dropping the command that triggered it and
            // everything queued behind it.
            if (netState == NOT_CONNECTED) {
                Log.e(TAG, "p2p连接建立失败！关闭线程");
                closeHandlerThread();
                return;
            }
            switch (msg.what) {
                // On success, the first-frame flag is reset and the read loop starts unless a read
                // is already queued.
                case CMD_START_STREAM:
                    Log.d(TAG, "CMD_START_STREAM");
                    cmdRespond = P2pCameraApi.getInstance().startStream(mHandleSession);
                    if (cmdRespond.isSuccess()) {
                        setStreamState(PUSHING_LIVE);
                        p2pCameraMediaDataSource.clear();
                        removeMessages(CMD_DISCONNECT);
                        getFirstFrame = false;
                        if (!hasMessages(CMD_GET_FRAME)) sendEmptyMessage(CMD_GET_FRAME);
                        notifyConnectorSuccessResult(new P2pConnectorRespond("p2p_start_live", cmdRespond));
                    } else {
                        notifyConnectorFailedResult(new P2pConnectorRespond("p2p_start_live", cmdRespond));
                    }
                    // Switching ends only when no start remains queued; the lock matches the one
                    // the start methods hold while they set the flag and queue.
                    synchronized (P2pConnector.this) {
                        if (!hasMessages(CMD_START_STREAM) && !hasMessages(CMD_START_RECORD))
                            setSwitchingSource(false);
                    }
                    break;
                // Each successful read reposts itself, so reading continues until a read fails,
                // the thread quits, or a stop removes the queued read.
                case CMD_GET_FRAME:
                    Log.d(TAG, "CMD_GET_FRAME");
                    try {
                        FrameRespond frameRespond = P2pCameraApi.getInstance().readFrame(mHandleSession, did);
                        if (frameRespond.isSuccess()) {
                            int timestamp = frameRespond.getEntity().getFrameHeader().getTimestamp();
                            // End-of-playback check. Once the start position has been reached, a
                            // frame numbered above 20 whose timestamp is at least lastRecordTs - 1
                            // switches to live. For example, with lastRecordTs 5000 and timestamp
                            // 4999, 5000 - 4999 = 1 passes.
                            if (!isSwitchingSource) {
                                if (streamState == PUSHING_RECORD) {
                                    if (startRecordTs != 0) {
                                        // A frame within 1 of the requested start shows that
                                        // playback frames have arrived, which enables the end
                                        // check.
                                        if (Math.abs(startRecordTs - timestamp) <= 1) {
                                            startRecordTs = 0;
                                        }
                                    } else if ((lastRecordTs - timestamp <= 1) && lastRecordTs != 0 && frameRespond.getEntity().getFrameHeader().getFrmNo() > 20) {
                                        Log.d(TAG, "lastRecordTs = " + lastRecordTs + " timestamp = " + timestamp);
                                        //回放已到最后一段录像，切回直播
                                        startPullLiveStream();
                                    }
                                }
                            }
                            // Only frames with a payload enter the queue and have their online
                            // count read.
                            if (frameRespond.getEntity().getFrame() != null) {
                                p2pCameraMediaDataSource.push(frameRespond.getEntity());
                                byte onlineNum = frameRespond.getEntity().getFrameHeader().getOnlineNum();
                                if (currentOnlineNum != onlineNum) {
                                    Log.d(TAG, "OnlineNum : " + onlineNum);
                                    currentOnlineNum = onlineNum;
                                }
                            }
                            // Once per start, requestFrame follows the first successful read.
                            if (!getFirstFrame) {
                                getFirstFrame = true;
                                P2pCameraApi.getInstance().requestFrame(mHandleSession);
                            }
                            sendEmptyMessage(CMD_GET_FRAME);
                        } else {
                            // A failed read closes the session and ends the thread, unless
                            // closeHandler already forced a close.
                            if (!isForceClose) {
                                Log.e(TAG, "P2p frame request failed: " + PPCS_APIs.retToString(frameRespond.getResultCode()));
                                P2pCameraApi.getInstance().closeSession(mHandleSession);
                                notifyConnectorFailedResult(new P2pConnectorRespond("p2p_get_frame", frameRespond));
                                disconnect();
                            }
                        }
                    } catch (Throwable throwable) {
                        Log.e(TAG, "", throwable);
                        if (!isForceClose) {
                            notifyConnectorFailedResult(new P2pConnectorRespond("p2p_get_frame", new CmdRespond(-1000)));
                            disconnect();
                        }
                    }
                    break;
                // On success, the read loop is cancelled and a disconnect is scheduled two seconds
                // later, which a new start removes.
                case CMD_STOP_STREAM:
                    Log.d(TAG, "CMD_STOP_STREAM");
                    cmdRespond = P2pCameraApi.getInstance().stopStream(mHandleSession);
                    if (cmdRespond.isSuccess()) {
                        setStreamState(NOT_PUSH);
                        getHandler().removeMessages(CMD_GET_FRAME);
                        Message message = Message.obtain();
                        message.what = CMD_DISCONNECT;
                        sendMessageDelayed(message, 2000L);
                    }
                    break;
                case CMD_START_RECORD:
                    Log.d(TAG, "CMD_START_RECORD");
                    // msg.obj must be a Long; the same value becomes startRecordTs.
                    cmdRespond = P2pCameraApi.getInstance().startPlayback(mHandleSession, (long) msg.obj);
                    if (cmdRespond.isSuccess()) {
                        // The first-frame flag resets only when coming from another state, so
                        // seeking within playback does not resend requestFrame.
                        if (streamState != PUSHING_RECORD) getFirstFrame = false;
                        setStreamState(PUSHING_RECORD);
                        p2pCameraMediaDataSource.clear();
                        startRecordTs = (long) msg.obj;
                        removeMessages(CMD_DISCONNECT);
                        if (!hasMessages(CMD_GET_FRAME)) sendEmptyMessage(CMD_GET_FRAME);
                    }
                    synchronized (P2pConnector.this) {
                        if (!hasMessages(CMD_START_STREAM) && !hasMessages(CMD_START_RECORD))
                            setSwitchingSource(false);
                    }
                    break;
                // Loads on RxJava's single scheduler so the worker thread is not held up. The loop
                // scans dates from the end and takes the end time of the last record of the first
                // date that has records as lastRecordTs. While connected, the load repeats every
                // 60 seconds.
                case CMD_GET_RECORD_LIST:
                    Log.d(TAG, "CMD_GET_RECORD_LIST");
                    Single.defer((Callable<SingleSource<List<RecordBeanDateWrapper>>>) () -> {
                        List<RecordBeanDateWrapper> recordBeanDateWrapperList = P2pCameraApi.getInstance().getRecordList(mHandleSession);
                        for (int i = recordBeanDateWrapperList.size() - 1; i >= 0; i--) {
                            RecordBeanDateWrapper wrapper = recordBeanDateWrapperList.get(i);
                            if (wrapper.getRecordBeans() != null && wrapper.getRecordBeans().size() > 0) {
                                lastRecordTs = wrapper.getRecordBeans().get(wrapper.getRecordBeans().size() - 1).getEndTimeSecond();
                                break;
                            }
                        }
                        recordDateWrapperList.postValue(recordBeanDateWrapperList);
                        if (netState == CONNECTED) {
                            sendEmptyMessageDelayed(CMD_GET_RECORD_LIST, 1000 * 60);
                        }
                        return Single.just(recordBeanDateWrapperList);
                    })
                            .subscribeOn(Schedulers.single())
                            .subscribe(list -> {
                            }, throwable -> Log.e(TAG, "", throwable));
                    break;
                // Write results are not stored in cmdRespond, so a failed write never reaches the
                // failure path.
                case CMD_SEND_AUDIO:
                    P2pCameraApi.getInstance().writeFrame(mHandleSession, (FrameEntity) msg.obj);
                    break;
                case CMD_START_SEND_AUDIO:
                    cmdRespond = P2pCameraApi.getInstance().startSpeaker(mHandleSession);
                    break;
                case CMD_STOP_SEND_AUDIO:
                    cmdRespond = P2pCameraApi.getInstance().stopSpeaker(mHandleSession);
                    break;
                // Ignored unless playback is running.
                case CMD_SWITCH_PALYBACK_SPEED:
                    if (streamState == PUSHING_RECORD) {
                        cmdRespond = P2pCameraApi.getInstance().setVideoSpeed(mHandleSession, (int) msg.obj);
                    }
                    break;
                // Ignored unless live is running; clearing drops frames buffered from the previous
                // channel.
                case CMD_SWITCH_LIVE_VIDEO_STREAM:
                    if (streamState == PUSHING_LIVE) {
                        cmdRespond = P2pCameraApi.getInstance().setStreamChannel(mHandleSession, (int) msg.obj);
                        p2pCameraMediaDataSource.clear();
                    }
                    break;
                // The body is parsed as JSON, and its aec string, as bytes, is passed to
                // AudioAecEngine.cancelEcho; a parse error is only printed.
                case CMD_SEND_AEC_REQ:
                    cmdRespond = P2pCameraApi.getInstance().setAecKey(mHandleSession);
                    if (cmdRespond.getEntity() != null) {
                        String entity = new String((((CmdEntity) cmdRespond.getEntity()).body));
                        try {
                            JSONObject jsonObject = new JSONObject(entity);
                            String aec = jsonObject.getString("aec");
                            AudioAecEngine.cancelEcho(aec.getBytes(), 0, aec.getBytes().length);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            // Shared failure path for commands that set cmdRespond: close the session, notify
            // listeners (CMD_START_STREAM already notified in its case), and end the thread.
            if (cmdRespond != null && !cmdRespond.isSuccess() && !isForceClose) {
                // A start-speaker failure whose body code is -3 returns early and keeps the
                // session open.
                if (msg.what == CMD_START_SEND_AUDIO && cmdRespond.getEntity() != null && cmdRespond.getEntity().getCmdRespondBody().getCode() == -3) {
                    return;
                }
                P2pCameraApi.getInstance().closeSession(mHandleSession);
                Log.e(TAG, "P2p request failed: " + PPCS_APIs.retToString(cmdRespond.getResultCode()));
                if (msg.what != CMD_START_STREAM) {
                    notifyConnectorFailedResult(new P2pConnectorRespond("p2p_send_request", cmdRespond));
                }
                disconnect();
            }
        }

        /**
         * Ends the thread right away instead of through the delayed quit, after resetting both
         * states.
         */
        private void disconnect() {
            setNetState(NOT_CONNECTED);
            setStreamState(NOT_PUSH);
            closeHandlerThread();
        }

        public boolean isSwitchingSource() {
            return isSwitchingSource;
        }

        public void setSwitchingSource(boolean switchingSource) {
            isSwitchingSource = switchingSource;
        }

        /**
         * Writes the volatile field for readers on other threads and posts to LiveData, so it can
         * be called from any thread.
         */
        public void setNetState(int netState) {
            this.netState = netState;
            netStateLiveData.postValue(netState);
        }

        public void setStreamState(int streamState) {
            this.streamState = streamState;
            streamStateLiveDate.postValue(streamState);
        }

        public int getStreamState() {
            return streamState;
        }

        /**
         * Synchronized on the handler rather than the connector; closeHandlerThread takes the
         * connector lock itself. A message already running finishes before the looper stops.
         */
        public synchronized void closeHandler() {
            isForceClose = true;
            closeHandlerThread();
            P2pCameraApi.getInstance().closeSession(mHandleSession);
        }
    }
}
