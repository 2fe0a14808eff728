/*
 * Sorts incoming frames by product type into an audio queue (index 0) and a video queue (index 1),
 * and silently drops any other type. Readers move one frame per track into heads, where it stays
 * until clearHead. This lets the same frame be inspected several times before it is consumed.
 * takeHead blocks for that frame and pollHead does not.
 */
package app.camera.player2;

import com.evririo.aqara.device.devicepage.subdevice.p2p.entity.FrameEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FrameQueue {
    public static String TAG = "k";

    public FrameListener listener;

    public interface FrameListener {
        void onFrame(FrameEntity frame);
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public FrameListener getListener() {
        return listener;
    }

    public long getFirstTimestampUs() {
        return firstTimestampUs;
    }

    /**
     * Holds the timestamp of the first enqueued frame. A frame stamped 0 leaves it unset, so the
     * next frame fills it.
     */
    public long firstTimestampUs;

    public BlockingQueue<FrameEntity> audioQueue = new LinkedBlockingQueue<>();
    public BlockingQueue<FrameEntity> videoQueue = new LinkedBlockingQueue<>();
    public List<BlockingQueue<FrameEntity>> queues = new ArrayList<>();
    public FrameEntity[] heads = new FrameEntity[2];

    public FrameQueue() {
        queues.add(audioQueue);
        queues.add(videoQueue);
    }

    public List<BlockingQueue<FrameEntity>> getQueues() {
        return queues;
    }

    public void enqueue(FrameEntity frame) {
        if (firstTimestampUs == 0) {
            firstTimestampUs = frame.getFrameHeader().getTimestampMicros();
        }

        // 78: AVC video, 80: HEVC video, 136: AAC audio
        switch (frame.getFrameHeader().getProductType()){
            case 78:
            case 80:
               videoQueue.add(frame);
                break;
            case 136:
                audioQueue.add(frame);
                break;
        }

    }


    public FrameEntity takeHead(int track) throws InterruptedException {
        // heads has two slots, so track must be 0 or 1.
        FrameEntity frame = heads[track];
        if (frame == null) {
            frame = queues.get(track).take();
            heads[track] = frame;
        }
        return frame;
    }

    public void clearHead(int track) {
        heads[track] = null;
    }

    public synchronized void clear() {
        for (BlockingQueue queue : queues) {
            queue.clear();
        }
        // Replacing the array also drops any frame a reader was holding as head.
        heads = new FrameEntity[2];
    }

    /**
     * Non-blocking version of takeHead. It returns null when the queue is empty.
     */
    public FrameEntity pollHead(int track) {
        // When the queue is empty, the peek yields null, the head stays empty and null is
        // returned.
        FrameEntity frame = heads[track];
        if (frame == null) {
            frame = queues.get(track).peek();
            try {
                queues.get(track).remove(frame);
            } catch (NoSuchElementException e) {

            }
            heads[track] = frame;
        }
        return frame;
    }
}
