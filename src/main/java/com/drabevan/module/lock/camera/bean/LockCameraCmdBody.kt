package com.drabevan.module.lock.camera.bean

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * A command to the lock camera or its reply, as the JSON body of a type-0 LockCameraDataPacket:
 * the command name ("p2p_auth", "heartbeat", "start_video" ...) and its content. A reply's
 * content carries the result code: 0 is success; an error body (genError) carries the code the
 * send failed with (-3 a time-out).
 */
@Keep
class LockCameraCmdBody(
    var cmd: String? = null,
    var content: BaseCmdContent? = null
) {

    val resultCode: Int
        get() = content?.code ?: -1

    val isSuccess: Boolean
        get() = content?.code == 0

    companion object {
        @JvmStatic
        fun genCmdBody(cmd: String, content: BaseCmdContent?): LockCameraCmdBody {
            return LockCameraCmdBody(cmd, content)
        }

        /**
         * The failed reply to a command: the command's name with the error code.
         */
        @JvmStatic
        fun genError(request: LockCameraCmdBody, code: Int): LockCameraCmdBody {
            return LockCameraCmdBody(request.cmd, RspCmdContent(code, null))
        }

        /**
         * A reply from its JSON bytes (null when they are not a command body).
         */
        @JvmStatic
        fun parse(bytes: ByteArray): LockCameraCmdBody? {
            return try {
                Gson().fromJson(String(bytes, Charsets.UTF_8), LockCameraCmdBody::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
