/*
 * Video frame over a received entity. Sameness, key-frame status and size are all read from the
 * entity's frame header.
 */
package frame.model.impl;

import com.drabevan.module.p2p.entity.FrameEntity;

import frame.model.VideoFrame;

public class VideoFrameImpl extends P2pFrame implements VideoFrame {
    public VideoFrameImpl(FrameEntity frameEntity) {
        super(frameEntity);
    }

    @Override
    public boolean isSameFrame(VideoFrame frame) {
        boolean isSame = false;
        // Only another VideoFrameImpl can match. Any other VideoFrame, or null, fails the
        // instanceof test and gives false.
        if (frame instanceof VideoFrameImpl) {
            final FrameEntity thiz = getFrameEntity();
            final FrameEntity other = ((VideoFrameImpl)frame).getFrameEntity();

            // Two frames count as the same when their header I-frame indexes are equal. No other
            // field is compared.
            isSame = (thiz.getFrameHeader().getiFrameIndex() == other.getFrameHeader().getiFrameIndex());
        }

        return isSame;
    }

    @Override
    public boolean isKeyFrame() {
        return getFrameEntity().getFrameHeader().isIFrame();
    }

    @Override
    public long getHeight() {
        return getFrameEntity().getFrameHeader().getVideoheight();
    }

    @Override
    public int getWidth() {
        return getFrameEntity().getFrameHeader().getVideowidth();
    }
}
