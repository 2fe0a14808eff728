/*
 * Audio frame that takes all of its behaviour from P2pFrame over a received frame entity.
 */
package frame.model.impl;

import com.drabevan.module.p2p.entity.FrameEntity;

import frame.model.AudioFrame;

public class AudioFrameImpl extends P2pFrame implements AudioFrame {
    public AudioFrameImpl(FrameEntity frameEntity) {
        super(frameEntity);
    }
}
