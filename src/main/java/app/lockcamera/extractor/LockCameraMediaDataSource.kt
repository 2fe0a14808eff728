/*
 * Buffers incoming camera frames in two blocking queues, track 0 for aac audio and track 1 for
 * h264/h265 video, which a reader drains one track at a time. Producers call addAudioFrame and
 * addVideoFrame. Both ignore frames without a nonzero timestamp, and both empty their queue when
 * an I-frame arrives more than SYNC_GAP_MS after the queued head. Video is also queued only in
 * unbroken frame-number order that begins at an I-frame. Readers fetch through a getFrameEntity
 * method, which parks the frame in processFrameEntity so it is returned again until
 * removeFrameEntity frees the slot.
 */
package app.lockcamera.extractor

import com.drabevan.module.lock.camera.bean.LockCameraAudioFrameHeader
import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity
import com.drabevan.module.lock.camera.bean.LockCameraVideoFrameHeader
import app.camera.log.CameraLogger
import app.camera.stats.AudioStatsReporter
import app.log.Logger
import java.util.ArrayList
import java.util.NoSuchElementException
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

class LockCameraMediaDataSource {

    interface OnReadSampleData {
        fun onReadSampleData(frame: LockCameraFrameEntity)
    }

    companion object {
        const val TAG = "DQ1MediaDataSource"
        /**
         * Largest allowed difference between a new I-frame's header timestamp and the queued
         * head's before the whole queue is discarded.
         */
        private const val SYNC_GAP_MS = 1000
    }

    private var onReadSampleData: OnReadSampleData? = null

    fun setOnReadSampleData(onReadSampleData: OnReadSampleData?) {
        this.onReadSampleData = onReadSampleData
    }

    fun getOnReadSampleData(): OnReadSampleData? {
        return onReadSampleData
    }

    /**
     * Frame number of the last queued video frame; 0 means no I-frame has started a sequence yet,
     * so non-I-frames are dropped.
     */
    @Volatile
    private var lastVideoFrameNo = 0

    fun addVideoFrame(frameEntity: LockCameraFrameEntity) {
        if (frameEntity.header !is LockCameraVideoFrameHeader) return
        if (frameEntity.header.timestamp == null || frameEntity.header.timestamp == 0) {
            return
        }
        when (frameEntity.header.codec) {
            "h264", "h265" -> {
                if (frameEntity.header.isIFrame) {
                    h265AndH264FrameQueue.peek()?.let {
                        // Example: head at 5000 and a new I-frame at 6200 gives 1200 > 1000, so
                        // the backlog is dropped and this I-frame starts the queue again.
                        if (frameEntity.header.timestamp!! - it.header.timestamp!! > SYNC_GAP_MS) {
                            CameraLogger.getInstanceLazy().log(
                                TAG,
                                "clear video queue (${it.header.timestamp}/${frameEntity.header.timestamp})"
                            )
                            h265AndH264FrameQueue.clear()
                        }
                    }
                }
                // On an empty queue an I-frame sets the counter to frmNo - 1 so the check below
                // accepts it, e.g. frmNo 40 sets 39.
                if (h265AndH264FrameQueue.size == 0) {
                    if (frameEntity.header.isIFrame) {
                        lastVideoFrameNo = frameEntity.header.frmNo - 1
                    } else if (lastVideoFrameNo == 0) {
                        // wait I frame
                        return
                    }
                }
                // Only the exact next number is queued. After a gap, such as last 41 and frame 43,
                // every later frame is dropped until the queue is empty and an I-frame resets the
                // counter.
                if (frameEntity.header.frmNo == lastVideoFrameNo + 1) {
                    lastVideoFrameNo = frameEntity.header.frmNo
                    h265AndH264FrameQueue.add(frameEntity)
                    AudioStatsReporter.getInstance()
                        .reportVideoFrame(frameEntity)
                } else {
                    CameraLogger.getInstanceLazy().log(
                        TAG,
                        "Drop video Frame : ${frameEntity.header.frmNo},$lastVideoFrameNo"
                    )
                }
            }
        }
    }

    fun addAudioFrame(frameEntity: LockCameraFrameEntity) {
        if (frameEntity.header !is LockCameraAudioFrameHeader) return
        if (frameEntity.header.timestamp == null || frameEntity.header.timestamp == 0) {
            return
        }
        when (frameEntity.header.codec) {
            "aac" -> {
                // Audio has no frame numbering, so apart from the stale-head clear every aac frame
                // is appended.
                if (frameEntity.header.isIFrame) {
                    aacFrameQueue.peek()?.let {
                        if (frameEntity.header.timestamp!! - it.header.timestamp!! > SYNC_GAP_MS) {
                            CameraLogger.getInstanceLazy().log(
                                TAG,
                                "clear audio queue (${it.header.timestamp}/${frameEntity.header.timestamp})"
                            )
                            aacFrameQueue.clear()
                        }
                    }
                }
                aacFrameQueue.add(frameEntity)
                AudioStatsReporter.getInstance()
                    .reportAudioFrame(frameEntity)
            }
        }
    }

    fun getTrackArray(): List<BlockingQueue<LockCameraFrameEntity>> {
        return trackArray
    }

    private val aacFrameQueue = LinkedBlockingQueue<LockCameraFrameEntity>()

    private val h265AndH264FrameQueue = LinkedBlockingQueue<LockCameraFrameEntity>()

    private val trackArray = ArrayList<BlockingQueue<LockCameraFrameEntity>>(2)

    /**
     * One held frame per track, indexed like trackArray; a slot stays filled until
     * removeFrameEntity or a clear method empties it.
     */
    private var processFrameEntity = arrayOfNulls<LockCameraFrameEntity>(2)

    init {
        // track 0: audio, track 1: video
        trackArray.add(0, aacFrameQueue)
        trackArray.add(1, h265AndH264FrameQueue)
    }


    /**
     * Returns the held frame for track 0 or 1, else moves the queue head into the slot, or null if
     * the queue is empty. Callers must call removeFrameEntity after use, or the same frame keeps
     * coming back.
     */
    fun getFrameEntityNoBlock(track: Int): LockCameraFrameEntity? {
        var entity =
            processFrameEntity[track]
        if (entity == null) {
            entity = trackArray[track].peek()
            entity?.let {
                try {
                    // Another consumer may take the frame between peek and remove; then nothing
                    // is held and null is returned.
                    if (!trackArray[track].remove(it)) {
                        entity = null
                    }
                } catch (e: NoSuchElementException) {
                    CameraLogger.getInstanceLazy().logError(TAG, e)
                }
            }
            processFrameEntity[track] = entity
        }
        return entity
    }

    fun getFrameEntityWithBlock(track: Int): LockCameraFrameEntity? {
        var entity =
            processFrameEntity[track]

        if (entity == null) {
            // take() blocks the calling thread until a frame is queued.
            entity = trackArray[track].take()
            processFrameEntity[track] = entity
        }
        return entity
    }

    fun removeFrameEntity(track: Int) {
        processFrameEntity[track] = null
    }

    fun clearVideoData() {
        try {
            CameraLogger.getInstanceLazy().log(TAG, "clearVideoData()")
            // Zeroing the counter means the next queued video frame must be an I-frame; replacing
            // processFrameEntity also drops any held audio frame.
            lastVideoFrameNo = 0
            trackArray[1].clear()
            processFrameEntity = arrayOfNulls(2)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    fun clearAudioData() {
        try {
            CameraLogger.getInstanceLazy().log(TAG, "clearAudioData()")
            trackArray[0].clear()
            // Replacing processFrameEntity also drops any held video frame, while lastVideoFrameNo
            // is kept.
            processFrameEntity = arrayOfNulls(2)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    fun release() {
        try {
            CameraLogger.getInstanceLazy().log(TAG, "release()")
            lastVideoFrameNo = 0
            trackArray[0].clear()
            trackArray[1].clear()
            processFrameEntity = arrayOfNulls(2)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

}
