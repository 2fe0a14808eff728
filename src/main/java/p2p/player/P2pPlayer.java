/*
 * Drives a camera stream through a per-device connector and feeds its frames to a codec channel.
 * start attaches three listeners and begins pulling the live stream. Incoming frame entities pass
 * a gate built on pendingTimestamps: after a seek, frames are dropped until a video frame numbered
 * 0 clears the queue. After that, frames are wrapped as video or audio frames and handed to the
 * channel. Connection, stream-type and error events become postEvent calls on the event handler,
 * and a P2P error is also reported to a remote service.
 */
package p2p.player;

import android.text.TextUtils;
import android.widget.Toast;

import com.drabevan.module.p2p.entity.BaseRespond;
import com.drabevan.module.p2p.entity.FrameEntity;
import com.drabevan.module.p2p.entity.HttpRespond;
import com.drabevan.module.p2p.entity.P2pConnectorRespond;
import com.drabevan.module.p2p.entity.P2pConnectorV2;
import com.drabevan.module.p2p.entity.P2pRespond;
import com.drabevan.module.p2p.model.entity.P2pErrorCodeRequestBody;
import com.drabevan.module.p2p.model.entity.P2pErrorLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import app.arms.base.util.context.AppContextHolder;
import app.shared.arms.framework.base.AppServices;
import com.drabevan.arms.repository.net.ApiFactory;
import app.resources.ids.P2pMediaPlayer;
import app.media.codec.buffer.CodecChannel;
import frame.model.impl.AudioFrameImpl;
import frame.model.impl.VideoFrameImpl;
import app.p2p.camera.P2pCameraApi2;
import app.p2p.camera.P2pConnectException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import p2p.api.P2pApi;

public class P2pPlayer implements PlayerControl {
    public static final String TAG = "e";
    public CodecChannel callback;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public P2pMediaPlayer.EventHandler stateCallback;
    /**
     * Returned by getState. It starts as STATE_PAUSED.
     */
    public int speed = STATE_PAUSED;
    /**
     * Holds the mapped stream type stored by streamTypeListener and starts as STATE_UNKNOWN.
     * seek(-1) compares it with STATE_PLAYING.
     */
    public int errorCode = STATE_UNKNOWN;
    public P2pConnectorV2 connector;
    public String streamUrl;

    public boolean paused = false;
    /**
     * Retrofit service used only to send P2P error logs.
     */
    public P2pApi subjectService = ApiFactory.obtain(AppServices.getInstance().getContext()).repositoryManager().obtainRetrofitService(P2pApi.class);
    /**
     * Seek timestamps that are still waiting for a matching first video frame. While the queue is
     * non-empty, every incoming frame is discarded.
     */
    public Queue<Long> pendingTimestamps = new LinkedList<>();


    public P2pConnectorV2.FrameEntityEventListener frameListener = new P2pConnectorV2.FrameEntityEventListener() {
        @Override
        public void addFrame(FrameEntity entity) {
            // A video frame numbered 0 drains the queue up to and including the first entry equal
            // to its timestamp. Entries before the match go too. If nothing matches, the queue
            // ends up empty. Example: the queue holds [3000, 5000] and frame 0 has timestamp 5000,
            // so both entries are polled and the loop stops.
            if (entity.isVideoFrame() && entity.getFrameHeader().getFrmNo() == 0) {
                // drop pending seek timestamps up to the one matching this frame
                while (!pendingTimestamps.isEmpty()) {
                    Long l = pendingTimestamps.poll();
                    if (l != null && Math.abs(entity.getFrameHeader().getTimestamp() - l) == 0L) {
                        break;
                    }
                }
            }
            // Frames reach the channel only once no seek is pending, so the frame that emptied the
            // queue is itself delivered. The first delivered frame unpauses, and setPaused's
            // change guard posts 708 only once.
            if (pendingTimestamps.isEmpty()) {
                setPaused(false);
                if (callback != null) {
                    callback.addPacket(entity.isVideoFrame() ? new VideoFrameImpl(entity) : new AudioFrameImpl(entity));
                }
            }
        }

        @Override
        public void clearData() {
            // Delegates to the synchronized outer method so it shares a lock with seek-driven
            // clears.
            P2pPlayer.this.clearData();
        }
    };

    public P2pConnectorV2.StreamTypeListener streamTypeListener =
            new P2pConnectorV2.StreamTypeListener() {
                @Override
                public void onStreamType(int streamType) {
                    // Connector type 1 becomes 2 and 2 becomes 1, while 0 and any unknown value
                    // become 0. The mapped value is stored and posted as event 702.
                    if (stateCallback != null) {
                        StreamType type = new StreamType(0);
                        switch (streamType) {
                            case 0:
                                type = new StreamType(0);
                                break;
                            case 1:
                                type = new StreamType(2);
                                break;
                            case 2:
                                type = new StreamType(1);
                                break;
                        }
                        setErrorCode(type.getType());
                        stateCallback.postEvent(200, 702, type.getType(), null);
                    }
                }
            };

    public P2pConnectorV2.ConnectionStateListener connectionListener =
            new P2pConnectorV2.ConnectionStateListener() {
                @Override
                public void onError(Exception e) {
                    if (stateCallback != null) {

                        // Every P2pConnectException posts event -1004 first. Any other exception
                        // posts code 1 and nothing else.
                        if (e instanceof P2pConnectException) {
                            P2pConnectorRespond result = ((P2pConnectException) e).getConnectorRespond();
                            stateCallback.postEvent(100, -1004, result.getCode(), result.getOtherErrorCode());
                            BaseRespond baseRespond = result.getBaseRespond();
                            if (baseRespond instanceof P2pRespond) {
                                P2pRespond p2pRemoteError = (P2pRespond) baseRespond;
                                P2pErrorLog log = new P2pErrorLog();
                                // The log code is 60000000 plus the absolute P2P result code. For
                                // example, a result of -5 gives "60000005".
                                log.setCode(String.valueOf(60000000 + Math.abs(p2pRemoteError.getP2pResultCode())));
                                log.setTime(System.currentTimeMillis());
                                log.setDesc(p2pRemoteError.getP2pErrorMessage());
                                log.setSubjectId(connector.getDid());
                                log.setType(6);
                                P2pErrorCodeRequestBody body = new P2pErrorCodeRequestBody();
                                List<P2pErrorLog> logs = new ArrayList<>();
                                logs.add(log);
                                body.setP2pErrorLogs(logs);
                                // Sends the report fire-and-forget on the io scheduler. Both the
                                // response and any failure are dropped, so reporting never affects
                                // playback.
                                subjectService.reportException(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe((apiResponseWithJava) -> {
                                            // the report result is not handled
                                        }, (throwable) -> {
                                            // a failed report is ignored
                                        });
                            } else if (baseRespond instanceof HttpRespond) {
                                // A toast appears only when the result code is 6, the other error
                                // code is not 917 and the entity text is non-empty.
                                if (baseRespond.getResultCode() != 2 && baseRespond.getResultCode() == 6) {
                                    if (baseRespond.getOtherErrorCode() != 917) {
                                        HttpRespond remoteError = (HttpRespond) baseRespond;
                                        String message = remoteError.getEntity();
                                        if (TextUtils.isEmpty(message)) {
                                            return;
                                        }
                                        Toast.makeText(AppContextHolder.getContext(), remoteError.getEntity(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        } else {
                            stateCallback.postEvent(100, 1, 0, null);
                        }
                    }
                }


                @Override
                public void onConnectionStateChange(int state) {
                    if (stateCallback != null) {
                        // Connector states 0 to 3 become player states 0 to 3, and unknown states
                        // become 0. The result is posted as event 701.
                        int playerState = 0;
                        switch (state) {
                            case 0:
                                playerState = P2pPlayer.STATE_IDLE;
                                break;
                            case 1:
                                playerState = P2pPlayer.STATE_PLAYING;
                                break;
                            case 2:
                                playerState = P2pPlayer.STATE_PAUSED;
                                break;
                            case 3:
                                playerState = 3;
                                break;
                        }
                        stateCallback.postEvent(200, 701, playerState, null);
                    }
                }

                @Override
                public void onSuccess(P2pConnectorRespond respond) {
                    // Only a successful request to "p2p_start_live" posts the playing state. Other
                    // successful requests are silent.
                    if ("p2p_start_live".equals(respond.getRequest().getUrl())) {
                        notifyState(P2pPlayer.STATE_PLAYING);
                    }

                }
            };

    /**
     * Looks up the connector for the device id. No listener is attached until start.
     */
    public P2pPlayer(String did, String streamUrl) {
        this.streamUrl = streamUrl;
        connector = P2pCameraApi2.getInstance().getConnector(did);
    }

    @Override
    public void release() {
        // Detaches all three listeners but does not stop the pull. Call stop first to end the
        // stream.
        connector.removeConnectionStateListener(connectionListener);
        connector.removeStreamTypeListener(streamTypeListener);
        connector.removeFrameEntityEventListener(frameListener);
    }

    @Override
    public void start() {
        // The listeners are attached before the pull starts so that no early frame or event is
        // missed. setPaused(true) posts 707 and stays in force until the first delivered frame
        // unpauses it.
        notifyState(P2pPlayer.STATE_PLAYING);
        connector.addConnectionStateListener(connectionListener);
        connector.addStreamTypeListener(streamTypeListener);
        connector.addFrameEntityEventListener(frameListener);
        setPaused(true);
        connector.startPullLiveStream(streamUrl);
        notifyFrame(2);
    }


    @Override
    public boolean isBuffering() {
        // Always false. Buffering is not tracked.
        return false;
    }

    @Override
    public int getState() {
        return speed;
    }

    public int getErrorCode(){
        return errorCode;
    }


    @Override
    public void stop() {
        // Only the frame listener is removed, so connection and stream-type events keep arriving
        // until release. The handler still gets event 709 with STATE_PLAYING.
        notifyState(P2pPlayer.STATE_PLAYING);
        connector.removeFrameEntityEventListener(frameListener);
        connector.stopPullStream();
        notifyFrame(2);
    }

    /**
     * Pushes a state value to the codec channel when one is set.
     */
    private void notifyFrame(int state) {
        if (callback != null) {
            callback.setState(state);
        }
    }

    private void notifyState(int state) {
        if (stateCallback != null) {
            // Every state notice goes out as event 709 with the state as its argument.
            stateCallback.postEvent(200, 709, state, null);
        }
    }

    private void setErrorCode(int errorCode){
        this.errorCode = errorCode;
    }

    private synchronized void clearData() {
        if (callback != null) {
            callback.clearData();
        }
    }


    /**
     * Posts 707 on pausing and 708 on resuming, and only when the value changes, so repeated calls
     * post nothing. It is synchronized because the frame listener and seek both call it.
     */
    public synchronized void setPaused(boolean paused) {
        if (paused == this.paused) {
            return;
        }
        if (paused) {
            if (stateCallback != null) {
                stateCallback.postEvent(200, 707, 0, null);
            }
        } else if (stateCallback != null) {
            stateCallback.postEvent(200, 708, 0, null);
        }
        this.paused = paused;
    }


    private void recordSeek(long seek) {
        // Removing before offering moves an equal timestamp to the tail, so each value is queued
        // once. Pausing and clearing then discard frames already buffered for the old position.
        pendingTimestamps.remove(seek);
        pendingTimestamps.offer(seek);
        setPaused(true);
        clearData();

    }

    @Override
    public void setEventHandler(P2pMediaPlayer.EventHandler stateCallback) {
        this.stateCallback = stateCallback;
    }

    private void doNothing(int value) {
    }


    public void changeDefinition(int definition) {
        connector.changeVideoDefinition(definition);
    }

    @Override
    public CodecChannel getListener() {
        return callback;
    }

    @Override
    public void setListener(CodecChannel listener) {
        this.callback = listener;
    }

    @Override
    public void seek(long seek) {
        notifyFrame(2);
        // -1 asks for the live stream. With errorCode 1, -1 is queued, and the next video frame
        // numbered 0 drains it, since no timestamp matches, which opens the gate. Otherwise
        // nothing is queued, so the next frame of any kind resumes playback.
        if (seek == -1) {
            notifyState(P2pPlayer.STATE_PLAYING);
            if (errorCode == STATE_PLAYING) {
                recordSeek(seek);//跳转到最新。
            } else {
                setPaused(true);
                clearData();
            }
            connector.startPullLiveStream(streamUrl);
        } else {
            // Any other value queues the position and pulls the recording from it.
            recordSeek(seek);
            connector.startPullRecordingStream(seek);
        }

    }

    public void changePlaybackSpeed(int playbackSpeed) {
        // The speed value itself is posted as the event 709 state before the connector is told.
        notifyState(playbackSpeed);
        connector.changePlaybackSpeed(playbackSpeed);
    }
}
