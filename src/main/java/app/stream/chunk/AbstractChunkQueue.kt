/*
 * Collects incoming byte chunks in one growing buffer and, on each handleCallback, has the
 * subclass locate a single frame and parse it. Each parsed item is handed to the callback, and the
 * frame's bytes are then dropped. deliver, reset, handleCallback and discardBefore all touch the
 * shared data buffer under one ReentrantLock. Because the lock is reentrant, discardBefore can
 * lock again while handleCallback already holds it.
 */
package app.stream.chunk

import camera.p2p.ChunkCallback
import java.util.concurrent.locks.ReentrantLock

// 抽象类 - 处理通用逻辑
abstract class AbstractChunkQueue<T : Any> : ChunkDelegate {
    /**
     * Each deliver copies the buffer into a larger array, and bytes are removed only through
     * discardBefore or reset.
     */
    protected var data = byteArrayOf()
    private var lock = ReentrantLock()

    // 添加chunk数据
    override fun deliver(chunk: ByteArray) {
        try {
            lock.lock()
            data += chunk
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    // 重置队列
    override fun reset() {
        try {
            lock.lock()
            data = byteArrayOf()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    /**
     * 处理回调函数，解析数据并反馈结果。
     *
     * 该函数尝试在内部数据中找到帧的边界，解析这些帧，并通过回调返回解析后的数据。在完成数据处理后，
     * 函数将丢弃已处理的数据。整个操作是线程安全的，通过使用锁来保护数据的访问。
     *
     * @param callback ChunkCallback 接口的实现，用于处理解析后的数据。接收一个非空对象，并返回一个 Boolean 值，
     *                 表示数据是否被接受。
     * @return 如果任何解析后的数据被成功接受，则返回 true；如果数据解析失败或没有有效数据，则返回 false。
     */
    override fun handleCallback(callback: ChunkCallback): Boolean {
        try {
            lock.lock()
            // 1. 查找帧的边界
            val frameBounds = findFrameBounds(data)
            // 2. 如果找不到完整帧，直接返回
            if (frameBounds.size != 2) {
                return false
            }

            val frameStart = frameBounds[0]
            val frameEnd = frameBounds[1]
            // 3. 提取帧数据
            val frameData = data.copyOfRange(frameStart, frameEnd + 1)
            // 4. 解析所有完整帧
            val parsedData = parseFrames(frameData)
            // 5. 没有有效数据，返回
            if (parsedData.size == 0) {
                // The frame is discarded even when nothing parses, so the same bytes are not
                // parsed again on the next call.
                discardBefore(frameEnd + 1)
                return false
            }
            var anyAccepted = false
            for (parsedDatum in parsedData) {
                // The non-short-circuit or makes sure every parsed item reaches the callback, even
                // after an earlier one was accepted.
                anyAccepted = anyAccepted or callback.accept(parsedDatum as Any)
            }
            // 6. 移除已处理数据
            if (frameEnd + 1 <= data.size) {
                discardBefore(frameEnd + 1)
            }
            return anyAccepted
        } catch (e: Exception) {
            // An exception from the subclass or the callback is logged here, and the method
            // returns false.
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
        return false
    }

    /**
     * 抽象方法：查找帧边界
     * 子类必须实现此方法来定义如何找到有效帧的开始和结束位置
     *
     * @param data 待处理的数据数组
     * @return 返回一个只有两个元素的IntArray，第一个元素是帧开始的位置索引，
     * 第二个元素是帧结束的位置索引
     */
    abstract fun findFrameBounds(data: ByteArray): IntArray

    /**
     * 抽象方法：解析帧数据
     * 子类必须实现此方法来定义如何将帧数据转换为对象
     *
     * @param frameData 帧数据数组
     * @return 解析后的元素列表
     */
    abstract fun parseFrames(frameData: ByteArray): ArrayList<T?>


    // 丢弃数据
    private fun discardBefore(endIndex: Int) {
        try {
            lock.lock()
            // Keeps only the bytes from endIndex onward, so a 20-byte buffer with endIndex 11
            // leaves 9 bytes.
            data = data.copyOfRange(endIndex, data.size)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }
}
