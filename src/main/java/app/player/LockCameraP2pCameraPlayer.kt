/*
 * Plays a lock camera's live peer-to-peer stream by pairing a connector, found by device id, with
 * a codec player that decodes onto a Surface. startVideo and startAudio lazily build the codec
 * player and a small executor, set a volatile flag, ask the connector to start the stream, then
 * queue a task that prepares and starts the decoder from the connector's data source. The stop
 * methods clear the flag, stop the connector side and stop the decoder thread. releasePlayer tears
 * everything down so the next start rebuilds it, and restartAll chains release, video and audio
 * under the object lock.
 */
package app.player

import android.content.Context
import android.graphics.Point
import android.view.Surface
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.camera.log.CameraLogger
import app.camera.player.MediaCodecPlayer
import app.codec.state.LockCameraMediaCodecPlayer
import app.device.lock.util.FirmwareVersionUtils
import app.lock.camera.auth2.LockCameraApi
import app.lockcamera.extractor.LockCameraMediaDataSource
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LockCameraP2pCameraPlayer(private val context: Context, private val did: String, private val onVideoChangeListener: MediaCodecPlayer.OnVideoChangeListener?) : MediaCodecPlayer.GetConfig {

    companion object {
        const val TAG = "SimplePlayer"
        const val DEBUG = true
    }

    private val p2pConnector = LockCameraApi.p2pManager.getP2pConnector(did)

    private var mediaCodecPlayer: LockCameraMediaCodecPlayer? = null
    private var surface: Surface? = null
    private var pwd: String? = null

    private var actionThread: ThreadPoolExecutor? = null

    @Volatile
    private var videoPlaying = false  // 视频是否播放
    @Volatile
    private var audioPlaying = false // 音频是否播放

    private val isMuted = MutableLiveData<Boolean>()

    /**
     * Each read builds a fresh Runnable; it rechecks the flag at run time, so a stopAudio that
     * lands before the queued task runs makes it return without preparing. A null codec player
     * makes the !! throw, which the catch logs.
     */
    private val audioThread: Runnable
        get() = object : Runnable {
            override fun run() {
                if (!isAudioPlaying()) {
                    return
                }

                try {
                    // 准备音频线程
                    val prepareAudio = mediaCodecPlayer?.prepareAudio(p2pConnector.p2pCameraMediaDataSource)!!
                    // 开启音频
                    if (prepareAudio) {
                        mediaCodecPlayer?.startAudioThread()
                    }
                } catch (e: Exception) {
                    CameraLogger.instance.logError(TAG, e)
                }
            }
        }

    private val videoThread: Runnable
        get() = object : Runnable {
            override fun run() {
                if (!isVideoPlaying()) {
                    return
                }

                try {
                    // 准备视频线程
                    val prepareVideo = mediaCodecPlayer?.prepareVideo(p2pConnector.p2pCameraMediaDataSource)!!
                    // 开启视频
                    if (prepareVideo) {
                        mediaCodecPlayer?.startVideoThread()
                    }
                } catch (e: Exception) {
                    CameraLogger.instance.logError(TAG, e)
                }
            }
        }


    /**
     * Forwards decoder callbacks to the optional outside listener, so the codec player is always
     * given a non-null listener.
     */
    private val innerOnVideoChangeListener = object : MediaCodecPlayer.OnVideoChangeListener {
        override fun onVideoSize(width: Int, height: Int) {
            onVideoChangeListener?.onVideoSize(width, height)
        }

        override fun onComplete() {
            onVideoChangeListener?.onComplete()
        }

        override fun onPosition(position: Long) {
            onVideoChangeListener?.onPosition(position)
        }
    }

    init {
        // Starts muted, and setMuted only takes a non-null Boolean, so the !! in getMute does not
        // fail. LiveData.setValue must run on the main thread, so construction must too.
        isMuted.value = true
    }

    /**
     * 停止播放并释放线程池和解码器
     */
    private fun releasePlayer() {
        // Streams are stopped before the executor and decoder go away, so the connector stops
        // feeding data before reset.
        if (isVideoPlaying()) {
            stopVideo()
        }

        if (audioPlaying) {
            stopAudio()
        }

        actionThread?.apply {
            // shutdownNow interrupts running tasks and drops queued ones; nulling the field lets
            // initPlayer build a new executor on the next start.
            shutdownNow()
            actionThread = null
        }

        mediaCodecPlayer?.apply {
            reset()
            mediaCodecPlayer = null
        }
    }

    fun setVideoPlaying(videoPlaying: Boolean) {
        this.videoPlaying = videoPlaying
    }

    fun getNetStateLiveData(): LiveData<Int> {
        return p2pConnector.netStateLiveDate
    }

    fun isAudioPlaying(): Boolean {
        return audioPlaying
    }

    fun isPlaying(): Boolean {
        // Uses non-short-circuit or; true when either stream flag is set.
        return isVideoPlaying() or audioPlaying
    }

    fun isVideoPlaying(): Boolean {
        return videoPlaying
    }

    fun stopAudio() {
        if (!audioPlaying) return

        audioPlaying = false
        p2pConnector.stopTalk()
        mediaCodecPlayer?.stopAudioThread()
    }

    fun stopVideo() {
        if (!videoPlaying) return

        videoPlaying = false
        p2pConnector.stopVideo()
        mediaCodecPlayer?.stopVideoThread()
    }

    fun setAudioPlaying(audioPlaying: Boolean) {
        this.audioPlaying = audioPlaying
    }


    fun getStreamStateLiveDate(): LiveData<Int> {
        return p2pConnector.streamStateLiveDate
    }

    fun getCameraMediaDataSource(): LockCameraMediaDataSource {
        return p2pConnector.p2pCameraMediaDataSource
    }

    fun getMuteLiveData(): LiveData<Boolean> {
        return isMuted
    }

    private fun initPlayer(surface: Surface?, pwd: String?) {
        // A null surface leaves all state unchanged. An existing codec player is kept, so a
        // different surface only takes effect after releasePlayer.
        surface ?: return

        this.surface = surface
        this.pwd = pwd

        // initSurface
        if (mediaCodecPlayer == null) {
            mediaCodecPlayer = LockCameraMediaCodecPlayer(surface, context, this, innerOnVideoChangeListener)
        }

        // initThreads
        if (actionThread == null) {
            // One core thread, up to two threads, queue of two: the first task runs, the next two
            // wait, a fourth starts a second thread, and a fifth is rejected with the default
            // policy.
            actionThread = ThreadPoolExecutor(1, 2, 10, TimeUnit.SECONDS, LinkedBlockingDeque(2))
        }
    }

    override fun getMute(): Boolean {
        return isMuted.value!!
    }

    fun setMuted(muted: Boolean) {
        isMuted.value = muted
    }

    fun registerConnectorListener(connectorListener: LockCameraP2pConnector.ConnectorListener) {
        p2pConnector.addConnectorListener(connectorListener)
    }

    fun unregisterConnectorListener(connectorListener: LockCameraP2pConnector.ConnectorListener) {
        p2pConnector.removeConnectorListener(connectorListener)
    }

    fun startVideo(surface: Surface?, pwd: String?) {
        // The flag is set before the task is queued because the task returns early when it is
        // false. A null pwd is sent to the connector as an empty string.
        if (videoPlaying || surface == null) return
        initPlayer(surface, pwd)

        videoPlaying = true
        p2pConnector.startVideo(pwd ?: "")
        actionThread?.execute(videoThread)
    }

    fun startAudio(surface: Surface?, pwd: String?) {
        if (audioPlaying || surface == null) return
        initPlayer(surface, pwd)

        audioPlaying = true
        p2pConnector.startTalk(pwd ?: "")
        actionThread?.execute(audioThread)
    }

    @Synchronized
    fun restartAll(surface: Surface?, pwd: String?) {
        if (surface == null || FirmwareVersionUtils.areAllNotEmpty(pwd)) {
            return
        }

        // Restarts only a player that has already been started once, since both objects are
        // created only by initPlayer.
        if (mediaCodecPlayer == null || actionThread == null) {
            return
        }
        // false keeps the connector's handler thread alive so the following starts can reuse it.
        releasePlayer(false)
        startVideo(surface, pwd)
        startAudio(surface, pwd)
    }

    @Synchronized
    fun releasePlayer(releaseHandler: Boolean) {
        CameraLogger.instance.logTrace(TAG, "releasePlayer()")
        releasePlayer()
        if (releaseHandler) {
            p2pConnector.releaseHandlerThread()
        }
    }

    @JvmOverloads
    fun setVideoSizeFitViewWidth(context: Context, surfaceView: View, videoWidth: Int, videoHeight: Int, horizontalOffset: Int = 0) {
        CameraLogger.instance.log(TAG, "setVideoSizeFitViewWidth() : $videoWidth,$videoHeight")
        val videoRatio = videoWidth.toFloat() / videoHeight
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        val width: Int = size.x
        val height: Int = size.y
        val layoutParams = surfaceView.layoutParams
        if (videoRatio > width.toFloat() / height) {
            layoutParams.width = width - horizontalOffset * 2
            layoutParams.height = (width / videoRatio).toInt()
        } else {
            layoutParams.width = (videoRatio * height).toInt() - horizontalOffset * 2
            layoutParams.height = height
        }
        surfaceView.layoutParams = layoutParams
    }

}
