/*
 * Buffers frames in an audio queue (index 0) and a video queue (index 1), each holding five, and
 * switches to playing once any video is queued. Video is admitted only from a key frame on, and
 * then only while frames stay continuous. Offer drops a frame when its queue is full instead of
 * blocking the producer. Consumers must clearSlot to move past a held packet; clearData resets
 * queues, slots and the key-frame wait.
 */
package app.media.codec.buffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import frame.model.Frame;
import frame.model.VideoFrame;

public class QueueCodecChannel extends AbstractCodecChannel {
    public static String TAG="d";
    public BlockingQueue<Frame> audioQueue=new LinkedBlockingQueue<>(5);
    public BlockingQueue<Frame> videoQueue=new LinkedBlockingQueue<>(5);

    public List<BlockingQueue<Frame>> queues=new ArrayList<>();
    //记录每个轨道当前正在处理的包
    public Frame currentPackets[]=new Frame[2];

    /**
     * True until a key frame is queued, and again after clearData; while it is true, every non-key
     * video frame is dropped.
     */
    public boolean waitingForKeyFrame=true;
    /**
     * Holds the last queued video frame, key or not, which is the reference for the next
     * continuity check.
     */
    public VideoFrame lastKeyFrame=null;
    public QueueCodecChannel() {

        queues.add(audioQueue);
        queues.add(videoQueue);
    }


    @Override
    public synchronized void addPacket(Frame packet) {
        switch (packet.getMimeType()) {
            case MimeTypes.MIME_HEVC:
            case MimeTypes.MIME_AVC:
                // A non-key frame passes only if isSameFrame matches the reference and its number
                // is one more; e.g. after frame 7, frame 9 is dropped and 7 stays the reference.
                VideoFrame frame=(VideoFrame) packet;
                //需要判断连续的视频帧
                if (waitingForKeyFrame){
                    // important: The first frame should be the key frame.
                    if (frame.isKeyFrame()) {
                        if(videoQueue.offer(packet)){
                            // The wait ends only if the key frame actually fit; when the queue is
                            // full, the channel keeps waiting for a later key frame.
                            waitingForKeyFrame = false;
                            lastKeyFrame=frame;
                        }
                    }
                } else {
                    // Check if continuous frame
                    if (lastKeyFrame == null ||
                            frame.isKeyFrame() || (frame.isSameFrame(lastKeyFrame) && (frame.getFrameNo() == (lastKeyFrame.getFrameNo() + 1)))) {
                        if(videoQueue.offer(packet)){
                            lastKeyFrame=frame;
                        }
                    }
                }
                break;
            case MimeTypes.MIME_AAC:
               //不需要检测连续队列
                audioQueue.offer(packet);
                break;
        }
        //如果第一帧是音频，那么要第一个视频帧到达后，才启动播放，如果是视频，那么需要等待关键帧，否则不启动播放过程
        if(getState()==STATE_BUFFERING){
            //只有一个视频帧达到的时候，才表示开始了。

            if(!videoQueue.isEmpty()){
                // Audio alone never starts playback; the first queued video frame turns buffering
                // into playing.
                setState(STATE_PLAYING);
            }

        }

    }


    @Override
    public Frame takePacket(int index) throws InterruptedException {
        Frame packet=currentPackets[index];
        if(packet==null){
             packet=queues.get(index).take();
             currentPackets[index]=packet;
        }
        return packet;
    }

    @Override
    public Frame peekPacket(int index) {
        Frame packet=currentPackets[index];
        if(packet==null){
            packet=queues.get(index).peek();
            if(packet!=null){
                // The head is removed and held in the slot, so the output listener fires once per
                // packet as it enters the slot, not on repeated peeks.
                queues.get(index).poll();
                currentPackets[index]=packet;
                if(outputListener!=null){
                    outputListener.onPacketReady(packet);
                }

            }

        }
        return packet;
    }

    @Override
    public synchronized void clearData() {
        waitingForKeyFrame=true;
        for(BlockingQueue<Frame> queue:queues){
            queue.clear();
        }
        lastKeyFrame=null;
        currentPackets=new Frame[2];
    }
    @Override
    public void clearSlot(int slot) {
        currentPackets[slot]=null;
    }

    @Override
    public int getQueueCount() {
        return queues.size();
    }

    @Override
    public void release() {

    }

}
