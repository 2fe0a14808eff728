/*
 * Splits a byte stream into framed packets and parses each one. parsePackets scans forward for the
 * start flag, asks findPacketEnd whether a complete frame begins there, and copies each complete
 * frame. The copies then go to LockCameraDataPacket.Companion.parse, and only non-null results are
 * kept.
 */
package app.audio.noise;

import com.drabevan.module.lock.camera.bean.LockCameraDataPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.ArraysKt;

/**
 * 数据包解析器
 */
public final class DataPacketParser {
    public static final DataPacketParser INSTANCE = new DataPacketParser();

    @NotNull
    public final ArrayList<LockCameraDataPacket> parsePackets(@NotNull byte[] data) {
        ArrayList<byte[]> packetList = new ArrayList<>();

        int start = 0;
        while (start < data.length) {
            if (this.matchesAt(data, start, LockCameraDataPacket.Companion.getFlagStart())) {
                int end = this.findPacketEnd(data, start);
                // findPacketEnd returns start - 1 when no valid frame begins here; on that failure
                // the scan steps one byte forward to resynchronise.
                if (end > start) {
                    int next = end + 1;
                    packetList.add(ArraysKt.copyOfRange(data, start, next));
                    start = next;
                    continue;
                }
            }

            ++start;
        }

        ArrayList<LockCameraDataPacket> packets = new ArrayList<>(data.length);

        for (byte[] bytes : packetList) {
            LockCameraDataPacket packet = LockCameraDataPacket.Companion.parse(bytes);
            if (packet != null) {
                packets.add(packet);
            }
        }

        return packets;
    }

    /**
     * Returns false when the flag would run past the array end, so callers need no bounds check.
     */
    public final boolean matchesAt(@NotNull byte[] data, int offset, @NotNull byte[] flag) {
        if (offset + flag.length > data.length) {
            return false;
        } else {
            int i = 0;

            for (int length = flag.length; i < length; ++i) {
                if (data[offset + i] != flag[i]) {
                    return false;
                }
            }

            return true;
        }
    }

    public final int findPacketEnd(@NotNull byte[] byteArray, int start) {
        // At least 15 bytes from start must exist before the length field is read.
        if (start + 14 >= byteArray.length) {
            return start - 1;
        } else {
            // The frame length is a big-endian int (ByteBuffer's default order) eight bytes past
            // start, and it counts the whole frame from start.
            int lengthIndex = start + 4 + 4;
            byte[] lengthBytes = ArraysKt.copyOfRange(byteArray, lengthIndex, lengthIndex + 4);
            ByteBuffer buff = ByteBuffer.wrap(lengthBytes);
            int packetLength = buff.getInt();
            int maybeEnd = start + packetLength;
            int end;
            // For start 0 and length 20 this checks for the end flag at offset 18 and returns 19,
            // the index of the last byte.
            if (packetLength >= 2 && packetLength <= byteArray.length - start
                    && this.matchesAt(byteArray, maybeEnd - 2, LockCameraDataPacket.Companion.getFlagEnd())) {
                end = maybeEnd - 1;
            } else {
                end = start - 1;
            }

            return end;
        }
    }
}
