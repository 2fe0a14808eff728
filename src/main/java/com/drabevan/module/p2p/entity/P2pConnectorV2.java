/*
 * Runs a peer-to-peer session with one camera, identified by did, by queueing every command as a
 * Message on a per-device HandlerThread and handling them one at a time. The public methods post
 * command codes to P2pHandler. When a command arrives and netState is NOT_CONNECTED, handleMessage
 * first connects, blocking on a latch until the RxJava connect reports back, and then runs the
 * command through P2pCameraApi2. Frames are read by a CMD_GET_FRAME loop that reposts itself and
 * hands each frame to FrameEntityEventListeners. Net and stream states go out through LiveData and
 * through listener sets that are guarded by the connector's monitor. After a stop, a disconnect
 * follows 2 s later, then a quit 10 s after that, unless new commands arrive.
 */
package com.drabevan.module.p2p.entity;

import org.greenrobot.eventbus.EventBus;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_Session;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import app.p2p.camera.P2pAuthParams;
import app.p2p.camera.P2pCameraApi2;
import app.p2p.camera.P2pConnectException;
import app.p2p.camera.P2pFlag;

import app.audio.AudioAecEngine;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class P2pConnectorV2 {
    public static final String TAG = P2pConnectorV2.class.getSimpleName();
 
    public String did;
    /**
     * Read by the connect step whenever any command arrives while not connected;
     * startPullLiveStream(String) stores it before posting the first start.
     */
    public String devPwd;
    /**
     * Only setHandleSession writes this and only getHandleSession reads it; every session call in
     * the handler and getConnectInfo uses mHandleSession instead.
     */
    public int handleSession = INVALID_SESSION_ID;
    public static int INVALID_SESSION_ID = -1;
    public P2pHandler handler;
    public HandlerThread handlerThread;
    /**
     * Posted from the Schedulers.single worker each time CMD_GET_RECORD_LIST completes.
     */
    public MutableLiveData<List<RecordBeanDateWrapper>> recordDateWrapperList = new MutableLiveData<>();
    /**
     * Both state LiveData start at 0, which equals NOT_CONNECTED and NOT_PUSH, so
     * addConnectionStateListener and addStreamTypeListener can unbox getValue() before any post
     * has landed.
     */
    public MutableLiveData<Integer> netStateLiveData = new MutableLiveData<>(0);
    public MutableLiveData<Integer> streamStateLiveDate = new MutableLiveData<>(0);
    /**
     * HashSets, so adding the same listener twice keeps one entry; every add, remove and notify
     * runs under the connector's monitor.
     */
    public Set<StreamTypeListener> streamTypeStateListenerSet = new HashSet<>();
    public Set<ConnectionStateListener> connectionStateListenerSet = new HashSet<>();
    public Set<FrameEntityEventListener> frameEntityEventListenerSet = new HashSet<>();
    /**
     * Session id delivered by the connectDevice success callback; set on the main thread and read
     * by each command on the handler thread.
     */
    public int mHandleSession;
    public P2pAuthParams key;

    /**
     * onSuccess gets results tagged "p2p_connect" or "p2p_start_live", onError gets a
     * P2pConnectException that wraps a failed respond, and onConnectionStateChange gets the
     * P2pHandler net-state codes.
     */
    public interface ConnectionStateListener {
        void onSuccess(P2pConnectorRespond respond);

        void onConnectionStateChange(int newState);

        void onError(Exception error);
    }

    /**
     * No thread starts here; getHandler creates it lazily. The notify calls reach no one because
     * the listener sets are still empty, and postValue applies later on the main thread.
     */
    public P2pConnectorV2(String did) {
        this.did = did;
        netStateLiveData.postValue(P2pHandler.NOT_CONNECTED);
        streamStateLiveDate.postValue(P2pHandler.NOT_PUSH);
        notifyConnectionStateChange(0);
        notifyStreamTypeListener(0);
    }

    /**
     * Synchronized, so concurrent first callers share one thread. Once closeHandlerThread has
     * nulled handler, the next call builds a fresh P2pHandler whose fields are back at their
     * defaults, netState NOT_CONNECTED included, so the next command it gets will reconnect.
     */
    public synchronized P2pHandler getHandler() {
        if (handler == null) {
            handlerThread = new HandlerThread("P2PHandlerThread_" + did);
            handlerThread.start();
            handler = new P2pHandler(handlerThread.getLooper());
        }
        return handler;
    }

    /**
     * HandlerThread.quit ends the looper without running queued messages, so pending frame reads,
     * delayed quits and record refreshes are dropped. Nulling handler turns the methods guarded by
     * handler != null into no-ops.
     */
    private synchronized void closeHandlerThread() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }
    }

    /**
     * Reads the field once, so a concurrent closeHandlerThread cannot null it between the check
     * and the calls. The states are published before closeHandler sets isForceClose, which
     * silences failure reports from a command still in flight.
     */
    public void forceCloseHandlerThread() {
        P2pHandler h = handler;
        if (h != null) {
            h.setNetState(P2pHandler.NOT_CONNECTED);
            h.setStreamState(P2pHandler.NOT_PUSH);
            h.closeHandler();
        }
    }

    public class P2pHandler extends Handler {
        /**
         * Three separate code spaces live here: command codes (msg.what), net-state codes and
         * stream-state codes. Their numeric values overlap across groups, so never compare a state
         * with a command code.
         */
        public static final int CMD_QUIT = 20;
        // connect
        public static final int CMD_CONNECT = 1;

        // stream
        public static final int CMD_START_STREAM = 2;
        public static final int CMD_STOP_STREAM = 4;

        // record
        public static final int CMD_START_RECORD = 5;
        public static final int CMD_DISCONNECT = 6;
        public static final int CMD_GET_RECORD_LIST = 7;

        // audio
        public static final int CMD_SEND_AUDIO = 8;
        public static final int CMD_START_SEND_AUDIO = 9;
        public static final int CMD_STOP_SEND_AUDIO = 10;
        // others
        public static final int CMD_GET_FRAME = 3;
        public static final int CMD_SWITCH_PLAYBACK_SPEED = 11;
        public static final int CMD_SWITCH_VIDEO_RESOLUTION = 12;    // 切换分辨率
        public static final int CMD_SEND_AEC_REQ = 13;

        // net state
        public static final int NOT_CONNECTED = 0;
        public static final int PREPARING_CONNECT = 1;
        public static final int CONNECTING = 2;
        public static final int CONNECTED = 3;
        public static final int PULLING_STREAM = 4;
        public static final int CONNECTION_DISCONNECT = 5;

        // stream state
        public static final int NOT_PUSH = 0;
        public static final int PUSHING_LIVE = 1;
        public static final int PUSHING_RECORD = 2;

        /**
         * Volatile because both are read from caller threads through getPlayingSource and the live
         * data, while writes come from the handler thread and, for netState, from the main-thread
         * connect callbacks.
         */
        public volatile int netState = NOT_CONNECTED;
        public volatile int streamState = NOT_PUSH;
        /**
         * Reset before every read, so the first-frame timing covers only the read that returned
         * it, not the connect or the start request.
         */
        public long frameReadStartTime;
        /**
         * Only setStreamState writes it here, setting it back to 1 on any state other than
         * PUSHING_RECORD.
         */
        public int playSpeed = 1;
        public int currentOnlineNum = 0;
        /**
         * Cleared at the start of every message; a command that leaves it null skips the shared
         * failure handling at the end of handleMessage.
         */
        public CmdRespond cmdRespond;
        /**
         * Only closeHandler sets it, and nothing in this class sets it back; it suppresses failure
         * notifications and disconnects from the frame loop and the failure block.
         */
        public boolean isForceClose = false;
        public Disposable connectSubscribe;
        /**
         * A new latch is made for each connect attempt; both the success and the error callbacks
         * count it down, so the handler thread always resumes.
         */
        public CountDownLatch countDownLatch;
        /**
         * Set true by the startPull methods before posting, and cleared once no start command is
         * left queued. While true, the near-end-of-recording switch to live does not fire.
         */
        public boolean isSwitchingSource;
        public boolean isConnected;
        /**
         * True initially and after a successful stop; while true, video frames are dropped until
         * the frame number falls below the threshold kept in lastVideoFrameNO.
         */
        public boolean newSequence = true;
        public volatile long startRecordTs;
        /**
         * End time of the last recording segment, taken from the record list; 0 means no list has
         * loaded, which disables the automatic switch to live.
         */
        public volatile long lastRecordTs;
        /**
         * Header timestamp of the latest frame read, compared directly against lastRecordTs.
         */
        public int lastFrameTimestamp = 0; //时间戳
        public int lastVideoFrameNO = 0; //取到的视频帧号
        public boolean getFirstFrame = false; //用于计算时长
        public boolean getFirstAudioFrame = false; //用于计算时长
        public int retryCount = 0;


        public P2pHandler(Looper looper) {
            super(looper);
        }

        public int getStreamState() {
            return streamState;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cmdRespond = null;
            //on quit
            if (msg.what == CMD_QUIT) {
                Log.d(TAG, "CMD_QUIT, close thread");
                synchronized (P2pConnectorV2.this) {
                    // A live start already queued keeps the session's thread alive; otherwise the
                    // thread ends and the next public call creates a new one.
                    if (!hasMessages(CMD_START_STREAM)) {
                        setNetState(NOT_CONNECTED);
                        setStreamState(NOT_PUSH);
                        closeHandlerThread();
                    }
                }
                return;
            }
            //如果有下一个命令，取消掉退出
            removeMessages(CMD_QUIT);
            //如果当前命令是断开连接
            if (msg.what == CMD_DISCONNECT) {
                Log.d(TAG, "CMD_DISCONNECT");
                setNetState(NOT_CONNECTED);
                setStreamState(NOT_PUSH);
                // The session closes but the thread stays; the removals stop the frame loop and
                // the one-minute record refresh so they do not run against the closed session.
                P2pCameraApi2.getInstance().closeSession(mHandleSession);
                //清除包含缓存式数据（视频等）
                clearData();
                removeMessages(CMD_GET_RECORD_LIST);
                removeMessages(CMD_GET_FRAME);
                //等待10秒没有其他指令则退出，清空handle
                sendEmptyMessageDelayed(CMD_QUIT, 10 * 1000);
                return;
            }
            // Removing a pending CMD_DISCONNECT keeps a delayed disconnect from an earlier stop
            // from tearing down the connection about to be made.
            if (netState == NOT_CONNECTED) {
                removeMessages(CMD_DISCONNECT);
                // The handler thread blocks here, and every queued command waits behind the
                // connect; the callbacks run on the main thread through observeOn, so they do not
                // need this thread to be free.
                countDownLatch = new CountDownLatch(1);
                setNetState(PREPARING_CONNECT);
                long startTime = System.currentTimeMillis();
                connectSubscribe = P2pCameraApi2.getInstance().connectDevice(P2pConnectorV2.this.did, devPwd, P2pConnectorV2.this, this)
                        .hide()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            mHandleSession = integer;
                            //设置消息监听器，收到4126类型的消息后重新拉流
                            P2pCameraApi2.getInstance().setCmdListener((cmdEntity, cmdRespond) -> {
                                if (cmdRespond.getEntity().getType() == 4126
                                        && cmdEntity.getType() != 4100
                                ) {
                                    lastFrameTimestamp = 0;
                                    removeMessages(CMD_GET_FRAME);
                                    startPullLiveStream();
                                }
                            });
                            setNetState(CONNECTED);
                            notifyConnectorSuccessResult(new P2pConnectorRespond("p2p_connect", new CmdRespond(0)));
                            Log.e(TAG, "p2p连接建立成功");
                            //连接成功后获取一次录像列表
                            if (!hasMessages(CMD_GET_RECORD_LIST)) {
                                sendMessageAtFrontOfQueue(obtainMessage(CMD_GET_RECORD_LIST));
                            }
                            P2pCameraApi2.logTiming("摄像头连接总耗时", startTime, System.currentTimeMillis());
                            countDownLatch.countDown();
                        }, throwable -> {
                            // A P2pConnectException carries its own respond; any other error is
                            // reported with result code -1000.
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

            // Still NOT_CONNECTED after the latch means the connect failed; the triggering command
            // is dropped along with everything queued behind it.
            if (netState == NOT_CONNECTED) {
                Log.e(TAG, "p2p连接建立失败！" + "关闭线程");
                closeHandlerThread();
                return;
            }
            switch (msg.what) {
                case CMD_START_STREAM:
                    Log.d(TAG, "CMD_START_STREAM");
                    long streamStartTime = System.currentTimeMillis();
                    // Blocking request on the handler thread; later commands wait until it
                    // returns.
                    cmdRespond = P2pCameraApi2.getInstance().startStream(mHandleSession);
                    if (cmdRespond.isSuccess()) {
                        P2pCameraApi2.logTiming("p2p_sendStartStream", streamStartTime, System.currentTimeMillis());
                        setStreamState(PUSHING_LIVE);
                        // clearData drops frames buffered from the previous source, and removing
                        // CMD_DISCONNECT cancels the delayed disconnect a stop may have scheduled.
                        // The hasMessages check keeps two read loops from running at once.
                        clearData();
                        removeMessages(CMD_DISCONNECT);
                        getFirstFrame = false;
                        if (!hasMessages(CMD_GET_FRAME)) sendEmptyMessage(CMD_GET_FRAME);
                        notifyConnectorSuccessResult(new P2pConnectorRespond("p2p_start_live", cmdRespond));
                    } else {
                        notifyConnectorFailedResult(new P2pConnectorRespond("p2p_start_live", cmdRespond));
                    }
                    // The startPull methods set the flag and post while holding this same monitor,
                    // so no new start can slip in between this check and the clear.
                    synchronized (P2pConnectorV2.this) {
                        if (!hasMessages(CMD_START_STREAM) && !hasMessages(CMD_START_RECORD)) {
                            setSwitchingSource(false);
                        }
                    }
                    break;
                case CMD_STOP_STREAM:
                    Log.d(TAG, "CMD_STOP_STREAM");
                    cmdRespond = P2pCameraApi2.getInstance().stopStream(mHandleSession);
                    if (cmdRespond.isSuccess()) {
                        // On success, newSequence makes the next stream wait for a frame-number
                        // drop. The read loop is cancelled, and a disconnect follows in 2000 ms
                        // unless a start removes it first.
                        newSequence = true;
                        setStreamState(NOT_PUSH);
                        getHandler().removeMessages(CMD_GET_FRAME);
                        Message disconnectMsg = Message.obtain();
                        disconnectMsg.what = CMD_DISCONNECT;
                        sendMessageDelayed(disconnectMsg, 2000);
                    }
                    break;
                case CMD_GET_FRAME:
                    try {
                        frameReadStartTime = System.currentTimeMillis();
                        FrameRespond frameRespond = P2pCameraApi2.getInstance().readFrame(mHandleSession, did);
                        if (frameRespond.isSuccess()) {
                            // Updated even when the entity carries no frame, so the
                            // end-of-recording checks below still see progress.
                            lastFrameTimestamp = frameRespond.getEntity().getFrameHeader().getTimestamp();
                            if (frameRespond.getEntity().getFrame() != null) {
                                if (frameRespond.getEntity().isVideoFrame()) {
                                    //新序列：帧号回落到上一帧号以下后才开始送帧
                                    if (newSequence) {
                                        // Example: if the last frame number is 3, it is raised to
                                        // 15; frames 20 and 16 are dropped, and 12 is forwarded
                                        // and becomes the new reference. If it is 40, frame 45 is
                                        // dropped and 2 is accepted.
                                        if (lastVideoFrameNO < 15) {
                                            lastVideoFrameNO = 15;
                                        }
                                        if (frameRespond.getEntity().getFrameHeader().getFrmNo() < lastVideoFrameNO) {
                                            newSequence = false;
                                            addFrame(frameRespond.getEntity());
                                            lastVideoFrameNO = frameRespond.getEntity().getFrameHeader().getFrmNo();
                                        }
                                    } else {
                                        addFrame(frameRespond.getEntity());
                                        lastVideoFrameNO = frameRespond.getEntity().getFrameHeader().getFrmNo();
                                    }
                                } else {
                                    // Non-video frames are forwarded without the sequence gate.
                                    addFrame(frameRespond.getEntity());
                                }
                                byte onlineNum = frameRespond.getEntity().getFrameHeader().getOnlineNum();
                                if (currentOnlineNum != onlineNum) {
                                    Log.d(TAG, "OnlineNum : " + onlineNum);
                                    currentOnlineNum = onlineNum;
                                }
                            }
                            // Runs once per stream start: getFirstFrame is reset on a live start,
                            // and on a record start unless playback was already running.
                            if (!getFirstFrame) {
                                getFirstFrame = true;
                                long endTime = System.currentTimeMillis();
                                P2pCameraApi2.logTiming("p2p_getFirstFrame: " + (frameRespond.getEntity().isVideoFrame() ? "video" : "audio"), frameReadStartTime, endTime);
                                P2pCameraApi2.markRenderStart();
                                P2pCameraApi2.getInstance().getFrame(mHandleSession);
                            }
                            // getFirstAudioFrame is never reset here, so this timing is logged at
                            // most once for each handler instance.
                            if (frameRespond.getEntity().isAacVideoFrame() && !getFirstAudioFrame) {
                                getFirstAudioFrame = true;
                                long firstAudioTime = System.currentTimeMillis();
                                P2pCameraApi2.logTiming("p2p_getFirstAudioFrame", frameReadStartTime, firstAudioTime);
                            }
                            if (!isSwitchingSource && streamState == PUSHING_RECORD) {
                                //录像剩1秒左右时自动转换为最新直播
                                if (lastRecordTs != 0 && lastRecordTs - lastFrameTimestamp <= 1 && lastRecordTs - lastFrameTimestamp >= 0) {
                                    startPullLiveStream();
                                    return;
                                }
                            }
                            // Each successful read posts the next one, so other commands
                            // interleave between reads, and removeMessages(CMD_GET_FRAME) or the
                            // thread quitting stops the loop.
                            sendEmptyMessage(CMD_GET_FRAME);
                        } else {
                            //读帧返回-3且录像剩10秒以内时自动转换为最新直播
                            if (frameRespond.getResultCode() == -3 && !isSwitchingSource && streamState == PUSHING_RECORD) {
                                // Example: lastRecordTs 1000 and lastFrameTimestamp 992 give 8,
                                // within 10, so live starts; a gap of 11 falls through to the
                                // failure path.
                                if (lastRecordTs != 0 && lastRecordTs - lastFrameTimestamp <= 10 && lastRecordTs - lastFrameTimestamp >= 0) {
                                    startPullLiveStream();
                                    lastFrameTimestamp = 0;
                                    return;
                                }
                            }

                            if (isForceClose) {
                                return;
                            }
                            Log.e(TAG, "P2p frame request failed: " + PPCS_APIs.retToString(frameRespond.getResultCode()));
                            // Any other read failure closes the session, reports "p2p_get_frame"
                            // and ends the thread at once, without the 10 s grace period.
                            P2pCameraApi2.getInstance().closeSession(mHandleSession);
                            notifyConnectorFailedResult(new P2pConnectorRespond("p2p_get_frame", frameRespond));
                            disconnect();
                        }
                    } catch (Throwable t) {
                        Log.e(TAG, "", t);
                        if (!isForceClose) {
                            notifyConnectorFailedResult(new P2pConnectorRespond("p2p_get_frame", new CmdRespond(-1000)));
                            disconnect();
                        }
                    }
                    break;
                case CMD_START_RECORD:
                    Log.d(TAG, "CMD_START_RECORD");
                    // msg.obj must be a boxed Long; startPullRecordingStream supplies one by
                    // autoboxing its long argument.
                    cmdRespond = P2pCameraApi2.getInstance().startPlayback(mHandleSession, (Long) msg.obj);
                    if (cmdRespond.isSuccess()) {
                        // Checked before setStreamState, so a fresh playback resets getFirstFrame.
                        if (streamState != PUSHING_RECORD) {
                            getFirstFrame = false;
                        }
                        setStreamState(PUSHING_RECORD);
                        clearData();
                        startRecordTs = (Long) msg.obj;
                        removeMessages(CMD_DISCONNECT);
                        if (!hasMessages(CMD_GET_FRAME)) sendEmptyMessage(CMD_GET_FRAME);
                    }
                    synchronized (P2pConnectorV2.this) {
                        if (!hasMessages(CMD_START_STREAM) && !hasMessages(CMD_START_RECORD)) {
                            setSwitchingSource(false);
                        }
                    }
                    break;
                case CMD_GET_RECORD_LIST:
                    // Runs on Schedulers.single, so the handler thread is not blocked. It leaves
                    // cmdRespond null, so a failure here is only logged and does not trigger
                    // teardown.
                    Single.defer((Callable<SingleSource<List<RecordBeanDateWrapper>>>) () -> {
                        List<RecordBeanDateWrapper> recordList = P2pCameraApi2.getInstance().getRecordList(mHandleSession);
                        //取最后一段录像的结束时间
                        for (int i = recordList.size() - 1; i >= 0; i--) {
                            RecordBeanDateWrapper recordBeanDateWrapper = recordList.get(i);
                            if (recordBeanDateWrapper.getRecordBeans() != null && recordBeanDateWrapper.getRecordBeans().size() > 0) {
                                lastRecordTs = recordBeanDateWrapper.getRecordBeans().get(recordBeanDateWrapper.getRecordBeans().size() - 1).getEndTimeSecond();
                                break;
                            }
                        }
                        StringBuilder sb = new StringBuilder();
                        for (RecordBeanDateWrapper recordBeanDateWrapper : recordList) {
                            sb.append(recordBeanDateWrapper.toString()).append("\t");
                        }
                        Log.d(TAG, sb.toString());
                        P2pConnectorV2.this.recordDateWrapperList.postValue(recordList);
                        //每分钟刷新一次录像列表
                        if (netState == CONNECTED) {
                            sendEmptyMessageDelayed(CMD_GET_RECORD_LIST, 60 * 1000);
                        }
                        return Single.just(recordList);
                    }).subscribeOn(Schedulers.single()).subscribe(list -> {
                    }, throwable -> Log.e(TAG, "", throwable));
                    break;
                case CMD_SEND_AUDIO:
                    // msg.obj must be a FrameEntity; the write leaves cmdRespond unset, so a
                    // failed write causes no teardown.
                    P2pCameraApi2.getInstance().writeFrame(mHandleSession, (FrameEntity) msg.obj);
                    break;
                case CMD_START_SEND_AUDIO:
                    cmdRespond = P2pCameraApi2.getInstance().startSpeaker(mHandleSession);
                    break;
                case CMD_STOP_SEND_AUDIO:
                    cmdRespond = P2pCameraApi2.getInstance().stopSpeaker(mHandleSession);
                    break;
                case CMD_SWITCH_PLAYBACK_SPEED:
                    // Ignored outside playback; on success, frames buffered at the old speed are
                    // cleared.
                    if (streamState == PUSHING_RECORD) {
                        cmdRespond = P2pCameraApi2.getInstance().setVideoSpeed(mHandleSession, (Integer) msg.obj);
                        if (cmdRespond.isSuccess()) {
                            clearData();
                        }
                    }
                    break;
                case CMD_SWITCH_VIDEO_RESOLUTION:
                    // Targets the live or the playback channel depending on the current stream;
                    // with NOT_PUSH no request is sent and cmdRespond stays null.
                    if (streamState == PUSHING_LIVE){
                        cmdRespond = P2pCameraApi2.getInstance().setStreamChannel(mHandleSession, (Integer) msg.obj);
                        clearData();
                    } else if (streamState == PUSHING_RECORD) {
                        cmdRespond = P2pCameraApi2.getInstance().setPlaybackChannel(mHandleSession, (Integer) msg.obj);
                        clearData();
                    }
                    break;
                case CMD_SEND_AEC_REQ:
                    cmdRespond = P2pCameraApi2.getInstance().setAecKey(mHandleSession);
                    // The response body is decoded with the platform default charset and parsed as
                    // JSON; the bytes of its "aec" string go to AudioAecEngine. A parse error is
                    // only printed.
                    if(cmdRespond.getEntity() != null) {
                        String str = new String(cmdRespond.getEntity().body);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String aecKey = jsonObject.getString("aec");
                            AudioAecEngine.cancelEcho(aecKey.getBytes(), 0, aecKey.getBytes().length);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
            }
            // A failed command closes the session and tears the thread down. The exception is
            // start-send-audio with body code -3, which only posts AndroidSchedulers P2pFlag(false) event and
            // keeps the session.
            if (cmdRespond != null && !cmdRespond.isSuccess()) {
                if (isForceClose) {
                    return;
                }
                if(msg.what == CMD_START_SEND_AUDIO && cmdRespond.getEntity() != null && cmdRespond.getEntity().getCmdRespondBody() != null && cmdRespond.getEntity().getCmdRespondBody().getCode() == -3){
                    EventBus.getDefault().post(new P2pFlag(false));
                    return;
                }
                P2pCameraApi2.getInstance().closeSession(mHandleSession);
                Log.e(TAG, "P2p request failed: " + PPCS_APIs.retToString(cmdRespond.getResultCode()));
                // A failed live start was already reported as "p2p_start_live", so it is not
                // reported a second time here.
                if (msg.what != CMD_START_STREAM) {
                    notifyConnectorFailedResult(new P2pConnectorRespond("p2p_send_request", cmdRespond));
                }
                disconnect();
            }
        }

        /**
         * The monitor is held while every listener runs, so add and remove calls from other
         * threads wait until delivery ends.
         */
        private void addFrame(FrameEntity frameEntity) {
            synchronized (P2pConnectorV2.this) {
                for (FrameEntityEventListener listener : frameEntityEventListenerSet) {
                    listener.addFrame(frameEntity);
                }
            }
        }

        private void clearData() {
            synchronized (P2pConnectorV2.this) {
                for (FrameEntityEventListener listener : frameEntityEventListenerSet) {
                    listener.clearData();
                }
            }
        }

        public boolean isSwitchingSource() {
            return isSwitchingSource;
        }

        public void setSwitchingSource(boolean switchingSource) {
            isSwitchingSource = switchingSource;
        }


        /**
         * Unlike CMD_DISCONNECT, this ends the thread immediately and does not close the session
         * itself; callers close it first where they need to.
         */
        private void disconnect() {
            setNetState(NOT_CONNECTED);
            setStreamState(NOT_PUSH);
            closeHandlerThread();
        }

        /**
         * The field is set synchronously, LiveData is posted to the main thread later, and
         * listeners are called on the current thread under the connector's monitor.
         */
        public void setNetState(int netState) {
            this.netState = netState;
            netStateLiveData.postValue(netState);
            notifyConnectionStateChange(netState);
        }

        public void setStreamState(int streamState) {
            if (streamState != PUSHING_RECORD) {
                playSpeed = 1;
            }
            this.streamState = streamState;
            streamStateLiveDate.postValue(streamState);
            notifyStreamTypeListener(streamState);
        }

        /**
         * Synchronized on the handler rather than on the connector. Clearing the command listener
         * stops the type-4126 restarts from reaching this handler.
         */
        public synchronized void closeHandler() {
            isForceClose = true;
            closeHandlerThread();
            P2pCameraApi2.getInstance().setCmdListener(null);
            P2pCameraApi2.getInstance().closeSession(mHandleSession);
        }
    }


    public String getDid() {
        return did;
    }

    public int getHandleSession() {
        return handleSession;
    }

    public LiveData<List<RecordBeanDateWrapper>> getRecordDateWrapperList() {
        return recordDateWrapperList;
    }

    public LiveData<Integer> getNetStateLiveData() {
        return netStateLiveData;
    }


    /**
     * getHandler creates the thread if none exists, and a fresh handler is NOT_CONNECTED, so this
     * message first triggers a connect.
     */
    public void sendRecordVoiceData(FrameEntity audioFrameEntity) {
        Message msg = Message.obtain();
        msg.what = P2pHandler.CMD_SEND_AUDIO;
        msg.obj = audioFrameEntity;
        getHandler().sendMessage(msg);
    }

    /**
     * Does nothing without a thread, so stopping never starts a thread.
     */
    public synchronized void stopPullStream() {
        Message msg = Message.obtain();
        msg.what = P2pHandler.CMD_STOP_STREAM;
        if (handler != null) {
            getHandler().sendMessage(msg);
        }
    }

    public void stopSendRecordAudio() {
        if (handler != null) {
            getHandler().sendEmptyMessage(P2pHandler.CMD_STOP_SEND_AUDIO);
        }
    }

    /**
     * Unlike stopSendRecordAudio, this creates the thread and connects if needed.
     */
    public void startSendRecordAudio() {
        getHandler().sendEmptyMessage(P2pHandler.CMD_START_SEND_AUDIO);
    }

    public void changePlaybackSpeed(int speed) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = P2pHandler.CMD_SWITCH_PLAYBACK_SPEED;
            msg.obj = speed;
            getHandler().sendMessage(msg);
        }
    }

    public void changeVideoDefinition(int video) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = P2pHandler.CMD_SWITCH_VIDEO_RESOLUTION;
            msg.obj = video;
            getHandler().sendMessage(msg);
        }
    }


    public LiveData<Integer> getStreamStateLiveDate() {
        return streamStateLiveDate;
    }


    /**
     * The switching flag is set and the message posted under the monitor that the handler's clear
     * check uses. Removing CMD_QUIT keeps a disconnected thread alive for the new playback.
     */
    public synchronized void startPullRecordingStream(long recordTs) {
        getHandler().setSwitchingSource(true);
        Message msg = Message.obtain();
        getHandler().removeMessages(P2pHandler.CMD_QUIT);
        msg.what = P2pHandler.CMD_START_RECORD;
        msg.obj = recordTs;
        getHandler().sendMessage(msg);
    }


    /**
     * Also called on the handler thread, by the frame loop and by the command listener, to switch
     * to live.
     */
    private synchronized void startPullLiveStream() {
        getHandler().setSwitchingSource(true);
        getHandler().removeMessages(P2pHandler.CMD_QUIT);
        getHandler().sendEmptyMessage(P2pHandler.CMD_START_STREAM);
    }

    public synchronized void startPullLiveStream(String devPwd) {
        this.devPwd = devPwd;
        startPullLiveStream();
    }

    /**
     * With no thread, returns NOT_PUSH without creating one.
     */
    public synchronized int getPlayingSource() {
        if (handler != null) {
            return getHandler().getStreamState();
        }
        return P2pHandler.NOT_PUSH;
    }

    public synchronized boolean isSwitchingSource() {
        if (handler != null) {
            return getHandler().isSwitchingSource();
        }
        return false;
    }

    public synchronized void removeFrameEntityEventListener(FrameEntityEventListener listener) {
        frameEntityEventListenerSet.remove(listener);
    }

    public synchronized void addFrameEntityEventListener(FrameEntityEventListener frameEntityEventListener) {
        this.frameEntityEventListenerSet.add(frameEntityEventListener);
    }

    public synchronized void addConnectionStateListener(ConnectionStateListener listener) {
        connectionStateListenerSet.add(listener);
        // Replays the current state to all listeners, the new one included; getValue can lag a
        // postValue that has not yet been applied on the main thread.
        notifyConnectionStateChange(netStateLiveData.getValue());
    }

    public synchronized void removeConnectionStateListener(ConnectionStateListener listener) {
        connectionStateListenerSet.remove(listener);
    }


    public synchronized void notifyConnectorSuccessResult(P2pConnectorRespond result) {
        notifyConnectionSuccess(result);
    }

    /**
     * Every failure reaches listeners wrapped in a P2pConnectException that holds the respond.
     */
    public synchronized void notifyConnectorFailedResult(P2pConnectorRespond result) {
        notifyConnectionError(new P2pConnectException(result));
    }

    private synchronized void notifyConnectionSuccess(P2pConnectorRespond result) {
        for (ConnectionStateListener listener : connectionStateListenerSet) {
            listener.onSuccess(result);
        }
    }

    private synchronized void notifyConnectionStateChange(int newState) {
        for (ConnectionStateListener listener : connectionStateListenerSet) {
            listener.onConnectionStateChange(newState);
        }
    }

    private synchronized void notifyConnectionError(Exception error) {
        for (ConnectionStateListener listener : connectionStateListenerSet) {
            listener.onError(error);
        }
    }

    public interface StreamTypeListener {
        void onStreamType(int streamType);
    }

    public synchronized void addStreamTypeListener(StreamTypeListener listener) {
        streamTypeStateListenerSet.add(listener);
        // Like connection listeners, every stream-type listener gets the current value again, not
        // just the new one.
        notifyStreamTypeListener(streamStateLiveDate.getValue());
    }

    public synchronized void removeStreamTypeListener(StreamTypeListener listener) {
        streamTypeStateListenerSet.remove(listener);
    }

    private synchronized void notifyStreamTypeListener(int streamType) {
        for (StreamTypeListener streamTypeStateListener : streamTypeStateListenerSet) {
            streamTypeStateListener.onStreamType(streamType);
        }
    }

    public interface FrameEntityEventListener {
        void addFrame(FrameEntity frameEntity);

        void clearData();
    }

    public st_PPCS_Session getConnectInfo() {
        st_PPCS_Session s = new st_PPCS_Session();
        // PPCS_Check fills s for mHandleSession; a negative return yields null.
        if(PPCS_APIs.PPCS_Check(mHandleSession, s) >= 0){
            return s;
        }
        return null;
    }

    /**
     * Does not change mHandleSession, which every session call uses.
     */
    public void setHandleSession(int handleSession) {
        this.handleSession = handleSession;
    }

    public P2pAuthParams getKey() {
        return key;
    }

    public void setKey(P2pAuthParams key) {
        this.key = key;
    }
}
