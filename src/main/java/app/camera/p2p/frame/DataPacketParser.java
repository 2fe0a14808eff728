/*
 * Splits received bytes into LockCameraDataPacket objects for the chunk queue. findFrameBounds
 * finds the first magic value followed by at least one whole packet and extends the range over the
 * packets directly after it. parseFrames converts the bytes through DataPacketUtils, and copy
 * supplies a fresh parser.
 */
package app.camera.p2p.frame;

import app.audio.noise.DataPacketUtils;
import app.stream.chunk.AbstractChunkQueue;
import app.stream.chunk.ChunkDelegate;
import com.drabevan.module.lock.camera.bean.LockCameraDataPacket;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import v.r2.f0_2;

public final class DataPacketParser extends AbstractChunkQueue<LockCameraDataPacket> {

    @Override
    public @NotNull ChunkDelegate copy() {
        return new DataPacketParser();
    }

    @Override
    public @NotNull ArrayList<LockCameraDataPacket> parseFrames(@NotNull byte[] byteArray) {
        return DataPacketUtils.INSTANCE.parsePackets(byteArray);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    @NotNull
    public int[] findFrameBounds(@NotNull byte[] byteArray) {
        // 查找包头 header = magic + length
        // 返回 [start, end]

        ArrayList<Integer> ranges = new ArrayList<Integer>(0);

        int limit = byteArray.length;
        // 遍历所有帧
        int index = 0;
        // Scans byte by byte; a magic match whose packet is incomplete yields an end below the
        // start, so the scan moves on.
        while (index < limit) {
            // 根据魔数判断帧的起始位置
            if (DataPacketUtils.INSTANCE.matchesAt(byteArray, index, LockCameraDataPacket.Companion.getMagic())) {
                // 找到起始位置
                // 往后查找完整帧的结束位置
                int end = findPacketEnd(byteArray, index);
                if (end >= index) {
                    return new int[]{index, end};
                }
            }
            index++;
        }
        // Reached when no start qualifies; the list is still empty here.
        return f0_2.p((Collection) ranges);
    }

    private int findPacketEnd(byte[] byteArray, int index) {
        // Returns one less than the first position where the helper reports no end past that
        // position. From start 0, packets ending at 9 and 19 give 19, while an incomplete first
        // packet gives index - 1.
        int end = index - 1;
        // 帧的结尾位置
        int end2 = DataPacketUtils.INSTANCE.findPacketEnd(byteArray, index);
        // 后续还有完整的帧
        // 往后继续查找, 然后递归 直到最后一帧
        if (end2 > index) {
            return findPacketEnd(byteArray, end2 + 1);
        }
        return end;
    }
}
