/*
 * Reassembles received Bluetooth packets into one message for the Nordic BLE library, which calls
 * merge once per packet until it returns true. A header packet becomes a six-byte summary written
 * to output: header byte, two command bytes, frame type and two checksum bytes. The data packets
 * that follow are collected in buffer, and the one with sequence 255 closes the message by writing
 * the collected bytes. The fields carry state from the header to the data packets, so one instance
 * must see a message's packets in order.
 */
package app.ble.gateway;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import n.v.c.m.a3.h0.crypto.BitUtils;
import app.device.lock.util.ByteUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import no.nordicsemi.android.ble.data.DataMerger;
import no.nordicsemi.android.ble.data.DataStream;
import kotlin.collections.ArraysKt;

public final class FrameDecoder implements DataMerger {
    public int payloadLength;
    public byte frameType;
    public boolean encrypted;

    @NotNull
    public List<Byte> buffer = new ArrayList<>();

    public final boolean isEncrypted() {
        return this.encrypted;
    }

    public final void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public final int getPayloadLength() {
        return this.payloadLength;
    }

    public final byte getFrameType() {
        return this.frameType;
    }

    public final void setFrameType(byte frameType) {
        this.frameType = frameType;
    }

    public final void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    @NotNull
    public final List<Byte> getBuffer() {
        return this.buffer;
    }

    public final void setBuffer(@NotNull List<Byte> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.buffer = list;
    }

    @Override
    public boolean merge(@NotNull DataStream output, @Nullable byte[] packet, int index) {
        Intrinsics.checkNotNullParameter(output, "output");
        if (packet != null) {
            boolean headerFrame = true;
            // Byte 1 is the sequence: 0 always marks a header, and 255 marks a header only while
            // nothing has been written yet; otherwise 255 ends a run of data packets.
            if (packet[1] != (byte) 0) {
                byte[] received = output.toByteArray();
                Intrinsics.checkNotNullExpressionValue(received, "output.toByteArray()");
                if (!(received.length == 0) || packet[1] != (byte) 255) {
                    // Skips the prefix and sequence bytes of each data packet.
                    this.buffer.addAll(ArraysKt.drop(packet, 2));
                    headerFrame = false;
                }
            }
            if (headerFrame) {
                this.buffer.clear();
                // A header shorter than 12 bytes completes the message at once, with nothing
                // written.
                if (packet.length < 12) {
                    return true;
                }
                byte[] crcBytes = new byte[2];
                // Bit 7 of byte 2 is the encryption flag; it is kept in the field so that the
                // closing data packet is decrypted too.
                this.encrypted = BitUtils.getBit(packet[2], 7) == 1;
                byte[] body = this.encrypted ? DeviceKeyManager.INSTANCE.decryptPayload(ArraysKt.copyOfRange(packet, 3, packet.length)) : ArraysKt.copyOfRange(packet, 3, packet.length);
                byte[] cmd = {body[0], body[1]};
                // fragment id, read but not used
                ByteUtil.bytesToInt(new byte[]{body[2], body[3]});
                this.payloadLength = ByteUtil.bytesToInt(new byte[]{body[4], body[5]});
                int offset = 6;
                // Only secure headers (218) carry a frame-type byte, which shifts the CRC by one.
                // Other headers have frame type 0.
                if (packet[0] == (byte) 218) {
                    this.frameType = 6 <= ArraysKt.getLastIndex(body) ? body[6] : (byte) 0;
                    offset = 7;
                } else {
                    this.frameType = 0;
                }
                // A missing checksum byte reads as 0 instead of throwing. For a plain header the
                // checksum is at body[6] and body[7], and for a secure one at body[7] and body[8].
                crcBytes[0] = offset >= 0 && offset <= ArraysKt.getLastIndex(body) ? body[offset] : (byte) 0;
                int next = offset + 1;
                crcBytes[1] = next >= 0 && next <= ArraysKt.getLastIndex(body) ? body[next] : (byte) 0;
                output.write(new byte[]{packet[0]});
                output.write(cmd);
                output.write(new byte[]{this.frameType});
                output.write(crcBytes);
                // A header with no payload, or with a nonzero frame type, completes the message
                // here; otherwise a header with sequence 0 reaches the final return false and
                // waits for data packets.
                if (this.payloadLength == 0 || this.frameType != 0) {
                    return true;
                }
            }
            if (packet[1] == (byte) 255) {
                // Bytes beyond payloadLength are dropped before decryption; a buffer shorter than
                // payloadLength is kept whole.
                this.buffer = this.buffer.subList(0, Math.min(this.payloadLength, this.buffer.size()));
                if (this.encrypted) {
                    this.buffer = ArraysKt.toMutableList(DeviceKeyManager.INSTANCE.decryptPayload(CollectionsKt.toByteArray((Collection<Byte>) this.buffer)));
                }
                output.write(CollectionsKt.toByteArray((Collection<Byte>) this.buffer));
                return true;
            }
            return false;
        }
        return true;
    }
}
