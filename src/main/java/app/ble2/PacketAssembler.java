/*
 * Turns received packets into one byte list held in bytes, handling two kinds of packet told apart
 * by the head byte. A packet whose head is not 63 is a standalone acknowledgement: it is decrypted
 * if needed, CRC-checked, and its status and payload are kept in fields. Head-63 packets are
 * indexed parts of a longer reply, gathered into bytes until index 255. At that point the stored
 * status is inserted, the body is decrypted, and it is checked against a CRC read from the stored
 * payload. For that check to run, the acknowledgement must be parsed before the last long packet
 * on the same instance.
 */
package app.ble2;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.blelibrary.util.CrcUtil;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

public final class PacketAssembler {
    /**
     * Status from the last acknowledgement packet, forced to 1 when its CRC fails; reused when a
     * long reply is completed.
     */
    public byte status;
    /**
     * Bytes between the status byte and the CRC of the last acknowledgement; a long reply's CRC
     * check reads from it and is skipped when it holds three bytes or fewer.
     */
    @Nullable
    public byte[] payload;
    /**
     * Collected output; the acknowledgement path appends to it without clearing, while index 1 of
     * a long reply clears it.
     */
    @NotNull
    public List<Byte> bytes = new ArrayList<>();
    public boolean encrypted;

    public PacketAssembler(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public final void setBytes(@NotNull List<Byte> list) {
        this.bytes = list;
    }

    public final void setPayload(@Nullable byte[] payload) {
        this.payload = payload;
    }

    @Nullable
    public final byte[] getPayload() {
        return this.payload;
    }

    @NotNull
    public final List<Byte> getBytes() {
        return this.bytes;
    }

    @NotNull
    public final byte[] toByteArray() {
        return CollectionsKt.toByteArray(this.bytes);
    }

    public final byte getStatus() {
        return this.status;
    }

    public final boolean isEncrypted() {
        return this.encrypted;
    }

    public final void setStatus(byte status) {
        this.status = status;
    }

    /**
     * Returns the same array as getPayload.
     */
    @Nullable
    public final byte[] getData() {
        return this.payload;
    }

    public final void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    /**
     * Returns true when bytes holds a finished acknowledgement or a completed long reply. It
     * returns false for null or under-4-byte input, a body that fails to decrypt or is too short,
     * an acknowledgement whose payload check fails, and each long-reply packet before index 255.
     */
    public final boolean parsePacket(@Nullable byte[] data) {
        if (data != null) {
            if (data.length < 4) {
                return false;
            }
            byte head = data[0];
            List<Byte> tail = null;
            // Any head other than 63 is a single acknowledgement packet
            if (head != (byte) 63) {
                LogUtil.log("\u3010\u6536\u6570\u636e\u3011\u786e\u8ba4\u5305\u6570\u636e" + Hex.toHexString(data), null, 1, null);
                byte[] body;
                if (encrypted) {
                    body = EncryptionUtil.INSTANCE.decrypt(ArraysKt.copyOfRange(data, 1, data.length));
                } else {
                    body = ArraysKt.copyOfRange(data, 1, data.length);
                }
                // Four body bytes cover the two leading bytes and the two CRC bytes, leaving an
                // empty payload; anything shorter cannot be parsed.
                if (body == null || body.length < 4) {
                    return false;
                }
                // logBytes only feeds the log line below and has no effect on the result.
                List<Byte> logBytes = new ArrayList<>();
                logBytes.add(data[0]);
                logBytes.addAll(ArraysKt.g(body, body.length));
                LogUtil.log("\u957f\u5305\u56de\u590d\u7684\u786e\u8ba4\u5305\u89e3\u5bc6\u4e3a"
                        + Hex.toHexString(CollectionsKt.toByteArray(logBytes)), null, 1, null);
                // The last two bytes carry the CRC16 of the head byte and the rest of the body
                byte[] remoteCrc = CollectionsKt.toByteArray(ArraysKt.h(body, 2));
                List<Byte> crcData = new ArrayList<>();
                crcData.add(data[0]);
                crcData.addAll(ArraysKt.g(body, body.length - 2));
                if (!CrcUtil.verify(CollectionsKt.toByteArray(crcData), remoteCrc)) {
                    byte[] localCrc = CrcUtil.crc16(CollectionsKt.toByteArray(crcData));
                    LogUtil.log("CRC16\u6821\u9a8c\u5931\u8d25\uff1a\u8fdc\u7a0bCRC\uff1a" + Hex.toHexString(remoteCrc)
                            + "---\u672c\u5730CRC\uff1a" + Hex.toHexString(localCrc), null, 1, null);
                    // A CRC mismatch is reported through the status rather than by rejecting the
                    // packet: body[1] becomes 1 and is copied into status next.
                    body[1] = 1;
                }
                status = body[1];
                // The payload lies between status and CRC; a 10-byte body, for example, gives a
                // 6-byte payload from body[2] through body[7].
                this.payload = ArraysKt.copyOfRange(body, 2, body.length - 2);
                byte[] payload = this.payload;
                if (payload != null && payload.length != 0) {
                    byte[] current = this.payload;
                    if (current != null) {
                        tail = ArraysKt.h(current, 2);
                    }
                    // A non-empty payload is accepted only when both bytes taken from it are zero;
                    // otherwise nothing is appended and false is returned.
                    if (tail != null && tail.size() >= 2) {
                        byte zero = (byte) 0;
                        if (tail.get(0).byteValue() == zero && tail.get(1).byteValue() == zero) {
                            List<Byte> result = new ArrayList<>();
                            result.add(data[0]);
                            result.addAll(ArraysKt.g(body, body.length - 2));
                            this.bytes.addAll(result);
                            return true;
                        }
                    }
                    return false;
                }
                // An empty payload is accepted and appended the same way.
                List<Byte> result = new ArrayList<>();
                result.add(data[0]);
                result.addAll(ArraysKt.g(body, body.length - 2));
                this.bytes.addAll(result);
                return true;
            }
            // data[2] is the packet index: 1 for the first packet, 255 for the last one
            byte index = data[2];
            byte lastIndex = (byte) 255;
            LogUtil.log("\u3010\u6536\u6570\u636e\u3011\u7b2c" + (index == lastIndex ? "\u6700\u540e" : String.valueOf(data[2]))
                    + " \u5305--\u6570\u636e\uff1a" + Hex.toHexString(data), null, 1, null);
            // Index 1 starts a fresh reply: bytes is reset to the head, data[1] and everything
            // from data[3] on.
            if (data[2] == (byte) 1) {
                this.bytes.clear();
                byte[] body = ArraysKt.copyOfRange(data, 3, data.length);
                this.bytes.add(data[0]);
                this.bytes.add(data[1]);
                this.bytes.addAll(ArraysKt.X(body));
            } else {
                // A later packet arriving with nothing collected still gets the two leading bytes,
                // so the layout stays head, data[1], then body.
                if (this.bytes.isEmpty()) {
                    this.bytes.add(data[0]);
                    this.bytes.add(data[1]);
                }
                this.bytes.addAll(ArraysKt.h(data, data.length - 3));
            }
            if (data[2] == lastIndex) {
                // After this insert, the first three bytes are head, data[1] and the status kept
                // from the acknowledgement.
                this.bytes.add(2, status);
                byte[] body;
                if (encrypted) {
                    EncryptionUtil encryptionUtil = EncryptionUtil.INSTANCE;
                    List<Byte> bytes = this.bytes;
                    body = encryptionUtil.decrypt(CollectionsKt.toByteArray(CollectionsKt.j(bytes, bytes.size() - 3)));
                } else {
                    List<Byte> bytes = this.bytes;
                    body = CollectionsKt.toByteArray(CollectionsKt.j(bytes, bytes.size() - 3));
                }
                byte[] payload = this.payload;
                // The CRC check runs only when an earlier acknowledgement left more than three
                // payload bytes; a mismatch sets the status slot in bytes to 1 instead of
                // rejecting the reply.
                if (payload != null && payload.length > 3) {
                    byte[] remoteCrc = CollectionsKt.toByteArray(ArraysKt.h(payload, 2));
                    if (!CrcUtil.verify(body, remoteCrc)) {
                        byte[] localCrc = CrcUtil.crc16(body);
                        LogUtil.log("CRC16\u6821\u9a8c\u5931\u8d25\uff1a\u8fdc\u7a0bCRC\uff1a" + Hex.toHexString(remoteCrc)
                                + "---\u672c\u5730CRC\uff1a" + Hex.toHexString(localCrc), null, 1, null);
                        this.bytes.set(2, (byte) 1);
                    }
                }
                // bytes is replaced by its leading bytes followed by the decrypted body, which the
                // caller then reads through toByteArray.
                List<Byte> result = new ArrayList<>();
                result.addAll(CollectionsKt.f(this.bytes, 3));
                result.addAll(ArraysKt.X(body));
                LogUtil.log("\u591a\u5305\u56de\u590d\u89e3\u5bc6\u4e3a" + Hex.toHexString(body), null, 1, null);
                this.bytes.clear();
                this.bytes.addAll(result);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears only bytes; status, payload and encrypted are kept, so an earlier acknowledgement's
     * CRC and status can still apply to a later reply.
     */
    public final void clear() {
        this.bytes.clear();
    }

    public PacketAssembler() {
        this(false);
    }
}
