/*
 * Runs a lock camera's P2P session on a Handler thread. Before its command runs, each queued
 * message checks the connection and, if it is down, connects and blocks on a latch until
 * LockCameraApi's connect callback or closeHandler releases it. It then issues one camera command
 * and requeues that command when the reply times out. netState and streamState are published
 * through LiveData, and a 25-second timekeeper ends the session unless both audio and video frames
 * arrive. A non-timeout failure or a stalled frame callback calls startRetry, which queues
 * start-video and start-audio so the next message reconnects.
 */
package app.player

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import app.audio.AudioStatsReporter
import app.camera.log.CameraLogger
import camera.p2p.P2pException
import app.camera.p2p.frame.VideoFrameHandler
import camera.p2p.manager.AsyncManager
import app.lock.camera.auth2.LockCameraApi
import app.net.error.ApiException2
import com.drabevan.module.lock.camera.bean.LockCameraCmdBody
import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import lock.camera.frame.filter.AudioFrameFilter

/**
 * Every command runs on the given looper's thread, and that thread blocks inside handleMessage
 * during a connect, so later messages queue behind it.
 */
open class LockCameraP2pHandler(looper: Looper, val connector: LockCameraP2pConnector) : Handler(looper) {

    companion object {
        /**
         * Used both as the requeue delay in milliseconds in sendMessage and as the frame-stall
         * window in milliseconds in the callbacks.
         */
        const val RETRY_TIMEOUT = 10L
        /**
         * The timekeeper emits ticks 0 to 24, so failure is reported on tick 24, about 25 seconds
         * after it starts.
         */
        const val TIMEKEEPER_LIMIT = 25L
        /**
         * Heartbeat period after a reply that is not a timeout; after a -3 reply the heartbeat is
         * retried after HEARTBEAT_DELAY_SHORT.
         */
        const val HEARTBEAT_DELAY_LONG = 3000L
        const val HEARTBEAT_DELAY_SHORT = 500L
        const val TAG = "DQ1P2pHandler"

        const val MSG_CONNECT = 1
        const val MSG_STATE_CHANGE = 2
        const val MSG_START_VIDEO = 3
        const val MSG_STOP_VIDEO = 4
        const val MSG_START_AUDIO = 5
        const val MSG_STOP_AUDIO = 6
        const val MSG_START_TALK = 7
        const val MSG_SEND_FRAME = 8
        const val MSG_STOP_TALK = 9
        const val MSG_QUIT = 1000
        const val MSG_HEARTBEAT = 2000
    }

    private var timekeeper: Disposable? = null
    /**
     * Last command reply, read after the when block by needsRetry.
     */
    private lateinit var cmdRespond: LockCameraCmdBody
    /**
     * Recreated before each connect attempt; the handler thread waits on it until onConnected,
     * onError or closeHandler counts it down.
     */
    private lateinit var countDownLatch: CountDownLatch

    // 3: connected, 4: retrying, 5: connected again after a retry
    @Volatile
    var netState = 0
        set(value) {
            field = value
            // postValue hands the value to the main thread, so several quick changes may reach
            // observers only as the last one.
            netStateLiveData.postValue(value)
        }

    // 1: stream frames are arriving
    @Volatile
    var streamState = 0
        set(value) {
            field = value
            // Frames are flowing, so the startup timekeeper is cancelled and cannot close the
            // session.
            if (value == 1) {
                timekeeper?.dispose()
            }
            streamStateLiveDate.postValue(value)
        }

    @Volatile
    private var isVideoCallback = false
        set(value) {
            // streamState becomes 1 only once both video and audio frames have been seen;
            // whichever flag is set second raises it.
            if (value && isAudioCallback) {
                streamState = 1
            }
            field = value
        }

    @Volatile
    private var isAudioCallback = false
        set(value) {
            // Checks only the video flag, not the new value; resetData clears the video flag first
            // so that clearing audio there does not set streamState to 1.
            if (isVideoCallback) {
                streamState = 1
            }
            field = value
        }

    @Volatile
    private var isForceClose = false

    /**
     * Time of the first -3 progress report during streaming; zero means no stall is being timed,
     * and each non-empty frame resets it.
     */
    private var lastVideoRetryTime = 0L
    private var lastAudioRetryTime = 0L

    val netStateLiveData = MutableLiveData<Int>()
    val streamStateLiveDate = MutableLiveData<Int>()

    private val connectCallback = ConnectCallback()

    /**
     * Each read builds a new callback object, so every listener registration gets its own
     * instance.
     */
    private val audioCallback: AudioCallback
        get() = AudioCallback()

    private val videoCallback: VideoCallback
        get() = VideoCallback()

    init {
        netStateLiveData.postValue(0)
        streamStateLiveDate.postValue(0)
        isForceClose = false
    }

    /**
     * States 0, 2 (waking up) and 4 (retrying) count as disconnected, so a message arriving in any
     * of them starts a fresh connect.
     */
    private fun isP2pNotConnect(): Boolean {
        return netState == 0
                || netState == 2
                || netState == 4
    }

    @Synchronized
    private fun releaseResource() {
        timekeeper?.dispose()
        AudioStatsReporter.getInstance().release()
        AsyncManager.getInstance().release()
        connector.p2pCameraMediaDataSource.stop()
        // The LockCameraApi instance is released only on a forced close; a retry keeps it for the
        // reconnect.
        if (isForceClose) {
            LockCameraApi.getInstance().release()
        }
    }

    private fun resetData() {
        AudioStatsReporter.getInstance().reset()
        streamState = 0
        // Video is cleared before audio because the audio setter raises streamState whenever the
        // video flag is still true.
        isVideoCallback = false
        isAudioCallback = false
    }

    @Synchronized
    private fun startRetry() {
        // While a retry is pending in state 4, further stall or failure reports do nothing, so
        // retries do not stack.
        if (netState == 4 || isForceClose) return
        CameraLogger.getInstance().log(TAG, "startRetry()")
        netState = 4
        streamState = 0
        releaseResource()
        // Both messages find state 4, which isP2pNotConnect treats as disconnected, so the first
        // reconnects before starting video and the second then starts audio.
        sendEmptyMessage(MSG_START_VIDEO)
        sendEmptyMessage(MSG_START_AUDIO)
    }

    private fun startTimekeeper() {
        CameraLogger.getInstance().log(TAG, "startTimekeeper()")
        timekeeper = Observable.interval(1, TimeUnit.SECONDS)
            .onTerminateDetach()
            .take(TIMEKEEPER_LIMIT)
            .observeOn(Schedulers.io())
            .subscribe(Consumer {
                CameraLogger.getInstance().log(TAG, "timeout $it/${TIMEKEEPER_LIMIT}")
                // Reached only if streamState never became 1: it reports -3 with sub-code 2 when
                // the connection never came up, or 3 when it connected but frames never flowed,
                // then closes.
                if (it >= TIMEKEEPER_LIMIT - 1) {
                    if (isP2pNotConnect()) {
                        connector.notifyConnectorFailedResult(-3, 2)
                    } else {
                        connector.notifyConnectorFailedResult(-3, 3)
                    }
                    closeHandler()
                }
            })
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // A quit is ignored while a start-video is queued, so a pending retry is not torn down;
        // otherwise it closes under the same lock closeHandler uses.
        if (msg.what == MSG_QUIT) {
            synchronized(this) {
                if (hasMessages(MSG_START_VIDEO)) return
                CameraLogger.getInstance().log(TAG, "CMD_QUIT, close thread.")
                closeHandler()
            }
            return
        }
        // Any other message cancels a pending quit.
        removeMessages(MSG_QUIT)
        if (isP2pNotConnect()) {
            CameraLogger.getInstance().log(TAG, "p2p not connected, start a connection")
            countDownLatch = CountDownLatch(1)
            resetData()
            startTimekeeper()
            LockCameraApi.getInstance().connect(connector, connectCallback)
            try {
                // Blocks this looper thread until onConnected, onError or closeHandler counts the
                // latch down.
                countDownLatch.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
                CameraLogger.getInstance().logError(TAG, e)
            }
        }
        // Reached when connecting failed, the timekeeper fired or a close was requested during the
        // wait.
        if (isP2pNotConnect() || isForceClose) {
            closeHandler()
            return
        }
        val session = connector.session
        when (msg.what) {
            MSG_HEARTBEAT -> {
                CameraLogger.getInstance().log(TAG, "CMD_HEART")
                cmdRespond = LockCameraApi.getInstance().cmdImpl.errorResponse(session)
                // Example: a -3 reply requeues the heartbeat after 500 ms, a successful reply
                // after 3000 ms; another failure also requeues it after 3000 ms and then triggers
                // needsRetry below.
                if (isCmdTimeout(cmdRespond)) {
                    sendMessage(MSG_HEARTBEAT, HEARTBEAT_DELAY_SHORT)
                } else {
                    sendMessage(MSG_HEARTBEAT, HEARTBEAT_DELAY_LONG)
                }
            }
            MSG_START_VIDEO -> {
                cmdRespond = LockCameraApi.getInstance().cmdImpl.startVideo(session)
                // On success the media source and the frame listener are started; a -3 reply
                // requeues the command after RETRY_TIMEOUT ms, and other failures are caught by
                // needsRetry.
                if (cmdRespond.isSuccess) {
                    CameraLogger.getInstance().log(TAG, "CMD_START_VIDEO success")
                    AudioStatsReporter.getInstance().startVideo()
                    connector.p2pCameraMediaDataSource.startVideo()
                    LockCameraApi.getInstance().cmdImpl.addVideoFrameListener(session, videoCallback)
                } else {
                    if (isCmdTimeout(cmdRespond)) {
                        CameraLogger.getInstance().log(TAG, "CMD_START_VIDEO timeout, retrying...")
                        sendMessage(MSG_START_VIDEO)
                    }
                }
            }
            MSG_STOP_VIDEO -> {
                cmdRespond = LockCameraApi.getInstance().cmdImpl.stopVideo(session)
                if (cmdRespond.isSuccess) {
                    CameraLogger.getInstance().log(TAG, "CMD_STOP_VIDEO success")
                    // Either stop command releases all media resources through releaseResource,
                    // not only its own stream.
                    releaseResource()
                } else {
                    if (isCmdTimeout(cmdRespond)) {
                        CameraLogger.getInstance().log(TAG, "CMD_STOP_VIDEO timeout, retrying...")
                        sendMessage(MSG_STOP_VIDEO)
                    }
                }
            }
            MSG_START_AUDIO -> {
                cmdRespond = LockCameraApi.getInstance().cmdImpl.startAudio(session)
                if (cmdRespond.isSuccess) {
                    CameraLogger.getInstance().log(TAG, "CMD_START_AUDIO success")
                    connector.p2pCameraMediaDataSource.startAudio()
                    LockCameraApi.getInstance().cmdImpl.addAudioFrameListener(session, audioCallback)
                } else {
                    if (isCmdTimeout(cmdRespond)) {
                        CameraLogger.getInstance().log(TAG, "CMD_START_AUDIO timeout, retrying...")
                        sendMessage(MSG_START_AUDIO)
                    }
                }
            }
            MSG_STOP_AUDIO -> {
                cmdRespond = LockCameraApi.getInstance().cmdImpl.stopAudio(session)
                if (cmdRespond.isSuccess) {
                    CameraLogger.getInstance().log(TAG, "CMD_STOP_AUDIO success")
                    releaseResource()
                } else {
                    if (isCmdTimeout(cmdRespond)) {
                        CameraLogger.getInstance().log(TAG, "CMD_STOP_AUDIO timeout, retrying...")
                        sendMessage(MSG_STOP_AUDIO)
                    }
                }
            }
            MSG_START_TALK -> {
                cmdRespond = LockCameraApi.getInstance().cmdImpl.startTalk(session)
                // Talk replies are only checked for timeout here; other failures go to needsRetry.
                if (isCmdTimeout(cmdRespond)) {
                    CameraLogger.getInstance().log(TAG, "CMD_START_TALK timeout, retrying...")
                    sendMessage(MSG_START_TALK)
                }
            }
            MSG_STOP_TALK -> {
                cmdRespond = LockCameraApi.getInstance().cmdImpl.stopTalk(session)
                if (isCmdTimeout(cmdRespond)) {
                    CameraLogger.getInstance().log(TAG, "CMD_STOP_TALK timeout, retrying...")
                    sendMessage(MSG_STOP_TALK)
                }
            }
            MSG_SEND_FRAME -> {
                // msg.obj must hold a LockCameraFrameEntity, or the cast throws.
                LockCameraApi.getInstance().cmdImpl.sendTalkToCamera(session, msg.obj as LockCameraFrameEntity)
            }
            else -> {
                CameraLogger.getInstance().log(TAG, "unknown message : $msg")
            }
        }
        // A non-timeout failure tears down the media and restarts the session through startRetry.
        if (needsRetry(cmdRespond)) {
            startRetry()
        }
    }

    // A failure other than a timeout (-3) restarts the connection
    private fun needsRetry(body: LockCameraCmdBody): Boolean {
        // Example: code -3 gives false here and true in isCmdTimeout; any other failure code, or
        // null content, gives true here; a success gives false in both.
        return !body.isSuccess && body.content?.code != -3
    }

    private fun isCmdTimeout(body: LockCameraCmdBody): Boolean {
        return !body.isSuccess && body.content?.code == -3
    }

    private fun sendMessage(what: Int, delayTime: Long = RETRY_TIMEOUT) {
        // After closeHandler nothing is requeued; removing pending copies first keeps at most one
        // of each message kind waiting.
        if (isForceClose) return
        removeMessages(what)
        sendEmptyMessageDelayed(what, delayTime)
    }

    @Synchronized
    fun closeHandler() {
        CameraLogger.getInstance().log(TAG, "closeHandler()")
        // Set first so callbacks and requeues racing with teardown see the close and stop.
        isForceClose = true
        if (netState != 0) netState =
            0
        if (streamState != 0) streamState =
            0
        // Drops every queued command, heartbeats included.
        removeCallbacksAndMessages(null)
        releaseResource()
        // Wakes a handler thread blocked in await; it then sees isForceClose, calls closeHandler
        // again and returns.
        if (::countDownLatch.isInitialized) countDownLatch.countDown()
    }

    /**
     * Both outcomes release the latch so the waiting handleMessage continues.
     */
    inner class ConnectCallback : LockCameraApi.Companion.P2pConnectCallback() {
        override fun onError(throwable: Throwable) {
            CameraLogger.getInstance().logError(TAG, throwable)

            // After a forced close the latch has already been released, so late results are
            // dropped.
            if (isForceClose) return

            netState = 0

            // P2pException keeps its own code and sub-code, ApiException2 uses its code with
            // sub-code 1, and anything else reports 1 and 1.
            if (throwable is P2pException) {
                connector.notifyConnectorFailedResult(throwable.errorCode, throwable.subCode)
            } else if (throwable is ApiException2) {
                connector.notifyConnectorFailedResult(throwable.code, 1)
            } else {
                connector.notifyConnectorFailedResult(1, 1)
            }
            countDownLatch.countDown()
        }

        override fun onConnected(type: Int) {
            if (isForceClose) return

            // State 4 (retrying) becomes 5, any other state becomes 3.
            netState = if (netState != 4) 3
            else 5
            // Starts the heartbeat loop, which then keeps itself going by requeueing.
            sendEmptyMessageDelayed(MSG_HEARTBEAT, HEARTBEAT_DELAY_LONG)
            connector.notifyConnectorSuccessResult()
            CameraLogger.getInstance().log(TAG, "p2p connect success : $type")
            countDownLatch.countDown()
        }

        /**
         * Status 2 is LockCameraApi's STATE_WAKING_UP, reported only while a connect runs: a first
         * connect (state 0) shows state 2, while a retry keeps state 4 so onConnected reports 5.
         */
        override fun onStatus(status: Int) {
            if (status == 2) {
                netState = if (netState != 0) netState
                else 2
            }
        }
    }

    inner class AudioCallback : AudioFrameFilter() {
        override fun onProgress(timeout: Int) {
            // Example: during streaming a -3 report at t=1000 records 1000, one at t=1005 does
            // nothing, one at t=1011 exceeds 10 ms and retries; before streamState is 1, any
            // report retries.
            if (streamState == 1) {
                if (timeout == -3) {
                    val currentTime = System.currentTimeMillis()
                    if (lastAudioRetryTime == 0L) {
                        lastAudioRetryTime = currentTime
                    } else if (currentTime - lastAudioRetryTime > RETRY_TIMEOUT) {
                        startRetry()
                    }
                }
            } else {
                startRetry()
            }
        }

        override fun getDecryptKey(): ByteArray =
            connector.p2pShareKey

        override fun onFrame(rsp: LockCameraFrameEntity) {
            // Empty frames are ignored and do not reset the stall clock.
            if (rsp.data.isNotEmpty()) {
                lastAudioRetryTime = 0L
                if (!isAudioCallback) isAudioCallback = true
                connector.p2pCameraMediaDataSource.sendAudioFrame(rsp)
            }
        }
    }

    inner class VideoCallback : VideoFrameHandler() {
        override fun onProgress(timeout: Int) {
            // Same stall logic as AudioCallback, timed with its own clock.
            if (streamState == 1) {
                if (timeout == -3) {
                    val currentTime = System.currentTimeMillis()
                    if (lastVideoRetryTime == 0L) {
                        lastVideoRetryTime = currentTime
                    } else if (currentTime - lastVideoRetryTime > RETRY_TIMEOUT) {
                        startRetry()
                    }
                }
            } else {
                startRetry()
            }
        }

        override fun getDecryptKey(): ByteArray =
            connector.p2pShareKey

        override fun onResponse(rsp: LockCameraFrameEntity) {
            // Empty frames are ignored; a non-empty one clears the stall clock and marks video as
            // flowing before it is forwarded.
            if (rsp.data.isNotEmpty()) {
                lastVideoRetryTime = 0L
                if (!isVideoCallback) isVideoCallback = true
                connector.p2pCameraMediaDataSource.sendVideoFrame(rsp)
            }
        }

    }
}
