/*
 * Defines a two-state packet channel: producers add frames, and consumers take or peek them per
 * track index into a held slot that stays until clearSlot. Listeners hear state changes and ready
 * packets.
 */
package app.media.codec.buffer;

import frame.model.Frame;

public interface CodecChannel {

        /**
         * State values passed to setState and onStateChanged.
         */
        int STATE_PLAYING=1;

        int STATE_BUFFERING=2;

        interface PacketListener {
            void onPacketReady(Frame packet);
        }


        interface StateListener {
            void onStateChanged(int new_state);
        }

        void addStateListener(StateListener listener);

        void setState(int state);

        void setOutputListener(PacketListener listener) ;

        void addPacket(Frame packet);

        int getQueueCount();

        Frame takePacket(int index) throws InterruptedException;

        void removeStateListener(StateListener listener);

        // 不阻塞：槽为空时从队列取出一个包放入槽中，队列为空时返回null
        Frame peekPacket(int index);

        void clearSlot(int slot);

        void clearData();

    int getState();

    void release();
    }
