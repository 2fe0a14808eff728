/*
 * Collects byte counts and the latest header details for a camera stream over one reporting
 * window, then writes them into the shared parameter entity. addPacket and the update*Header
 * methods feed counters and timestamp-to-frame-number maps as data arrives. fillParams turns these
 * into rates and running totals, then calls reset to start the next window. reset leaves the
 * timestamp maps alone; they shrink only through takeVideoFrameNo and takeAudioFrameNo. Every
 * method locks on the instance.
 */
package camera.stream.stats

import com.drabevan.module.lock.camera.bean.LockCameraAudioFrameHeader
import com.drabevan.module.lock.camera.bean.LockCameraDataPacket
import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity
import com.drabevan.module.lock.camera.bean.LockCameraVideoFrameHeader
import com.drabevan.module.lock.camera.controller.params.va.LockCameraVAParamEntity

/**
 * fillParams adds to the PRS_* totals in params across windows and overwrites its other fields
 * each window.
 */
class StreamStats(val params: LockCameraVAParamEntity) {
    /** 当前数据流总字节数 */
    var totalBytes = 0
    /** 当前控制流字节数 */
    var controlBytes = 0
    /** 当前分辨率设置，格式 width"x"height */
    var resolution: String = ""
    /** 当前帧速率 */
    var fps: Int = 0

    /** 当前视频编码方式 */
    var videoCodec: String = ""
    /** 当前视频流字节数 */
    var videoBytes: Int = 0
    /** 当前视频流最大帧序列编号 */
    var maxVideoFrameNo: Int = 0
    /** 当前视频流最大时间戳 */
    var maxVideoTimestamp: Int = 0
    /** 当前缓存的视频流 时间戳 -> 帧序列编号映射 */
    var videoFrameNoByTimestamp = HashMap<Long, Int>()

    /** 当前音频编码方式 */
    var audioCodec: String = ""
    /** 当前音频流字节数 */
    var audioBytes: Int = 0
    /** 当前音频流最大帧序列编号 */
    var maxAudioFrameNo: Int = 0
    /** 当前音频流最大时间戳 */
    var maxAudioTimestamp: Int = 0
    /** 当前缓存的音频流 时间戳 -> 帧序列编号映射 */
    var audioFrameNoByTimestamp = HashMap<Long, Int>()

    /**
     * Types 0, 1 and 2 go to the control, video and audio counts; a packet of any other type still
     * counts toward totalBytes.
     */
    @Synchronized
    fun addPacket(pkg: LockCameraDataPacket) {
        totalBytes += pkg.length
        if (pkg.type == 0) {
            controlBytes += pkg.length
        } else if (pkg.type == 1) {
            videoBytes += pkg.length
        } else if (pkg.type == 2) {
            audioBytes += pkg.length
        }
    }

    @Synchronized
    fun updateVideoHeader(frame: LockCameraFrameEntity) {
        // The header must be a video header, or this cast throws ClassCastException.
        val header = frame.header as LockCameraVideoFrameHeader
        // Codec, fps and resolution change only when the header carries them, so earlier values
        // remain in place otherwise.
        if (header.codec != null) {
            videoCodec = header.codec!!
        }
        if (header.fps != null) {
            fps = header.fps!!
        }
        if (header.width != null && header.height != null) {
            resolution = "${header.width}x${header.height}"
        }
        // A missing frame number or timestamp counts as 0 when taking the maxima.
        maxVideoFrameNo = Math.max(maxVideoFrameNo, header.frameno ?: 0)
        maxVideoTimestamp = Math.max(maxVideoTimestamp, header.timestamp ?: 0)
        // A later frame with the same timestamp overwrites the earlier mapping.
        if (header.timestamp != null) {
            videoFrameNoByTimestamp[header.timestamp!!.toLong()] = header.frameno!!
        }
    }

    @Synchronized
    fun fillParams(secondsElapsed: Long) {
        if (videoCodec.isNotEmpty()) {
            params.F_V = videoCodec
        }
        if (audioCodec.isNotEmpty()) {
            params.F_A = audioCodec
        }
        if (resolution.isNotEmpty()) {
            params.DPI = resolution
        }
        if (fps != 0) {
            params.FPS_D = fps
        }
        // RMT_V and RMT_A keep their previous values when no timestamp arrived in this window.
        if (maxVideoTimestamp != 0) {
            params.RMT_V = maxVideoTimestamp
        }
        if (maxAudioTimestamp != 0) {
            params.RMT_A = maxAudioTimestamp
        }
        // This is the frame number recorded for the reported timestamp. It is 0 when that entry is
        // absent, for example after a take method removed it.
        params.RN_V = videoFrameNoByTimestamp[params.RMT_V] ?: 0
        params.RN_A = audioFrameNoByTimestamp[params.RMT_A] ?: 0

        // secondsElapsed is divided by 1000, so it is treated as milliseconds. For example, 204800
        // video bytes over 2000 gives 200 KB / 2 s = 100. An input of 0 yields Infinity, or NaN
        // when the byte count is also 0.
        val kbpsV = ((videoBytes / 1024.0f) / (secondsElapsed / 1000.0f))
        params.KBPS_V = kbpsV
        val kbpsA = ((audioBytes / 1024.0f) / (secondsElapsed / 1000.0f))
        params.KBPS_A = kbpsA
        val kbps = ((totalBytes / 1024.0f) / (secondsElapsed / 1000.0f))
        params.KBPS = kbps

        if (totalBytes != 0) {
            params.PRS_T += totalBytes.toLong()
        }
        if (controlBytes != 0) {
            params.PRS_C += controlBytes.toLong()
        }
        if (videoBytes != 0) {
            params.PRS_V += videoBytes.toLong()
        }
        if (audioBytes != 0) {
            params.PRS_A += audioBytes.toLong()
        }

        // Clears the counters for the next window; it must come last because the lines above read
        // them.
        reset()
    }

    @Synchronized
    fun updateAudioHeader(frame: LockCameraFrameEntity) {
        val header = frame.header as LockCameraAudioFrameHeader
        if (header.codec != null) {
            audioCodec = header.codec!!
        }
        maxAudioFrameNo = Math.max(maxAudioFrameNo, header.frameno ?: 0)
        maxAudioTimestamp = Math.max(maxAudioTimestamp, header.timestamp ?: 0)
        if (header.timestamp != null) {
            audioFrameNoByTimestamp[header.timestamp!!.toLong()] = header.frameno!!
        }
    }

    @Synchronized
    fun takeVideoFrameNo(timestamp: Long): Int {
        // Removes every entry at or before timestamp and returns the largest frame number among
        // them, or 0 if there are none. For example, with entries 100 to 5, 200 to 7 and 300 to 9,
        // timestamp 200 returns 7 and leaves 300 to 9.
        var frameno = 0
        val iterator = videoFrameNoByTimestamp.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key <= timestamp) {
                frameno = Math.max(entry.value, frameno)
                // Removing through the iterator avoids ConcurrentModificationException during the
                // loop.
                iterator.remove()
            }
        }
        return frameno
    }

    @Synchronized
    fun takeAudioFrameNo(timestamp: Long): Int {
        // Applies the same rule as takeVideoFrameNo to the audio map.
        var frameno = 0
        val iterator = audioFrameNoByTimestamp.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key <= timestamp) {
                frameno = Math.max(entry.value, frameno)
                iterator.remove()
            }
        }
        return frameno
    }

    @Synchronized
    fun reset() {
        totalBytes = 0
        controlBytes = 0
        resolution = ""
        fps = 0

        videoCodec = ""
        videoBytes = 0
        maxVideoFrameNo = 0
        maxVideoTimestamp = 0

        audioCodec = ""
        audioBytes = 0
        maxAudioFrameNo = 0
        maxAudioTimestamp = 0
    }

}
