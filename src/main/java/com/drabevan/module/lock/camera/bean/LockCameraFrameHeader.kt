package com.drabevan.module.lock.camera.bean

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * The JSON header in front of each lock camera media frame (LockCameraFrameEntity: header, a 0
 * byte, then the data): the frame's codec ("h264"/"h265" video, "aac" audio), its frame number,
 * its timestamp in milliseconds, the I-frame flag and the nonce its data is encrypted with. The
 * length is the size of the data after it.
 */
@Keep
open class LockCameraFrameHeader {
    var codec: String? = null
    var frameno: Int? = null
    var timestamp: Int? = null
    var iframe: Int? = null
    var nonce: String? = null
    var length: Int = 0

    val frmNo: Int
        get() = frameno ?: 0

    val isIFrame: Boolean
        get() = iframe == 1

    val presentationTimeMs: Long
        get() = (timestamp ?: 0).toLong()

    val presentationTimeUs: Long
        get() = presentationTimeMs * 1000L

    fun toByteArray(): ByteArray = Gson().toJson(this).toByteArray(Charsets.UTF_8)

    companion object {
        /**
         * The header of the codec it names: audio for "aac", video otherwise.
         */
        fun parse(bytes: ByteArray): LockCameraFrameHeader {
            val json = String(bytes, Charsets.UTF_8)
            val codecElement = JsonParser.parseString(json).asJsonObject.get("codec")
            val codec = if (codecElement == null || codecElement.isJsonNull) null else codecElement.asString
            val type = if (codec == "aac") LockCameraAudioFrameHeader::class.java else LockCameraVideoFrameHeader::class.java
            return Gson().fromJson(json, type)
        }
    }
}

/**
 * A video frame's header: besides the common fields its frame rate, picture size and the NAL
 * units (position and size in the data) whose blocks are encrypted.
 */
@Keep
class LockCameraVideoFrameHeader : LockCameraFrameHeader() {
    var fps: Int? = null
    var width: Int? = null
    var height: Long? = null
    var nalu: List<Nalu?>? = null

    @Keep
    class Nalu {
        var pos: Int? = null
        var size: Int? = null
    }
}

/**
 * An audio frame's header (the common fields).
 */
@Keep
class LockCameraAudioFrameHeader : LockCameraFrameHeader()
