/*
 * Sorts incoming frame entities into a video queue and an audio queue by their header codec id,
 * and hands them out per index, with 0 for video and 1 for audio as added in the constructor. Each
 * index has a slot holding its current frame: takeFrame blocks and pollFrame does not, and both
 * return that same frame until clearSlot empties the slot. The first frame's presentation time is
 * kept as a base.
 */
package app.media.codec.buffer;

import com.drabevan.module.p2p.entity.FrameEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FrameQueue {
    public static String TAG="e";
    public BlockingQueue<FrameEntity> videoQueue=new LinkedBlockingQueue<>();
    public BlockingQueue<FrameEntity> audioQueue=new LinkedBlockingQueue<>();

    public FrameListener listener;

    public List<BlockingQueue<FrameEntity>> queues=new ArrayList<>();
    //记录每个队列当前正在处理的帧
    public FrameEntity currentFrames[]=new FrameEntity[2];

    //记录第一帧的时间戳作为基准时间
    public long firstPresentationTimeUs;
    public FrameQueue() {

        queues.add(videoQueue);
        queues.add(audioQueue);

    }
    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public FrameListener getListener() {
        return listener;
    }

    public long getFirstPresentationTimeUs() {
        return firstPresentationTimeUs;
    }

    public interface FrameListener {
        void onFrame(FrameEntity frame);
    }

    public List<BlockingQueue<FrameEntity>> getQueues() {
        return queues;
    }

    public void push(FrameEntity frame){
        // Zero marks the base as unset, so a first frame stamped zero leaves it unset and the next
        // frame sets it.
        if(firstPresentationTimeUs==0){
            firstPresentationTimeUs=frame.getFrameHeader().getPresentationTimeUs();
        }
        short codecId=frame.getFrameHeader().getCodec_id();
        // Frames with any other codec id are dropped without notice.
        switch (codecId){
            case 0x0050:
            case 0x004e:

                audioQueue.add(frame);
                break;
            case 0x0088:
                videoQueue.add(frame);
                break;
        }

    }

    public FrameEntity takeFrame(int index) throws InterruptedException {
        // A frame left in the slot is returned again without touching the queue, so a caller must
        // clearSlot before the next frame comes out.
        FrameEntity frame=currentFrames[index];
        if(frame==null){
            frame=queues.get(index).take();
            currentFrames[index]=frame;
        }
        return frame;
    }
    public void clearSlot(int slot) {
        currentFrames[slot]=null;
    }

    public synchronized void clear() {
        for(BlockingQueue<FrameEntity> queue:queues){
            queue.clear();
        }
        currentFrames=new FrameEntity[2];
    }

    // 不阻塞：槽为空时从队列取出一帧放入槽中，队列为空时返回null
    public FrameEntity pollFrame(int index) {
        FrameEntity frame=currentFrames[index];
        if(frame==null){
            // On an empty queue peek gives null, nothing is removed, and the slot stays null.
            frame=queues.get(index).peek();
            try{
                queues.get(index).remove(frame);
            }catch (NoSuchElementException e){

            }
            currentFrames[index]=frame;
        }

        return frame;
    }


}
