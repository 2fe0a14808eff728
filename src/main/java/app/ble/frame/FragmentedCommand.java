/*
 * Turns one command payload into a list of BLE frames, all built inside the constructor. The first
 * frame is a 20-byte header carrying the command, fragment id, payload length and CRC, and
 * numbered data fragments follow it. The payload CRC is computed once and reused by the header.
 * When encryption is on, both the header tail and the payload pass through CryptoKeys before
 * framing. Frames are appended in build order, so getFragment(0) is always the header.
 */
package app.ble.frame;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ble.callback.HexUtil;
import app.crypto.BitUtils;
import app.crypto.ByteUtil;
import app.ble.util.ChecksumUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

/**
 * Splits a command payload into BLE frames: a header frame followed by numbered data fragments.
 */
public final class FragmentedCommand {

    @NotNull
    public final byte[] data;
    @NotNull
    public final byte[] cmd;
    public final boolean encrypted;
    @NotNull
    public final byte[] fragmentId;
    public final int packetSize;
    @NotNull
    public final List<byte[]> fragments = new ArrayList<>();
    public final int maxDataSize = 4096;
    /**
     * CRC of the payload as passed in, before any encryption, copied into the header this instance
     * builds.
     */
    public final byte[] crc16;

    /**
     * Payload bytes per data fragment. The constructor overwrites it with packetSize - 2, which
     * leaves room for the 0x5A marker and the sequence byte.
     */
    public int chunkSize = 18;

    public FragmentedCommand(@NotNull byte[] data, @NotNull byte[] cmd, boolean encrypted, @NotNull byte[] fragmentId, int packetSize) {
        this.data = data;
        this.cmd = cmd;
        this.encrypted = encrypted;
        this.fragmentId = fragmentId;
        this.packetSize = packetSize;
        byte[] crc = ChecksumUtil.calculate(data);
        Intrinsics.checkNotNullExpressionValue(crc, "ChecksumUtil.calculate(data)");
        this.crc16 = crc;
        // With the default packetSize of 20 this gives 18, the same as the field's initial value.
        this.chunkSize = this.packetSize - 2;
        byte[] bytes = this.data;
        // Payloads over 4096 bytes are refused before any frame is built. The error is a checked
        // Exception thrown without a throws clause.
        if (bytes.length > this.maxDataSize) {
            throw sneakyThrow(new Exception(" ble data size > 4 * 1024"));
        } else {
            byte[] payload = this.data;
            boolean isEmpty = payload.length == 0;
            if (!isEmpty) {
                // When the fragment id, read as a little-endian short, equals 0xFFFF, the closing
                // fragment gets sequence 255. Any other id ends the run at 254.
                this.fragmentData(this.data, ByteUtil.readShortLittleEndian(fragmentId) == 0xFFFF);
            } else {
                // An empty payload produces only a header frame, with size 0 and sequence 255, and
                // no data fragments.
                this.buildFrame(cmd, 0, this.encrypted, fragmentId, 255);
            }
        }
    }

    @NotNull
    public final byte[] getCmd() {
        return this.cmd;
    }

    @NotNull
    public final byte[] getData() {
        return this.data;
    }

    @NotNull
    public final List<byte[]> getFragments() {
        return this.fragments;
    }

    public final int getChunkSize() {
        return this.chunkSize;
    }

    public final boolean getEncrypted() {
        return this.encrypted;
    }

    @NotNull
    public final byte[] getFragmentId() {
        return this.fragmentId;
    }

    public final int getMaxDataSize() {
        return this.maxDataSize;
    }

    /**
     * Kotlin default-argument bridge: when bit 2 of mask is set, last becomes false.
     */
    public static void fragmentData$default(FragmentedCommand command, byte[] payload, boolean last, int mask, Object marker) {
        if ((mask & 2) != 0) {
            last = false;
        }

        command.fragmentData(payload, last);
    }

    public final void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public final int getPacketSize() {
        return this.packetSize;
    }

    private final void fragmentData(byte[] payload, boolean last) {
        // The header records payload.length before encryption, so its size field describes the
        // plaintext even though the encrypted bytes are what get split.
        buildFrame$default(this, this.cmd, payload.length, this.encrypted, this.fragmentId, 0, 16, null);
        if (this.encrypted) {
            payload = CryptoKeys.INSTANCE.encrypt(payload);
        }
        byte[] bytes = payload;
        int index = 1;
        // Example with chunkSize 18 and 40 bytes: index 1 takes bytes 0 to 17 and index 2 takes 18
        // to 35. Then 40 > 54 fails, and bytes 36 to 39 go out with the closing sequence. A
        // 36-byte payload leaves a full 18-byte tail rather than an empty one, because the test is
        // a strict >.
        while (bytes.length > index * this.chunkSize) {
            int payloadLength = chunkSize;
            byte[] fragment = ArraysKt.copyOfRange(bytes, (index - 1) * payloadLength, payloadLength * index);
            buildFragment(index, fragment);
            ++index;
        }

        buildFragment(last ? 255 : 254, ArraysKt.copyOfRange(bytes, (index - 1) * this.chunkSize, bytes.length));
    }

    public FragmentedCommand(byte[] data, byte[] cmd, boolean encrypted, byte[] fragmentId, int packetSize, int mask, DefaultConstructorMarker marker) {
        // Default bridge: mask bits 4, 8 and 16 select encrypted false, a fragment id parsed from
        // hex "FFFF", and a packet size of 20.
        this(data, cmd, (mask & 4) != 0 ? false : encrypted, (mask & 8) != 0 ? HexUtil.hexToBytes("FFFF") : fragmentId,
                (mask & 16) != 0 ? 20 : packetSize);
    }

    /**
     * Default bridge: mask bit 2 forces dataSize to 0 and bit 16 forces seq to 0.
     */
    public static byte[] buildFrame$default(FragmentedCommand command, byte[] cmd, int dataSize, boolean encryption, byte[] fragmentId, int seq, int mask, Object marker) {
        if ((mask & 2) != 0) {
            dataSize = 0;
        }

        if ((mask & 16) != 0) {
            seq = 0;
        }

        return command.buildFrame(cmd, dataSize, encryption, fragmentId, seq);
    }

    private final byte[] buildFrame(byte[] cmd, int dataSize, boolean encryption, byte[] fragmentId, int seq) {
        List<Byte> list = new ArrayList<>();
        // Header layout is 0x5A, then the sequence, then a control byte with bit 7 set when
        // encrypted, then cmd, fragmentId, a 2-byte little-endian size and the CRC. Everything
        // after the third byte is either encrypted as one block or followed by four zero bytes.
        list.add((byte) 0x5A);
        list.add((byte) seq);
        list.add(BitUtils.setBit((byte) 0, 7, encryption ? (byte) 1 : 0));
        list.addAll(ArraysKt.toList(cmd));
        list.addAll(ArraysKt.toList(fragmentId));
        byte[] size = ByteUtil.shortToBytesLittleEndian(dataSize);
        Intrinsics.checkNotNullExpressionValue(size, "ByteUtil.intToBytesLittle2(fragmentSize)");
        list.addAll(ArraysKt.toList(size));
        list.addAll(ArraysKt.toList(crc16));
        if (encryption) {
            byte[] payload = CollectionsKt.toByteArray(list.subList(3, list.size()));
            byte[] encrypted = CryptoKeys.INSTANCE.encrypt(payload);
            // list becomes a view of the first three bytes and the ciphertext is appended through
            // that view. Marker, sequence and control byte therefore stay in clear.
            list = list.subList(0, 3);
            list.addAll(ArraysKt.toList(encrypted));
        } else {
            list.addAll(CollectionsKt.listOf(new Byte[]{0, 0, 0, 0}));
        }
        // Pads with zeros to a fixed 20 bytes, so the content assembled above must not exceed 20
        // bytes.
        list.addAll(ArraysKt.toList(new byte[20 - list.size()]));
        // toByteArray runs twice, so the stored frame and the returned frame are separate arrays.
        addFragment(CollectionsKt.toByteArray(list));
        return CollectionsKt.toByteArray(list);
    }

    /**
     * Default bridge: mask bit 1 sets the fragment sequence to 255.
     */
    public static byte[] buildFragment$default(FragmentedCommand command, int fragmentSeq, byte[] payload, int mask, Object marker) {
        if ((mask & 1) != 0) {
            fragmentSeq = 255;
        }

        return command.buildFragment(fragmentSeq, payload);
    }

    /**
     * A data fragment is 0x5A, the sequence byte, then the payload, with no length field or
     * padding. Its size is 2 plus the chunk length, and the closing fragment may be shorter.
     */
    private final byte[] buildFragment(int fragmentSeq, byte[] payload) {
        List<Byte> list = new ArrayList();
        list.add((byte) 0x5A);
        list.add((byte) fragmentSeq);

        boolean isEmpty = payload.length == 0;
        if (!isEmpty) {
            list.addAll(ArraysKt.toList(payload));
        }
        addFragment(CollectionsKt.toByteArray(list));
        return CollectionsKt.toByteArray(list);
    }

    @Nullable
    public final byte[] getFragment(int index) {
        // Returns null instead of throwing when index is negative or past the end of the list.
        return CollectionsKt.getOrNull(fragments, index);
    }

    public final void addFragment(@NotNull byte[] fragment) {
        Intrinsics.checkNotNullParameter(fragment, "data");
        fragments.add(fragment);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable propagates unchanged.
        // The RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
