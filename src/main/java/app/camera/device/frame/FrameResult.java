/*
 * Pairs a frame entity with its result code, adding nothing to the inherited success check.
 */
package app.camera.device.frame;

import com.evririo.aqara.device.devicepage.subdevice.p2p.entity.FrameEntity;

public class FrameResult extends ValidatedEntry<FrameEntity> {
    public FrameResult(FrameEntity frameEntity, int code) {
        super(frameEntity, code);
    }
}
