/*
 * Turns each data packet into a decrypted frame entity: the body bytes are parsed, then decrypted
 * with the subclass's key according to the codec named in the header. A parse or decrypt failure
 * raises IllegalArgumentException, which PacketHandler.accept routes to onError. Because
 * isComplete is always true, accept returns false even after a frame is delivered.
 */
package app.camera.p2p.frame;

import app.audio.noise.DQ1DecryptUtils;
import com.drabevan.module.lock.camera.bean.LockCameraDataPacket;
import com.drabevan.module.lock.camera.bean.LockCameraFrameEntity;

import org.jetbrains.annotations.NotNull;

public abstract class FrameHandler extends PacketHandler<LockCameraFrameEntity> {

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public @NotNull LockCameraFrameEntity parsePacket(@NotNull LockCameraDataPacket packet) {
        byte[] frameBytes = packet.getBodyBytes();
        LockCameraFrameEntity frame = LockCameraFrameEntity.Companion.parse(frameBytes);
        if (frame == null) {
            throw new IllegalArgumentException("流转换失败");
        }
        LockCameraFrameEntity bean = decryptFrame(frame);
        if (bean == null) {
            throw new IllegalArgumentException("流解密失败");
        }
        return bean;
    }

    public abstract @NotNull byte[] getDecryptKey();

    /**
     * Returns null, which surfaces as the decrypt error, for a missing or unknown codec or a null
     * decrypt result. On success the same frame is changed in place: its data is replaced and its
     * header length is set to the decrypted length.
     */
    private LockCameraFrameEntity decryptFrame(LockCameraFrameEntity frame) {
        byte[] decryptData = null;
        byte[] key = getDecryptKey();
        String codec = frame.getHeader().getCodec();
        if (codec == null) {
            return null;
        }
        switch (codec) {
            case "aac":
                decryptData = DQ1DecryptUtils.INSTANCE.decryptFrame(frame, key);
                if (decryptData != null) {
                    frame.setData(decryptData);
                    frame.getHeader().setLength(frame.getData().length);
                    return frame;
                }
                return null;
            case "h264": case "h265":
            decryptData = DQ1DecryptUtils.INSTANCE.decryptVideoFrame(frame, key);
                if (decryptData != null) {
                    frame.setData(decryptData);
                    frame.getHeader().setLength(frame.getData().length);
                    return frame;
                }
                return null;
            default:
                return null;
        }
    }
}
