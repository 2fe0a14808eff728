/*
 * Records frames from a shared frame vector into an MP4 file at path on its own thread, using a
 * parallel vector of times to choose which frames are written. Each pass compares the head frame's
 * presentationTimeUs with the head time and removes entries from one or both vectors. The file is
 * opened at the first h264 or h265 I-frame, and after that video and aac frames are written
 * through Mp4v2Format. Elapsed seconds and accumulated durations are readable by the caller. The
 * loop runs until cancel clears isRunning or an exception escapes, and the finally block closes
 * the file and releases the helper.
 */
package com.evririo.aqara.device.lock.camera.controller.mp4

import com.drabevan.module.lock.camera.bean.LockCameraAudioFrameHeader
import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity
import com.drabevan.module.lock.camera.bean.LockCameraVideoFrameHeader
import com.drabevan.mp4muxer.Mp4v2Format
import com.drabevan.mp4muxer.Mp4v2Format.AudioCodecId as audioCodecId
import com.drabevan.mp4muxer.Mp4v2Format.VideoCodecId as videoCodecId
import app.camera.log.CameraLogger
import java.util.Vector

class LockCameraMp4Thread(
    val path: String,
    val queue: Vector<LockCameraFrameEntity>,
    val timeQueue: Vector<Long>,
    val callback: LockCameraMp4Callback?
) : Thread() {
    private var isRunning = false
    private var startTime = 0L
    var usedTime = 0
        private set
    private var cVideoTime = 0L
    var vDuration = 0L
        private set
    private var cAudioTime = 0L
    var aDuration = 0L
        private set

    /**
     * run's finally also calls this, so onStopped fires however the loop ends.
     */
    fun cancel() {
        isRunning = false
        callback?.onStopped()
        interrupt()
    }

    fun isCanceled(): Boolean {
        return !isRunning || isInterrupted
    }

    override fun run() {
        super.run()
        startTime = System.currentTimeMillis()
        isRunning = true
        callback?.onStarted()
        var isCreateFile = false
        val mp4Helper = Mp4v2Format()
        try {
            try {
                while (isRunning) {
                    // Elapsed whole seconds since start; onError receives each new value once.
                    val elapsedSeconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
                    if (elapsedSeconds != usedTime) {
                        usedTime = elapsedSeconds
                        callback?.onError(usedTime)
                    }
                    if (queue.isEmpty() || timeQueue.isEmpty()) {
                        continue
                    }
                    val frameEntity = queue.firstElement()
                    if (frameEntity != null) {
                        val timestamp = frameEntity.header.presentationTimeUs
                        val time: Long? = timeQueue.firstElement()
                        if (time != null) {
                            // A time newer than the head frame is discarded and the frame waits.
                            // Otherwise the frame is removed and processed, and the time is
                            // removed too when equal. Example: times [300, 100] and a frame at 200
                            // drop 300, then 100 < 200 removes and writes the frame while 100
                            // stays.
                            when {
                                time > timestamp -> {
                                    timeQueue.remove(time)
                                    continue
                                }
                                time < timestamp -> {
                                    queue.remove(frameEntity)
                                }
                                else -> {
                                    queue.remove(frameEntity)
                                    timeQueue.remove(time)
                                }
                            }
                            // Frames are removed before this check, so audio and non-I video
                            // frames that come before the file exists are lost.
                            if (!isCreateFile) {
                                isCreateFile = createMp4File(mp4Helper, frameEntity)
                            }
                            if (isCreateFile) {
                                when (frameEntity.header.codec) {
                                    "h265" -> {
                                        writeVideoToFile(mp4Helper, frameEntity)
                                    }
                                    "h264" -> {
                                        writeVideoToFile(mp4Helper, frameEntity)
                                    }
                                    "aac" -> {
                                        writeAudioToFile(mp4Helper, frameEntity)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                CameraLogger.instance.logError(TAG, e)
                // 文件创建失败或录制出错
                callback?.onStarted()
            }
        } finally {
            mp4Helper.closeFile()
            mp4Helper.release()
            cancel()
        }

    }

    private fun writeAudioToFile(mp4Helper: Mp4v2Format, frameEntity: LockCameraFrameEntity) {
        val header = frameEntity.header
        if (header !is LockCameraAudioFrameHeader) return
        val time = header.presentationTimeMs
        // Summing each gap from a start of 0 makes aDuration equal the last written
        // presentationTimeMs, e.g. 40 then 80 gives 40 + 40 = 80; vDuration works the same way.
        aDuration += time - cAudioTime
        cAudioTime = time
        mp4Helper.writeAudio(frameEntity.data, audioCodecId.AAC)
    }

    private fun writeVideoToFile(mp4Helper: Mp4v2Format, frameEntity: LockCameraFrameEntity) {
        val header = frameEntity.header
        if (header !is LockCameraVideoFrameHeader) return
        val time = header.presentationTimeMs
        vDuration += time - cVideoTime
        cVideoTime = time
        // Writing starts at the first 0 0 0 1 start code whose next byte has low five bits 1, 5,
        // 6, 7 or 8, and leading bytes are dropped. In a 10-byte frame with no match, start stops
        // at 4 and only the last 6 bytes are written.
        var start = 0
        // 判断起始标志为[0 0 0 1]
        while (start < frameEntity.data.size - 6) {
            // 计算帧类型
            if (frameEntity.data[start].toInt() == 0 &&
                frameEntity.data[start + 1].toInt() == 0 &&
                frameEntity.data[start + 2].toInt() == 0 &&
                frameEntity.data[start + 3].toInt() == 1
            ) {
                when (frameEntity.data[start + 4].toInt() and 0x1F) {
                    1, 6, 7, 8 -> {
                        break
                    }
                    5 -> {
                        break
                    }
                }
            }
            start++
        }
        val data: ByteArray = frameEntity.data.copyOfRange(start, frameEntity.data.size)
        // A missing fps falls back to DEFAULT_FPS; width and height must be set or this throws.
        mp4Helper.writeVideo(
            data,
            header.fps?.toLong() ?: DEFAULT_FPS,
            header.presentationTimeMs,
            header.width!!.toLong(),
            header.height!!
        )
    }

    /**
     * Returns true only for an h264 or h265 I-frame whose createFile result is non-negative; any
     * other codec, aac included, returns false.
     */
    private fun createMp4File(
        mp4Helper: Mp4v2Format,
        frameEntity: LockCameraFrameEntity
    ): Boolean {
        // 等待I帧
        if (frameEntity.header is LockCameraVideoFrameHeader && !frameEntity.header.isIFrame) {
            return false
        }

        return when (frameEntity.header.codec) {
            "h264" -> {
                mp4Helper.createFile(path, videoCodecId.H264) >= 0
            }
            "h265" -> {
                mp4Helper.createFile(path, videoCodecId.H265) >= 0
            }
            else -> {
                false
            }
        }
    }

    companion object {
        private const val TAG = "DQ1Mp4Thread"
        private const val DEFAULT_FPS = 20L
    }
}
