package app.lock.camera.auth2

import app.audio.noise.DataPacketParser
import app.audio.noise.DQ1DecryptUtils
import app.camera.device.SessionKeys
import app.camera.p2p.cmd.DeviceCmdBase
import app.camera.p2p.frame.VideoFrameHandler
import lock.camera.frame.filter.AudioFrameFilter
import com.google.gson.Gson
import com.drabevan.module.lock.camera.bean.BaseCmdContent
import com.drabevan.module.lock.camera.bean.LockCameraCmdBody
import com.drabevan.module.lock.camera.bean.LockCameraDataPacket
import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity
import params.stats.AudioStatsReporter

class LockCameraCmdImpl : DeviceCmdBase() {

    companion object {
        const val TAG = "DQ1CameraCmdImpl"
        const val TIMEOUT_MS: Long = 3000
    }

    fun requestDG1Auth(streamId: Int, pwdKey: SessionKeys): LockCameraCmdBody {
        return cmdRequest(
            streamId,
            "p2p_auth",
            BaseCmdContent.Companion.genP2PAuthRequest(
                pwdKey.time,
                DQ1DecryptUtils.toHex(pwdKey.publicKey),
                pwdKey.remoteSign
            )
        )
    }

    fun sendHeartPkg(streamId: Int): LockCameraCmdBody {
        return cmdRequest(
            streamId,
            "heartbeat", null
        )
    }

    fun sendTalkToCamera(streamId: Int, data: LockCameraFrameEntity): Int {
        return sendTalkData(streamId, data)
    }

    fun addVideoFrameListener(streamId: Int, callback: VideoFrameHandler) {
        // Channel 1 carries video frames; -1 is passed as the timeout so the read stays open.
        readFrameAsync(streamId, 1.toByte(), callback, -1L)
    }

    fun addAudioFrameListener(streamId: Int, callback: AudioFrameFilter) {
        // Channel 2 carries audio frames, the same channel that talk data is written to.
        readFrameAsync(streamId, 2.toByte(), callback, -1L)
    }

    fun startVideo(streamId: Int): LockCameraCmdBody {
        return cmdRequest(
            streamId,
            "start_video",
            BaseCmdContent.Companion.genStartVideoRequest(1)
        )
    }

    fun stopVideo(streamId: Int): LockCameraCmdBody {
        return cmdRequest(streamId, "stop_video", null)
    }

    fun startAudio(streamId: Int): LockCameraCmdBody {
        return cmdRequest(
            streamId,
            "start_audio",
            BaseCmdContent.Companion.genStartAudioRequest(2, "aac")
        )
    }


    fun stopAudio(streamId: Int): LockCameraCmdBody {
        return cmdRequest(streamId, "stop_audio", null)
    }

    fun startTalk(streamId: Int): LockCameraCmdBody {
        return cmdRequest(
            streamId, "start_talk",
            BaseCmdContent.Companion.genStartTalkRequest(2, "aac")
        )
    }

    fun stopTalk(streamId: Int): LockCameraCmdBody {
        return cmdRequest(streamId, "stop_talk", null)
    }

    /**
     * Synchronized so that only one command at a time waits on the shared channel, keeping each
     * response paired with its own request.
     */
    @Synchronized
    private fun cmdRequest(
        streamId: Int,
        cmd: String,
        content: BaseCmdContent?
    ):LockCameraCmdBody {
        val cmdBody = LockCameraCmdBody.genCmdBody(cmd, content)
        //封包
        val json = Gson().toJson(cmdBody)
        val cmdBytes = json.toByteArray()
        // Commands go out as packet type 0 on channel 0; talk audio uses type 2 on channel 2.
        val requestPacket = LockCameraDataPacket(0, cmdBytes)
        // Blocks the calling thread for up to TIMEOUT_MS (3000 ms), so it must not run on the main
        // thread.
        val rspBytes = sendRequestSync(
            streamId,
            0.toByte(),
            requestPacket.toByteArray(),
            TIMEOUT_MS
        )
        // A one-byte response is treated as an error code rather than a packet, and that byte
        // becomes the error in the returned body.
        if (rspBytes.size == 1) {
            AudioStatsReporter.getInstance().log(cmd + " error : " + rspBytes[0])
            return LockCameraCmdBody.genError(cmdBody, rspBytes[0].toInt())
        }
        AudioStatsReporter.getInstance().log("$cmd success")
        val packets =
            DataPacketParser.parsePackets(rspBytes)
        var rsp: LockCameraCmdBody? = null
        // Only the first parsed packet is read; any later packets in the same response are
        // ignored. No packets yields an error body with code -1.
        if (packets.size > 0) {
            AudioStatsReporter.getInstance().logPacket(packets[0])
            rsp = LockCameraCmdBody.parse(packets[0].bodyBytes)
        } else {
            rsp = LockCameraCmdBody.genError(cmdBody, -1)
        }
        return rsp!!
    }

    /**
     * 语音
     */
    @Synchronized
    private fun sendTalkData(streamId: Int, data: LockCameraFrameEntity): Int {
        // Shares the object lock with cmdRequest, so a talk frame never interleaves with a pending
        // command.
        return this.writeFrameSync(streamId, 2.toByte(), LockCameraDataPacket(2, data.toByteArray()).toByteArray(), TIMEOUT_MS)
    }

    fun DQ1DeviceCmdController() {}

}
