/*
 * Turns a command and its data into header frames and data packets for the Nordic library's
 * DataSplitter interface. The constructor builds the whole packet sequence up front, cutting data
 * above maxChunkSize into blocks that each get a header and mtuSize-byte data packets. chunk
 * instead builds packets one at a time, sized to the link's maxLength. Headers come from
 * buildFrame and data packets from buildSingleFrame, and both append what they build to buffer, so
 * chunk calls add to it too.
 */
package app.ble.gateway;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import n.v.c.m.a3.h0.crypto.BitUtils;
import app.device.lock.util.ByteUtil;
import app.ble.util.ChecksumUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import no.nordicsemi.android.ble.data.DataSplitter;
import kotlin.collections.ArraysKt;

public final class FrameEncoder implements DataSplitter {
    /**
     * Checksum of the plain data, computed once in the constructor and placed in every header
     * frame.
     */
    public final byte[] crc;
    public final int mtuSize;
    public int blockIndex;
    public final boolean secureHeader;
    public final boolean encrypted;
    public final int maxChunkSize;
    @NotNull
    public final byte[] cmd;
    @NotNull
    public final byte[] data;
    @NotNull
    public final List<Byte> buffer;


    @NotNull
    public final byte[] getCmd() {
        return this.cmd;
    }

    @NotNull
    public final byte[] getData() {
        return this.data;
    }

    @NotNull
    public final List<Byte> getBuffer() {
        return this.buffer;
    }

    public final boolean isEncrypted() {
        return this.encrypted;
    }

    public final int getBlockIndex() {
        return this.blockIndex;
    }

    public final void setBlockIndex(int blockIndex) {
        this.blockIndex = blockIndex;
    }

    public final int getMaxChunkSize() {
        return this.maxChunkSize;
    }

    public final int getMtuSize() {
        return this.mtuSize;
    }

    public final boolean isSecureHeader() {
        return this.secureHeader;
    }

    public FrameEncoder(@NotNull byte[] data, @NotNull byte[] cmd, boolean encrypted, boolean secureHeader) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(cmd, "cmd");
        this.data = data;
        this.cmd = cmd;
        this.encrypted = encrypted;
        this.secureHeader = secureHeader;
        this.buffer = new ArrayList<>();
        this.maxChunkSize = 4096;
        this.mtuSize = 244;
        this.blockIndex = 1;
        byte[] checksum = ChecksumUtil.calculate(this.data);
        Intrinsics.checkNotNullExpressionValue(checksum, "ChecksumUtil.calculate(data)");
        this.crc = checksum;
        int length = this.data.length;
        // Example with 10000 bytes: blocks 0–4096 and 4096–8192 go out while 10000 exceeds 4096
        // and 8192. The loop stops at 12288, and 8192–10000 goes out as the final block with
        // blockIndex 3.
        if (length > this.maxChunkSize) {
            // split large payloads into blocks of maxChunkSize, the last one flagged as final
            while (this.data.length > this.blockIndex * this.maxChunkSize) {
                List<Byte> blocks = ArraysKt.toMutableList(this.data);
                sendBlocks$default(this, blocks.subList((this.blockIndex - 1) * this.maxChunkSize, this.blockIndex * this.maxChunkSize), false, 2, null);
                this.blockIndex++;
            }
            sendBlocks(ArraysKt.toMutableList(this.data).subList((this.blockIndex - 1) * this.maxChunkSize, this.data.length), true);
            return;
        }
        // Empty data, or any data with a secure header, yields one frame with fragment size 0,
        // fragment id 65535 and sequence 255; buildFrame copies the data into a secure header
        // itself.
        if (!(this.data.length == 0) && !this.secureHeader) {
            sendBlocks(ArraysKt.toMutableList(this.data), true);
        } else {
            buildFrame(this.cmd, 0, this.encrypted, 65535, 255);
        }
    }

    public FrameEncoder(byte[] data, byte[] cmd, boolean encrypted, boolean secureHeader, int mask, DefaultConstructorMarker marker) {
        // Kotlin default-argument entry: mask bit 4 forces encrypted to false and bit 8 forces
        // secureHeader to false.
        this(data, cmd, (mask & 4) != 0 ? false : encrypted, (mask & 8) != 0 ? false : secureHeader);
    }

    public static /* synthetic */ void sendBlocks$default(FrameEncoder frameEncoder, List list, boolean isLast, int mask, Object marker) {
        if ((mask & 2) != 0) {
            isLast = false;
        }
        frameEncoder.sendBlocks(list, isLast);
    }

    private final void sendBlocks(List<Byte> list, boolean isLast) {
        // The header announces the block's plain size and blockIndex with sequence 0; the payload
        // is then encrypted as a whole before it is cut.
        buildFrame$default(this, this.cmd, list.size(), this.encrypted, this.blockIndex, 0, 16, null);
        List<Byte> payload = this.encrypted ? ArraysKt.toMutableList(DeviceKeyManager.INSTANCE.encryptPayload(CollectionsKt.toByteArray((Collection<Byte>) list))) : list;
        int index = 1;
        while (true) {
            int size = payload.size();
            int chunkSize = this.mtuSize;
            // Example with 600 bytes: pieces 0–244 and 244–488 get sequences 1 and 2, and 488–600
            // gets 255 for the last block or 254 otherwise. An unencrypted 4096-byte block needs
            // 17 pieces, so the numbered sequences stop at 16 and never reach those markers.
            if (size > index * chunkSize) {
                List<Byte> subList = payload.subList((index - 1) * chunkSize, chunkSize * index);
                buildSingleFrame(index, CollectionsKt.toByteArray((Collection<Byte>) subList));
                index++;
            } else {
                List<Byte> lastSubList = payload.subList((index - 1) * this.mtuSize, payload.size());
                buildSingleFrame(isLast ? 255 : 254, CollectionsKt.toByteArray((Collection<Byte>) lastSubList));
                return;
            }
        }
    }

    public static /* synthetic */ byte[] buildFrame$default(FrameEncoder frameEncoder, byte[] cmd, int fragmentSize, boolean encrypt, int fragmentId, int sequence, int mask, Object marker) {
        if ((mask & 2) != 0) {
            fragmentSize = 0;
        }
        if ((mask & 8) != 0) {
            fragmentId = 65535;
        }
        if ((mask & 16) != 0) {
            sequence = 0;
        }
        return frameEncoder.buildFrame(cmd, fragmentSize, encrypt, fragmentId, sequence);
    }

    private final byte[] buildFrame(byte[] cmd, int fragmentSize, boolean encrypt, int fragmentId, int sequence) {
        List<Byte> frame = new ArrayList<>();
        // Layout: header byte (90, or 218 for a secure header), sequence, a flag byte with bit 7
        // set when encrypted, the command, then fragment id and fragment size as two bytes each
        // from ByteUtil.intToBytesLittle2. A secure header adds the data, and every header ends
        // with the checksum.
        frame.add(Byte.valueOf((byte) (!this.secureHeader ? 90 : 218)));
        frame.add(Byte.valueOf((byte) sequence));
        frame.add(Byte.valueOf(BitUtils.setBit((byte) 0, 7, encrypt ? (byte) 1 : (byte) 0)));
        frame.addAll(ArraysKt.toList(cmd));
        byte[] idBytes = ByteUtil.intToBytesLittle2(fragmentId);
        Intrinsics.checkNotNullExpressionValue(idBytes, "ByteUtil.intToBytesLittle2(fragmentId)");
        frame.addAll(ArraysKt.toList(idBytes));
        byte[] sizeBytes = ByteUtil.intToBytesLittle2(fragmentSize);
        Intrinsics.checkNotNullExpressionValue(sizeBytes, "ByteUtil.intToBytesLittle2(fragmentSize)");
        frame.addAll(ArraysKt.toList(sizeBytes));
        if (this.secureHeader) {
            frame.addAll(ArraysKt.toList(this.data));
        }
        frame.addAll(ArraysKt.toList(this.crc));
        if (encrypt) {
            // everything after the first three header bytes is encrypted
            byte[] plain = CollectionsKt.toByteArray((Collection<Byte>) frame.subList(3, frame.size()));
            byte[] cipher = DeviceKeyManager.INSTANCE.encryptPayload(plain);
            // frame becomes a view of the first three bytes, so addAll inserts the cipher text
            // right after them; the plain bytes still behind it in the backing list lie outside
            // the view and are never emitted.
            frame = frame.subList(0, 3);
            frame.addAll(ArraysKt.toList(cipher));
        } else {
            // Unencrypted frames get four zero bytes after the checksum. With a two-byte command
            // and a two-byte checksum that makes 15 bytes, which the padding below brings to 20.
            frame.addAll(CollectionsKt.listOf(Byte.valueOf((byte) 0), Byte.valueOf((byte) 0), Byte.valueOf((byte) 0), Byte.valueOf((byte) 0)));
        }
        // Pads to 20 bytes. A frame that is already longer, as with a secure header carrying
        // data, is left unpadded.
        frame.addAll(ArraysKt.toList(new byte[Math.max(0, 20 - frame.size())]));
        appendData(CollectionsKt.toByteArray((Collection<Byte>) frame));
        return CollectionsKt.toByteArray((Collection<Byte>) frame);
    }

    public static /* synthetic */ byte[] buildSingleFrame$default(FrameEncoder frameEncoder, int sequence, byte[] payload, int mask, Object marker) {
        if ((mask & 1) != 0) {
            sequence = 255;
        }
        return frameEncoder.buildSingleFrame(sequence, payload);
    }

    private final byte[] buildSingleFrame(int sequence, byte[] payload) {
        List<Byte> arrayList = new ArrayList<>();
        arrayList.add(Byte.valueOf((byte) (!this.secureHeader ? 90 : 218)));
        arrayList.add(Byte.valueOf((byte) sequence));
        if (!(payload.length == 0)) {
            arrayList.addAll(ArraysKt.toList(payload));
        }
        byte[] frame = CollectionsKt.toByteArray((Collection<Byte>) arrayList);
        appendData(frame);
        return frame;
    }

    @Override
    @Nullable
    public byte[] chunk(@NotNull byte[] message, int index, int maxLength) {
        Intrinsics.checkNotNullParameter(message, "message");
        // Here only index 0 yields a frame, a header with sequence 255; every later index returns
        // null, which ends the transfer.
        if ((this.data.length == 0) || this.secureHeader) {
            return index == 0 ? buildFrame$default(this, this.cmd, 0, this.encrypted, 0, 255, 8, null) : null;
        }
        if (index == 0) {
            return buildFrame$default(this, this.cmd, this.data.length, this.encrypted, 0, 0, 8, null);
        }
        byte[] payload = this.encrypted ? DeviceKeyManager.INSTANCE.encryptPayload(this.data) : this.data;
        // Two bytes of each packet go to the header byte and sequence byte. Example with maxLength
        // 20 and a 40-byte payload: indexes 1 and 2 carry 18 bytes with sequences 1 and 2, index 3
        // carries 4 bytes with 255, and index 4 returns null.
        int chunkSize = maxLength - 2;
        int offset = (index - 1) * chunkSize;
        int min = Math.min(chunkSize, payload.length - offset);
        if (min <= 0) {
            return null;
        }
        byte[] chunk = new byte[min];
        System.arraycopy(payload, offset, chunk, 0, min);
        // A piece that exactly reaches the end is also marked 255, so a 36-byte payload at
        // maxLength 20 ends at index 2, and index 3 returns null.
        return buildSingleFrame(min < chunkSize || chunkSize == payload.length - offset ? 255 : index, chunk);
    }

    public final void appendData(@NotNull byte[] data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.buffer.addAll(ArraysKt.toList(data));
    }
}
